/*
 * Lists song search results. Each row shows a cover image, the publisher name, the song name, a
 * listen count and a label icon chosen by creative type. The adapter keeps its own copy of the
 * list: setData replaces it and addSongs appends further pages, and each picks the narrowest
 * RecyclerView notification that fits. A tap on a row goes to an optional OnItemClickListener with
 * the tapped view and its layout position.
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
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchSongAdapter extends RecyclerView.Adapter {

    private List<Song> songs;

    private Context context;

    private OnItemClickListener listener;

    public SearchSongAdapter(Context context, List<Song> songs) {
        this.context = context;
        // replaceSongs makes sure songs is non-null, which getItemCount depends on. Null input
        // gives an empty list.
        replaceSongs(songs);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SongViewHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_song, parent, false);
        SongViewHolder songViewHolder = new SongViewHolder(view);
        return songViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SongViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView listenCountView;
        ImageView labelView;
        TextView bottomLine;
        ImageView coverView;
        TextView userNameView;
        TextView songNameView;

        SongViewHolder(View itemView) {
            super(itemView);
            listenCountView = (TextView) itemView.findViewById(R.id.listen_count);
            labelView = (ImageView) itemView.findViewById(R.id.song_label);
            bottomLine = (TextView) itemView.findViewById(R.id.bottom_line);
            coverView = (ImageView) itemView.findViewById(R.id.song_pic);
            userNameView = (TextView) itemView.findViewById(R.id.user_name);
            songNameView = (TextView) itemView.findViewById(R.id.song_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void bindHolder(SongViewHolder holder, int position) {
        if (songs != null) {
            Song song = songs.get(position);
            // Only the last row shows the bottom line. Every other row hides it, which also resets
            // recycled views.
            if (position == songs.size() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
            if (song != null) {
                if (song.image != null) {
                    // A non-null image URL gets a resize query appended for a fixed height and
                    // width of 320. A null image loads the default drawable directly.
                    AppUtils.loadImageFade(context, song.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, holder.coverView);
                } else {
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.coverView);
                }
                ViewUtils.setText(holder.userNameView, "发布者 | " + song.author.userName);
                ViewUtils.setText(holder.songNameView, song.songName);
                ViewUtils.setText(holder.labelView, song.creativeType);

                // Counts above 9999 are shown in units of ten thousand, truncated by integer
                // division. For example, 25000 becomes 2 and is shown as "2万+", while 9999 is
                // shown as is. parseInt throws NumberFormatException if listenCount is null or not
                // a plain integer.
                if (Integer.parseInt(song.listenCount) > 9999) {
                    ViewUtils.setText(holder.listenCountView, Integer.parseInt(song.listenCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.listenCountView, song.listenCount);
                }

                // Only the four known creative types set a label image. Any other value leaves the
                // label image unchanged.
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
    }

    /**
     * 使用给定的Song列表替换已有的Song列表
     */
    public void setData(List<Song> songs) {
        // Replacing 10 songs with 10 songs reports rows 0 to 9 as changed. Replacing 10 with 12,
        // or passing null, triggers a full refresh.
        if (this.songs != null && songs != null && this.songs.size() == songs.size()) {
            replaceSongs(songs);
            notifyItemRangeChanged(0, songs.size());
        } else {
            replaceSongs(songs);
            notifyDataSetChanged();
        }
    }

    /**
     * 使用给定的Song列表替换已有的Song列表
     *
     * @param songs 需要替换的歌曲集合
     */
    private void replaceSongs(List<Song> songs) {
        // The list object is cleared and refilled rather than replaced. Because the adapter holds
        // its own copy, later changes to the caller's list do not show up here.
        if (this.songs == null) {
            this.songs = new ArrayList<>();
        }
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
    }

    /**
     * Unlike replaceSongs, nothing is cleared here; new songs go after the existing ones.
     */
    private void appendSongs(List<Song> songs) {
        if (this.songs == null) {
            this.songs = new ArrayList<>();
        }

        if (songs != null) {
            this.songs.addAll(songs);
        }
    }

    public void addSongs(List<Song> songs) {
        // The counts before and after appending give the inserted range. With 20 existing songs
        // and 10 new ones, 10 items are reported as inserted at position 20. A null or empty page
        // changes nothing and sends no notification.
        int start = getItemCount();
        appendSongs(songs);
        int count = getItemCount();

        if (count != start) {
            notifyItemRangeInserted(start, count - start);
        }
    }
}
