/*
 * Feeds a RecyclerView with rows built from a list of Musician records, inflating the rapper_item
 * layout and filling in the avatar, name, follower and work counts, follow state and sex icon of
 * each row. The adapter keeps its own ArrayList, which replaceMusicians and appendMusicians create
 * on first use and afterwards only refill or extend, so getItemCount never meets a null list.
 * updateMusicians swaps the whole list and chooses between a range-change and a full-refresh
 * notification, while addMusicians appends and announces only the inserted range. Taps on a row or
 * its notice button go to one listener, set through setItemClickListener, together with the row's
 * layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Musician;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicianAdapter extends RecyclerView.Adapter<MusicianAdapter.MusicianViewHolder> {

    /**
     * The adapter's own copy of the rows; once the constructor has run it is never null, because
     * every writer goes through replaceMusicians or appendMusicians.
     */
    private List<Musician> musicians;
    private Context context;
    private MusicianClickListener clickListener;

    /**
     * The given rows are copied into the adapter's list, so a null argument gives an empty adapter
     * rather than a null list.
     */
    public MusicianAdapter(List<Musician> musicians, Context context) {
        replaceMusicians(musicians);
        this.context = context;
    }

    @Override
    public MusicianViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMusicianViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MusicianViewHolder holder, int position) {
        bindMusicianViewHolder(holder, position);
    }

    public MusicianViewHolder createMusicianViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.rapper_item, parent, false);
        return new MusicianViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return musicians.size();
    }

    public void setItemClickListener(MusicianClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public void bindMusicianViewHolder(MusicianViewHolder holder, int position) {
        if (musicians != null) {
            Musician musician = musicians.get(position);
            if (musician != null) {

                // A non-null avatar is loaded with a query asking for a fixed 320 by 320 resize,
                // with the default user image as placeholder; a null avatar shows that default
                // image directly.
                if (musician.avatar != null) {
                    com.elveza.tuya2.utils.AppUtils.loadImage(context, musician.avatar + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.user_default_img, holder.avatarView);
                } else {
                    com.elveza.tuya2.utils.AppUtils.loadImage(context, R.drawable.user_default_img, holder.avatarView);
                }

                ViewUtils.setText(holder.userNameView, musician.userName);
                ViewUtils.setText(holder.fansCountView, Long.valueOf(musician.followerCount));
                ViewUtils.setText(holder.productCountView, Long.valueOf(musician.opusCount));

                // Only the value 1 counts as followed; 0 or any other value shows the normal
                // notice image.
                if (musician.isFollowed == 1) {
                    holder.noticeButton.setImageResource(R.drawable.notice_btn_pressed);
                } else {
                    holder.noticeButton.setImageResource(R.drawable.notice_btn_normal);
                }

                // Only 1 picks the men icon; every other value, 0 included, picks the women icon.
                if (musician.sex == 1) {
                    holder.sexIcon.setImageResource(R.drawable.men_icon);
                } else {
                    holder.sexIcon.setImageResource(R.drawable.women_icon);
                }
            }
        }
    }

    /**
     * Equal sizes, e.g. 10 rows replaced by 10, report a change over positions 0 to 9 so rows are
     * rebound in place; a size change such as 10 to 12, or a null argument, falls back to a full
     * refresh.
     */
    public void updateMusicians(List<Musician> musicians) {
        if (this.musicians != null && musicians != null && this.musicians.size() == musicians.size()) {
            replaceMusicians(musicians);
            notifyItemRangeChanged(0, musicians.size());
        } else {
            replaceMusicians(musicians);
            notifyDataSetChanged();
        }
    }


    private void replaceMusicians(List<Musician> musicians) {
        if (this.musicians == null) {
            this.musicians = new ArrayList<>();
        }
        this.musicians.clear();
        if (musicians != null) {
            this.musicians.addAll(musicians);
        }
    }

    private void appendMusicians(List<Musician> musicians) {
        if (this.musicians == null) {
            this.musicians = new ArrayList<>();
        }
        if (musicians != null) {
            this.musicians.addAll(musicians);
        }
    }


    public void addMusicians(List<Musician> musicians) {
        // The count is read before and after appending: 20 rows plus 5 new ones reports 5 inserted
        // at position 20. A null or empty list sends no notification.
        int startIndex = this.getItemCount();
        appendMusicians(musicians);
        int endIndex = getItemCount();
        if (endIndex != startIndex) {
            notifyItemRangeInserted(startIndex, endIndex - startIndex);
        }
    }

    public interface MusicianClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * Finds the row's views once, when the holder is created, so each bind only sets values.
     */
    class MusicianViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView noticeButton;
        TextView fansCountView;
        TextView bottomLineView;
        ImageView sexIcon;
        CircleImageView avatarView;
        TextView userNameView;
        TextView productCountView;

        MusicianViewHolder(View itemView) {
            super(itemView);
            noticeButton = (ImageView) itemView.findViewById(R.id.notice);
            fansCountView = (TextView) itemView.findViewById(R.id.fans_count);
            bottomLineView = (TextView) itemView.findViewById(R.id.bottom_line);
            sexIcon = (ImageView) itemView.findViewById(R.id.user_sex);
            avatarView = (CircleImageView) itemView.findViewById(R.id.user_head);
            userNameView = (TextView) itemView.findViewById(R.id.user_name);
            productCountView = (TextView) itemView.findViewById(R.id.product_count);
            // The row and the notice button share this handler, so the listener receives the
            // tapped view and can tell the two apart by it.
            noticeButton.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored; the position is the one currently laid out.
            if (clickListener != null)
                clickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
