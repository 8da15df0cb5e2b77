/*
 * Shows the weekly song ranking: cover, rank number, author, song name, ranking value,
 * creative-mode label, listen count and a play or pause icon. The adapter keeps its own song list,
 * which updateSongs, addSongs and refreshItem change with matching RecyclerView notifications.
 * Each bind asks the shared PlaybackManager whether this song is the one playing. Clicks on a row
 * or its play button go to one listener with the row's current position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekRankAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Song> songs;
    private OnItemClickListener clickListener;
    private PlaybackManager player;

    public WeekRankAdapter(List<Song> songs, Context context) {
        // replaceSongs runs before context is set; it only needs the list and creates it on this
        // first call.
        this.replaceSongs(songs);
        this.context = context;
        this.player = KtvManager.getInstance().getPlaybackManager();
    }

    public WeekRankHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.week_song_rank_item, parent, false);
        return new WeekRankHolder(view);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void bindSong(WeekRankHolder holder, int position) {
        if (songs != null && songs.get(position) != null) {
            Song song = songs.get(position);

            if (song.image != null) {
                //加载图片
                AppUtils.loadImageFade(context,song.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, holder.coverView);
            } else {
                AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.coverView);
            }
            //设置排名文字
            if (position == 0) {
                holder.rankNumView.setTextColor(Color.parseColor("#e60012"));
                holder.rankingView.setTextColor(Color.parseColor("#000000"));
                ViewUtils.setText(holder.rankNumView, "1");
            } else if (position == 1) {
                holder.rankNumView.setTextColor(Color.parseColor("#e66400"));
                holder.rankingView.setTextColor(Color.parseColor("#000000"));
                ViewUtils.setText(holder.rankNumView, "2");
            } else if (position == 2) {
                holder.rankNumView.setTextColor(Color.parseColor("#e6c800"));
                holder.rankingView.setTextColor(Color.parseColor("#000000"));
                ViewUtils.setText(holder.rankNumView, "3");
            } else {
                holder.rankNumView.setTextColor(Color.parseColor("#8c8c8c"));
                holder.rankingView.setTextColor(Color.parseColor("#808080"));
                ViewUtils.setText(holder.rankNumView, ""+(position+1));
            }

            //创作者名称
            if(song.author!=null){
                ViewUtils.setText(holder.userNameView, song.author.userName);
            }
            //歌曲名称
            ViewUtils.setText(holder.songNameView, song.songName);
            //排名量
            ViewUtils.setText(holder.rankingView, song.ranking +"");
            //创作模式标签
            if(StringUtils.isEqual( song.creativeType, "intel" )) {

                holder.labelView.setImageResource(R.drawable.intelligent_label_icon);

            } else if(StringUtils.isEqual( song.creativeType, "free" )) {

                holder.labelView.setImageResource(R.drawable.freestyle_laebl_icon);

            } else if(StringUtils.isEqual( song.creativeType, "singer" )) {

                holder.labelView.setImageResource(R.drawable.virtual_label_icon);

            } else if(StringUtils.isEqual( song.creativeType, "medley" )) {

                holder.labelView.setImageResource(R.drawable.mix_label_icon);
            }
            //展示收听数量
            if (Integer.parseInt(song.listenCount) > 9999) {
                ViewUtils.setText(holder.listenCountView, (Integer.parseInt(song.listenCount) / 10000) + "万+");
            } else {
                ViewUtils.setText(holder.listenCountView, song.listenCount);
            }
            //播放按钮显示
            if (player.isPlaying() && (player.getCurrentSong() != null && player.getCurrentSong().getTrack().getId() == song.songId)) {
                holder.playButton.setImageResource(R.drawable.btn_pause);
            } else {
                holder.playButton.setImageResource(R.drawable.btn_play);
            }
        }
    }

    /**
     * A null list or a size change gives a full refresh; equal sizes replace the rows in place and
     * report a changed range from 0.
     */
    public void updateSongs(List<Song> songs) {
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
     * Rebinds one row so bindSong reads the player state again, for example to switch its play or
     * pause icon.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void addSongs(List<Song> newSongs) {
        int curSize = getItemCount();
        appendSongs(newSongs);
        int newSize = getItemCount();
        // Only the appended tail is announced, e.g. 10 songs plus 5 gives
        // notifyItemRangeInserted(10, 5); nothing is sent when the size is unchanged.
        if(newSize!=curSize) {
            notifyItemRangeInserted(curSize, (newSize-curSize));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindSong((WeekRankHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    /**
     * The row and its play button share one onClick, so the listener tells them apart by the view
     * it receives; the position is read at click time.
     */
    class WeekRankHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView rankingView;
        ImageView labelView;
        TextView rankNumView; //排名
        ImageView coverView;
        ImageView playButton;
        TextView userNameView;
        TextView songNameView;
        TextView listenCountView;  //收听数量

        WeekRankHolder(View view) {
            super(view);
            rankingView = (TextView) view.findViewById(R.id.ranking_count);
            labelView = (ImageView) view.findViewById(R.id.song_label);
            rankNumView = (TextView) view.findViewById(R.id.rank_num); //排名
            coverView = (ImageView) view.findViewById(R.id.song_pic);
            playButton = (ImageView) view.findViewById(R.id.play);
            userNameView = (TextView) view.findViewById(R.id.user_name);
            songNameView = (TextView) view.findViewById(R.id.song_name);
            listenCountView = (TextView) view.findViewById(R.id.listen_count);  //收听数量

            playButton.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
