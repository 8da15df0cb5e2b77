/*
 * Caches the views of one row, found once in the constructor, so an adapter can fill the head
 * image, the play picture or GIF, the text fields and the play icon directly on each bind.
 */
package com.elveza.tuya2.ui.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.ui.view.GifView;

public class SkewerViewHolder extends RecyclerView.ViewHolder {

    public CircleImageView headImage;

    public GifView playGif;

    public ImageView playPicture;

    public TextView username;

    public TextView createTime;

    public TextView duration;

    public ImageView playIcon;

    public RelativeLayout playArea;

    /**
     * Every id here uses the skewer_other_ prefix except playArea, which reads R.id.play; in this
     * row that view must be a RelativeLayout, while MusicViewHolder casts the same id to
     * ImageView, since each holder reads its own inflated row.
     */
    public SkewerViewHolder(View itemView) {
        super(itemView);
        headImage = (CircleImageView) itemView.findViewById(R.id.skewer_other_head);
        playPicture = (ImageView) itemView.findViewById(R.id.skewer_other_play_pic);
        playGif = (GifView) itemView.findViewById(R.id.skewer_other_play_gif);
        username = (TextView) itemView.findViewById(R.id.skewer_other_username);
        createTime = (TextView) itemView.findViewById(R.id.skewer_other_createtime);
        duration = (TextView) itemView.findViewById(R.id.skewer_other_duration);
        playIcon = (ImageView) itemView.findViewById(R.id.skewer_other_play);
        playArea = (RelativeLayout) itemView.findViewById(R.id.play);
    }
}
