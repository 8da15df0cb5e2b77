/*
 * Runs the songType 3 path: use an accompaniment to record a medley's opening take, then name,
 * describe and cover the medley and set its participant count. The record screen is finished only
 * after the written take's length shows, so the medley form gets a real duration. Creation ends on
 * the user's page, where the medley's name must appear.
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
public class SkewerRecordActivityTest {

  /**
   * the picker's songType 3 (nothing in the app sends it): record the 30 s opening take, then
   * name, describe and cover the medley, ask for 5 participants and start it.
   */
  @Test
  public void startANewMedley() throws Exception {
    Studio.open();
    SignedIn.as("13800000411");
    AccompanimentActivity list = (AccompanimentActivity) AppHost.open(
        new Intent(RuntimeEnvironment.getApplication(), AccompanimentActivity.class).putExtra("songType", 3));
    RecyclerView rows = list.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0));
    rows.getChildAt(0).findViewById(R.id.main_area).performClick();
    // For songType 3, using the music goes straight to the medley record screen, with no lyric
    // step.
    rows.getChildAt(0).findViewById(R.id.use_music).performClick();
    SkewerRecordActivity record = (SkewerRecordActivity) AppHost.next();
    record.findViewById(R.id.btn_record).performClick();
    // 45 is advanceUntil's limit, past the 30 s ring.
    assertTrue(Studio.advanceUntil(() -> record.findViewById(R.id.btn_finish).isShown(), 45));
    // The take is written a moment after the ring ends; its length then shows under the player.
    assertTrue(AppHost.runUntil(() -> ((TextView) record.findViewById(R.id.seekBarTotalTime)).getText().toString().compareTo("00:00") > 0));
    record.findViewById(R.id.btn_finish).performClick();

    MakeSkewerActivity make = (MakeSkewerActivity) AppHost.next();
    // The medley form receives the take's length, about 30 s within 1 s.
    assertEquals(30, make.songDuration, 1);
    ((EditText) make.findViewById(R.id.input_musicName)).setText("接龙");
    ((EditText) make.findViewById(R.id.input_musicDes)).setText("一起来接");
    Studio.pickCover(make, R.id.song_pic);
    make.findViewById(R.id.seekbar_add).performClick();
    make.findViewById(R.id.seekbar_add).performClick();
    // Two taps on the add control must leave the participant count at 5.
    assertEquals("5", ((TextView) make.findViewById(R.id.textLayout)).getText().toString());
    // The title-bar confirm submits the filled form.
    make.findViewById(R.id.rl_title_right).performClick();

    assertTrue(AppHost.runUntil(() -> "歌曲创建成功".equals(ShadowToast.getTextOfLatestToast())));
    Activity me = AppHost.next();
    assertTrue(me instanceof MeActivity);
    assertTrue(AppHost.runUntil(() -> AppHost.texts(me).contains("接龙")));
  }
}
