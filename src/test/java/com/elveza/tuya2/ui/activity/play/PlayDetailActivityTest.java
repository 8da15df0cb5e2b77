/*
 * Drives the play-detail screen under Robolectric through three journeys: the turning disc and its
 * lyrics, rating, and like and collect counts. Each test signs in an account, seeds a song and
 * opens its detail through Playing.latestSong. It then taps views and polls with AppHost.runUntil
 * until the server-driven UI settles. Pager pages are addressed by index: page 1 holds the lyrics
 * and page 2 the rating buttons. The helpers tap and rate wrap the click-then-wait pattern, so
 * each later step starts from an answered state.
 */
package com.elveza.tuya2.ui.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.Playing;
import com.elveza.tuya2.Seed;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.SignedIn;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayDetailActivityTest {

  @Test
  public void thePlayingSongsDiscTurnsAndItsLyricsShow() {
    SignedIn.as("13800001901");
    Seed.song("lyrical");
    PlayDetailActivity detail = Playing.latestSong();
    View disc = detail.findViewById(R.id.disc);
    // The one-second wait lets the disc animation get going; runUntil then keeps running the host
    // until the rotation leaves zero, so a disc that never turns fails the assertion.
    AppHost.wait(Duration.ofSeconds(1));
    assertTrue(AppHost.runUntil(() -> disc.getRotation() != 0f));
    ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1);
    assertEquals("la la", ((TextView) detail.findViewById(R.id.lyric_textview)).getText().toString());

    // Timed lyrics go to the lyric view, whose line follows the playing second.
    Seed.song("timed", "[00:00.00]one\n[00:02.00]two");
    PlayDetailActivity timed = Playing.latestSong();
    ((ViewPager) timed.findViewById(R.id.viewpager)).setCurrentItem(1);
    View lyrics = timed.findViewById(R.id.lyric_view);
    // currentLine is not public on the lyric view, so it is read by reflection; it becomes 1, the
    // second line counting from zero, once the clock passes the [00:02.00] tag, and 20 is the
    // limit handed to advanceUntil.
    assertTrue(Studio.advanceUntil(() -> lyrics.getVisibility() == View.VISIBLE
        && (int) ReflectionHelpers.getField(lyrics, "currentLine") == 1, 20));
  }

  @Test
  public void aSongIsRatedOnceAndNeverByItsAuthor() {
    SignedIn.as("13800002001");
    Seed.song("rated");
    // Rating is attempted first while still signed in as the seeding account, so the author's own
    // tap must be refused with a toast.
    rate(Playing.latestSong(), R.id.good, "不能评分自己的作品");
    // After switching accounts, the next Playing.latestSong opens the same song for a listener who
    // may rate it.
    SignedIn.as("13800002002");
    PlayDetailActivity detail = Playing.latestSong();
    // The first listener rating is answered with a score toast, and any second rating, even with
    // another button, is refused.
    rate(detail, R.id.good, "8分");
    rate(detail, R.id.great, "不能重复评分");
    // The page is finished and reopened so that the rating state comes from the server instead of
    // from the earlier tap.
    detail.finish();
    // Opened again, the rating page shows the score from the server, and holds to it.
    detail = Playing.latestSong();
    ImageView good = detail.findViewById(R.id.good);
    // The good button's drawable must turn into the selected resource, proving the saved score was
    // loaded; the later bad tap is then refused as a repeat.
    assertTrue(AppHost.runUntil(() -> good.getDrawable() != null
        && shadowOf(good.getDrawable()).getCreatedFromResId() == R.drawable.play_btn_good_sel));
    rate(detail, R.id.bad, "不能重复评分");
  }

  @Test
  public void aSongIsLikedCollectedAndUncollectedAndListedInMyCollection() {
    SignedIn.as("13800002101");
    Seed.song("kept");
    PlayDetailActivity detail = Playing.latestSong();
    // Every tap waits for the server's count; collect goes 1, 0, 1 so the song ends up collected
    // for the listing below.
    tap(detail, R.id.like, R.id.like_count, "1");
    tap(detail, R.id.collect, R.id.collect_count, "1");
    tap(detail, R.id.collect, R.id.collect_count, "0");
    tap(detail, R.id.collect, R.id.collect_count, "1");

    // The singer header leads to a screen whose collect tab must list exactly the one collected
    // song.
    detail.findViewById(R.id.singer_header).performClick();
    Activity me = AppHost.next();
    me.findViewById(R.id.tab_collect).performClick();
    RecyclerView list = me.findViewById(R.id.collect_list);
    assertTrue(AppHost.runUntil(() -> list.findViewHolderForAdapterPosition(0) != null));
    assertEquals(1, list.getAdapter().getItemCount());
    assertEquals("kept", ((TextView) list.getChildAt(0).findViewById(R.id.song_name)).getText().toString());
  }

  /** Taps the button; the count beside it then shows what the server answered. */
  private static void tap(Activity detail, int button, int count, String shown) {
    // getText returns a CharSequence, hence contentEquals; a count that never reaches the expected
    // text makes runUntil fail the assertion.
    detail.findViewById(button).performClick();
    assertTrue(AppHost.runUntil(() -> shown.contentEquals(((TextView) detail.findViewById(count)).getText())));
  }

  /**
   * The pager must be on page 2 before the click, because the rating buttons live there.
   */
  private static void rate(PlayDetailActivity detail, int button, String toast) {
    ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(2);
    detail.findViewById(button).performClick();
    // The expected toast must already be the latest one straight after the click.
    assertEquals(toast, ShadowToast.getTextOfLatestToast());
    // Running until true drains pending work so the next rate call starts from a settled page; the
    // result is not checked.
    AppHost.runUntil(() -> true);
  }
}
