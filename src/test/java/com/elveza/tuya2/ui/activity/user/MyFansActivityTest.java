/*
 * Bob follows Ann from her profile, and Ann's fans list then shows him. Ann follows him back from
 * her fans list, and Bob sees himself in her followings. Ann then unfollows him from that list,
 * and he stays among her fans. SignedIn.as switches sides between phases; list() taps an entry and
 * waits for the screen it opens to show all its rows, and names() joins the shown user names. A
 * follow or follow-back is detected by the drawable resource a button was created from.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MyFansActivityTest {

  /** Bob follows Ann, Ann follows back from her fans and unfollows from her followings; each side's lists show it. */
  @Test
  public void followAndUnfollow() {
    SignedIn.as("13800000281");
    Seed.profile("Ann", "", "");
    long ann = LoginPref.getUserInfo().userId;
    SignedIn.as("13800000282");
    Seed.profile("Bob", "", "");
    Activity profile = profile(ann);
    profile.findViewById(R.id.focus_btn).performClick();
    // Following is seen when the focus button's image turns into the notice_btn_pressed drawable.
    assertTrue(AppHost.runUntil(() -> shown(profile.findViewById(R.id.focus_btn)) == R.drawable.notice_btn_pressed));
    assertEquals("Bob", names(list(profile, R.id.fans, R.id.fans_listView)));

    SignedIn.as("13800000281");
    Activity me = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    RecyclerView fans = list(me, R.id.fans, R.id.fans_listView);
    assertEquals("Bob", names(fans));
    TextView followBack = fans.getChildAt(0).findViewById(R.id.focus);
    followBack.performClick();
    // The follow-back button's background becomes focus_mutual_bg once both follow each other.
    assertTrue(AppHost.runUntil(() -> shadowOf(followBack.getBackground()).getCreatedFromResId() == R.drawable.focus_mutual_bg));
    SignedIn.as("13800000282");
    // Bob opens Ann's profile again, so the followings list is loaded after the follow-back.
    assertEquals("Bob", names(list(profile(ann), R.id.focus, R.id.notice_listView)));

    SignedIn.as("13800000281");
    // The same Me screen is reused, and each list() tap opens a new list screen from it.
    RecyclerView followings = list(me, R.id.focus, R.id.notice_listView);
    assertEquals("Bob", names(followings));
    followings.getChildAt(0).findViewById(R.id.focus).performClick();
    // Unfollowing from the followings list removes that row, so the wait is for an empty list.
    assertTrue(AppHost.runUntil(() -> followings.getChildCount() == 0));
    // Unfollowing doesn't remove Bob from Ann's fans, because he still follows her.
    assertEquals("Bob", names(list(me, R.id.fans, R.id.fans_listView)));
  }

  private static Activity profile(long userId) {
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", userId));
    // The profile counts as loaded once the user name text is non-empty.
    assertTrue(AppHost.runUntil(() -> ((TextView) profile.findViewById(R.id.user_name)).getText().length() > 0));
    return profile;
  }

  /** Taps an entry of a profile and returns the list of users the screen it opens shows. */
  private static RecyclerView list(Activity from, int entry, int listId) {
    from.findViewById(entry).performClick();
    RecyclerView list = AppHost.next().findViewById(listId);
    // The result isn't asserted: if the list stays empty, names() returns "" and the caller's
    // equality check fails instead.
    AppHost.runUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() == list.getAdapter().getItemCount());
    return list;
  }

  private static int shown(View button) {
    // The follow state is read from the resource id that created the button's drawable, through
    // Robolectric's shadow.
    return shadowOf(((ImageView) button).getDrawable()).getCreatedFromResId();
  }

  /**
   * Joins the shown user names with commas, so one row gives "Bob" and two give "Ann,Bob".
   */
  private static String names(RecyclerView list) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < list.getChildCount(); i++) {
      out.append(i > 0 ? "," : "").append(((TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText());
    }
    return out.toString();
  }
}
