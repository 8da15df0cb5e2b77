/*
 * Walks the password login from app start. Once the splash screen hands over to LoginActivity, a
 * number is registered directly through RegisterManager. logIn then types phone and password and
 * clicks login three times: with an unknown number, with a wrong password, and with spaces around
 * the right number. logIn and register are shared with other login tests.
 */
package com.elveza.tuya2.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.modules.register.RegisterManager;
import com.elveza.tuya2.ui.activity.user.EditUserInfoActivity;
import com.elveza.tuya2.utils.PasswordEncryptor;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

  /** from the start, log in with phone (typed between spaces) and password; a profile without a name is completed next. */
  @Test
  public void logInWithPhoneAndPassword() {
    AppHost.launch();
    assertTrue(AppHost.runUntil(() -> LoginPref.getDeviceToken() != null));
    AppHost.wait(Duration.ofSeconds(3));
    Activity login = AppHost.next();
    assertTrue(login instanceof LoginActivity);
    register("13800000001", "pass12");

    logIn(login, "13800000009", "pass12");
    assertEquals("手机号码未注册", ShadowToast.getTextOfLatestToast());
    logIn(login, "13800000001", "wrong1");
    assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    // For this login to succeed, the screen must trim the spaces around the number.
    logIn(login, " 13800000001 ", "pass12");
    assertTrue(LoginPref.hasUserPermission());
    // The screen started after login is read from the application's record of started activities.
    assertEquals(EditUserInfoActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  public static void logIn(Activity login, String phone, String password) {
    // Clearing the last toast first lets the wait below tell a new toast from one left by an
    // earlier attempt.
    ShadowToast.reset();
    ((EditText) login.findViewById(R.id.phone_num)).setText(phone);
    ((EditText) login.findViewById(R.id.password)).setText(password);
    login.findViewById(R.id.login).performClick();
    // Either a toast or granted permission ends the wait, so this helper serves both failing and
    // succeeding logins.
    AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null || LoginPref.hasUserPermission());
  }

  /** The number registered as RegisterActivity registers it: the password leaves the device hashed. */
  static void register(String phone, String password) {
    RegisterManager register = KtvManager.getInstance().getRegisterManager();
    AtomicBoolean sent = new AtomicBoolean();
    register.requestSmsCode(phone, new Done<>(sent));
    assertTrue(AppHost.runUntil(sent::get));
    AtomicBoolean done = new AtomicBoolean();
    // The SMS code is read back from the test server for this number, so requestSmsCode must have
    // run first.
    register.registerByPhone(phone, PasswordEncryptor.encrypt(password), AppHost.server().smsCode(phone), new Done<>(done));
    assertTrue(AppHost.runUntil(done::get));
  }

  /**
   * Sets its flag on success and on error alike, so register waits for each call to finish without
   * checking that the call worked.
   */
  private static final class Done<T> implements ResponseCallback<T> {
    private final AtomicBoolean done;

    Done(AtomicBoolean done) {
      this.done = done;
    }

    @Override public void onSuccess(T data) {
      done.set(true);
    }

    @Override public void onError(int code, String msg) {
      done.set(true);
    }
  }
}
