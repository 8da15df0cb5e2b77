/*
 * Checks SMS-code login. A signed-in user is first given a name through the user service and then
 * logged out, so that logging in again with an SMS code leads to HomeActivity. Along the way the
 * countdown must go from 60s to 59s in one second, and the code button must show again once the
 * countdown runs out.
 */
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
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.tuya2.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginActivityTest {

  /** from the login screen, ask for an SMS code, watch the countdown, log in with the code and reach Home. */
  @Test
  public void logInWithSmsCode() {
    SignedIn.as("13800000002");
    AtomicBoolean named = new AtomicBoolean();
    // A named profile is what makes login lead to home; the password login test, whose profile has
    // no name, ends on EditUserInfoActivity instead.
    KtvManager.getInstance().getServiceManager().getUserService().modifyUserInfo(
        new ModifyUserInfoRequest("Sms2", "", 1, "", "", ""), new ResponseCallback<ModifyUserInfoResponse>() {
          @Override public void onSuccess(ModifyUserInfoResponse data) {
            named.set(true);
          }

          // An error leaves named unset, so a failed rename fails the wait below.
          @Override public void onError(int code, String msg) {}
        });
    assertTrue(AppHost.runUntil(named::get));
    KtvManager.getInstance().getLoginManager().logout();
    Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    login.findViewById(R.id.sms_code_login).performClick();
    Activity sms = AppHost.next();
    ((EditText) sms.findViewById(R.id.phone_num)).setText("13800000002");
    sms.findViewById(R.id.get_sms_code).performClick();
    TextView countDown = (TextView) sms.findViewById(R.id.count_down_text);
    assertTrue(AppHost.runUntil(() -> "60s".contentEquals(countDown.getText())));
    AppHost.wait(Duration.ofSeconds(1));
    assertEquals("59s", countDown.getText().toString());
    // Sixty more seconds reach the end of the countdown, 1 + 60 = 61 seconds after it showed 60s.
    AppHost.wait(Duration.ofSeconds(60));
    assertEquals(View.VISIBLE, sms.findViewById(R.id.tv_login_sms_code).getVisibility());

    ((EditText) sms.findViewById(R.id.et_sms_code)).setText(AppHost.server().smsCode("13800000002"));
    sms.findViewById(R.id.login).performClick();
    assertTrue(AppHost.runUntil(LoginPref::hasUserPermission));
    assertEquals(HomeActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }
}
