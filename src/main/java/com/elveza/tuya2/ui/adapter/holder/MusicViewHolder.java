/*
 * Caches this music row's views, looked up once in the constructor, so an adapter binding a music
 * item reads plain public fields instead of searching the row each time it is reused.
 */
package com.elveza.tuya2.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;
import com.elveza.tuya.R;

public class MusicViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mainArea;

    public TextView musicName;

    public TextView musicSize;

    public TextView musicDuration;

    public TextView useCount;

    public ImageView playButton;

    public Button useButton;

    public LinearLayout buttonArea;

    public ActionProcessButton downloadButton;

    /**
     * Each lookup has to match the row layout: a missing id leaves that field null, and a view of
     * a type other than its cast makes this constructor throw ClassCastException, so the download
     * view must be an ActionProcessButton.
     */
    public MusicViewHolder(View itemView) {
        super(itemView);
        mainArea = (RelativeLayout) itemView.findViewById(R.id.main_area);
        musicName = (TextView) itemView.findViewById(R.id.music_name);
        musicSize = (TextView) itemView.findViewById(R.id.music_size);
        musicDuration = (TextView) itemView.findViewById(R.id.music_duration);
        useCount = (TextView) itemView.findViewById(R.id.use_count);
        playButton = (ImageView) itemView.findViewById(R.id.play);
        useButton = (Button) itemView.findViewById(R.id.use_music);
        buttonArea = (LinearLayout) itemView.findViewById(R.id.button_area);
        downloadButton = (ActionProcessButton) itemView.findViewById(R.id.download_music);
    }
}
