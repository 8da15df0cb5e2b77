/*
 * Copies the launching Intent's extras into a JoinSkewerRecordActivity: inject reads the long
 * songId, which is 0 when the extra is absent, and the string songName, which stays null when it
 * is missing.
 */
package com.elveza.tuya2.ui.activity.sing;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class JoinSkewerRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    JoinSkewerRecordActivity substitute = (JoinSkewerRecordActivity)target;
    substitute.songId = substitute.getIntent().getLongExtra("songId", 0);
    substitute.songName = substitute.getIntent().getStringExtra("songName");
  }
}
