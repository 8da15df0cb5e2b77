package com.elveza.tuya2.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Playing;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.data.entity.response.song.GetDetailSongPageResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.activity.play.PlayDetailActivity;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

  @Test
  public void playingSpinsTheIconWhichOpensThePlayDetailToPauseAndResumeAndTheListenIsReported() {
    SignedIn.as("13800001801");
    Playing.onWifi();
    long id = Seed.song("spin");
    PlaybackManager player = KtvManager.getInstance().getAudioProcessor();
    AppHost.launch();
    AppHost.wait(Duration.ofSeconds(3));
    HomeActivity home = (HomeActivity) AppHost.next();
    RecyclerView grid = home.findViewById(R.id.recommend_grid_view);
    AppHost.runUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
    for (android.view.View v = grid; v != null && v.getParent() instanceof android.view.View; v = (android.view.View) v.getParent()) System.err.println("DBG " + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " lp=" + v.getLayoutParams().height);
    System.err.println("DBG count=" + grid.getAdapter().getItemCount());
    assertTrue(AppHost.runUntil(() -> grid.findViewHolderForAdapterPosition(0) != null));
    grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play).performClick();
    assertTrue(AppHost.runUntil(player::isPlaying));
    AppHost.wait(Duration.ofSeconds(2));
    float angle = home.findViewById(R.id.rotate_view).getRotation();
    assertNotEquals(0f, angle, 0f);

    home.findViewById(R.id.play_view).performClick();
    Activity detail = AppHost.next();
    assertTrue(detail instanceof PlayDetailActivity);
    assertEquals("spin", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    detail.findViewById(R.id.play_status).performClick();
    assertFalse(player.isPlaying());
    AppHost.runUntil(() -> true);
    detail.findViewById(R.id.play_status).performClick();
    assertTrue(AppHost.runUntil(player::isPlaying));

    AppHost.wait(Duration.ofSeconds(30));
    assertFalse(player.isPlaying());
    assertEquals("1", listens(id));
  }

  private static String listens(long songId) {
    AtomicReference<String> count = new AtomicReference<>();
    KtvManager.getInstance().getTaskScheduler().getSongService().getSongDetail(songId, "", new ResponseCallback<GetDetailSongPageResponse>() {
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
