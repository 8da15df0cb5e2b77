/*
 * Lists the user's unpublished or in-progress songs, each with cover, creation time, name,
 * creative-mode label and either an upload button or a status text. The adapter keeps its own song
 * list, which updateSongs, addSongs and removeSong change with matching RecyclerView
 * notifications. Clicks on a row or its upload button, and long presses on a row, go to the
 * registered listeners with the row's current position. Only one view type exists, so
 * onBindViewHolder and onCreateViewHolder delegate straight to bindSong and createHolder.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.constants.StatusCodes;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class UnpublicSongAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Adapter-owned copy filled by replaceSongs and appendSongs; the constructor always creates
     * it, so getItemCount needs no null check.
     */
    private List<Song> songs;
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;
    private PlaybackManager player;

    public UnpublicSongAdapter(Context context, List<Song> songs) {
        this.context = context;
        this.replaceSongs(songs);
        this.player = KtvManager.getInstance().getPlaybackManager();
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public UnpublicSongHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_unpublic_songs, parent, false);
        return new UnpublicSongHolder(view);
    }

    public void bindSong(UnpublicSongHolder holder, int position) {
        // A null entry leaves the holder exactly as it was last bound.
        if (songs != null && songs.get(position) != null) {
            Song song   = songs.get(position);

            // The cover URL is used only when both author and image are set; the appended query
            // asks the image host for a fixed 320×320 resize. Otherwise the default drawable is
            // shown.
            if(song.author != null && song.image != null){
                //加载封面图片
                AppUtils.loadImageFade(context, song.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, holder.coverView);
            }else{
                AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.coverView);
            }
            //发布时间
            ViewUtils.setText(holder.createTimeView, song.createTime);
            //歌曲名称
            ViewUtils.setText(holder.nameView, song.songName);

            //如果不是待发布状态，则展示状态，没有上传按钮
            if (song.creativeStatus != StatusCodes.UNPUBLISHED.longValue()) {
                holder.uploadButton.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.VISIBLE);
                if (song.creativeStatus == StatusCodes.COMPOSE_FAILED.longValue()) {
                    ViewUtils.setText(holder.statusView, "合成失败");
                } else if (song.creativeStatus == StatusCodes.COMPOSING.longValue()) {
                    ViewUtils.setText(holder.statusView, "正在合成...");
                }
            } else {
                holder.uploadButton.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the status view's space, so row layout does not
                // shift between states.
                holder.statusView.setVisibility(View.INVISIBLE);
            }

            //创作模式标签
            if (StringUtils.isEqual(song.creativeType, "intel")) {
                holder.labelView.setImageResource(R.drawable.intelligent_label_icon);
            } else if (StringUtils.isEqual(song.creativeType, "free")) {
                holder.labelView.setImageResource(R.drawable.freestyle_laebl_icon);
            } else if (StringUtils.isEqual(song.creativeType, "singer")) {
                holder.labelView.setImageResource(R.drawable.virtual_label_icon);
            } else if (StringUtils.isEqual(song.creativeType, "medley")) {
                holder.labelView.setImageResource(R.drawable.mix_label_icon);
            }
        }
    }

    public void updateSongs(List<Song> songs) {
        // Same rule as the other adapters: a null list or a size change gives a full refresh,
        // while equal sizes give a changed range from 0.
        if(this.songs==null || songs==null || this.songs.size() != songs.size()) {
            this.replaceSongs(songs);
            notifyDataSetChanged();
        } else {
            this.replaceSongs(songs);
            notifyItemRangeChanged(0, songs.size());
        }
    }

    private void replaceSongs(List<Song> songs) {
        if(this.songs == null) {
            this.songs = new ArrayList<>();
        }
        this.songs.clear();
        if(songs!=null) {
            this.songs.addAll(songs);
        }
    }

    private void appendSongs(List<Song> songs) {
        if(this.songs == null) {
            this.songs = new ArrayList<>();
        }
        if(songs!=null) {
            this.songs.addAll(songs);
        }
    }

    /**
     * Only the appended tail is announced, e.g. 8 songs plus 4 gives notifyItemRangeInserted(8,
     * 4); a null or empty list sends nothing.
     */
    public void addSongs(List<Song> newSongs) {
        int curSize = getItemCount();
        appendSongs(newSongs);
        int newSize = getItemCount();
        if(newSize!=curSize) {
            notifyItemRangeInserted(curSize, (newSize-curSize));
        }
    }

    public void removeSong(int position) {
        int lastPosition = getItemCount() - 1;
        // Out-of-range positions are ignored: with 5 songs, lastPosition is 4, so removeSong(5) or
        // removeSong(-1) changes nothing.
        if (position >= 0 && position <= lastPosition) {
            songs.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindSong((UnpublicSongHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }


    /**
     * The whole row and the upload button share one onClick, so the click listener tells them
     * apart by the view it receives.
     */
    public class UnpublicSongHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView createTimeView;
        private ImageView labelView;
        private ImageView coverView;
        private ImageView uploadButton;
        private TextView nameView;
        private TextView statusView;

        public UnpublicSongHolder(View view) {
            super(view);
            createTimeView = (TextView) view.findViewById(R.id.create_time);
            labelView = (ImageView) view.findViewById(R.id.song_label);
            coverView = (ImageView) view.findViewById(R.id.song_pic);
            uploadButton = (ImageView) view.findViewById(R.id.upload);
            nameView = (TextView) view.findViewById(R.id.song_name);
            statusView = (TextView) view.findViewById(R.id.status);

            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
            uploadButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(view, getLayoutPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

}
