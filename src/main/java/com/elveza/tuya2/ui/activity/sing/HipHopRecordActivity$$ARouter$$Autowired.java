/*
 * Fills the two routed fields of a HipHopRecordActivity from its launching intent. The
 * accompaniment extra is a JSON string turned into an Accompaniment through ARouter's
 * SerializationService, and the lyric extra is copied as a plain string.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.data.entity.Accompaniment;

public class HipHopRecordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HipHopRecordActivity substitute = (HipHopRecordActivity)target;
    // Without a SerializationService the accompaniment field is not set and only an error is
    // logged, while the lyric is still filled.
    if (null != serializationService) {
      substitute.accompaniment = serializationService.json2Object(substitute.getIntent().getStringExtra("accompaniment"), Accompaniment.class);
    }
    else {
      Log.e("ARouter::", "You want automatic inject the field 'accompaniment' in class 'HipHopRecordActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.lyric = substitute.getIntent().getStringExtra("lyric");
  }
}
