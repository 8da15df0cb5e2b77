/*
 * Shows a song's lyrics either as timed lines in a LyricView or as plain text in a TextView,
 * depending on lyricMode. setLyricSource stores the source and applies it at once if the views
 * exist; otherwise bindViews in onCreateView applies the stored values. A playback listener
 * registered in onCreateView and removed in onDestroy forwards song progress to the lyric view.
 */
package com.elveza.tuya2.ui.fragment.play;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynetec.jamendo.api.PlaylistEntry;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.LyricObject;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.audio.SongPlaybackListener;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.ui.view.LyricView;

import java.util.List;

public class LyricFragment extends Fragment {

    private PlaybackManager audioPlayer;

    /**
     * Decides which of the two views is visible; the other one is set to GONE.
     */
    private boolean lyricMode;

    private String text;
    private List<LyricObject> lyrics;

    private TextView lyricTextView;
    private LyricView lyricView;

    public View rootView;

    private SongPlaybackListener playerListener = new SongPlaybackListener() {
        @Override
        public void onTrackChanged(PlaylistEntry track) {

        }

        @Override
        public void onSongStart(PlaylistEntry track) {

        }

        @Override
        public void onSongPause(PlaylistEntry track) {

        }

        @Override
        public void onSongStop(PlaylistEntry track) {

        }

        @Override
        public void onSongProgress(PlaylistEntry track, long timeInMillis) {
            // Progress is forwarded only in lyric mode. The player reports whole seconds here, and
            // the lyric view takes milliseconds.
            if (lyricMode) {
                lyricView.setLrcPostion((int) timeInMillis * 1000);
            }
        }

        @Override
        public void onSongError(PlaylistEntry track) {

        }

        @Override
        public void onPlayModeChanged(int mode) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.view_lyric_auto, container, false);

        audioPlayer = KtvManager.getInstance().getPlaybackManager();

        audioPlayer.addListener(playerListener);

        // Shows what an earlier setLyricSource stored, timed lines or plain text.
        bindViews(rootView, lyricMode);

        return rootView;
    }

    /**
     * Can be called before or after onCreateView; a non-null lyricTextView shows that the views
     * are bound, since bindViews sets both together.
     */
    public void setLyricSource(boolean lyricMode, String text, List<LyricObject> lyrics) {
        this.lyricMode = lyricMode;
        this.text = text;
        this.lyrics = lyrics;

        if (lyricTextView != null) {
            if (lyricMode) {
                lyricView.setVisibility(View.VISIBLE);
                lyricTextView.setVisibility(View.GONE);
                lyricView.setLrcSource(this.lyrics);
            } else {
                lyricView.setVisibility(View.GONE);
                lyricTextView.setVisibility(View.VISIBLE);
                lyricTextView.setText(this.text);
            }
        }

    }


    @Override
    public void onDestroy() {
        // Unregisters the listener added in onCreateView; audioPlayer is assigned only there, so
        // this expects the view to have been created.
        audioPlayer.removeListener(playerListener);
        super.onDestroy();
    }


    /**
     * Looks up both views, then shows the one that matches lyricMode and fills it with the stored
     * lyrics or text, using the same branches as setLyricSource.
     */
    private void bindViews(View view, boolean lyricMode) {
        lyricView = (LyricView) view.findViewById(R.id.lyric_view);
        lyricTextView = (TextView) view.findViewById(R.id.lyric_textview);

        if (lyricMode) {
            lyricView.setVisibility(View.VISIBLE);
            lyricTextView.setVisibility(View.GONE);
            lyricView.setLrcSource(this.lyrics);
        } else {
            lyricView.setVisibility(View.GONE);
            lyricTextView.setVisibility(View.VISIBLE);
            lyricTextView.setText(text);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

}
