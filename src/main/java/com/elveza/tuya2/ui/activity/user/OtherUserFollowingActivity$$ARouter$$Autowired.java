/*
 * Copies routing arguments into a following-list activity: inject() casts the target and sets its
 * userId from the launch intent's long extra "userId".
 */
package com.elveza.tuya2.ui.activity.user;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class OtherUserFollowingActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        OtherUserFollowingActivity substitute = (OtherUserFollowingActivity)target;
        // A missing extra leaves userId at 0, and that 0 is then passed to every following-list
        // request.
        substitute.userId = substitute.getIntent().getLongExtra("userId", 0);
    }
}
