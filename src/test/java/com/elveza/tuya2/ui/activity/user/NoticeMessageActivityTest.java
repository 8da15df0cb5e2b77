/*
 * Drives the system-notice screen end to end. Two accounts create notices for Ann: her made song
 * and Bob's follow, plus a comment Bob posts on the song. Signed in as Ann again, the test checks
 * the unread count on MeActivity, opens the list, and follows each row. It then refreshes to pick
 * up a new song and clears everything. Each server effect is awaited with AppHost.runUntil before
 * asserting, because requests complete asynchronously. The helper notices depends on the count
 * badge sitting inside the clickable entry row.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.play.CommentsActivity;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class NoticeMessageActivityTest {

  /** Ann's song is made and Bob follows her; MeActivity counts the two system notices, which she reads (the count goes), opens, pulls down to find a third and clears. */
  @Test
  public void readOpenAndClearSystemNotices() {
    SignedIn.as("13800000351");
    Seed.profile("Ann", "", "");
    // Ann's id is read now because LoginPref only describes the signed-in user, and signing in as
    // Bob replaces it.
    long ann = LoginPref.getUserInfo().userId;
    long song = Seed.song("j35");
    SignedIn.as("13800000352");
    Seed.profile("Bob", "", "");
    long bob = LoginPref.getUserInfo().userId;
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", ann));
    // Follow is pressed only after the profile's name has loaded, so the click acts on the fetched
    // user rather than an empty screen.
    assertTrue(AppHost.runUntil(() -> ((TextView) profile.findViewById(R.id.user_name)).getText().length() > 0));
    ImageView follow = profile.findViewById(R.id.focus_btn);
    follow.performClick();
    // The button switching to the pressed drawable is taken as proof that the follow request
    // succeeded.
    assertTrue(AppHost.runUntil(() -> shadowOf(follow.getDrawable()).getCreatedFromResId() == R.drawable.notice_btn_pressed));
    // Bob's comment on Ann's song becomes a comment notice for her, kept apart from the system
    // count asserted below.
    Activity comments = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
        .putExtra("songId", song).putExtra("userId", ann).putExtra("commentCount", "0"));
    ((EditText) comments.findViewById(R.id.edit_text)).setText("nice");
    comments.findViewById(R.id.send_imageview).performClick();
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(((TextView) comments.findViewById(R.id.comment_count)).getText())));

    // Back as Ann, MeActivity counts her unread system notices: one made song plus one follow
    // gives "2".
    SignedIn.as("13800000351");
    TextView count = me().findViewById(R.id.system_message_count);
    assertTrue(AppHost.runUntil(() -> "2".contentEquals(count.getText()) && count.getVisibility() == View.VISIBLE));
    Activity notices = notices(count);
    RecyclerView list = notices.findViewById(R.id.notice_message_listView);
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2));
    // The follow happened after the song was seeded, so Bob's row comes first.
    assertEquals("Bob关注了你！", text(list.getChildAt(0)));
    assertEquals("嘿啪作品j35制作成功啦！", text(list.getChildAt(1)));
    list.getChildAt(0).performClick();
    // A follow row starts a screen carrying the follower's id in the userId extra, here Bob's.
    assertEquals(bob, shadowOf(notices).getNextStartedActivity().getLongExtra("userId", 0));
    list.getChildAt(1).performClick();
    // Unlike the follow row, the song row's start is awaited before it is read.
    assertTrue(AppHost.runUntil(() -> shadowOf(notices).peekNextStartedActivity() != null));
    assertEquals(PlayDetailActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());

    // A fresh MeActivity, opened after the list was viewed, shows the comment count still visible
    // while the system count has gone.
    Activity me = me();
    assertTrue(AppHost.runUntil(() -> me.findViewById(R.id.comment_message_count).getVisibility() == View.VISIBLE));
    assertEquals(View.GONE, me.findViewById(R.id.system_message_count).getVisibility());
    // A second song made while signed in as Ann adds a third system notice; calling onRefresh with
    // null stands for the pull-down.
    Seed.song("j35b");
    ((NoticeMessageActivity) notices).onRefresh(null);
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 3));
    // The newest notice, the second song, is now at the top and also opens PlayDetailActivity.
    list.getChildAt(0).performClick();
    assertTrue(AppHost.runUntil(() -> shadowOf(notices).peekNextStartedActivity() != null));
    assertEquals(PlayDetailActivity.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
    notices.findViewById(R.id.clear).performClick();
    // Clearing shows a success toast, then the list empties.
    assertTrue(AppHost.runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 0));
  }

  /**
   * Each call opens a new MeActivity, so its counts are fetched again.
   */
  private static Activity me() {
    return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
  }

  /**
   * Clicks the row that holds the badge and returns the screen this starts.
   */
  private static Activity notices(View count) {
    ((View) count.getParent()).performClick();
    return AppHost.next();
  }

  /**
   * Joins the row's name and description, e.g. "Bob" + "关注了你！" for the follow row.
   */
  private static String text(View row) {
    return ((TextView) row.findViewById(R.id.user_name)).getText() + "" + ((TextView) row.findViewById(R.id.song_description)).getText();
  }
}
