/*
 * Goes from settings to account security to the bind screen, then binds and unbinds Weibo, unbinds
 * the phone and binds a new number with the SMS code the host's server issued. The steps must run
 * in this order, because each tap on an entry binds or unbinds depending on the state the one
 * before left. tap idles the main looper after every click, so dialogs, toasts and started
 * activities exist before the test looks for them; confirm relies on that.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountBindActivityTest {

  /** from settings, account security: bind and unbind Weibo, unbind the phone and bind another one. */
  @Test
  public void bindAndUnbind() {
    SignedIn.as("13800000091");
    Application app = RuntimeEnvironment.getApplication();
    Activity settings = AppHost.open(new Intent(app, SettingActivity.class));
    tap(settings.findViewById(R.id.account_safe));
    Activity safe = AppHost.next();
    tap(safe.findViewById(R.id.account_bind));
    // Built through a controller instead of AppHost.next so that screen.pause().resume() can later
    // replay the lifecycle on this same instance.
    ActivityController<AccountBindActivity> screen =
        Robolectric.buildActivity(AccountBindActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    Activity bind = screen.get();
    TextView phone = (TextView) bind.findViewById(R.id.mobile_phoneNum);
    TextView weibo = (TextView) bind.findViewById(R.id.weibo_id);
    // The bound phone is filled in asynchronously, so the test polls until it reads the signed-in
    // number.
    assertTrue(AppHost.runUntil(() -> "13800000091".contentEquals(phone.getText())));
    assertEquals("未绑定", weibo.getText().toString());

    tap(bind.findViewById(R.id.bind_sina_weibo));
    assertTrue(AppHost.runUntil(() -> weibo.getText().toString().startsWith("sinaweibo_")));
    assertEquals("新浪微博绑定成功", ShadowToast.getTextOfLatestToast());
    // The entry is now bound, so the same tap asks for confirmation to unbind instead of binding
    // again.
    tap(bind.findViewById(R.id.bind_sina_weibo));
    confirm();
    assertTrue(AppHost.runUntil(() -> "未绑定".contentEquals(weibo.getText())));

    tap(bind.findViewById(R.id.bind_mobile_phone));
    confirm();
    assertTrue(AppHost.runUntil(() -> "未绑定".contentEquals(phone.getText())));
    // With the phone unbound, the same entry now opens the phone-bind screen rather than a dialog.
    tap(bind.findViewById(R.id.bind_mobile_phone));
    Activity bindPhone = AppHost.next();
    ((EditText) bindPhone.findViewById(R.id.edit_text_phone)).setText("13800000092");
    tap(bindPhone.findViewById(R.id.next));
    // The code field sits in the second step, which only shows after next succeeds; the server has
    // issued the code for the number by then.
    assertTrue(AppHost.runUntil(() -> bindPhone.findViewById(R.id.second).getVisibility() == View.VISIBLE));
    ((EditText) bindPhone.findViewById(R.id.edit_text_code)).setText(AppHost.server().smsCode("13800000092"));
    ((EditText) bindPhone.findViewById(R.id.edit_text_password)).setText("pass12");
    tap(bindPhone.findViewById(R.id.bind));
    assertTrue(AppHost.runUntil(bindPhone::isFinishing));
    assertEquals("手机绑定成功", ShadowToast.getTextOfLatestToast());
    // The phone label is asserted only after this pause and resume, which brings the bind screen
    // back once the phone-bind screen has finished.
    screen.pause().resume();
    assertTrue(AppHost.runUntil(() -> "13800000092".contentEquals(phone.getText())));
  }

  /**
   * Taps confirm on the most recent dialog; a dialog must already be showing, or getLatestDialog
   * gives nothing to search.
   */
  private static void confirm() {
    tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
  }

  /**
   * performClick alone leaves posted work queued; idling runs it before the next step.
   */
  private static void tap(View view) {
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}
