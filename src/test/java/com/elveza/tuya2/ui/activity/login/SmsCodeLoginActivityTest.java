package com.elveza.tuya2.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.user.EditUserInfoActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginActivityTest {

  /** J2: from the login screen, ask for an SMS code, watch the countdown, log in with the code. */
  @Test
  public void logInWithSmsCode() {
    AppHost.server();
    LoginActivityTest.register("13800000002", "pass12");
    Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    login.findViewById(R.id.sms_code_login).performClick();
    Activity sms = AppHost.next();
    ((EditText) sms.findViewById(R.id.phone_num)).setText("13800000002");
    sms.findViewById(R.id.get_sms_code).performClick();
    TextView countDown = (TextView) sms.findViewById(R.id.count_down_text);
    assertTrue(AppHost.runUntil(() -> "60s".contentEquals(countDown.getText())));
    AppHost.wait(Duration.ofSeconds(1));
    assertEquals("59s", countDown.getText().toString());
    AppHost.wait(Duration.ofSeconds(60));
    assertEquals(View.VISIBLE, sms.findViewById(R.id.tv_login_sms_code).getVisibility());

    ((EditText) sms.findViewById(R.id.et_sms_code)).setText(AppHost.server().smsCode("13800000002"));
    sms.findViewById(R.id.login).performClick();
    assertTrue(AppHost.runUntil(LoginPref::hasUserPermission));
    assertEquals(EditUserInfoActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }
}
