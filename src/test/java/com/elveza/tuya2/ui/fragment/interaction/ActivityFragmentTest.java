/*
 * Opens the interaction tab on HomeActivity and switches to its activities page by the tab label.
 * It checks that the list shows the server's two activities and that tapping one only shows a
 * toast. Views.withText finds views by their text, and each step is awaited because the tabs and
 * the list fill in asynchronously.
 */
package com.elveza.tuya2.ui.fragment.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Views;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class ActivityFragmentTest {

  /** the interaction tab's activities page lists the server's activities; a tap only says so. */
  @Test
  public void activities() {
    SignedIn.as("13800000331");
    Activity home = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    home.findViewById(R.id.interaction).performClick();
    // The label exists only once the interaction page has been built, so it is awaited before the
    // click.
    assertTrue(AppHost.runUntil(() -> Views.withText(home, "活动") != null));
    Views.withText(home, "活动").performClick();
    RecyclerView list = home.findViewById(R.id.activity_list_view);
    // The list holding two rows shows that the server's activities have arrived.
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2));
    // A tap on any activity shows the same toast instead of opening a page; the second row is
    // tapped.
    list.getChildAt(1).performClick();
    assertEquals("跳转活动", ShadowToast.getTextOfLatestToast());
  }
}
