/*
 * Exercises the report form through two entries: another user's profile via its popup menu, and an
 * intent naming a comment as the target. Every attempt goes through submit. It runs pending work,
 * clears the last toast, fills the description and contact, taps send and returns the toast that
 * appears. So each assertion compares the form's message for one pair of inputs.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReportViolateActivityTest {

  /** report a user from the profile, and a comment; the description is required, a contact must be a phone number or an email. */
  @Test
  public void reportAUserOrAComment() {
    SignedIn.as("13800000291");
    long ann = LoginPref.getUserInfo().userId;
    SignedIn.as("13800000292");
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", ann));
    // The title's right button opens a popup; its violate item starts the report screen.
    profile.findViewById(R.id.btn_title_right).performClick();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.violate).performClick();
    Activity report = AppHost.next();
    assertTrue(report instanceof ReportViolateActivity);

    // A description of a single space counts as empty, so the required-description message wins
    // even with no contact.
    assertEquals("请输入意见反馈", submit(report, " ", ""));
    // "12345" is neither a phone number nor an email, and "ann at home" has no @, so both get the
    // format message.
    assertEquals("手机或邮箱格式不正确", submit(report, "spam", "12345"));
    assertEquals("手机或邮箱格式不正确", submit(report, "spam", "ann at home"));
    assertEquals("举报信息已提交", submit(report, "spam", "bob@example.com"));
    // A successful report closes the screen, so the comment cases below each open a fresh
    // instance.
    assertTrue(report.isFinishing());

    // A comment, as the comment screens open the report; a phone number or no contact at all passes.
    Intent comment = new Intent(RuntimeEnvironment.getApplication(), ReportViolateActivity.class)
        .putExtra("violateType", "comment").putExtra("targetId", 1L);
    // A phone number passes the contact check just as an email did.
    assertEquals("举报信息已提交", submit(AppHost.open(comment), "rude", "17800000292"));
    // An empty contact is accepted here, unlike on the feedback form.
    assertEquals("举报信息已提交", submit(AppHost.open(comment), "rude", ""));
  }

  private static String submit(Activity report, String text, String contact) {
    // Idling first runs work left from the previous submit, so its toast cannot appear after the
    // reset and be mistaken for this one.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowToast.reset();
    ((EditText) report.findViewById(R.id.edit_text)).setText(text);
    ((EditText) report.findViewById(R.id.contact_way)).setText(contact);
    report.findViewById(R.id.btn_title_right).performClick();
    // The wait's result is ignored; if no toast shows, submit returns null and the caller's
    // assertEquals fails.
    AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    return ShadowToast.getTextOfLatestToast();
  }
}
