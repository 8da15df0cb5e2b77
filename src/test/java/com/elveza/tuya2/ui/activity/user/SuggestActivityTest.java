/*
 * Checks the feedback form opened from SettingActivity. With a message filled in, send is tried
 * with contacts the form must refuse, then with a phone number, after which the screen closes with
 * a thank-you toast. send resets the last toast, sets the contact, taps the title's right button
 * and idles the main looper. It returns the toast shown, or null if none.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuggestActivityTest {

  /** feedback from settings; an empty or malformed contact is refused, a phone or email goes to the server. */
  @Test
  public void feedback() {
    SignedIn.as("13800000011");
    Activity settings = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    settings.findViewById(R.id.suggestion).performClick();
    Activity suggest = AppHost.next();
    ((EditText) suggest.findViewById(R.id.edit_text)).setText("more beats please");
    // A single space counts as empty, so it gets the enter-contact message rather than the format
    // one.
    assertEquals("请输入联系方式", send(suggest, " "));
    assertEquals("手机或邮箱格式不正确", send(suggest, "12345"));
    // "me@home" is refused like "12345", so an @ alone is not enough for an email.
    assertEquals("手机或邮箱格式不正确", send(suggest, "me@home"));
    // Refused attempts keep the screen open.
    assertFalse(suggest.isFinishing());
    send(suggest, "17712345678");
    // Sending goes through the server, so finishing is awaited rather than read from send's
    // return.
    assertTrue(AppHost.runUntil(suggest::isFinishing));
    assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
  }

  private static String send(Activity suggest, String contact) {
    ShadowToast.reset();
    ((EditText) suggest.findViewById(R.id.contact_way)).setText(contact);
    suggest.findViewById(R.id.btn_title_right).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowToast.getTextOfLatestToast();
  }
}
