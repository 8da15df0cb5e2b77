/*
 * Shows medley participants in join_skewer_record_item rows held by SkewerViewHolder. Each row
 * shows the participant's avatar, user name, creation time, audio duration and a play control. The
 * participant list is owned by the adapter and refilled through setData. Rows are drawn in one of
 * two states: a participant whose isReady flag is true shows a running animation, and any other
 * participant shows a static picture. Taps on a row's play icon go to onItemClickListener together
 * with the view and the current position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.tuya.R;
import com.elveza.tuya2.app.TuYaApp;
import com.elveza.tuya2.data.entity.MedleyParticipant;
import com.elveza.tuya2.ui.adapter.holder.SkewerViewHolder;
import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists medley participants in join_skewer_record_item rows held by SkewerViewHolder.
 */
public class MedleyAdapter extends BaseListAdapter {

    /**
     * This list is never null after construction, because replaceItems creates it on first use.
     */
    private List<MedleyParticipant> participants;

    /**
     * The inherited context field is assigned here and used later for inflating rows and loading
     * images.
     */
    public MedleyAdapter(Context context, List<MedleyParticipant> items) {

        replaceItems(items);

        this.context = context;
    }

    @Override
    public int getItemCount() {
        // This is safe without a null check, because the constructor has already created the list.
        return participants.size();
    }

    @Override
    public void setData(List items) {
        // If the size is unchanged, update the items in place instead of refreshing the whole list
        if (participants != null && items != null && participants.size() == items.size()) {
            // For example, 4 rows replaced by 4 participants rebind positions 0 to 3 in place. Any
            // size change, or a null list, uses notifyDataSetChanged.
            replaceItems(items);
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceItems(items);
            notifyDataSetChanged();
        }
    }

    /**
     * The list is raw, so the elements are copied unchecked. items must hold MedleyParticipant
     * objects, because onBindViewHolder reads each element as one.
     */
    private void replaceItems(List items) {
        if (participants == null) {
            participants = new ArrayList<>();
        }

        participants.clear();

        if (items != null) {
            participants.addAll(items);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The row is inflated without attaching it, so RecyclerView attaches it and the parent
        // only supplies layout params.
        View itemView = layoutInflater.inflate(R.layout.join_skewer_record_item, parent, false);
        SkewerViewHolder viewHolder = new SkewerViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (participants == null) {
            return;
        }

        // Each bind fills the avatar, user name, creation time and duration. The avatar uses the
        // same fixed 100x100 resize query as elsewhere, and the duration gets two apostrophes
        // appended, so 15 is shown as 15''.
        MedleyParticipant item = participants.get(position);

        //Avatar
        AppUtils.loadImage(context, item.author.avatar + "?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, ((SkewerViewHolder) holder).headImage);
        //Avatar click does nothing
        ((SkewerViewHolder) holder).headImage.setOnClickListener(new View.OnClickListener() {
            // Setting any listener makes the avatar clickable, so taps on it stop there and have
            // no effect.
            @Override
            public void onClick(View v) {
            }
        });
        //Nickname
        ViewUtils.setText(((SkewerViewHolder) holder).username, item.author.userName);
        //Time
        ViewUtils.setText(((SkewerViewHolder) holder).createTime, item.createTime);
        //Time length
        ViewUtils.setText(((SkewerViewHolder) holder).duration, item.audio.duration + "''");
        //Voice play buttons

        if (participants.get(position).isReady != true) {
            ((SkewerViewHolder) holder).playGif.setPaused(true);
            ((SkewerViewHolder) holder).playPicture.setVisibility(View.VISIBLE);
            ((SkewerViewHolder) holder).playGif.setVisibility(View.GONE);
            ((SkewerViewHolder) holder).playGif.setMovieTime(0);
        } else {
            // A ready participant gets the animation running with the play-record resource and the
            // static picture hidden. Any other participant has the animation paused, hidden and
            // rewound to time 0, so that it starts from its first frame when shown again.
            if (TuYaApp.isDebug) Log.d("mData", "mData.get(position)" + participants.get(position).id);

            ((SkewerViewHolder) holder).playGif.setPaused(false);
            ((SkewerViewHolder) holder).playGif.setMovieResource(R.raw.img_play_record_gif_press);
            ((SkewerViewHolder) holder).playPicture.setVisibility(View.GONE);
            ((SkewerViewHolder) holder).playGif.setVisibility(View.VISIBLE);
        }

        ((SkewerViewHolder) holder).playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not captured at bind time, so it
                // stays correct after the list changes.
                int mCurrentPosition = holder.getLayoutPosition();

                onItemClickListener.onItemClick(((SkewerViewHolder) holder).playIcon, mCurrentPosition);
            }
        });
    }

}
