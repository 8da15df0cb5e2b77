/*
 * Checks password recovery. A signed-in user is logged out and opens the forgot-password screen
 * from login. The user requests an SMS code and watches the 60-second countdown give way to the
 * re-request button. The password is then reset with the server's code, and the user logs in with
 * it through LoginActivityTest.logIn.
 */
package com.elveza.tuya2.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LookforPasswordActivityTest {

  /** a user who forgot the password sets a new one with an SMS code and logs in with it. */
  @Test
  public void recoverPasswordBySms() {
    SignedIn.as("13800000005");
    // Logging out first means the later login must succeed on the new password alone.
    KtvManager.getInstance().getLoginManager().logout();
    Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    login.findViewById(R.id.forget_password).performClick();
    Activity recover = AppHost.next();
    ((EditText) recover.findViewById(R.id.phone_num)).setText("13800000005");
    recover.findViewById(R.id.get_sms_code).performClick();
    TextView countDown = (TextView) recover.findViewById(R.id.count_down_text);
    assertTrue(AppHost.runUntil(() -> "60s".contentEquals(countDown.getText())));
    assertEquals(View.GONE, recover.findViewById(R.id.tv_reget_sms_code).getVisibility());
    // 61 seconds is one more than the countdown starts from, so by then the countdown is hidden
    // and the re-request button is shown.
    AppHost.wait(Duration.ofSeconds(61));
    assertEquals(View.GONE, countDown.getVisibility());
    assertEquals(View.VISIBLE, recover.findViewById(R.id.tv_reget_sms_code).getVisibility());

    ((EditText) recover.findViewById(R.id.et_sms_code)).setText(AppHost.server().smsCode("13800000005"));
    ((EditText) recover.findViewById(R.id.password)).setText("newpass");
    recover.findViewById(R.id.reset_password).performClick();
    // The recover screen finishes on success, which returns to the login screen opened earlier.
    assertTrue(AppHost.runUntil(recover::isFinishing));
    assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    LoginActivityTest.logIn(login, "13800000005", "newpass");
    assertTrue(LoginPref.hasUserPermission());
  }
}
