/*
 * Exercises a song's comment list through CommentsActivity. The first test reaches the list from
 * the author's profile and the song's player, checks the empty-send toast and the 140-character
 * limit, and posts a text comment. It then posts a picture comment through the gallery and crop
 * screens and switches the order to newest first. The second test posts comments and a reply as
 * one user; then, as the author, it likes, deletes and reports comments and likes and deletes a
 * reply. Each user switch reopens the screen so it loads for that user.
 */
package com.elveza.tuya2.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class CommentsActivityTest {

  /** from a song's play screen another user posts a comment, then one with a picture from the gallery, and reads them newest first. */
  @Test
  public void postAndReadComments() throws IOException {
    SignedIn.as("13800000241");
    long author = LoginPref.getUserInfo().userId;
    Seed.song("j24");
    SignedIn.as("13800000242");
    Activity profile = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), OtherInfoActivity.class).putExtra("userId", author));
    RecyclerView works = profile.findViewById(R.id.product_list);
    // The profile lists the author's works, and exactly one, the seeded song, must show before it
    // is clicked.
    assertTrue(AppHost.runUntil(() -> works.getChildCount() == 1));
    works.getChildAt(0).performClick();
    Activity player = AppHost.next();
    // The player's count must read 0 first, so the later counts start from a known value.
    assertTrue(AppHost.runUntil(() -> "0".contentEquals(((TextView) player.findViewById(R.id.comment_count)).getText())));
    player.findViewById(R.id.comment).performClick();
    Activity comments = AppHost.next();
    assertTrue(comments instanceof CommentsActivity);
    TextView count = comments.findViewById(R.id.comment_count);
    comments.findViewById(R.id.send_imageview).performClick();
    assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
    // Idling the main looper runs the work left by the rejected send before text is typed.
    shadowOf(Looper.getMainLooper()).idle();
    // A character typed into a full comment, before its end, is cut off again.
    EditText edit = comments.findViewById(R.id.edit_text);
    // new String(new char[140]) holds 140 NUL characters; replacing them gives 140 letters, the
    // full length.
    edit.setText(new String(new char[140]).replace('\0', 'a'));
    edit.setSelection(70);
    edit.getText().insert(70, "b");
    assertEquals(140, edit.length());
    edit.setText("first!");
    comments.findViewById(R.id.send_imageview).performClick();
    // The header count must read 1 and the list must show the comment's text, so both count and
    // content are confirmed.
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(count.getText()) && AppHost.texts(comments).contains("first!")));

    comments.findViewById(R.id.comment_picture).performClick();
    ShadowActivity screen = shadowOf(comments);
    // The gallery request is the first activity started for a result, and its intent is needed to
    // answer it.
    Intent gallery = screen.getNextStartedActivityForResult().intent;
    // The answer carries the file URI of the small JPEG written by picture, as a gallery pick
    // would.
    screen.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
    Intent crop = screen.getNextStartedActivityForResult().intent;
    // The crop request is opened as a real activity so that its OK button produces the result
    // handed back.
    Activity clip = AppHost.open(crop);
    clip.findViewById(R.id.btn_ok).performClick();
    // Passing the crop screen's own result code and data lets comments handle exactly what the
    // crop returned.
    screen.receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
    // The upload ends silently; the user waits for it before sending.
    assertTrue(AppHost.runUntil(() -> !"".equals(ReflectionHelpers.getField(comments, "imageUrl"))));
    comments.findViewById(R.id.send_imageview).performClick();
    assertTrue(AppHost.runUntil(() -> "2".contentEquals(count.getText())));

    // Clicking the comment bar opens a popup whose style_text entry chooses the sort order.
    comments.findViewById(R.id.comment_bar).performClick();
    TextView order = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.style_text);
    assertEquals("最新评论", order.getText().toString());
    // After the choice, the picture comment must come first, with its image shown and its text
    // view hidden.
    order.performClick();
    RecyclerView list = comments.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2));
    View newest = list.getChildAt(0);
    assertEquals(View.VISIBLE, newest.findViewById(R.id.comment_img).getVisibility());
    assertEquals(View.GONE, newest.findViewById(R.id.item_comment).getVisibility());
    assertEquals("first!", ((TextView) list.getChildAt(1).findViewById(R.id.item_comment)).getText().toString());
  }

  /** the song's author likes a comment (it leads the hot list), deletes one, reports one, and likes and deletes a reply. */
  @Test
  public void likeDeleteAndReportComments() {
    SignedIn.as("13800000261");
    long author = LoginPref.getUserInfo().userId;
    long song = Seed.song("j26");
    SignedIn.as("13800000262");
    Activity comments = open(song, author);
    send(comments, "older");
    send(comments, "newer");
    RecyclerView list = comments.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> list.getChildCount() == 2));
    // In the order the list first loads, row 1 holds older, as the hot-list check below confirms,
    // so me too becomes a reply to older.
    list.getChildAt(1).performClick();
    send(comments, "me too");

    SignedIn.as("13800000261");
    comments = open(song, author);
    RecyclerView rows = comments.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> rows.getChildCount() == 2));
    // The like goes to row 1, which is older.
    rows.getChildAt(1).findViewById(R.id.comment_like).performClick();
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(((TextView) rows.getChildAt(1).findViewById(R.id.comment_like_count)).getText())));
    // A fresh screen loads the list again, so the like can change the order.
    comments = open(song, author);
    RecyclerView hot = comments.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> hot.getChildCount() == 2));
    assertEquals("older", text(hot.getChildAt(0)));
    // Deleting row 1, which is newer, leaves only older, at row 0.
    menu(hot.getChildAt(1), R.id.delete);
    assertTrue(AppHost.runUntil(() -> hot.getChildCount() == 1));
    menu(hot.getChildAt(0), R.id.report);
    // The report action starts an activity whose violateType extra names the kind of item
    // reported.
    Intent report = shadowOf(comments).getNextStartedActivity();
    assertEquals("comment", report.getStringExtra("violateType"));

    // The thread of older holds the me too reply posted earlier.
    hot.getChildAt(0).findViewById(R.id.sub_count).performClick();
    Activity thread = AppHost.next();
    RecyclerView replies = thread.findViewById(R.id.sub_listView);
    assertTrue(AppHost.runUntil(() -> replies.getChildCount() == 1));
    replies.getChildAt(0).findViewById(R.id.comment_like).performClick();
    assertTrue(AppHost.runUntil(() -> "1".contentEquals(((TextView) replies.getChildAt(0).findViewById(R.id.comment_like_count)).getText())));
    menu(replies.getChildAt(0), R.id.delete);
    assertTrue(AppHost.runUntil(() -> replies.getChildCount() == 0));
  }

  private static Activity open(long song, long author) {
    return AppHost.open(new Intent(RuntimeEnvironment.getApplication(), CommentsActivity.class)
        .putExtra("songId", song).putExtra("userId", author).putExtra("commentCount", "0"));
  }

  private static void send(Activity screen, String text) {
    EditText edit = screen.findViewById(R.id.edit_text);
    edit.setText(text);
    screen.findViewById(R.id.send_imageview).performClick();
    // Each send waits for the input to empty, so two sends in a row post in order.
    assertTrue(AppHost.runUntil(() -> edit.getText().length() == 0));
  }

  /** Long-presses a row and picks an action from the sheet that comes up. */
  private static void menu(View row, int action) {
    row.performLongClick();
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(action).performClick();
  }

  private static String text(View row) {
    return ((TextView) row.findViewById(R.id.item_comment)).getText().toString();
  }

  /**
   * Writes a 64 by 48 JPEG at quality 90 into the cache directory, giving the gallery answer a
   * real image file to crop and upload.
   */
  private static File picture() throws IOException {
    File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
    try (FileOutputStream out = new FileOutputStream(file)) {
      Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
    }
    return file;
  }
}
