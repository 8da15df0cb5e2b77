/*
 * Fills EditSongActivity's autowired fields from the Intent that launched it when inject is
 * called. songId comes from the long extra "songId" and is 0 when absent. The five string fields
 * come from extras of the same names and are null when absent.
 */
package com.elveza.tuya2.ui.activity.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class EditSongActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditSongActivity substitute = (EditSongActivity)target;
    substitute.songId = substitute.getIntent().getLongExtra("songId", 0L);
    substitute.songName = substitute.getIntent().getStringExtra("songName");
    substitute.lyric = substitute.getIntent().getStringExtra("lyric");
    substitute.songType = substitute.getIntent().getStringExtra("songType");
    substitute.songDescription = substitute.getIntent().getStringExtra("songDescription");
    substitute.songImage = substitute.getIntent().getStringExtra("songImage");
  }
}
