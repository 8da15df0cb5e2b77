/*
 * Takes the free-style choice on the song-type picker into the accompaniment list, previews the
 * first accompaniment, downloads it and lands on the lyric editor. Each step waits with runUntil
 * because loading, playing and downloading finish after the click that starts them.
 */
package com.elveza.tuya2.ui.activity.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.modules.ktv.KtvManager;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseMakeSongTypeActivityTest {

  /** freestyle, open an accompaniment's row (it plays), download it and go on to the lyric. */
  @Test
  public void pickPreviewAndDownloadAnAccompaniment() {
    Studio.open();
    SignedIn.as("13800000371");
    ChooseMakeSongTypeActivity choose = (ChooseMakeSongTypeActivity) AppHost.open(
        new Intent(RuntimeEnvironment.getApplication(), ChooseMakeSongTypeActivity.class));
    choose.findViewById(R.id.free_style).performClick();
    AccompanimentActivity list = (AccompanimentActivity) AppHost.next();
    RecyclerView rows = list.findViewById(R.id.list_view);
    // Rows are clicked only after the adapter holds all 4 accompaniments and at least one row is
    // laid out; getChildAt(0) would be null before that.
    assertTrue(AppHost.runUntil(() -> rows.getAdapter().getItemCount() == 4 && rows.getChildCount() > 0));

    rows.getChildAt(0).findViewById(R.id.main_area).performClick();
    assertTrue(AppHost.runUntil(() -> KtvManager.getInstance().getPlaybackManager().isOtherPlaying()));

    rows.getChildAt(0).findViewById(R.id.download_music).performClick();
    // The download finishes later, so the test waits until a started activity is pending before
    // AppHost.next takes it.
    assertTrue(AppHost.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
    EditLyricActivity lyric = (EditLyricActivity) AppHost.next();
    // The free-style path hands the lyric editor songType 2.
    assertEquals(2, lyric.songType);
    assertEquals("夜行节拍", lyric.accompaniment.name);
    // The downloaded file must be exactly 44 + 30 * 8000 * 2 = 480044 bytes, where 30 matches the
    // 30 s that the record tests expect of the first accompaniment.
    assertEquals(44 + 30 * 8000 * 2, new File(lyric.accompanimenLocalUrl).length());
  }
}
