/*
 * Test helpers for the recording side of the app. open grants the record and storage permissions
 * and installs a MediaPlayer info provider that reads each source's WAV header, using path to get
 * at Robolectric's DataSource and millis for the arithmetic. draft and pickCover drive the app's
 * API and its cover-picking flow. advanceUntil moves the clock on a second at a time, and row
 * finds a list row by its text.
 */
package com.elveza.tuya2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.elveza.host.AppHost;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.response.song.MakeSongResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.ktv.KtvManager;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The device songs are made on: the user has let the app record, and its MediaPlayer (Robolectric's)
 * knows the length of a PCM WAV, a local take or mix as well as one the stub server serves, from its
 * header. Robolectric resets both for every test, so each test that records calls {@link #open()}.
 * Also what a maker of songs does around the screens under test: a draft song, a cover picked from
 * the gallery, a row found in a list, a clock let run while a take records.
 */
public final class Studio {
  private Studio() {}

  public static void open() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    mediaLengths();
  }

  /** Robolectric's MediaPlayer takes each WAV's length, local or served, from its header. */
  public static void mediaLengths() {
    // The length comes from each source's own header, and the 0 is the preparation delay. A header
    // that cannot be read throws UncheckedIOException from inside the player.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(millis(path(source)), 0));
  }

  /**
   * A freestyle song of the signed-in user, made (not published) through the app's SongApi with the
   * values in the order SongPresenter2 passes them; returns its id.
   */
  public static long draft(String name) {
    AtomicLong id = new AtomicLong();
    // As in Seed, the 20 in the take's path and the "20" argument below are the same.
    String take = AppHost.server().baseUrl() + "files/wav/20/take.wav";
    KtvManager.getInstance().getServiceManager().getSongApi().makeFreeStyleSong(name, "Rap", "la la", take, "20", 0,
        null, null, new ResponseCallback<MakeSongResponse>() {
          @Override public void onSuccess(MakeSongResponse r) {
            id.set(r.data.opus.songId);
          }

          @Override public void onError(int code, String msg) {
            throw new AssertionError(code + " " + msg);
          }
        });
    // Unlike in Seed, the wait is not asserted, so a timeout returns 0.
    AppHost.runUntil(() -> id.get() != 0);
    return id.get();
  }

  /**
   * Picks a picture for the screen's cover the way a user does: the cover view's popup, the
   * gallery (which answers with a picture file), then the crop screen's OK.
   */
  public static void pickCover(Activity screen, int coverId) throws IOException {
    screen.findViewById(coverId).performClick();
    // Lets the popup opened by the click show before getLatestPopupWindow reads it.
    AppHost.runUntil(() -> true);
    View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    popup.findViewById(R.id.btn_photo).performClick();
    // The picture is fetched from the stub server into a temp file, so that the app receives a
    // file Uri as a gallery would return.
    File picture = File.createTempFile("cover", ".png");
    try (InputStream in = new URL(AppHost.server().baseUrl() + "files/img/cover").openStream();
        FileOutputStream out = new FileOutputStream(picture)) {
      // InputStream.transferTo needs Java 9 or later.
      in.transferTo(out);
    }
    // The first intent started for a result is the gallery pick. Answering it with RESULT_OK makes
    // the screen start the crop activity, whose intent is read next.
    Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
    // The crop screen is really created and its OK pressed, and whatever result code and intent it
    // set are handed back to the screen under test.
    Activity clip = AppHost.open(crop);
    clip.findViewById(R.id.btn_ok).performClick();
    shadowOf(screen).receiveResult(crop, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
  }

  /**
   * Lets the device's clock run, a second at a time, until the condition holds (at most the given
   * seconds). Screens that animate move Robolectric's clock on by themselves, so a take is timed by
   * what the screen shows rather than by a fixed wait.
   */
  public static boolean advanceUntil(BooleanSupplier done, int maxSeconds) {
    // Each pass advances one second and stops early once done holds. For example, with a
    // maxSeconds of 5 and a condition that holds after the third wait, the loop ends at i = 3.
    for (int i = 0; i < maxSeconds && !done.getAsBoolean(); i++) {
      AppHost.wait(Duration.ofSeconds(1));
    }
    // The final runUntil lets pending work run and returns the condition's outcome, so false means
    // it never held.
    return AppHost.runUntil(done);
  }

  /** The list row (a RecyclerView's child) that shows the text, or null. */
  public static View row(Activity screen, String text) {
    ArrayList<View> found = new ArrayList<>();
    // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring case.
    screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
    for (View v : found) {
      // Climbs to the ancestor that is a direct child of a RecyclerView. A view outside any list
      // climbs to the root and is rejected below.
      while (v.getParent() instanceof View && !(v.getParent() instanceof RecyclerView)) {
        v = (View) v.getParent();
      }
      // The first match that is a shown list child wins, and hidden rows are passed over.
      if (v.getParent() instanceof RecyclerView && v.isShown()) {
        return v;
      }
    }
    return null;
  }

  /** The length of a PCM WAV: its data size over its byte rate. */
  private static int millis(String path) {
    // A path starting with "/" is read as a local file; anything else is opened as a URL, which is
    // how served takes are reached.
    try (InputStream in = path.startsWith("/") ? new FileInputStream(path) : new URL(path).openStream()) {
      // Expects the 44-byte canonical WAV header, with the data chunk size at offset 40 and the
      // byte rate at offset 28, both little-endian.
      byte[] header = new byte[44];
      new DataInputStream(in).readFully(header);
      ByteBuffer b = ByteBuffer.wrap(header).order(ByteOrder.LITTLE_ENDIAN);
      // Multiplying as a long keeps large takes from overflowing int. For example, 5,292,000 data
      // bytes at a byte rate of 176,400 give 5,292,000,000 / 176,400 = 30,000 ms.
      return (int) (b.getInt(40) * 1000L / b.getInt(28));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static String path(DataSource source) {
    try {
      // Robolectric's DataSource keeps the source string in a private field named dataSource. If
      // that field is renamed, the lookup surfaces as an IllegalStateException.
      Field f = DataSource.class.getDeclaredField("dataSource");
      f.setAccessible(true);
      return (String) f.get(source);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
