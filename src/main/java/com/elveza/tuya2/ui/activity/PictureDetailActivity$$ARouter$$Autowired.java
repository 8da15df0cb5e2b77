/*
 * Fills PictureDetailActivity's url field from the launching intent's "url" string extra when
 * BaseActivity.onCreate runs router injection; a missing extra leaves url null.
 */
package com.elveza.tuya2.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PictureDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PictureDetailActivity substitute = (PictureDetailActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
