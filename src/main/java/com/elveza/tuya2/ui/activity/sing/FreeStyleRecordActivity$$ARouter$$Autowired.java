/*
 * Fills FreeStyleRecordActivity's @Autowired fields from its launch Intent: accompaniment is
 * parsed from a JSON string extra through ARouter's SerializationService, while lyric and
 * accompanimentLocalUrl are copied as plain string extras.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.data.entity.Accompaniment;

public class FreeStyleRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The service is looked up on every inject; if none is registered, accompaniment keeps its
    // current value and only an error is logged.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FreeStyleRecordActivity substitute = (FreeStyleRecordActivity)target;
    if (null != serializationService) {
      substitute.accompaniment = serializationService.json2Object(substitute.getIntent().getStringExtra("accompaniment"), Accompaniment.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'accompaniment' in class 'FreeStyleRecordActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.lyric = substitute.getIntent().getStringExtra("lyric");
    // The extra key is spelled accompanimenLocalUrl, the same spelling this screen uses when it
    // forwards the value to MixRecordActivity.
    substitute.accompanimentLocalUrl = substitute.getIntent().getStringExtra("accompanimenLocalUrl");
  }
}
