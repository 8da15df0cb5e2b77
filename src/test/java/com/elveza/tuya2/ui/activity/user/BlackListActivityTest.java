/*
 * Signs in as Ann and then as Bob and seeds both profiles and a song while Bob is signed in. Bob
 * blacklists Ann from her profile menu, and Ann's comment and follow are both refused with the
 * same toast. Bob then removes her from his blacklist, and her comment goes through. SignedIn.as
 * switches the acting user between phases, and each phase opens fresh screens so they load as that
 * user. The helpers reset toasts first, so every wait sees only the toast caused by its own
 * action.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.play.CommentsActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class BlackListActivityTest {

  /** Bob blacklists Ann from her profile, so she can't comment on his song or follow him, until he takes her off his blacklist. */
  @Test
  public void blacklistAndManage() {
    SignedIn.as("13800000301");
    Seed.profile("Ann", "", "");
    // Each user id is read from LoginPref right after that user signs in, before the next sign-in
    // replaces it.
    long ann = LoginPref.getUserInfo().userId;
    SignedIn.as("13800000302");
    Seed.profile("Bob", "", "");
    long bob = LoginPref.getUserInfo().userId;
    // Seeded while Bob is signed in, and passed below with Bob as its author.
    long song = Seed.song("j30");
    Activity annProfile = profile(ann);
    annProfile.findViewById(R.id.btn_title_right).performClick();
    popup().findViewById(R.id.addBlackList).performClick();
    // Success shows up as Ann's profile menu no longer offering the blacklist entry;
    // blacklistOffered opens a fresh menu on every poll.
    assertTrue(AppHost.runUntil(() -> !blacklistOffered(annProfile)));

    SignedIn.as("13800000301");
    assertEquals("对方已将你加入黑名单", comment(song, bob));
    profile(bob).findViewById(R.id.focus_btn).performClick();
    // profile() reset the toasts, so any toast seen now comes from the follow tap.
    assertTrue(AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null));
    assertEquals("对方已将你加入黑名单", ShadowToast.getTextOfLatestToast());

    SignedIn.as("13800000302");
    // Bob reaches the blacklist through the Me screen's title button, then the edit-blacklist
    // entry on the screen that opens.
    AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class)).findViewById(R.id.btn_title_right).performClick();
    AppHost.next().findViewById(R.id.edit_blacklist).performClick();
    RecyclerView blacklist = AppHost.next().findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> blacklist.getChildCount() == 1));
    assertEquals("Ann", ((TextView) blacklist.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    blacklist.getChildAt(0).performClick();
    // Tapping a blacklisted row opens a popup, and its popView removes that user; an empty list
    // shows the removal was applied.
    popup().findViewById(R.id.popView).performClick();
    assertTrue(AppHost.runUntil(() -> blacklist.getChildCount() == 0));

    SignedIn.as("13800000301");
    // null means no toast appeared, because the comment count reached 1 instead.
    assertEquals(null, comment(song, bob));
  }

  private static Activity profile(long userId) {
    ShadowToast.reset();
    // The profile is given by the userId extra; the screen is counted as loaded once the user name
    // text is non-empty.
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", userId));
    assertTrue(AppHost.runUntil(() -> ((TextView) profile.findViewById(R.id.user_name)).getText().length() > 0));
    return profile;
  }

  private static View popup() {
    // Returns the content of the application's most recent popup, so the caller must have just
    // opened one.
    return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
  }

  /** Opens the profile's menu and tells whether it offers the blacklist. */
  private static boolean blacklistOffered(Activity profile) {
    // Idles first so the previous action's result is applied before the menu is opened again.
    shadowOf(Looper.getMainLooper()).idle();
    profile.findViewById(R.id.btn_title_right).performClick();
    PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    // Each poll opens one menu and dismisses it at once, so menus don't pile up; the content view
    // can still be read after dismissal.
    menu.dismiss();
    return menu.getContentView().findViewById(R.id.addBlackList).getVisibility() == View.VISIBLE;
  }

  /** Comments on the song; returns the toast the app shows, null when the comment went up. */
  private static String comment(long song, long author) {
    // Reset so the wait below doesn't stop on a toast left by an earlier step.
    ShadowToast.reset();
    Activity comments = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
        .putExtra("songId", song).putExtra("userId", author).putExtra("commentCount", "0"));
    ((EditText) comments.findViewById(R.id.edit_text)).setText("hi");
    comments.findViewById(R.id.send_imageview).performClick();
    TextView count = comments.findViewById(R.id.comment_count);
    // Either outcome ends the wait: a toast means refused, and a count of 1 means the comment was
    // posted; the caller asserts which.
    AppHost.runUntil(() -> ShadowToast.getTextOfLatestToast() != null || "1".contentEquals(count.getText()));
    return ShadowToast.getTextOfLatestToast();
  }
}
