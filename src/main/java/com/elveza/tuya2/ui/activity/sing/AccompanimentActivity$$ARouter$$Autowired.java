/*
 * Copies the "songType" int extra from the launching intent into the target
 * AccompanimentActivity's songType field.
 */
package com.elveza.tuya2.ui.activity.sing;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AccompanimentActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AccompanimentActivity substitute = (AccompanimentActivity)target;
    // Default is 0 when the extra is absent, and 0 routes to VirtualIdolPrepareActivity.
    substitute.songType = substitute.getIntent().getIntExtra("songType", 0);
  }
}
