/*
 * Walks the about screen as a signed-in user, from settings to about, and runs the update check
 * twice on the same screen. The first check runs on the installed build and must end in the
 * up-to-date toast. Then the package's version code is set to zero, and the second check must open
 * a titled update dialog that cannot be cancelled.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

  /** about from settings; the update check says the build is the latest, or offers the server's newer version. */
  @Test
  public void updateCheck() {
    SignedIn.as("13800000012");
    Application app = RuntimeEnvironment.getApplication();
    Activity settings = AppHost.open(new Intent(app, SettingActivity.class));
    settings.findViewById(R.id.about).performClick();
    Activity about = AppHost.next();
    // The label is read right after about opens, before any check runs, so it shows what the
    // screen sets up on creation.
    assertEquals("嘿啪 V2.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    about.findViewById(R.id.update).performClick();
    assertTrue(AppHost.runUntil(() -> "您已经是最新版本了！".equals(ShadowToast.getTextOfLatestToast())));

    // An older build is installed, below the server's minimum supported version.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
    // The version code is changed after the screen opened, so the second tap only sees it if the
    // check reads the version when tapped; idling first lets the earlier toast's work finish.
    shadowOf(Looper.getMainLooper()).idle();
    about.findViewById(R.id.update).performClick();
    // runUntil returns whether its condition came true, so asserting it turns a timeout into a
    // failed test instead of a null dialog below.
    assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
    AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("发现新版本 V2.0.0", shadowOf(update).getTitle().toString());
    // Not cancelable means back or an outside tap cannot dismiss the offer while the build is
    // below the supported version.
    assertFalse(shadowOf(update).isCancelable());
  }
}
