/*
 * Tests the third-party login buttons on LoginActivity. A default ProxySelector, installed once
 * for the class, lets every host connect directly except graph.qq.com. Requests to that host are
 * recorded in qqService and sent to a closed local port. WeChat login runs twice with a logout
 * between, must return the same user id both times, and ends on HomeActivity.
 */
package com.elveza.tuya2.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
  /**
   * Filled by the proxy selector with each URI requested on the QQ host. It is static because the
   * selector is installed from a static method before any test runs.
   */
  private static final List<URI> qqService = new ArrayList<>();

  /** The QQ sign-in service (graph.qq.com) is not reached from here: its requests go to a closed port. */
  @BeforeClass
  public static void noQqService() {
    ProxySelector.setDefault(new ProxySelector() {
      @Override public List<Proxy> select(URI uri) {
        // Every other host connects without a proxy, so the test server is reached normally.
        if (!uri.getHost().equals("graph.qq.com")) return Collections.singletonList(Proxy.NO_PROXY);
        qqService.add(uri);
        return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
      }

      @Override public void connectFailed(URI uri, SocketAddress sa, IOException e) {}
    });
  }

  /** WeChat through the ShareSDK stand-in registers the account the first time, then logs in to it. */
  @Test
  public void logInWithWeChat() {
    PackageInfo wechat = new PackageInfo();
    wechat.packageName = "com.tencent.mm";
    // Adding a package with WeChat's name makes the app's package manager report it as installed.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    long first = weChat();
    KtvManager.getInstance().getLoginManager().logout();
    assertEquals(first, weChat());
    assertEquals(HomeActivity.class.getName(),
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Opens a fresh login screen, logs in with WeChat and returns the signed-in user id, so two
   * calls can be compared.
   */
  private static long weChat() {
    AppHost.server();
    Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    login.findViewById(R.id.wechat_login).performClick();
    assertTrue(AppHost.runUntil(LoginPref::hasUserPermission));
    // The toast must carry a user name made of wechat_ followed by word characters.
    assertTrue(ShadowToast.getTextOfLatestToast().matches("用户: wechat_\\w+登录成功"));
    return LoginPref.getUserInfo().userId;
  }

  /** QQ through the Tencent stand-in goes as far as the QQ service's graph.qq.com address. */
  @Test
  public void qqGoesToTheQqService() {
    AppHost.server();
    Activity login = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    login.findViewById(R.id.qq_login).performClick();
    assertTrue(AppHost.runUntil(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
    // The list must hold exactly the root address, so the QQ flow made only that one request.
    assertEquals("[https://graph.qq.com/]", qqService.toString());
  }
}
