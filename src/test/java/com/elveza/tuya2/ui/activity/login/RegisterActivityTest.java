/*
 * Registers a new number through the screens. The register button on login opens the registration
 * screen. There the user requests an SMS code and enters the code the test server issued along
 * with a password. The app then logs in, stores the phone number in LoginPref and opens
 * EditUserInfoActivity.
 */
package com.elveza.tuya2.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.user.EditUserInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

  /** register with phone, SMS code and password from the login screen; the app logs in and asks for the profile. */
  @Test
  public void registerThenProfile() {
    AppHost.server();
    Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    login.findViewById(R.id.register).performClick();
    Activity register = AppHost.next();
    ((EditText) register.findViewById(R.id.phone_num)).setText("13800000004");
    register.findViewById(R.id.get_sms_code).performClick();
    TextView countDown = (TextView) register.findViewById(R.id.count_down_text);
    // The countdown's first value confirms the code request went through before the code is read
    // from the server.
    assertTrue(AppHost.runUntil(() -> "60s".contentEquals(countDown.getText())));
    ((EditText) register.findViewById(R.id.et_sms_code)).setText(AppHost.server().smsCode("13800000004"));
    ((EditText) register.findViewById(R.id.password)).setText("pass12");
    register.findViewById(R.id.register).performClick();
    // Registration also logs the user in, so permission in LoginPref marks its end.
    assertTrue(AppHost.runUntil(LoginPref::hasUserPermission));
    assertEquals("13800000004", LoginPref.getUserInfo().phoneNumber);
    assertTrue(AppHost.next() instanceof EditUserInfoActivity);
  }
}
