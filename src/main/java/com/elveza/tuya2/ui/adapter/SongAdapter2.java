/*
 * Shows recommended songs in a RecyclerView: each row gets a cover, author avatar and name, title,
 * listen count, a type label and a play or pause icon. The adapter keeps a private copy of the
 * songs, refilled by updateSongs and extended by addSongs, and asks the PlaybackManager from
 * KtvManager during binding which song is playing. refreshItem rebinds one row so its icon follows
 * the player. Clicks on a row, its play button and its avatar all reach one listener with the
 * clicked view and position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐歌曲 Adapter
 */
public class SongAdapter2 extends RecyclerView.Adapter {

    private Context                   context;
    private List<Song>                songs;
    private SongItemClickListener     itemClickListener;
    private PlaybackManager audioPlayer;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((SongAdapter2.SongViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public SongAdapter2(List<Song> songs, Context context) {
        // Ensures songs is non-null before getItemCount can run; context is set afterwards since
        // replaceSongs does not use it.
        replaceSongs(songs);
        this.context = context;
        // The player is fetched once here, so binding uses the manager KtvManager returned at
        // construction.
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
    }

    public SongViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recommend_item, parent, false);
        return new SongViewHolder(v);
    }

    public void bindItemHolder(SongViewHolder holder, int position) {
        if (songs != null) {
            Song song = songs.get(position);
            if (song != null) {
                // Cover and avatar URLs get resize queries for 320 by 320 and 60 by 60 images. A
                // null cover loads nothing and a null author leaves the name untouched, so a
                // recycled row keeps its earlier values there.
                if (song.image != null) {
                    com.elveza.tuya2.utils.AppUtils.loadImageFade(context, song.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img ,holder.songPic);
                }
                if (song.author != null && song.author.avatar != null) {
                    com.elveza.tuya2.utils.AppUtils.loadImage(context, (song.author.avatar + "?x-oss-process=image/resize,m_fixed,h_60,w_60" ), R.drawable.user_default_img , holder.userHead);
                } else {
                    com.elveza.tuya2.utils.AppUtils.loadImage(context, R.drawable.user_default_img ,holder.userHead);
                }
                if (song.author != null) {
                    ViewUtils.setText(holder.userName, song.author.userName);
                }
                ViewUtils.setText(holder.songName, song.songName);
                // Counts above 9999 are shown in units of ten thousand by integer division with a
                // '万+' suffix: '123456' becomes '12万+', while '9999' or an empty string is shown
                // as is.
                if (!song.listenCount.isEmpty() && Integer.parseInt(song.listenCount) > 9999) {
                    ViewUtils.setText(holder.listenCount, Integer.parseInt(song.listenCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.listenCount, song.listenCount);
                }
                // The pause icon appears only while the player is playing and its current track's
                // id equals this song's songId; any other state shows the play icon.
                if (audioPlayer.isPlaying() && audioPlayer.getCurrentSong() != null && audioPlayer.getCurrentSong().getTrack().getId()  == song.songId) {
                    holder.playButton.setImageResource(R.drawable.btn_pause);
                } else {
                    holder.playButton.setImageResource(R.drawable.btn_play);
                }
                // Four creativeType values each pick a label icon; any other value leaves the
                // label image as it was.
                if (StringUtils.isEqual(song.creativeType, "intel")) {
                    holder.songLabel.setImageResource(R.drawable.intelligent_label_icon);
                } else if (StringUtils.isEqual(song.creativeType, "free")) {
                    holder.songLabel.setImageResource(R.drawable.freestyle_laebl_icon);
                } else if (StringUtils.isEqual(song.creativeType, "singer")) {
                    holder.songLabel.setImageResource(R.drawable.virtual_label_icon);
                } else if (StringUtils.isEqual(song.creativeType, "medley")) {
                    holder.songLabel.setImageResource(R.drawable.mix_label_icon);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public void setOnItemClickListener(SongItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void updateSongs(List<Song> songs) {
        // Equal sizes reuse the positions with a range change, so 8 songs replaced by 8 gives
        // notifyItemRangeChanged(0, 8); otherwise, or with a null list, the whole set is
        // refreshed.
        if (this.songs != null
                && songs != null
                && this.songs.size() == songs.size()) {
            replaceSongs(songs);
            notifyItemRangeChanged(0, songs.size());
        } else {
            replaceSongs(songs);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies rather than keeps the caller's list, and a null argument empties the adapter.
     */
    private void replaceSongs(List<Song> songs) {
        if (this.songs == null) {
            this.songs = new ArrayList<Song>();
        }
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
    }

    private void appendSongs(List<Song> songs) {
        if (this.songs == null) {
            this.songs = new ArrayList<Song>();
        }
        if (songs != null) {
            this.songs.addAll(songs);
        }
    }

    public void refreshItem(int position){
        // Rebinding re-runs bindItemHolder, which re-reads the player state for the play or pause
        // icon.
        notifyItemChanged(position);
    }

    public void addSongs(List<Song> songs) {
        // Appending 4 songs to 10 notifies an insert of 4 at position 10; an empty or null list
        // sends nothing.
        final int countBeforeAdd = getItemCount();
        appendSongs(songs);
        final int countAfterAdd = getItemCount();
        if (countAfterAdd != countBeforeAdd) {
            notifyItemRangeInserted(countBeforeAdd, countAfterAdd - countBeforeAdd);
        }
    }

    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout itemLayout;
        private RelativeLayout picLayout;
        private ImageView      songPic;
        private ImageView      userHead;
        private TextView       userName;
        private ImageView      songLabel;
        private TextView       songName;
        private TextView       listenCount;
        private ImageView     playButton;

        public SongViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item);
            picLayout = (RelativeLayout) itemView.findViewById(R.id.pic);
            songPic = (ImageView) itemView.findViewById(R.id.song_pic);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userHead = (ImageView) itemView.findViewById(R.id.user_head);
            songName = (TextView) itemView.findViewById(R.id.song_name);
            listenCount = (TextView) itemView.findViewById(R.id.listen_count);
            songLabel = (ImageView) itemView.findViewById(R.id.song_label);
            itemView.setOnClickListener(this);
            // The same handler serves the row, play button and avatar; the listener tells them
            // apart by the view it is given.
            playButton.setOnClickListener(this);
            userHead.setOnClickListener(this);

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            int mWidth = defaultDisplay.getWidth();
            int margin = DensityUtils.dp2px(24);
            ViewGroup.LayoutParams params = picLayout.getLayoutParams();
            // The cover area is half of the screen width less a 24dp margin; at 1080 pixels wide,
            // with the margin at 72 pixels, it is (1080 - 72) / 2 = 504 high.
            params.height = (mWidth - margin)/2;
            picLayout.setLayoutParams(params);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public static interface SongItemClickListener {

        void onItemClick(View view, int position);
    }
}
