/*
 * Fills a ReportViolateActivity's violateType and targetId from the extras of the Intent that
 * started it, with targetId set to 0 when that extra is absent; inject must run before the
 * activity reads those fields.
 */
package com.elveza.tuya2.ui.activity.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportViolateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportViolateActivity substitute = (ReportViolateActivity)target;
    substitute.violateType = substitute.getIntent().getStringExtra("violateType");
    substitute.targetId = substitute.getIntent().getLongExtra("targetId", 0);
  }
}
