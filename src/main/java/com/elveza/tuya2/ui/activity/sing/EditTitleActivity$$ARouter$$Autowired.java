/*
 * Fills the `@Autowired` fields of `EditTitleActivity` from the launch Intent's extras when
 * ARouter injection runs. The accompaniment is parsed from JSON only when a `SerializationService`
 * is found; otherwise an error is logged and the field is not set. The two numeric extras fall
 * back to 0 when absent.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.data.entity.Accompaniment;

public class EditTitleActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is resolved anew on each inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    EditTitleActivity substitute = (EditTitleActivity)target;
    if (null != serializationService) {
      substitute.accompaniment = serializationService.json2Object(substitute.getIntent().getStringExtra("accompaniment"), Accompaniment.class);
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'accompaniment' in class 'EditTitleActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.songType = substitute.getIntent().getIntExtra("songType", 0);
    // A missing duration stays 0 and is later sent to the presenter as the string "0".
    substitute.songDuration = substitute.getIntent().getIntExtra("songDuration", 0);
    // The lyric and the recording URL become null when their extras are absent.
    substitute.lyric = substitute.getIntent().getStringExtra("lyric");
    substitute.songUrl = substitute.getIntent().getStringExtra("songUrl");
  }
}
