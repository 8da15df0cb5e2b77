/*
 * Uses the second accompaniment for songType 0, picks the idol, writes a lyric, titles the song in
 * a dialog and creates it. The idol screen requires a male or female choice to stay selected, and
 * the title is entered in the latest dialog rather than on a new screen. Creation ends on the
 * user's page, where the title must appear.
 */
package com.elveza.tuya2.ui.activity.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.ui.activity.user.MeActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VirtualIdolPrepareActivityTest {

  /** use an accompaniment, write a lyric, keep the male idol, title the song and create it. */
  @Test
  public void createAVirtualIdolSong() {
    Studio.open();
    SignedIn.as("13800000381");
    AccompanimentActivity list = (AccompanimentActivity) AppHost.open(
        new Intent(RuntimeEnvironment.getApplication(), AccompanimentActivity.class).putExtra("songType", 0));
    RecyclerView rows = list.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0));
    // The second row, named as asserted below, is previewed and then used.
    rows.getChildAt(1).findViewById(R.id.main_area).performClick();
    rows.getChildAt(1).findViewById(R.id.use_music).performClick();
    VirtualIdolPrepareActivity idol = (VirtualIdolPrepareActivity) AppHost.next();
    assertEquals("老街说唱", idol.accompaniment.name);

    idol.findViewById(R.id.woman_icon).performClick();
    // A second tap on the female icon would leave neither selected, so it is refused with a toast
    // and the male idol stays chosen.
    idol.findViewById(R.id.woman_icon).performClick();
    assertEquals("必须选中男生或女生哦", ShadowToast.getTextOfLatestToast());
    // The lyric area must be showing before the lyric is typed.
    assertTrue(AppHost.runUntil(() -> idol.findViewById(R.id.single_area).isShown()));
    ((EditText) idol.findViewById(R.id.lyric)).setText("夜色里我们唱起歌，街灯下有我的梦");
    idol.findViewById(R.id.complete).performClick();
    // Completing opens the title as a dialog, fetched as the latest one.
    Dialog title = ShadowDialog.getLatestDialog();
    ((EditText) title.findViewById(R.id.et_name)).setText("街灯");
    title.findViewById(R.id.confirm).performClick();

    // The success toast arrives once the server answers, so it is polled.
    assertTrue(AppHost.runUntil(() -> "歌曲创建成功".equals(ShadowToast.getTextOfLatestToast())));
    Activity me = AppHost.next();
    assertTrue(me instanceof MeActivity);
    assertTrue(AppHost.runUntil(() -> AppHost.texts(me).contains("街灯")));
  }
}
