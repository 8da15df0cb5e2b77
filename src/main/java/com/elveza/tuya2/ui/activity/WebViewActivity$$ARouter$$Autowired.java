/*
 * Copies WebViewActivity's four routed fields from the launching intent: url from "url", title
 * from "name", imageUrl from "image", and isShare from "isShare", which is false when that extra
 * is absent.
 */
package com.elveza.tuya2.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    // Callers must pass the title under the key "name", not "title".
    substitute.title = substitute.getIntent().getStringExtra("name");
    substitute.imageUrl = substitute.getIntent().getStringExtra("image");
    substitute.isShare = substitute.getIntent().getBooleanExtra("isShare", false);
  }
}
