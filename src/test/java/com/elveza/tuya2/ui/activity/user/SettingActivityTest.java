/*
 * Walks one signed-in user from MeActivity to SettingActivity. It checks that the cache size shows
 * a seeded file and drops to 0B when cleared, that the mobile-data toggle starts off and shows on
 * in a freshly opened settings screen, and that logout clears both permissions and queues
 * LoginActivity. Every tap runs the main looper until it is idle, so work posted by a click
 * happens before the next assertion. settings() takes the newest screen and waits for its latest
 * dialog to close.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;
import com.bumptech.glide.Glide;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

  /** from my page, settings: play over mobile data (kept by the server), clear the image cache, log out. */
  @Test
  public void mobileDataCacheAndLogout() throws Exception {
    AppHost.server();
    KtvManager.getInstance().getRegisterManager().registerDevice(); // the device logs in first, as at the start
    // Sign-in only follows once the device registration has stored a device token.
    assertTrue(AppHost.runUntil(() -> LoginPref.getDeviceToken() != null));
    SignedIn.as("13800000007");
    Application app = RuntimeEnvironment.getApplication();
    // 2048 bytes is 2.0 × 1024, so the size text is expected to begin with "2.0".
    Files.write(new File(Glide.getPhotoCacheDir(app), "cached").toPath(), new byte[2048]);
    Activity me = AppHost.open(new Intent(app, MeActivity.class));
    tap(me.findViewById(R.id.btn_title_right));
    Activity settings = settings();
    TextView cacheSize = (TextView) settings.findViewById(R.id.cache_size);
    assertTrue(cacheSize.getText().toString().startsWith("2.0"));
    tap(settings.findViewById(R.id.clear_cache));
    confirm();
    // Confirming the clear dialog empties the cache, and the same view now reads "0B".
    assertEquals("0B", cacheSize.getText().toString());

    ToggleButton mobileData = (ToggleButton) settings.findViewById(R.id.flow_tb);
    assertFalse(mobileData.isChecked());
    tap(mobileData);
    // Waits until the latest dialog, opened by the toggle, is no longer showing.
    assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    tap(me.findViewById(R.id.btn_title_right));
    // A new settings screen, so its checked state comes from what it loads, not from the toggle
    // tapped above.
    assertTrue(((ToggleButton) settings().findViewById(R.id.flow_tb)).isChecked());

    // Uses the first settings screen, which the test still holds, so its finishing can be checked
    // below.
    tap(settings.findViewById(R.id.logout));
    confirm();
    assertFalse(LoginPref.hasUserPermission());
    assertFalse(LoginPref.hasDevicePermission());
    assertTrue(settings.isFinishing());
    // Logout must queue LoginActivity as the next start.
    assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  /** The settings screen opened last, once it shows the server's settings. */
  private static Activity settings() {
    Activity settings = AppHost.next();
    assertTrue(settings instanceof SettingActivity);
    // Waits for the latest dialog to close before the caller reads the screen's views.
    assertTrue(AppHost.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    return settings;
  }

  private static void confirm() {
    tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
  }

  private static void tap(View view) {
    view.performClick();
    // Runs everything the click posted to the main looper before returning.
    shadowOf(Looper.getMainLooper()).idle();
  }
}
