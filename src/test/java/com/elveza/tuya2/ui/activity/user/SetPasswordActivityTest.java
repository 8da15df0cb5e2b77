/*
 * Takes a signed-in user from AccountSafeActivity to the set-password screen, which sends an SMS
 * code when it opens. The test reads that code from the simulated server and sets a new password.
 * It then logs out and logs in again with the new password through LoginActivityTest's helper.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.ui.activity.login.LoginActivityTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPasswordActivityTest {

  /** a signed-in user sets a new password with the SMS code sent on opening the screen, then logs in with it. */
  @Test
  public void setPasswordWithSmsCode() {
    SignedIn.as("13800000010");
    Application app = RuntimeEnvironment.getApplication();
    Activity safe = AppHost.open(new Intent(app, AccountSafeActivity.class));
    safe.findViewById(R.id.modify_password).performClick();
    Activity set = AppHost.next();
    TextView tip = (TextView) set.findViewById(R.id.tip);
    // The tip masks the middle digits of the number. Waiting for it also means the code has been
    // sent, so smsCode below can find it.
    assertTrue(AppHost.runUntil(() -> "已经向您的手机138****0010发送了验证码".contentEquals(tip.getText())));
    ((EditText) set.findViewById(R.id.edit_text_code)).setText(AppHost.server().smsCode("13800000010"));
    ((EditText) set.findViewById(R.id.edit_text_old_password)).setText("newpass1");
    ((EditText) set.findViewById(R.id.edit_text_new_password)).setText("newpass1");
    set.findViewById(R.id.confirm).performClick();
    // Finishing marks success; the toast is checked only after it.
    assertTrue(AppHost.runUntil(set::isFinishing));
    assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());

    // Logging out drops the session, so the login below can only succeed with the new password.
    KtvManager.getInstance().getLoginManager().logout();
    LoginActivityTest.logIn(AppHost.open(new Intent(app, LoginActivity.class)), "13800000010", "newpass1");
    assertTrue(LoginPref.hasUserPermission());
  }
}
