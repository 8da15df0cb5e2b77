/*
 * Checks the first launch. The application is TuYaApp and the launched screen is SplashActivity;
 * the device gets registered and its id and token reach the API headers. After a three-second wait
 * the login screen follows, with no user signed in.
 */
package com.elveza.tuya2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.elveza.host.AppHost;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.data.preference.RegisterPref;
import com.elveza.tuya2.modules.api.ServiceManager;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

  @Test
  public void startRegistersTheDeviceThenOpensLogin() {
    assertTrue(RuntimeEnvironment.getApplication() instanceof TuYaApp);
    assertTrue(AppHost.launch() instanceof SplashActivity);

    // The checks below read the device token and id, so the test waits until the token exists.
    assertTrue(AppHost.runUntil(() -> LoginPref.getDeviceToken() != null));
    String deviceId = RegisterPref.getDeviceId();
    assertFalse(deviceId.isEmpty());
    // The app-message header must begin with the registered id followed by the platform; anything
    // after that goes unchecked.
    assertTrue(ServiceManager.headers.get("HeipaAppMessage").startsWith("deviceId=" + deviceId + ";platform=Android"));
    assertEquals(LoginPref.getDeviceToken().accessToken, ServiceManager.headers.get("HeipaToken"));

    // Three seconds of host time let the splash screen hand over to the next activity.
    AppHost.wait(Duration.ofSeconds(3));
    Activity shown = AppHost.next();
    assertTrue(shown instanceof LoginActivity);
    assertFalse(LoginPref.hasUserPermission());
  }
}
