/*
 * Ann owns a song; Bob comments on it from the comments screen, likes it from the play screen and
 * has a share seeded. Ann's Me screen must show 1 on each of the three notice counters. She
 * replies inline to the comment, then clears each notice list, and Bob finally sees her reply as a
 * comment notice of his own. count, open, list, clear and send are shared steps: each waits on a
 * visible sign (a counter, a row, a toast, an emptied input), because the work behind them
 * finishes asynchronously.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
public class CommentMessageActivityTest {

  /** Bob comments on, likes and shares Ann's song; MeActivity counts her notices, she answers the comment inline, reads and clears them, and Bob gets her answer. */
  @Test
  public void commentLikeAndShareNotices() {
    SignedIn.as("13800000361");
    Seed.profile("Ann", "", "");
    long ann = LoginPref.getUserInfo().userId;
    long song = Seed.song("j36");
    SignedIn.as("13800000362");
    Seed.profile("Bob", "", "");
    Activity comments = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
        .putExtra("songId", song).putExtra("userId", ann).putExtra("commentCount", "0"));
    // send waits for the input box to empty, which is taken as the sign the comment was sent.
    send(comments, "great");
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", ann));
    RecyclerView works = profile.findViewById(R.id.product_list);
    assertTrue(AppHost.runUntil(() -> works.getChildCount() == 1));
    // Ann's single work is the seeded song, so its row opens the play screen for it.
    works.getChildAt(0).performClick();
    Activity player = AppHost.next();
    assertTrue(player instanceof PlayDetailActivity);
    TextView likes = player.findViewById(R.id.like_count);
    // The like count must read 0 before the tap, so the 1 after it is Bob's like.
    assertTrue(AppHost.runUntil(() -> "0".contentEquals(likes.getText())));
    player.findViewById(R.id.like).performClick();
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(likes.getText())));
    // The share is seeded through Seed directly rather than through a share screen.
    Seed.share(ann, song);

    SignedIn.as("13800000361");
    Activity me = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    // All three counters must read 1 in the same poll, so a wait that stops early on one counter
    // can't pass.
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(count(me, R.id.comment_message_count))
        && "1".contentEquals(count(me, R.id.praise_message_count)) && "1".contentEquals(count(me, R.id.share_message_count))));
    Activity commentNotices = open(me, R.id.comment_message);
    // The expected text is user name and description joined, so "Bobgreat" is Bob plus his comment
    // "great".
    RecyclerView rows = list(commentNotices, R.id.comment_message_listView, "Bobgreat");
    rows.getChildAt(0).findViewById(R.id.reply).performClick();
    // The reply box is the notice screen's own edit_text, so send works on this screen.
    send(commentNotices, "thanks");
    assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    // A fresh Me screen reloads the counters: the comment notices have been opened and read, while
    // praise notices stay unread until opened below.
    Activity read = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(count(read, R.id.praise_message_count))));
    assertEquals("", count(read, R.id.comment_message_count));
    // Clearing is only done after the counters were checked, so the read state above comes from
    // opening the list, not from clearing it.
    clear(commentNotices, rows);
    Activity praiseNotices = open(me, R.id.praise_message);
    clear(praiseNotices, list(praiseNotices, R.id.praise_listView, "Bob赞了你的作品"));
    Activity shareNotices = open(me, R.id.share_message);
    clear(shareNotices, list(shareNotices, R.id.share_message_listView, "Bob分享了你的作品"));

    SignedIn.as("13800000362");
    Activity bobMe = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(count(bobMe, R.id.comment_message_count))));
    // Ann's reply reaches Bob as a comment notice whose description is formatted as a reply to
    // him.
    list(open(bobMe, R.id.comment_message), R.id.comment_message_listView, "Ann回复@Bob: thanks");
  }

  /**
   * A hidden counter is reported as "", so callers can compare against "" for no notices and "1"
   * for one.
   */
  private static CharSequence count(Activity me, int id) {
    TextView count = me.findViewById(id);
    return count.getVisibility() == View.VISIBLE ? count.getText() : "";
  }

  private static Activity open(Activity me, int entry) {
    me.findViewById(entry).performClick();
    return AppHost.next();
  }

  /** Waits for the one notice the list shows: who, and what they did. */
  private static RecyclerView list(Activity screen, int listId, String notice) {
    RecyclerView list = screen.findViewById(listId);
    // Exactly one row is required; more or fewer notices fail the wait.
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 1));
    View row = list.getChildAt(0);
    assertEquals(notice, ((TextView) row.findViewById(R.id.user_name)).getText() + "" + ((TextView) row.findViewById(R.id.song_description)).getText());
    return list;
  }

  private static void clear(Activity screen, RecyclerView list) {
    // Reset so the wait only accepts the toast this clear produces.
    ShadowToast.reset();
    screen.findViewById(R.id.clear).performClick();
    assertTrue(AppHost.runUntil(() -> "清除成功".equals(ShadowToast.getTextOfLatestToast())));
    // The toast can arrive before the list empties, so both are awaited separately.
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 0));
  }

  private static void send(Activity screen, String text) {
    EditText edit = screen.findViewById(R.id.edit_text);
    edit.setText(text);
    screen.findViewById(R.id.send_imageview).performClick();
    // An empty input box is taken as the sign the send finished; callers check results only after
    // this wait.
    assertTrue(AppHost.runUntil(() -> edit.getText().length() == 0));
  }
}
