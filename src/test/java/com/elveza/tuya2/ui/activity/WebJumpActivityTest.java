package com.elveza.tuya2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import com.elveza.host.AppHost;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebJumpActivityTest {

  /** a web page's link into the app opens the home screen and leaves nothing behind. */
  @Test
  public void aLinkFromTheWebOpensHome() {
    SignedIn.as("13800000461");
    Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tuya://home")).addCategory(Intent.CATEGORY_BROWSABLE);
    // Resolving through the package manager, instead of naming WebJumpActivity, checks that the
    // manifest really routes this link.
    ResolveInfo app = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
    link.setClassName(RuntimeEnvironment.getApplication(), app.activityInfo.name);
    Activity jump = AppHost.open(link);
    assertTrue(jump instanceof WebJumpActivity && jump.isFinishing());
    Activity home = AppHost.next();
    assertTrue(home instanceof HomeActivity);
    // Masking with the two flags ignores any other flags on the intent, and both must be present:
    // with clear-top alone the masked value would not be equal.
    assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, home.getIntent().getFlags()
        & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
  }
}
