/*
 * Runs the songType 1 path from the accompaniment picker: preview and use an accompaniment, skip
 * the lyric, record the whole ring and create the titled song. Each screen comes from AppHost.next
 * after the click that starts it. The record screen is finished only once the written take's
 * length shows, so the title screen gets a real duration.
 */
package com.elveza.tuya2.ui.activity.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.ui.activity.user.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HipHopRecordActivityTest {

  /**
   * the picker's songType 1 (nothing in the app sends it; the picker and the lyric editor
   * lead on from it): use an accompaniment, skip the lyric, rap for its whole length, title it.
   */
  @Test
  public void recordAnAiHipHopTakeAndCreateIt() {
    Studio.open();
    SignedIn.as("13800000401");
    AccompanimentActivity list = (AccompanimentActivity) AppHost.open(
        new Intent(RuntimeEnvironment.getApplication(), AccompanimentActivity.class).putExtra("songType", 1));
    RecyclerView rows = list.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0));
    // The row is previewed before it is used, as a user would.
    rows.getChildAt(0).findViewById(R.id.main_area).performClick();
    // Using the music opens the lyric editor at once, with no download wait.
    rows.getChildAt(0).findViewById(R.id.use_music).performClick();
    EditLyricActivity lyric = (EditLyricActivity) AppHost.next();
    // Confirming without typing skips the lyric and goes on to recording.
    lyric.findViewById(R.id.rl_title_right).performClick();
    HipHopRecordActivity record = (HipHopRecordActivity) AppHost.next();

    record.findViewById(R.id.btn_record).performClick();
    // 45 is advanceUntil's limit, past the 30 s ring.
    assertTrue(Studio.advanceUntil(() -> record.findViewById(R.id.btn_finish).isShown(), 45));
    // The take is written a moment after the ring ends; its length then shows under the player.
    assertTrue(AppHost.runUntil(() -> ((TextView) record.findViewById(R.id.seekBarTotalTime)).getText().toString().compareTo("00:00") > 0));
    record.findViewById(R.id.btn_finish).performClick();
    EditTitleActivity title = (EditTitleActivity) AppHost.next();
    // songType 1 and the roughly 30 s length, within 1 s, must both reach the title screen.
    assertEquals(1, title.songType);
    assertEquals(30, title.songDuration, 1);
    ((EditText) title.findViewById(R.id.et_name)).setText("说唱");
    title.findViewById(R.id.confirm).performClick();
    assertTrue(AppHost.runUntil(() -> "歌曲创建成功".equals(ShadowToast.getTextOfLatestToast())));
    Activity me = AppHost.next();
    assertTrue(me instanceof MeActivity);
    // The new song's title must show somewhere on the user's page once it loads.
    assertTrue(AppHost.runUntil(() -> AppHost.texts(me).contains("说唱")));
  }
}
