/*
 * An author signs in and seeds a song, and a second user shares it through the share screen with a
 * reason and WeChat ticked. The shared song then shows in that user's share list from the Me
 * screen, with the reason and song name. Deleting the share from its long-press popup empties the
 * list, and a direct getSharedSongs call must also return no entries. Answer puts either the
 * response or the error message into one reference, so the test tells success from failure by
 * type.
 */
package com.elveza.tuya2.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.entity.Author;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.data.entity.response.song.GetShareSongListResponse;
import com.elveza.tuya2.data.preference.LoginPref;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.ShareSongActivity;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyShareListActivityTest {

  /**
   * The share is made by a second user, so the author's id must be read before switching users.
   */
  @Test
  public void aSharedSongIsInMyShareListUntilTheShareIsDeleted() {
    SignedIn.as("13800002201");
    long author = LoginPref.getUserInfo().userId;
    long song = Seed.song("passed on");
    SignedIn.as("13800002202");
    share(author, song, "听听这首");

    Activity me = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
    me.findViewById(R.id.my_share).performClick();
    Activity shares = AppHost.next();
    RecyclerView list = shares.findViewById(R.id.share_listView);
    // A view holder at position 0 means the first row is bound, so its child views can be read.
    assertTrue(AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
    assertEquals("听听这首", ((TextView) list.getChildAt(0).findViewById(R.id.song_description)).getText().toString());
    assertEquals("passed on", ((TextView) list.getChildAt(0).findViewById(R.id.song_name)).getText().toString());

    list.getChildAt(0).performLongClick();
    // The long press opens a popup, and its popView deletes the share.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popView).performClick();
    assertTrue(AppHost.runUntil(() -> list.getAdapter().getItemCount() == 0));
    AtomicReference<Object> left = new AtomicReference<>();
    // Page 1 of the server's share list is fetched directly, so the deletion is checked beyond the
    // screen's adapter.
    KtvManager.getInstance().getServiceManager().getHomepageApi().getSharedSongs(1, new Answer<GetShareSongListResponse>(left));
    // An error would store a String, so the type check fails the wait rather than the cast below.
    assertTrue(AppHost.runUntil(() -> left.get() instanceof GetShareSongListResponse));
    assertEquals(0, ((GetShareSongListResponse) left.get()).data.opus.size());
  }

  /**
   * Shares the song from the share screen the play screen opens: a reason typed, WeChat ticked,
   * then send; the song's share link goes to WeChat too.
   */
  private static void share(long author, long song, String reason) {
    Song shared = new Song();
    shared.songId = song;
    // The song passed to the share screen carries only its id and its author, whose other fields
    // are empty.
    shared.author = new Author(author, "", "", "");
    Activity screen = AppHost.open(new Intent(RuntimeEnvironment.getApplication(), ShareSongActivity.class).putExtra("song", shared));
    ((EditText) screen.findViewById(R.id.song_share)).setText(reason);
    screen.findViewById(R.id.weixin).performClick();
    AppHost.runUntil(() -> true);   // ButterKnife takes one click per frame
    screen.findViewById(R.id.btn_title_right).performClick();
    assertTrue(AppHost.runUntil(screen::isFinishing));
    // Sending must finish the share screen and show the success toast before the WeChat intent is
    // checked.
    assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    // The started activity holds the intent for WeChat in EXTRA_INTENT, as a chooser intent does.
    Intent sent = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    // The shared text must end with the song's link, so song id 7 would end in "h/opus/7".
    assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("h/opus/" + song));
  }

  /**
   * Success and error both go into the same reference, so callers tell them apart by the stored
   * type.
   */
  private static final class Answer<T> implements ResponseCallback<T> {
    private final AtomicReference<Object> answer;

    Answer(AtomicReference<Object> answer) {
      this.answer = answer;
    }

    @Override public void onSuccess(T data) {
      answer.set(data);
    }

    @Override public void onError(int code, String msg) {
      answer.set(msg);
    }
  }
}
