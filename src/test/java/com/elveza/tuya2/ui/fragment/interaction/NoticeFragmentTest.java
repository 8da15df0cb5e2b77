/*
 * Bob follows Ann from her profile, and the interaction tab's default feed on HomeActivity then
 * shows the song she published. The row's text is joined from three views. A tap on the row plays
 * the song and opens the play-detail screen, and a tap on the avatar opens her profile with her
 * id. The follow's pressed drawable is awaited before home is opened, so the feed is fetched after
 * the follow is saved.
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
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.home.HomeActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class NoticeFragmentTest {

  /** Bob follows Ann; the interaction tab's feed shows the song she published, which plays and opens her profile. */
  @Test
  public void feedOfTheFollowed() {
    SignedIn.as("13800000311");
    Seed.profile("Ann", "", "");
    // Captured before switching accounts, since LoginPref only describes the signed-in user.
    long ann = LoginPref.getUserInfo().userId;
    long song = Seed.song("j31");
    SignedIn.as("13800000312");
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", ann));
    // Follow is pressed only after the profile has loaded its name.
    assertTrue(AppHost.runUntil(() -> ((TextView) profile.findViewById(R.id.user_name)).getText().length() > 0));
    ImageView follow = profile.findViewById(R.id.focus_btn);
    follow.performClick();
    assertTrue(AppHost.runUntil(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.notice_btn_pressed));

    Activity home = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    home.findViewById(R.id.interaction).performClick();
    // The feed view is null until the interaction page is built, so the null check comes before
    // the cast and count.
    assertTrue(AppHost.runUntil(() -> home.findViewById(R.id.notice_list_view) != null
        && ((RecyclerView) home.findViewById(R.id.notice_list_view)).getChildCount() == 1));
    View row = ((RecyclerView) home.findViewById(R.id.notice_list_view)).getChildAt(0);
    // Name, verb and song name are separate views; joined, they read "Ann发布了作品j31".
    assertEquals("Ann发布了作品j31", text(row, R.id.user_name) + text(row, R.id.song_type) + text(row, R.id.song_name));
    row.performClick();
    // The row tap sets the current track at once, so no wait is needed.
    assertEquals(song, KtvManager.getInstance().getPlaybackManager().getCurrentSong().getTrack().getId());
    assertEquals(PlayDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    row.findViewById(R.id.user_head).performClick();
    // Each getNextStartedActivity call takes the oldest start, so this one is the avatar's profile
    // screen, carrying Ann's id.
    assertEquals(ann, shadowOf(home).getNextStartedActivity().getLongExtra("userId", 0));
  }

  private static String text(View row, int id) {
    // Reads a row's TextView by id.
    return ((TextView) row.findViewById(id)).getText().toString();
  }
}
