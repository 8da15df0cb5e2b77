/*
 * Follows a home banner into WebViewActivity and shares the page to WeChat. The test waits for the
 * banner pager to fill, clicks its first image and checks that the loaded URL lies under the
 * server's banner path. It then opens the title-bar menu and picks WeChat.
 */
package com.elveza.tuya2.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Playing;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

  @Test
  public void aBannerOpensItsPageWhoseShareGoesToWechat() {
    SignedIn.as("13800001701");
    HomeActivity home = Playing.home();
    ViewPager banner = home.findViewById(R.id.viewpager);
    // Banner pages show up after the home screen opens, so the click waits until the pager has at
    // least one child.
    assertTrue(AppHost.runUntil(() -> banner.getChildCount() > 0));
    banner.getChildAt(0).findViewById(R.id.img_0).performClick();
    WebViewActivity web = (WebViewActivity) AppHost.next();
    String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    assertTrue(url, url.startsWith(AppHost.server().baseUrl() + "h/banner/"));

    web.findViewById(R.id.btn_title_right).performClick();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wechat).performClick();
    assertTrue(AppHost.runUntil(() -> "分享成功！".equals(ShadowToast.getTextOfLatestToast())));
    // The started intent wraps another in EXTRA_INTENT, as a chooser intent does; the inner one
    // carries the shared text, which must end in the page URL.
    Intent sent = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(url));
  }
}
