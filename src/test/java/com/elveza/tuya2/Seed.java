/*
 * Creates server-side data for tests by calling the app's API services as the signed-in user, then
 * waiting with AppHost.runUntil until each callback has fired. A wait that ends without an answer
 * fails an assertion, and an API error throws through Answer. song takes two round trips, because
 * publishing needs the id that making returns.
 */
package com.elveza.tuya2;

import static org.junit.Assert.assertTrue;

import com.elveza.host.AppHost;
import com.elveza.tuya2.data.entity.request.user.ModifyUserInfoRequest;
import com.elveza.tuya2.data.entity.response.song.MakeSongResponse;
import com.elveza.tuya2.data.entity.response.song.PublishSongResponse;
import com.elveza.tuya2.data.entity.response.song.ShareSongResponse;
import com.elveza.tuya2.data.entity.response.user.ModifyUserInfoResponse;
import com.elveza.tuya2.modules.api.ResponseCallback;
import com.elveza.tuya2.modules.api.SongApi;
import com.elveza.tuya2.modules.ktv.KtvManager;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Seeds what the signed-in user would have made in the app, through the app's own API wrappers
 * with values in the order its presenters pass them: a published freestyle song, a medley, a
 * profile, a share (no screen of the app shares through the API yet).
 */
public final class Seed {
  private Seed() {}

  /** Makes and publishes a song of the signed-in user; returns its id. */
  public static long song(String name) {
    // Uses a default lyric for tests that do not care about the text.
    return song(name, "la la");
  }

  /** The same with the lyric given. */
  public static long song(String name, String lyric) {
    SongApi api = KtvManager.getInstance().getServiceManager().getSongApi();
    // An AtomicLong because the anonymous callback cannot assign a local long. The value 0 doubles
    // as "no answer yet".
    AtomicLong id = new AtomicLong();
    // The take is a WAV under the stub server's files path, named after the song; the 30 in the
    // path and the "30" argument below are the same.
    String take = AppHost.server().baseUrl() + "files/wav/30/" + name + ".wav";
    api.makeFreeStyleSong(name, "Rap", lyric, take, "30", 0, null, null, new Answer<MakeSongResponse>() {
      @Override public void onSuccess(MakeSongResponse r) {
        id.set(r.data.opus.songId);
      }
    });
    // Asserting here fails the test at making the song, rather than publishing with id 0.
    assertTrue("song made", AppHost.runUntil(() -> id.get() != 0));
    // Used only as a 0/1 flag that the publish callback sets.
    AtomicLong published = new AtomicLong();
    api.publishSong(id.get(), "inspiration", "", name, lyric, new Answer<PublishSongResponse>() {
      @Override public void onSuccess(PublishSongResponse r) {
        published.set(1);
      }
    });
    assertTrue("song published", AppHost.runUntil(() -> published.get() == 1));
    return id.get();
  }

  /** Starts a medley of the signed-in user for up to max participants, as MakeSkewerActivity does; returns its id. */
  public static long medley(String name, int max) {
    AtomicLong id = new AtomicLong();
    String take = AppHost.server().baseUrl() + "files/wav/30/" + name + ".wav";
    // The same take scheme as song(); max is passed through as the participant limit, and no
    // publish step follows.
    KtvManager.getInstance().getServiceManager().getSongApi().makeMedleySong(name, "join me", "Rap", "tuya", take, "30", "",
        max, null, null, new Answer<MakeSongResponse>() {
          @Override public void onSuccess(MakeSongResponse r) {
            id.set(r.data.opus.songId);
          }
        });
    assertTrue("medley made", AppHost.runUntil(() -> id.get() != 0));
    return id.get();
  }

  /** Names the signed-in user, as EditUserInfoActivity saves a profile. */
  public static void profile(String userName, String birthday, String area) {
    AtomicLong saved = new AtomicLong();
    // The request carries the user name, area and birthday given, plus fixed values for the other
    // fields.
    KtvManager.getInstance().getServiceManager().getUserService().modifyUserInfo(
        new ModifyUserInfoRequest(userName, "", 1, area, "hi there", birthday), new Answer<ModifyUserInfoResponse>() {
          @Override public void onSuccess(ModifyUserInfoResponse r) {
            saved.set(1);
          }
        });
    assertTrue("profile saved", AppHost.runUntil(() -> saved.get() == 1));
  }

  /** Shares another user's song, with the values SharePresenter.shareSong passes on. */
  public static void share(long author, long song) {
    AtomicLong shared = new AtomicLong();
    // The share uses the current time, and a link built from the stub base URL and the song id.
    KtvManager.getInstance().getServiceManager().getSongService().shareSong(author, song, System.currentTimeMillis(),
        "wechat", "listen to this", "Wechat", AppHost.server().baseUrl() + "h/opus/" + song, new Answer<ShareSongResponse>() {
          @Override public void onSuccess(ShareSongResponse r) {
            shared.set(1);
          }
        });
    assertTrue("song shared", AppHost.runUntil(() -> shared.get() == 1));
  }

  /**
   * Each call overrides only onSuccess; onError raises an AssertionError carrying the code and
   * message inside the callback, so an API error does not go unnoticed.
   */
  private abstract static class Answer<T> implements ResponseCallback<T> {
    @Override public void onError(int code, String msg) {
      throw new AssertionError(code + " " + msg);
    }
  }
}
