/*
 * Checks another user's profile as a second account sees it. Ann sets a name, birthday and area
 * and publishes a song. A second user then opens her OtherInfoActivity by userId. The test waits
 * for the works list, reads the header, and opens the bio popup for her age and area. Finally it
 * clicks the single work to confirm that it becomes the current track and opens the play screen.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class OtherInfoActivityTest {

  /** another user's profile, its bio with age and area, and the works the user published, one played. */
  @Test
  public void profileAndWorks() {
    SignedIn.as("13800000271");
    // Captured before switching accounts, since LoginPref tracks only the signed-in user.
    long ann = LoginPref.getUserInfo().userId;
    Seed.profile("Ann", "2000-01-01", "上海");
    long song = Seed.song("j27");
    SignedIn.as("13800000272");
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", ann));
    RecyclerView works = profile.findViewById(R.id.product_list);
    // The works list reaching one row is the load signal; the header fields are asserted only
    // after it.
    assertTrue(AppHost.runUntil(() -> works.getChildCount() == 1));
    assertEquals("j27", ((TextView) works.getChildAt(0).findViewById(R.id.song_name)).getText().toString());
    assertEquals("Ann", ((TextView) profile.findViewById(R.id.user_name)).getText().toString());
    assertEquals("个人简介:hi there", ((TextView) profile.findViewById(R.id.tv_introduce)).getText().toString());

    // The edit_userinfo button on another user's profile opens a popup with the bio; the latest
    // popup window is read from the application.
    profile.findViewById(R.id.edit_userinfo).performClick();
    View bio = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    // Age is the current year minus 2000. A birthday on January 1 has always passed by any day of
    // the year, so the difference is exact.
    assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000), ((TextView) bio.findViewById(R.id.age)).getText().toString());
    assertEquals("上海", ((TextView) bio.findViewById(R.id.area)).getText().toString());

    works.getChildAt(0).performClick();
    // The click has already handed the seeded song to the playback manager, so its track id is
    // compared without waiting.
    assertEquals(song, KtvManager.getInstance().getPlaybackManager().getCurrentSong().getTrack().getId());
    assertEquals(PlayDetailActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
  }
}
