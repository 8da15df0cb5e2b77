/*
 * Shows a collection of songs as RecyclerView rows. Each row has a cover, the author name, the
 * song name, a listen count and a label icon chosen from the song's creative type. A divider is
 * drawn only under the last row. The adapter owns a copied ArrayList that updateSongs, addSongs
 * and removeSong change, and each sends the matching RecyclerView notification. Taps and long
 * presses on the whole row go to two separate optional listeners, with the holder's position.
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

public class SongCollectionAdapter extends RecyclerView.Adapter<SongCollectionAdapter.SongViewHolder>  {

    private Context context ;

    private OnItemLongClickListener longClickListener;
    private OnItemClickListener itemClickListener;
    /**
     * Non-null from the constructor onward, because replaceSongs allocates it on the first call;
     * getItemCount depends on this.
     */
    private List<Song> songs ;

    public SongCollectionAdapter(Context context , List<Song> songs){
        this.context = context ;
        replaceSongs(songs);
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public SongViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.mycollection_adapter_item, parent, false);
        return new SongViewHolder(itemview);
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
    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(SongViewHolder viewHolder, int position) {
        if (songs != null) {
            Song song = songs.get(position);
            // The divider is shown only on the last row, for example index 9 of 10, and hidden
            // elsewhere. Both branches are set because holders are recycled.
            if (position == songs.size()-1){
                viewHolder.bottomLineView.setVisibility(View.VISIBLE);
            }else{
                viewHolder.bottomLineView.setVisibility(View.GONE);
            }
            if (song != null) {
                if (song.image != null) {
                    // A present cover is requested at a fixed 320 by 320 through loadImageFade.
                    // With no image, the default drawable is loaded through plain loadImage.
                    AppUtils.loadImageFade(context, song.image+"?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, viewHolder.songPicView);
                } else {
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, viewHolder.songPicView);
                }
                // author is read without a check, so each song must carry an author object.
                ViewUtils.setText(viewHolder.userNameView, song.author.userName);
                ViewUtils.setText(viewHolder.songNameView, song.songName);
                // Listen counts of 10000 or more are shown in ten-thousands by integer division:
                // "123456" becomes "12万+". Smaller counts are shown as given, and a non-numeric
                // string makes parseInt throw.
                if (Integer.parseInt(song.listenCount) > 9999){
                    ViewUtils.setText(viewHolder.listenCountView, (Integer.parseInt(song.listenCount)/10000 + "万+"));

                }else {
                    ViewUtils.setText(viewHolder.listenCountView, song.listenCount);
                }


                // Each of four creativeType values selects its own label icon; any other value
                // sets no icon during this bind.
                if (StringUtils.isEqual(song.creativeType, "intel")) {
                    viewHolder.labelView.setImageResource(R.drawable.intelligent_label_icon);
                } else if (StringUtils.isEqual(song.creativeType, "free")) {
                    viewHolder.labelView.setImageResource(R.drawable.freestyle_laebl_icon);
                } else if (StringUtils.isEqual(song.creativeType, "singer")) {
                    viewHolder.labelView.setImageResource(R.drawable.virtual_label_icon);
                } else if (StringUtils.isEqual(song.creativeType, "medley")) {
                    viewHolder.labelView.setImageResource(R.drawable.mix_label_icon);
                }

            }
        }
    }
    /**
     * A null list or a change in count resets the list with a full refresh. Equal counts, for
     * example 3 and 3, notify a change over rows 0 to 2.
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
     * The count is read before and after appending, so 6 rows plus 4 songs reports 4 insertions
     * starting at index 6. Adding nothing reports nothing.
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
        // The pre-decrement makes the upper bound the last index: with 2 songs only positions 0
        // and 1 are removed. Out-of-range positions return without notifying.
        if (position < 0 || position > --itemCount) {
            return;
        }
        songs.remove(position);
        notifyItemRemoved(position);
    }

    public interface  OnItemClickListener{
        void onItemClick(View view , int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    /**
     * Caches the row views once per inflation and registers for taps and long presses on the row
     * root.
     */
    class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        TextView listenCountView;

        ImageView labelView;
        TextView bottomLineView;

        ImageView songPicView;

        TextView userNameView;
        TextView songNameView;

        SongViewHolder (View viewholder){
            super(viewholder);

            listenCountView = (TextView) viewholder.findViewById(R.id.listen_count);

            labelView = (ImageView) viewholder.findViewById(R.id.song_label);
            bottomLineView = (TextView) viewholder.findViewById(R.id.bottom_line);
            songPicView = (ImageView) viewholder.findViewById(R.id.song_pic);

            userNameView = (TextView) viewholder.findViewById(R.id.user_name);
            songNameView = (TextView) viewholder.findViewById(R.id.song_name);

            viewholder.setOnClickListener(this);
            viewholder.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(v, getPosition());
            }
            // Returning true consumes the long press whether or not a listener is set, so no tap
            // is delivered for the same touch.
            return true;
        }
    }

}
