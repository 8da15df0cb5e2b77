/*
 * Fills MakeSkewerActivity's autowired fields from the Intent that started it. The accompaniment
 * is parsed from a JSON string extra through the routing framework's SerializationService, while
 * the song duration and URL are read directly.
 */
package com.elveza.tuya2.ui.activity.sing;

import android.util.Log;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.elveza.tuya2.data.entity.Accompaniment;

public class MakeSkewerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MakeSkewerActivity substitute = (MakeSkewerActivity)target;
    // If no SerializationService is registered, the accompaniment stays unset and only an error is
    // logged; the duration and URL are still filled.
    if (null != serializationService) {
      substitute.accompaniment = serializationService.json2Object(substitute.getIntent().getStringExtra("accompaniment"), Accompaniment.class); 
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'accompaniment' in class 'MakeSkewerActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.songDuration = substitute.getIntent().getIntExtra("songDuration", 0); 
    substitute.songUrl = substitute.getIntent().getStringExtra("songUrl"); 
  }
}
