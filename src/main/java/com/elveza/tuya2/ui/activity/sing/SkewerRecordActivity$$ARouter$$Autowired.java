/*
 * Fills SkewerRecordActivity's two @Autowired fields from its launching intent when inject is
 * called with the activity as target. The "accompaniment" extra is a JSON string turned into an
 * Accompaniment by the SerializationService looked up through ARouter; without that service the
 * field is left untouched and an error is logged. "lyric" is copied as a plain string.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.data.entity.Accompaniment;

public class SkewerRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SkewerRecordActivity substitute = (SkewerRecordActivity)target;
    if (serializationService != null) {
      substitute.accompaniment = serializationService.json2Object(substitute.getIntent().getStringExtra("accompaniment"), Accompaniment.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'accompaniment' in class 'SkewerRecordActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.lyric = substitute.getIntent().getStringExtra("lyric");
  }
}
