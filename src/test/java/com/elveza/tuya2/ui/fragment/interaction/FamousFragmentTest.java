/*
 * Ann publishes a song and Bob shares it. A third user then opens the hall-of-fame page of the
 * interaction tab and finds Ann in the musician ranking and Bob in the talent-scout ranking.
 * follow checks that the list holds that one user and that the follow button starts with the
 * normal drawable. It then checks that a tap turns the button to the pressed drawable.
 */
package com.elveza.tuya2.ui.fragment.interaction;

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
import com.elveza.tuya2.Views;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class FamousFragmentTest {

  /** Ann publishes, Bob shares her song; Cid finds her among the musicians and him among the talent scouts, and follows both. */
  @Test
  public void rankingsWithFollowButtons() {
    SignedIn.as("13800000321");
    Seed.profile("Ann", "", "");
    // Captured before switching accounts, since LoginPref only describes the signed-in user.
    long ann = LoginPref.getUserInfo().userId;
    long song = Seed.song("j32");
    SignedIn.as("13800000322");
    Seed.profile("Bob", "", "");
    // Sharing Ann's song is what puts Bob into the talent-scout ranking.
    Seed.share(ann, song);
    SignedIn.as("13800000323");
    Activity home = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    home.findViewById(R.id.interaction).performClick();
    // The result is ignored; if the label never appears, withText returns null and the next line
    // fails.
    AppHost.runUntil(() -> Views.withText(home, "名人堂") != null);
    Views.withText(home, "名人堂").performClick();
    follow(home, R.id.rapper_listView, "Ann");
    // The scout tab is on the same page; its list is awaited inside follow.
    Views.withText(home, "星探").performClick();
    follow(home, R.id.talent_listView, "Bob");
  }

  /** The ranking shows the one user; tapping the follow button turns it to followed. */
  private static void follow(Activity home, int listId, String name) {
    RecyclerView list = home.findViewById(listId);
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 1));
    assertEquals(name, ((TextView) list.getChildAt(0).findViewById(R.id.user_name)).getText().toString());
    ImageView button = list.getChildAt(0).findViewById(R.id.notice);
    // getCreatedFromResId reports which drawable resource the button was given.
    assertEquals(R.drawable.notice_btn_normal, shadowOf(button.getDrawable()).getCreatedFromResId());
    button.performClick();
    // The button is looked up again on every poll instead of reusing the earlier reference, so a
    // row rebound after the follow is still checked.
    assertTrue(AppHost.runUntil(() -> shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.notice)).getDrawable())
        .getCreatedFromResId() == R.drawable.notice_btn_pressed));
  }
}
