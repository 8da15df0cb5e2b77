/*
 * Sets OtherUserFansActivity's userId from the launching intent's "userId" long extra, or to 0
 * when the extra is absent. ARouter's SerializationService is looked up on each inject.
 */
package com.elveza.tuya2.ui.activity.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OtherUserFansActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    OtherUserFansActivity substitute = (OtherUserFansActivity)target;
    substitute.userId = substitute.getIntent().getLongExtra("userId", 0L);
  }
}
