/*
 * Logs a test user in through the app's real managers. as() logs out first, asks for an SMS code
 * and registers only when the stub server holds a code for the number. It then logs in and waits
 * for LoginPref to report a user permission. Failures in the register steps are tolerated, so a
 * number registered in an earlier test can still log in with the same PASSWORD.
 */
package com.elveza.tuya2;

import static org.junit.Assert.assertTrue;

import com.elveza.host.AppHost;
import com.elveza.tuya2.data.entity.response.login.LoginResponse;
import com.elveza.tuya2.data.entity.response.register.PhoneNumRegisterResponse;
import com.elveza.tuya2.data.entity.response.register.RegisterSmsCodeResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.modules.login.LoginManager;
import com.elveza.tuya2.modules.register.RegisterManager;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Signs a user in through the app's own managers against the stub server: registers the phone
 * number with the SMS code the server sent, then logs in with the password, passing the values in
 * the order the presenters pass them.
 */
public final class SignedIn {
  /**
   * Every number registered here shares this password, and logging in depends on it matching the
   * one used at registration.
   */
  public static final String PASSWORD = "secret1";

  private SignedIn() {}

  /** Registers the number (once) and logs in as it, logging out whoever was logged in. */
  public static void as(String phone) {
    AppHost.server();
    LoginManager login = KtvManager.getInstance().getLoginManager();
    // Logging out first makes the final wait mean something, since hasUserPermission could
    // otherwise already hold for the previous user.
    login.logout();
    RegisterManager register = KtvManager.getInstance().getRegisterManager();
    AtomicBoolean done = new AtomicBoolean();
    register.requestSmsCode(phone, new Answer<RegisterSmsCodeResponse>(done));
    // runUntil reports whether done was set. A null code from the server skips registration and
    // goes straight to login.
    if (AppHost.runUntil(done::get) && AppHost.server().smsCode(phone) != null) {
      // The flag is reset so that the same one can signal the registration answer.
      done.set(false);
      register.registerByPhone(phone, PASSWORD, AppHost.server().smsCode(phone), new Answer<PhoneNumRegisterResponse>(done));
      AppHost.runUntil(done::get);
    }
    // Both callbacks are empty: success is judged only by LoginPref below, so a login error shows
    // up as that assertion failing.
    login.loginOrRegister(phone, PASSWORD, "", "password", new LoginManager.LoginCallback() {
      @Override public void onSuccess(LoginResponse response) {}

      @Override public void onError(int errorCode, String msg) {}
    });
    assertTrue("login of " + phone, AppHost.runUntil(LoginPref::hasUserPermission));
  }

  /**
   * Sets done on success and on error alike, so each wait ends on any reply and the flow moves on.
   */
  private static final class Answer<T> implements ResponseCallback<T> {
    private final AtomicBoolean done;

    Answer(AtomicBoolean done) {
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
