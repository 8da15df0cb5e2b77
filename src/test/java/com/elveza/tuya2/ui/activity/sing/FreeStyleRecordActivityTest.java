/*
 * Robolectric tests of the freestyle flow: an accompaniment list (songType 2), a lyric screen, the
 * record screen, then the mix and title screens, ending on the user's page. recordIntent downloads
 * the first accompaniment and fills in the lyric, and it returns the queued intent for the record
 * screen. That intent is opened by AppHost.open or built with a controller when a test needs
 * lifecycle control. Tests run in name order, which puts aFailedDownloadCanBeTriedAgain, which
 * never calls Studio.open, before aFirstRunAsksForTheMicrophone, the only test that opens the
 * record screen before Studio.open.
 */
package com.elveza.tuya2.ui.activity.sing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.dd.processbutton.iml.ActionProcessButton;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.SignedIn;
import com.elveza.tuya2.Studio;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.FileCacheUtil;
import com.elveza.tuya2.ui.activity.user.MeActivity;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import java.io.File;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FreeStyleRecordActivityTest {

  /** record 16 s over a downloaded accompaniment, mix it in the garage, title and create it. */
  @Test
  public void recordMixTitleAndCreate() {
    Studio.open();
    SignedIn.as("13800000391");
    FreeStyleRecordActivity record = recordScreen();
    record.findViewById(R.id.btn_record).performClick();
    // A "3" right after the tap shows that the count-in has started, before any recording.
    assertEquals("3", ((TextView) record.findViewById(R.id.count_down_text)).getText().toString());
    // The second argument bounds the wait, and advanceUntil returns false if the condition never
    // holds within it.
    assertTrue(Studio.advanceUntil(() -> seconds(record, R.id.currentTimeTextView) == 5, 15));
    record.findViewById(R.id.countDownProgress).performClick();
    // At 5 s the ring tap is refused with this toast, because the take is still under 15 s.
    assertEquals("录音不能小于15秒", ShadowToast.getTextOfLatestToast());
    assertTrue(Studio.advanceUntil(() -> seconds(record, R.id.currentTimeTextView) == 16, 15));
    record.findViewById(R.id.countDownProgress).performClick();
    // The time shown when the take stopped, to be checked against the length the mix screen
    // reports.
    int shown = seconds(record, R.id.currentTimeTextView);

    assertTrue(AppHost.runUntil(() -> nextIs(MixRecordActivity.class)));
    MixRecordActivity mix = (MixRecordActivity) AppHost.next();
    int take = seconds(mix, R.id.seekBarTotalTime);
    // The take must be at least 15 s and within 1 s of the shown time: shown 16 with take 17
    // passes, take 14 fails, and the message prints both.
    assertTrue(shown + " s shown, " + take + " s taken", take >= 15 && Math.abs(take - shown) <= 1);
    RecyclerView modes = mix.findViewById(R.id.recyclerView);
    assertTrue(AppHost.runUntil(() -> modes.getChildCount() == 4));
    assertTrue(AppHost.texts(mix).contains("车库\nGARAGE"));
    // Taps the second of the four mode rows; the check above only shows that the garage label is
    // among the screen's texts.
    modes.getChildAt(1).performClick();
    mix.findViewById(R.id.commit).performClick();

    assertTrue(AppHost.runUntil(() -> nextIs(EditTitleActivity.class)));
    EditTitleActivity title = (EditTitleActivity) AppHost.next();
    // After pending work has run, no further MixRecordActivity start may be queued.
    assertTrue(AppHost.runUntil(() -> true) && !nextIs(MixRecordActivity.class));
    // The title screen must carry the same duration, in seconds, that the mix screen showed.
    assertEquals(take, title.songDuration);
    ((EditText) title.findViewById(R.id.et_name)).setText("夜路");
    title.findViewById(R.id.confirm).performClick();
    assertTrue(AppHost.runUntil(() -> "歌曲创建成功".equals(ShadowToast.getTextOfLatestToast())));
    Activity me = AppHost.next();
    assertTrue(me instanceof MeActivity);
    assertTrue(AppHost.runUntil(() -> Studio.row(me, "夜路") != null));
    assertTrue(Studio.row(me, "夜路").findViewById(R.id.upload).isShown());
  }

  /** The ring ends the take at the accompaniment's length (30 s), and only then may it be finished. */
  @Test
  public void aTakeEndsWithTheAccompaniment() {
    Studio.open();
    SignedIn.as("13800000392");
    FreeStyleRecordActivity record = recordScreen();
    record.findViewById(R.id.btn_record).performClick();
    // The finish button appears only when the take ends on its own; 45 bounds the wait.
    assertTrue(Studio.advanceUntil(() -> record.findViewById(R.id.btn_finish).isShown(), 45));
    // Both ints widen to doubles, so 1 is a tolerance: a shown time from 29 to 31 s passes.
    assertEquals(30, seconds(record, R.id.currentTimeTextView), 1);
  }

  /**
   * First run (KtvManager lives as long as the app): without the microphone the screen asks for
   * it; once the user allows it, record counts in.
   */
  @Test
  public void aFirstRunAsksForTheMicrophone() {
    SignedIn.as("13800000393");
    FreeStyleRecordActivity record = (FreeStyleRecordActivity) AppHost.open(
        new Intent(RuntimeEnvironment.getApplication(), FreeStyleRecordActivity.class));
    // Opened before Studio.open, the screen reports the missing record permission with this toast.
    assertEquals("你关闭了录音权限，请设置中打开", ShadowToast.getTextOfLatestToast());
    Studio.open();
    record.findViewById(R.id.btn_record).performClick();
    // The count-in is only required to show after this second tap.
    record.findViewById(R.id.btn_record).performClick();
    assertEquals("3", ((TextView) record.findViewById(R.id.count_down_text)).getText().toString());
  }

  /** Back during the count-in closes the screen, and no take starts when the count would have ended. */
  @Test
  public void backDuringTheCountInStartsNoTake() {
    Studio.open();
    SignedIn.as("13800000394");
    ActivityController<FreeStyleRecordActivity> screen = Robolectric.buildActivity(
        FreeStyleRecordActivity.class, recordIntent()).setup();
    screen.get().findViewById(R.id.btn_record).performClick();
    screen.get().onBackPressed();
    assertTrue(screen.get().isFinishing());
    // Drives the closed screen through pause, stop and destroy, so any timer it started has had
    // its chance to be stopped.
    screen.pause().stop().destroy();
    // assertFalse holds only if recording never starts within the 5-unit bound that covers the
    // rest of the count-in.
    assertFalse(Studio.advanceUntil(() -> KtvManager.getInstance().getKtvApi().isRecording(), 5));
  }

  /** A download that fails (here the second accompaniment's file can't be written) gives the button back. */
  @Test
  public void aFailedDownloadCanBeTriedAgain() {
    SignedIn.as("13800000395");
    // A directory now occupies the second accompaniment's target file path, so its download cannot
    // write the file there.
    new File(FileCacheUtil.getFilePath("accompaniment/", "accom-2.wav")).mkdirs();
    ActionProcessButton download = accompaniments().getChildAt(1).findViewById(R.id.download_music);
    download.performClick();
    // Waits until any OkDownload task reports Progress.ERROR.
    assertTrue(AppHost.runUntil(() -> OkDownload.getInstance().getTaskMap().values().stream()
        .anyMatch(task -> task.progress.status == Progress.ERROR)));
    // runUntil returning false means the button never became disabled during the wait, so it can
    // be tapped again.
    assertFalse(AppHost.runUntil(() -> !download.isEnabled()));
  }

  private static FreeStyleRecordActivity recordScreen() {
    return (FreeStyleRecordActivity) AppHost.open(recordIntent());
  }

  /** Downloads the first (30 s) accompaniment and writes a lyric: the intent of the record screen. */
  private static Intent recordIntent() {
    // Once the download finishes, the lyric screen is expected to be the next start.
    accompaniments().getChildAt(0).findViewById(R.id.download_music).performClick();
    assertTrue(AppHost.runUntil(() -> nextIs(EditLyricActivity.class)));
    EditLyricActivity lyric = (EditLyricActivity) AppHost.next();
    ((EditText) lyric.findViewById(R.id.et_name)).setText("走在夜路上");
    lyric.findViewById(R.id.rl_title_right).performClick();
    // Taking the intent from the queue hands it to the caller instead of launching it.
    return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
  }

  /** The accompaniment list that FreeStyle opens (songType 2), once it shows. */
  private static RecyclerView accompaniments() {
    AccompanimentActivity list = (AccompanimentActivity) AppHost.open(
        new Intent(RuntimeEnvironment.getApplication(), AccompanimentActivity.class).putExtra("songType", 2));
    RecyclerView rows = list.findViewById(R.id.list_view);
    assertTrue(AppHost.runUntil(() -> rows.getChildCount() > 0));
    return rows;
  }

  /** A time the screen shows as "mm:ss", in seconds (the host's clock may run a little ahead). */
  private static int seconds(Activity screen, int id) {
    String[] mmss = ((TextView) screen.findViewById(id)).getText().toString().split(":");
    // Parses "01:05" as 1 * 60 + 5 = 65; text not shaped as mm:ss throws.
    return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
  }

  private static boolean nextIs(Class<?> screen) {
    // Peeking leaves the intent queued, unlike getNextStartedActivity, so the next screen can
    // still be taken afterwards.
    Intent next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    // No queued start gives false instead of a comparison.
    return next != null && next.getComponent().getClassName().equals(screen.getName());
  }
}
