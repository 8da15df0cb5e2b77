/*
 * Checks replies to a comment. One user seeds a song and a second user comments on it. The author
 * answers that comment from the list, then opens its thread in CommentDetailActivity, where the
 * original text, the reply count and a new reply are checked. comments opens the list for a song
 * and its author; send types, sends and waits.
 */
package com.elveza.tuya2.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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

/**
 * RecyclerView has children only for rows laid out on screen, so the child counts here depend on
 * this screen size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CommentDetailActivityTest {

  /** the song's author answers a comment in the list, opens the thread and replies there too. */
  @Test
  public void replyAndOpenTheThread() {
    SignedIn.as("13800000251");
    // The author's id is read while the first user is signed in, because the comment screen needs
    // it later.
    long author = LoginPref.getUserInfo().userId;
    long song = Seed.song("j25");
    SignedIn.as("13800000252");
    send(comments(song, author), "nice song");
    SignedIn.as("13800000251");
    Activity comments = comments(song, author);
    RecyclerView list = comments.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 1));
    // Clicking a row makes the next send a reply to that comment instead of a new one.
    list.getChildAt(0).performClick();
    send(comments, "thanks");
    assertTrue(AppHost.runUntil(() -> "查看全部1条回复".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.sub_count)).getText())));

    list.getChildAt(0).findViewById(R.id.sub_count).performClick();
    Activity thread = AppHost.next();
    assertTrue(thread instanceof CommentDetailActivity);
    RecyclerView replies = thread.findViewById(R.id.sub_listView);
    assertTrue(AppHost.runUntil(() -> replies.getChildCount() == 1));
    // The thread screen shows the parent comment, the second user's text, above its replies.
    assertEquals("nice song", ((TextView) thread.findViewById(R.id.item_comment)).getText().toString());
    send(thread, "come again");
    assertTrue(AppHost.runUntil(() -> replies.getChildCount() == 2));
    assertEquals("共2条回复", ((TextView) thread.findViewById(R.id.sub_count)).getText().toString());
    assertEquals("come again", ((TextView) replies.getChildAt(1).findViewById(R.id.item_comment)).getText().toString());
  }

  private static Activity comments(long song, long author) {
    return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
        .putExtra("songId", song).putExtra("userId", author).putExtra("commentCount", "0"));
  }

  private static void send(Activity screen, String text) {
    EditText edit = screen.findViewById(R.id.edit_text);
    edit.setText(text);
    screen.findViewById(R.id.send_imageview).performClick();
    // An emptied input marks the send as done, so each send ends before the next step.
    assertTrue(AppHost.runUntil(() -> edit.getText().length() == 0));
  }
}
