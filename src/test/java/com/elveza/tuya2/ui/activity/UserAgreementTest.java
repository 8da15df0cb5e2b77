/*
 * Checks that tapping the agreement text on the login screen opens WebViewActivity with the
 * agreement page as its web view's last loaded URL.
 */
package com.elveza.tuya2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgreementTest {

  /** the user agreement opens in the web page screen. */
  @Test
  public void userAgreementFromLogin() {
    AppHost.server();
    Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    login.findViewById(R.id.use_des).performClick();
    Activity page = AppHost.next();
    assertTrue(page instanceof WebViewActivity);
    // shadowOf reads the URL that Robolectric recorded for the WebView, since no page is actually
    // rendered in the test.
    assertEquals("https://app.example/useragreement.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
  }

}
