/*
 * Shows a list of song cards in a RecyclerView, each with a cover, an author avatar and name, a
 * song name, a type label, a listen count and a play or pause icon. The adapter keeps its own copy
 * of the songs: setSongs replaces that copy and addSongs appends to it, each sending the narrowest
 * change notification it can. The play icon is read from the shared PlaybackManager when a row is
 * bound, so a row changes only when it is rebound, for example through refreshItem. Taps on a
 * card, its play button or its avatar all go to one listener, together with the tapped view and
 * the row position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class NewestAdapter extends RecyclerView.Adapter {
    /**
     * The adapter's own list; replaceSongs and appendSongs copy entries into it, and after
     * construction it is never null.
     */
    private List<Song> songs;
    private Context context;
    private PlaybackManager player;
    private NewestClickListener clickListener;

    public NewestAdapter(List<Song> songs, Context context) {
        replaceSongs(songs);
        this.context = context;
        // Fetched once from the KtvManager singleton; bindNewestHolder reads its playing state
        // each time a row is bound.
        this.player = KtvManager.getInstance().getPlaybackManager();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createNewestHolder(viewGroup, i);
    }

    public NewestViewHolder createNewestHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent so its layout params apply, with attachment left to
        // RecyclerView.
        View v = LayoutInflater.from(this.context).inflate(R.layout.newest_item, viewGroup, false);
        return new NewestViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindNewestHolder((NewestViewHolder) viewHolder, i);
    }

    /**
     * Fills each view of the row from the song at pos. A null song leaves the recycled holder's
     * previous content in place.
     */
    public void bindNewestHolder(NewestViewHolder holder, int pos) {
        if (this.songs != null) {
            Song song = this.songs.get(pos);
            if (song != null) {
                if (song.image != null) {
                    // The cover URL gets a 320x320 resize query, and the default image shows until
                    // it loads; without an image URL only the default is shown.
                    com.elveza.tuya2.utils.AppUtils.loadImageFade(this.context, song.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, holder.songPicView);
                } else {
                    com.elveza.tuya2.utils.AppUtils.loadImage(this.context, R.drawable.item_defaut_img, holder.songPicView);
                }
                if (!(song.author == null || song.author.avatar == null)) {
                    com.elveza.tuya2.utils.AppUtils.loadImage(this.context, song.author.avatar + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, holder.userHeadView);
                } else {
                    com.elveza.tuya2.utils.AppUtils.loadImage(this.context, R.drawable.user_default_img, holder.userHeadView);
                }
                if (song.author != null) {
                    ViewUtils.setText(holder.userNameView, song.author.userName);
                }
                ViewUtils.setText(holder.songNameView, song.songName);
                ViewUtils.setText(holder.songLabelView, song.creativeType);

                // Counts above 9999 are shown in units of ten thousand, truncated. Example:
                // "25000" gives 25000 / 10000 = 2, shown as "2万+". An empty string skips parsing
                // and is shown as is, and any other value must parse as an int.
                if (!song.listenCount.isEmpty() && Integer.parseInt(song.listenCount) > 9999) {
                    ViewUtils.setText(holder.listenCountView, (Integer.parseInt(song.listenCount) / 10000) + "万+");
                } else {
                    ViewUtils.setText(holder.listenCountView, song.listenCount);
                }

                // The pause icon is shown only while playback is running and the current track's
                // id matches this song's songId; every other case shows play.
                if (this.player.isPlaying() && this.player.getCurrentSong() != null && this.player.getCurrentSong().getTrack().getId() == song.songId) {
                    holder.playView.setImageResource(R.drawable.btn_pause);
                } else {
                    holder.playView.setImageResource(R.drawable.btn_play);
                }

                // Only these four creativeType values set a label icon; any other value leaves the
                // icon the recycled view already had.
                if (StringUtils.isEqual(song.creativeType, "intel")) {
                    holder.songLabelView.setImageResource(R.drawable.intelligent_label_icon);
                } else if (StringUtils.isEqual(song.creativeType, "free")) {
                    holder.songLabelView.setImageResource(R.drawable.freestyle_laebl_icon);
                } else if (StringUtils.isEqual(song.creativeType, "singer")) {
                    holder.songLabelView.setImageResource(R.drawable.virtual_label_icon);
                } else if (StringUtils.isEqual(song.creativeType, "medley")) {
                    holder.songLabelView.setImageResource(R.drawable.mix_label_icon);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        // Never null, because the constructor always creates the list through replaceSongs.
        return this.songs.size();
    }

    public void setOnItemClickListener(NewestClickListener listener) {
        this.clickListener = listener;
    }

    public class NewestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView songPicView;
        private ImageView playView;
        private TextView userNameView;
        private ImageView userHeadView;
        private ImageView songLabelView;
        private TextView songNameView;
        private TextView listenCountView;
        private RelativeLayout picLayout;
        private RelativeLayout itemLayout;

        public NewestViewHolder(View v) {
            super(v);
            songLabelView = (ImageView) v.findViewById(R.id.song_label);
            itemLayout = (RelativeLayout) v.findViewById(R.id.item);
            picLayout = (RelativeLayout) v.findViewById(R.id.pic);
            songPicView = (ImageView) v.findViewById(R.id.song_pic);
            playView = (ImageView) v.findViewById(R.id.play);
            userNameView = (TextView) v.findViewById(R.id.user_name);
            userHeadView = (ImageView) v.findViewById(R.id.user_head);
            songNameView = (TextView) v.findViewById(R.id.song_name);
            listenCountView = (TextView) v.findViewById(R.id.listen_count);
            // The card, the play button and the avatar share one handler; the listener can tell
            // them apart by the view passed in.
            v.setOnClickListener(this);
            playView.setOnClickListener(this);
            userHeadView.setOnClickListener(this);

            //根据屏幕宽度、图片间隔 计算图片高度
            int deviceWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            // Example: a 1080 px screen at 3x density gives a 72 px margin, so the picture height
            // is (1080 - 72) / 2 = 504 px.
            int margin = DensityUtils.dp2px(24);
            ViewGroup.LayoutParams param = picLayout.getLayoutParams();
            param.height = (deviceWidth - margin) / 2;
            picLayout.setLayoutParams(param);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // Sends the position as currently laid out, which can lag behind the adapter's
                // data while updates are pending.
                clickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface NewestClickListener {
        void onItemClick(View view, int i);
    }

    public void setSongs(List<Song> songs) {
        // If both lists exist and are the same size, the rows are updated in place; otherwise the
        // whole list is refreshed. Example: 20 songs replaced by 20 gives
        // notifyItemRangeChanged(0, 20), while 20 replaced by 25 gives notifyDataSetChanged.
        if (this.songs == null || songs == null || this.songs.size() != songs.size()) {
            replaceSongs(songs);
            notifyDataSetChanged();
            return;
        }
        replaceSongs(songs);
        notifyItemRangeChanged(0, songs.size());
    }

    /**
     * Clears first, so a null argument leaves an empty list rather than null.
     */
    private void replaceSongs(List<Song> ds) {
        if (this.songs == null) {
            this.songs = new ArrayList<>();
        }
        this.songs.clear();
        if (ds != null) {
            this.songs.addAll(ds);
        }
    }

    private void appendSongs(List<Song> ds) {
        if (this.songs == null) {
            this.songs = new ArrayList<>();
        }
        if (ds != null) {
            this.songs.addAll(ds);
        }
    }

    public void addSongs(List<Song> songs) {
        // Counts are taken before and after the append so only the new rows are announced.
        // Example: 10 rows plus 5 gives notifyItemRangeInserted(10, 5); a null or empty argument
        // sends no notification.
        int preCount = getItemCount();
        appendSongs(songs);
        int curCount = getItemCount();
        if (curCount != preCount) {
            notifyItemRangeInserted(preCount, curCount - preCount);
        }
    }

    /**
     * Rebinds one row, which also rereads its play or pause icon from the player.
     */
    public void refreshItem(int pos) {
        notifyItemChanged(pos);
    }
}
