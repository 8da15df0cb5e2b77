/*
 * Feeds a RecyclerView with song rows from the item_public_songs layout, filling in the cover,
 * texts, shortened counts, a play or pause icon, a creation-type label and a ranking tag for each
 * Song. The play icon comes from the PlaybackManager that the KtvManager singleton hands out,
 * fetched once in the constructor and asked on every bind whether it is playing and which track is
 * current. As in the musician adapter, a private ArrayList is created on first use by replaceSongs
 * or appendSongs, and updateSongs, addSongs and removeSong each pair a list change with the
 * matching RecyclerView notification. Taps and long presses go to listeners set from outside,
 * together with the row's layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {
    private Context context;
    /**
     * The adapter's own copy of the rows; once the constructor has run it is never null, since
     * replaceSongs and appendSongs create it when missing.
     */
    private List<Song> songs;
    private SongClickListener itemClickListener;
    private SongLongClickListener itemLongClickListener;
    /**
     * Fetched once; because bind reads its state, a row only shows a change in playback after it
     * is bound again, for example through updateSongs.
     */
    private PlaybackManager audioPlayer;
    private final int fixedLimit = 5;

    public interface SongClickListener {
        public void onItemClick(View view, int position);
    }


    public interface SongLongClickListener {
        public void onItemLongClick(View view, int position);
    }


    public SongAdapter(Context context, List<Song> songs) {
        this.context = context;
        // Copies the rows into the adapter's list; a null argument gives an empty adapter.
        replaceSongs(songs);
        audioPlayer = KtvManager.getInstance().getPlaybackManager();
    }


    @Override
    public int getItemCount() {
        return songs.size();
    }

    public void setItemClickListener(SongClickListener songClickListener) {
        itemClickListener = songClickListener;
    }


    public void setItemLongClickListener(SongLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public SongAdapter.SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSongViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SongAdapter.SongViewHolder holder, int position) {
        bindSongViewHolder(holder, position);
    }

    public SongViewHolder createSongViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_public_songs, parent, false);
        return new SongViewHolder(view);
    }

    public void bindSongViewHolder(SongViewHolder holder, int position) {
        if (songs != null) {
            Song song = songs.get(position);
            if (song != null) {
                // Glide loads the cover only when both author and image are set, asking for a
                // fixed 320 by 320 resize; the RESULT disk strategy caches the resized image, and
                // the memory cache stays on. Otherwise the default cover is shown.
                if (song.author != null && song.image != null) {
                    Glide.with(context)
                            .load(song.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320")
                            .placeholder(R.drawable.item_defaut_img)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
                            .skipMemoryCache(false)
                            .into(holder.coverImage);
                } else {
                    com.elveza.tuya2.utils.AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.coverImage);
                }
                ViewUtils.setText(holder.createTimeView, song.publishTime);
                ViewUtils.setText(holder.nameView, song.songName);
                ViewUtils.setText(holder.descriptionView, song.description);

                // Counts arrive as strings. Above 9999 they are shown in units of ten thousand,
                // and integer division drops the rest: "123456" gives 12, shown as "12万+". "9999",
                // an empty string or null is passed on unchanged.
                if (song.listenCount != null && !song.listenCount.isEmpty() && Integer.parseInt(song.listenCount) > 9999) {
                    ViewUtils.setText(holder.listenCountView, Integer.parseInt(song.listenCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.listenCountView, song.listenCount);
                }

                if (song.commentCount != null && !song.commentCount.isEmpty() && Integer.parseInt(song.commentCount) > 9999) {
                    ViewUtils.setText(holder.commentCountView, Integer.parseInt(song.commentCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.commentCountView, song.commentCount);
                }

                if (song.likeCount != null && !song.likeCount.isEmpty() && Integer.parseInt(song.likeCount) > 9999) {
                    ViewUtils.setText(holder.likeCountView, Integer.parseInt(song.likeCount) / 10000 + "万+");
                } else {
                    ViewUtils.setText(holder.likeCountView, song.likeCount);
                }
                // The pause icon appears only while the player is playing and its current track id
                // equals this song's songId; when the player is not playing, every row shows the
                // play icon.
                if (audioPlayer.isPlaying()) {
                    if (audioPlayer.getCurrentSong() != null && (audioPlayer.getCurrentSong().getTrack().getId() == song.songId)) {
                        holder.playButton.setImageResource(R.drawable.btn_pause);
                    } else {
                        holder.playButton.setImageResource(R.drawable.btn_play);
                    }
                } else {
                    holder.playButton.setImageResource(R.drawable.btn_play);
                }
                // Three of the four known types differ only in their label: each shows the count
                // layout and play button and hides the medley layout and join button.
                if (StringUtils.isEqual(song.creativeType, "intel")) {//智能人
                    holder.labelIcon.setImageResource(R.drawable.intelligent_label_icon);
                    holder.countLayout.setVisibility(View.VISIBLE);
                    holder.medleyLayout.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.joinButton.setVisibility(View.GONE);
                } else if (StringUtils.isEqual(song.creativeType, "free")) {//freestyle
                    holder.labelIcon.setImageResource(R.drawable.freestyle_laebl_icon);
                    holder.countLayout.setVisibility(View.VISIBLE);
                    holder.medleyLayout.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.joinButton.setVisibility(View.GONE);
                } else if (StringUtils.isEqual(song.creativeType, "singer")) {//虚拟歌手
                    holder.labelIcon.setImageResource(R.drawable.virtual_label_icon);
                    holder.countLayout.setVisibility(View.VISIBLE);
                    holder.medleyLayout.setVisibility(View.GONE);
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.joinButton.setVisibility(View.GONE);
                } else if (StringUtils.isEqual(song.creativeType, "medley")) {//混创
                    holder.labelIcon.setImageResource(R.drawable.mix_label_icon);
                    // For a medley with status 5 the join button and medley layout take the place
                    // of the play button and counts; any other status is laid out like the plain
                    // types.
                    if (song.status==5){
                        holder.playButton.setVisibility(View.GONE);
                        holder.joinButton.setVisibility(View.VISIBLE);
                        holder.countLayout.setVisibility(View.GONE);
                        holder.medleyLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.playButton.setVisibility(View.VISIBLE);
                        holder.joinButton.setVisibility(View.GONE);
                        holder.countLayout.setVisibility(View.VISIBLE);
                        holder.medleyLayout.setVisibility(View.GONE);
                    }
                }
                // INVISIBLE, unlike GONE, keeps the icon's space in the row when there are no
                // tags.
                if (song.rankingTag == null || song.rankingTag.size() == 0) {
                    holder.statusIcon.setVisibility(View.INVISIBLE);
                } else {
                    setRankingTags(holder.statusIcon, song.rankingTag);
                }
            }

        }
    }

    /**
     * Every tag is visited and each one overwrites the icon set by the one before, so the last tag
     * decides: ["1","2"] ends on the hot icon, while ["2","7"] ends hidden. "3" and "4" both give
     * the top icon.
     */
    private void setRankingTags(ImageView imageView, List<String> tagList) {
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).equals("3") || tagList.get(i).equals("4")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.profile_tag_top);
            } else if (tagList.get(i).equals("1")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.profile_tag_hot_recommend);
            } else if (tagList.get(i).equals("2")) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.profile_tag_hot);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Equal sizes, e.g. 10 rows replaced by 10, report a change over positions 0 to 9 so rows are
     * rebound in place; a different size or a null argument triggers a full refresh.
     */
    public void updateSongs(List<Song> songs) {
        if (this.songs != null && songs != null && this.songs.size() == songs.size()) {
            replaceSongs(songs);
            notifyItemRangeChanged(0, songs.size());
        } else {
            replaceSongs(songs);
            notifyDataSetChanged();
        }
    }


    private void replaceSongs(List<Song> songs) {
        if (this.songs == null) {
            this.songs = new ArrayList<>();
        }
        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
    }

    private void appendSongs(List<Song> songs) {
        if (this.songs == null) {
            this.songs = new ArrayList<>();
        }
        if (songs != null) {
            this.songs.addAll(songs);
        }
    }


    public void addSongs(List<Song> songs) {
        // The count is read before and after appending: 20 rows plus 10 new ones reports 10
        // inserted at position 20. A null or empty list sends no notification.
        int startIndex = this.getItemCount();
        appendSongs(songs);
        int endIndex = getItemCount();
        if (endIndex != startIndex) {
            notifyItemRangeInserted(startIndex, endIndex - startIndex);
        }
    }


    public void removeSong(int position) {
        int lastPosition = this.getItemCount() - 1;
        // Positions outside 0 to count minus 1, such as -1 or the count itself, are ignored;
        // notifyItemRemoved lets the rows below move up one place.
        if (position >= 0 && position <= lastPosition) {
            songs.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Finds the row's views once, at creation, so each bind only sets values and visibility.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private ImageView statusIcon;
        private TextView createTimeView;
        private ImageView labelIcon;//标签
        private ImageView coverImage;//封面图
        private ImageView playButton;//播放按钮
        private ImageView joinButton;//参与按钮
        private TextView descriptionView;//描述
        private TextView nameView;//歌曲名称
        private TextView listenCountView;//听
        private TextView commentCountView;//评
        private TextView likeCountView;//赞
        private LinearLayout countLayout,medleyLayout;



        public SongViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.status);
            createTimeView = (TextView) itemView.findViewById(R.id.create_time);
            labelIcon = (ImageView) itemView.findViewById(R.id.song_label);
            coverImage = (ImageView) itemView.findViewById(R.id.song_pic);
            playButton = (ImageView) itemView.findViewById(R.id.play);
            joinButton = (ImageView) itemView.findViewById(R.id.join);
            descriptionView = (TextView) itemView.findViewById(R.id.song_des);
            nameView = (TextView) itemView.findViewById(R.id.song_name);
            listenCountView = (TextView) itemView.findViewById(R.id.listen_count);
            likeCountView = (TextView) itemView.findViewById(R.id.like_count);
            commentCountView = (TextView) itemView.findViewById(R.id.comment_count);
            countLayout = (LinearLayout) itemView.findViewById(R.id.count);
            medleyLayout = (LinearLayout) itemView.findViewById(R.id.medley);
            // The row and the play button both reach the same onClick, so the listener tells them
            // apart by the view it receives.
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
            playButton.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null)
                itemLongClickListener.onItemLongClick(v, getLayoutPosition());
            // Returning true even without a listener consumes the long press, so a tap is not also
            // delivered for it.
            return true;
        }

    }
}
