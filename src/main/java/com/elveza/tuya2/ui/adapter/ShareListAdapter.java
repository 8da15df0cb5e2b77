/*
 * Lists one user's shared songs. For each share it shows the target's cover, name and genre, a
 * publisher line for medleys, the listen, like and comment counts, the share time and the share
 * text. The user's name and avatar URL are fixed at construction and drawn on every row. The
 * per-row data comes from the Song list that the adapter copies into its own ArrayList.
 * updateSongs, addSongs and removeSong change that list and send the matching RecyclerView
 * notification, while taps and long presses on a row go to two separate optional listeners.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareListAdapter extends RecyclerView.Adapter<ShareListAdapter.ShareViewHolder> {
    private Context context ;
    /**
     * Shared by every row rather than read from each Song. When it is null, every row loads the
     * default avatar drawable instead.
     */
    private String avatarUrl;
    private String userName;

    private OnItemLongClickListener longClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * Non-null from the constructor onward, because replaceSongs allocates it on the first call.
     */
    private List<Song> songs ;

    public ShareListAdapter(Context context , List<Song> songs,String userName,String avatarUrl){
        replaceSongs(songs);
        this.context = context ;
        this.userName = userName ;
        this.avatarUrl = avatarUrl ;
    }

    @Override
    public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public ShareViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.mysharelist_adapter_item, parent, false);
        return new ShareViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(ShareViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(ShareViewHolder viewHolder, int position) {
        if (songs != null) {
            // Each share must have target and share objects, since their fields are read without
            // null checks. Only target.image and the shared avatar URL are checked for null.
            Song mShare = songs.get(position);
            if (mShare != null) {
                if (mShare.target.image != null) {
                    // The cover is requested at 100 by 100 and the row's avatar at 60 by 60, both
                    // through the image server's resize suffix.
                    AppUtils.loadImage(context, mShare.target.image+"?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.item_defaut_img, viewHolder.songPicView);
                } else {
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, viewHolder.songPicView);
                }
                if (avatarUrl != null) {
                    AppUtils.loadImage(context, avatarUrl+"?x-oss-process=image/resize,m_fixed,h_60,w_60", R.drawable.user_default_img, viewHolder.userHeadView);
                } else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, viewHolder.userHeadView);
                }
                ViewUtils.setText(viewHolder.userNameView, userName);
                ViewUtils.setText(viewHolder.createTimeView, mShare.shareTime);
                ViewUtils.setText(viewHolder.descriptionView, mShare.share.content);
                ViewUtils.setText(viewHolder.songNameView, mShare.target.songName);
                ViewUtils.setText(viewHolder.songLabelView, mShare.target.genre);
                // TextUtils.equals accepts null, so a target with no type takes the else branch
                // and hides the publisher line. A medley target must carry an author, because its
                // userName is read.
                if (TextUtils.equals(mShare.target.type,"medley")){
                    viewHolder.authorView.setVisibility(View.VISIBLE);
                    ViewUtils.setText(viewHolder.authorView, "发布者 丨 "+mShare.target.author.userName);
                }else {
                    viewHolder.authorView.setVisibility(View.GONE);
                }

                // The talent label is made visible on every bound row, whatever the share.
                viewHolder.talentLabelView.setVisibility(View.VISIBLE);
                // Counts of 10000 or more are shown in units of ten thousand, using integer
                // division and a plus sign: "25000" becomes "2万+", while "9999" is shown
                // unchanged. A non-numeric string makes parseInt throw NumberFormatException.
                if (Integer.parseInt(mShare.target.listenCount) > 9999){
                    ViewUtils.setText(viewHolder.listenCountView, (Integer.parseInt(mShare.target.listenCount)/10000 + "万+"));

                }else {
                    ViewUtils.setText(viewHolder.listenCountView, mShare.target.listenCount);
                }
                // The same ten-thousand rule is applied to the like count here and to the comment
                // count below.
                if (Integer.parseInt(mShare.target.likeCount) > 9999){
                    ViewUtils.setText(viewHolder.likeCountView, (Integer.parseInt(mShare.target.likeCount)/10000 + "万+"));
                }else {
                    ViewUtils.setText(viewHolder.likeCountView, mShare.target.likeCount);
                }
                if (Integer.parseInt(mShare.target.commentCount) > 9999){
                    ViewUtils.setText(viewHolder.commentCountView,(Integer.parseInt(mShare.target.commentCount)/10000 + "万+"));
                }else {
                    ViewUtils.setText(viewHolder.commentCountView, mShare.target.commentCount);
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }


    /**
     * A null list or a change in size clears the list and calls notifyDataSetChanged. When the
     * sizes match, rows 0 to n-1 are rebound in place.
     */
    public void updateSongs(List<Song> songs) {
        // 如果数量未改变，采用范围刷新
        if (this.songs == null || songs == null || this.songs.size() != songs.size()) {
            replaceSongs(songs);
            notifyDataSetChanged();
        } else {
            replaceSongs(songs);
            notifyItemRangeChanged(0, songs.size());
        }
    }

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

    /**
     * With 8 rows and 2 appended songs, the insertion is reported at index 8 for 2 items; a null
     * or empty list reports nothing.
     */
    public void addSongs(List<Song> songs) {
        int itemCount = getItemCount();
        appendSongs(songs);
        int newItemCount = getItemCount();
        if (newItemCount != itemCount) {
            notifyItemRangeInserted(itemCount, newItemCount - itemCount);
        }
    }

    public void removeSong(int position) {
        int itemCount = getItemCount();
        // --itemCount makes the bound the last index. With 5 songs, positions 0 to 4 are removed,
        // while 5 returns without notifying.
        if (position < 0 || position > --itemCount) {
            return;
        }
        songs.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Binds the row views once per inflation and registers itself for both tap and long press on
     * the whole row.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
        TextView songLabelView;
        ImageView songPicView;

        TextView userNameView;
        CircleImageView userHeadView;
        TextView authorView;
        TextView songNameView;

        TextView listenCountView;
        TextView createTimeView;
        TextView descriptionView;
        TextView likeCountView;
        TextView commentCountView;
        TextView talentLabelView;

        public ShareViewHolder(View viewHolder) {

            super(viewHolder);

            songLabelView = (TextView) viewHolder.findViewById(R.id.song_label);
            songPicView = (ImageView) viewHolder.findViewById(R.id.song_pic);

            userNameView = (TextView) viewHolder.findViewById(R.id.user_name);
            userHeadView = (CircleImageView) viewHolder.findViewById(R.id.user_head);
            songNameView = (TextView) viewHolder.findViewById(R.id.song_name);

            listenCountView = (TextView) viewHolder.findViewById(R.id.listen_count);
            createTimeView = (TextView) viewHolder.findViewById(R.id.create_time);
            descriptionView = (TextView) viewHolder.findViewById(R.id.song_description);
            authorView = (TextView) viewHolder.findViewById(R.id.song_author);
            talentLabelView = (TextView) viewHolder.findViewById(R.id.talent_label);
            likeCountView = (TextView) viewHolder.findViewById(R.id.like_count);
            commentCountView = (TextView) viewHolder.findViewById(R.id.comment_count);

            viewHolder.setOnClickListener(this);
            viewHolder.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getPosition supplies the holder's position at the time of the tap, which can
                // differ from the position it had when bound if rows were inserted or removed
                // since.
                itemClickListener.onItemClick(view, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(view, getPosition());
            }
            // Returning true consumes the long press even when no listener is set, so the row's
            // tap listener does not also run for the same touch.
            return true;
        }
    }
}
