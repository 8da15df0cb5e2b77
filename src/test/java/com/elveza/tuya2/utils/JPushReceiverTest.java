/*
 * Imitates the push SDK opening notifications. push broadcasts ACTION_NOTIFICATION_OPENED,
 * restricted to the app's package, with the JSON message in EXTRA_EXTRA, then waits until some
 * activity has been started. The test checks that a compose notice opens MeActivity, flagged as
 * coming from making a song. It also checks that an activity notice opens a WebViewActivity that
 * loads the notice's url.
 */
package com.elveza.tuya2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import cn.jpush.android.api.JPushInterface;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.ui.activity.WebViewActivity;
import com.elveza.tuya2.ui.activity.user.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {

  /** opening a compose notice shows my works (new songs first); an activity notice, its page. */
  @Test
  public void openingANotificationShowsWhatItTellsOf() {
    SignedIn.as("13800000451");
    // The verb picks the screen: this compose notice, even a failed one, opens MeActivity with
    // isJumpFromCompleteMakeSong set.
    push("{\"verb\":\"OpusComposeFail\",\"data\":{\"songId\":7}}");
    Activity me = AppHost.next();
    assertTrue(me instanceof MeActivity);
    assertTrue(me.getIntent().getBooleanExtra("isJumpFromCompleteMakeSong", false));

    // The page lives on the simulated server, and the same string is compared with what the web
    // view loaded.
    String page = AppHost.server().baseUrl() + "h/banner/2";
    // The image is left empty; the url alone decides which page loads.
    push("{\"verb\":\"ActivityNofity\",\"data\":{\"url\":\"" + page + "\",\"image\":\"\"}}");
    WebViewActivity web = (WebViewActivity) AppHost.next();
    assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
  }

  /** What the push SDK does: the user opens a notification that carries the message in its extras. */
  private static void push(String message) {
    // setPackage limits delivery to this app's receivers.
    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, message));
    // Peeking leaves the started activity in place for the caller's AppHost.next.
    assertTrue(AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
  }
}
