/*
 * Drives playback from the home screen and then checks listen counts on the server. Two
 * recommended songs are clicked in a row, leaving the second one playing with the icon rotating.
 * The play button then opens the detail screen, whose status button pauses and resumes. listens
 * reads each song's count once playback has stopped.
 */
package com.elveza.tuya2.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Playing;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.data.entity.response.song.GetDetailSongPageResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  @Test
  public void playingSpinsTheIconWhichOpensThePlayDetailToPauseAndResumeAndFiveSecondsAreReported() {
    SignedIn.as("13800001801");
    long spin = Seed.song("spin");
    long brief = Seed.song("brief");
    HomeActivity home = Playing.home();
    Playing.onWifi();
    // With no song chosen yet, the play button must answer with a toast instead of opening a
    // screen.
    home.findViewById(R.id.play_view).performClick();
    assertEquals("当前无播放歌曲", ShadowToast.getTextOfLatestToast());
    PlaybackManager player = KtvManager.getInstance().getPlaybackManager();
    RecyclerView grid = home.findViewById(R.id.recommend_grid_view);
    // Row 1 must exist before the clicks, since both rows 0 and 1 are used.
    assertTrue(AppHost.runUntil(() -> grid.findViewHolderForAdapterPosition(1) != null));
    // "brief" plays for no time at all before "spin" takes over.
    grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play).performClick();
    // The condition is true at once, so this call only gives queued work a turn between the two
    // clicks.
    AppHost.runUntil(() -> true);
    grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.play).performClick();
    View icon = home.findViewById(R.id.rotate_view);
    // Rotation is checked as well as isPlaying, because the spinning icon is what shows playback
    // on screen.
    assertTrue(AppHost.runUntil(() -> player.isPlaying() && icon.getRotation() != 0f));

    home.findViewById(R.id.play_view).performClick();
    Activity detail = AppHost.next();
    assertEquals("spin", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    detail.findViewById(R.id.play_status).performClick();
    assertFalse(player.isPlaying());
    AppHost.runUntil(() -> true);
    detail.findViewById(R.id.play_status).performClick();
    assertTrue(AppHost.runUntil(player::isPlaying));

    // After 31 seconds of host time, playback is expected to have stopped by itself; the counts
    // are read only after that.
    AppHost.wait(Duration.ofSeconds(31));
    assertFalse(player.isPlaying());
    assertEquals("1", listens(spin));
    assertEquals("0", listens(brief));
  }

  /**
   * Asks the song service for one song's details and returns its listen count as text. If the call
   * fails it returns the error message instead, so the failure shows up in the assertion's
   * message.
   */
  private static String listens(long songId) {
    AtomicReference<String> count = new AtomicReference<>();
    KtvManager.getInstance().getServiceManager().getSongService().getSongDetail(songId, "", new ResponseCallback<GetDetailSongPageResponse>() {
      @Override public void onSuccess(GetDetailSongPageResponse r) {
        count.set(r.data.opus.listenCount);
      }

      @Override public void onError(int code, String msg) {
        count.set(msg);
      }
    });
    AppHost.runUntil(() -> count.get() != null);
    return count.get();
  }
}
