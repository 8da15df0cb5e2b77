/*
 * Copies three intent extras into the PublishSongActivity passed as target: songId as a long, and
 * songName and lyric as strings that are null when absent.
 */
package com.elveza.tuya2.ui.activity.sing;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PublishSongActivity$$ARouter$$Autowired implements ISyringe{
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PublishSongActivity substitute = (PublishSongActivity)target;
    // An absent songId reads as 0L.
    substitute.songId = substitute.getIntent().getLongExtra("songId", 0L);
    substitute.songName = substitute.getIntent().getStringExtra("songName");
    substitute.lyric = substitute.getIntent().getStringExtra("lyric");
  }
}
