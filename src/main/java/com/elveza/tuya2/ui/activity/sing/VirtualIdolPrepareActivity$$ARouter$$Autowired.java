/*
 * Fills the activity's accompaniment field from its launching Intent: inject looks up ARouter's
 * SerializationService, reads the "accompaniment" string extra and parses it as JSON into an
 * Accompaniment.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.data.entity.Accompaniment;

public class VirtualIdolPrepareActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VirtualIdolPrepareActivity substitute = (VirtualIdolPrepareActivity)target;
    // Without a registered SerializationService nothing is parsed; the field keeps its prior value
    // and only an error is logged.
    if (null != serializationService) {
      substitute.accompaniment = 
          serializationService.json2Object(substitute.getIntent().getStringExtra("accompaniment"), Accompaniment.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'accompaniment' in class 'VirtualIdolPrepareActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
