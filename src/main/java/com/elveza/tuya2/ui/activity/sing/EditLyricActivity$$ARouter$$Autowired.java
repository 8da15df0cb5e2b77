/*
 * Copies the launch Intent's extras into the `@Autowired` fields of `EditLyricActivity` when
 * ARouter injection runs. The accompaniment arrives as a JSON string and becomes an
 * `Accompaniment` only if a `SerializationService` can be found. Otherwise an error is logged and
 * that field is left untouched.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.data.entity.Accompaniment;

public class EditLyricActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up again on every inject call and kept in this field.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditLyricActivity substitute = (EditLyricActivity)target;
    if (null != serializationService) {
      substitute.accompaniment = serializationService.json2Object(substitute.getIntent().getStringExtra("accompaniment"), Accompaniment.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'accompaniment' in class 'EditLyricActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    // A missing extra gives 0, which matches neither the rap (1) nor the free style (2) branch in
    // `EditLyricActivity.onClick`, so "next" would then do nothing.
    substitute.songType = substitute.getIntent().getIntExtra("songType", 0);
    substitute.accompanimenLocalUrl = substitute.getIntent().getStringExtra("accompanimenLocalUrl");
  }
}
