// The start of the app on the JVM host: `mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`
// starts the stub server, opens the launcher activity and prints what the app shows next.
package com.elveza.host;

import android.app.Activity;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.data.preference.RegisterPref;
import com.elveza.tuya2.modules.api.ServiceManager;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
  @Test
  public void start() {
    System.out.println("server: " + AppHost.server().baseUrl());
    System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
    Activity splash = AppHost.launch();
    System.out.println("opened: " + splash.getClass().getName());
    AppHost.runUntil(() -> LoginPref.getDeviceToken() != null);
    System.out.println("device id: " + RegisterPref.getDeviceId());
    System.out.println("headers: " + ServiceManager.headers);
    AppHost.wait(Duration.ofSeconds(3));
    Activity shown = AppHost.next();
    System.out.println("shown: " + (shown == null ? "nothing" : shown.getClass().getName()));
    if (shown != null) {
      System.out.print(AppHost.texts(shown));
    }
  }
}
