/*
 * Shows pending medleys as RecyclerView cards. Each card has a cover picture, the author's avatar
 * and name, the song name, a two-digit current and maximum participant count, and a join icon.
 * Each holder sizes its picture area from the screen width when it is created, so the card height
 * follows the device rather than a fixed layout value. The adapter owns a copied ArrayList of
 * medleys: updateMedleys replaces it and addMedleys appends to it, and each then sends the
 * matching RecyclerView notification. Card taps go to one optional listener with the layout
 * position.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.PendingMedley;
import com.elveza.tuya2.utils.DensityUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MedleyAdapter2 extends RecyclerView.Adapter<MedleyAdapter2.MedleyViewHolder> {
    private Context context;
    private final int columnCount = 5;

    private OnItemClickListener clickListener;
    /**
     * Always non-null after the constructor, because replaceMedleys allocates it; getItemCount
     * relies on this.
     */
    private List<PendingMedley> medleys;

    /**
     * context is stored before any holder exists. This matters because MedleyViewHolder reads it
     * to get the window service and the screen width.
     */
    public MedleyAdapter2(List<PendingMedley> medleys, Context context) {
        replaceMedleys(medleys);
        this.context = context;
    }

    @Override
    public MedleyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public MedleyViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.medley_item, parent, false);
        return new MedleyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MedleyViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(MedleyViewHolder viewHolder, int position) {
        if (medleys != null) {
            PendingMedley medley = medleys.get(position);

            if (medley != null) {
                if (medley.image != null) {
                    // Cover art is requested at a fixed 320 by 320 through the query suffix, with
                    // item_defaut_img passed as the default.
                    AppUtils.loadImage(context, medley.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.item_defaut_img, viewHolder.songPicView);
                } else {
                    AppUtils.loadImage(context, R.drawable.item_defaut_img, viewHolder.songPicView);
                }
                // author is dereferenced without a check, so each medley must carry an author
                // object.
                if (medley.author.avatar != null) {
                    AppUtils.loadImage(context, medley.author.avatar + "?x-oss-process=image/resize,m_fixed,h_60,w_60", R.drawable.user_default_img, viewHolder.userHeadView);
                } else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, viewHolder.userHeadView);
                }
                ViewUtils.setText(viewHolder.userNameView, medley.author.userName);
                ViewUtils.setText(viewHolder.songNameView, medley.songName);

                // Counts arrive as strings and are padded to two digits: "7" is shown as "07",
                // while "12" stays "12". A string that is not a decimal integer makes
                // Integer.parseInt throw NumberFormatException.
                if (Integer.parseInt(medley.currParticipantCount) > 9) {
                    ViewUtils.setText(viewHolder.currentCountView, medley.currParticipantCount);
                } else {
                    ViewUtils.setText(viewHolder.currentCountView, "0" + medley.currParticipantCount);
                }
                if (Integer.parseInt(medley.maxParticipantCount) > 9) {
                    ViewUtils.setText(viewHolder.maxCountView, medley.maxParticipantCount);
                } else {
                    ViewUtils.setText(viewHolder.maxCountView, "0" + medley.maxParticipantCount);
                }
                // The join icon is shown only when creativeStatus equals 5 and is hidden
                // otherwise. Both branches are needed because holders are recycled.
                if (medley.creativeStatus == 5) {
                    viewHolder.joinView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.joinView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return medleys.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) { clickListener = listener; }

    /**
     * A null list or a change in size clears the list and fully refreshes it. When the sizes
     * match, for example 6 and 6, rows 0 to 5 are rebound in place.
     */
    public void updateMedleys(List<PendingMedley> medleys) {
        // 如果数量未改变，采用范围刷新
        if (this.medleys == null || medleys == null || this.medleys.size() != medleys.size()) {
            replaceMedleys(medleys);
            notifyDataSetChanged();
        } else {
            replaceMedleys(medleys);
            notifyItemRangeChanged(0, medleys.size());
        }
    }

    private void replaceMedleys(List<PendingMedley> medleys) {
        if (this.medleys == null) {
            this.medleys = new ArrayList<>();
        }
        this.medleys.clear();
        if (medleys != null) {
            this.medleys.addAll(medleys);
        }
    }

    private void appendMedleys(List<PendingMedley> medleys) {
        if (this.medleys == null) {
            this.medleys = new ArrayList<>();
        }
        if (medleys != null) {
            this.medleys.addAll(medleys);
        }
    }

    /**
     * Only the appended tail is reported. With 10 rows and 4 new medleys, rows 10 to 13 are
     * reported as inserted; nothing is reported when the count does not change.
     */
    public void addMedleys(List<PendingMedley> medleys) {
        int itemCount = getItemCount();
        appendMedleys(medleys);
        int newItemCount = getItemCount();
        if (newItemCount != itemCount) {
            notifyItemRangeInserted(itemCount, newItemCount - itemCount);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds each card view once and fixes the picture and outer card heights when the holder is
     * built, so binding never recomputes them.
     */
    public class MedleyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView currentCountView;
        private TextView maxCountView;
        private ImageView joinView;

        private LinearLayout itemLayout;
        private RelativeLayout viewLayout;
        private RelativeLayout picLayout;
        private ImageView songPicView;

        private TextView userNameView;
        private ImageView userHeadView;
        private TextView songNameView;

        public MedleyViewHolder(View itemView) {
            super(itemView);

            currentCountView = (TextView) itemView.findViewById(R.id.current_count);
            maxCountView = (TextView) itemView.findViewById(R.id.max_count);
            joinView = (ImageView) itemView.findViewById(R.id.join_medley);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            viewLayout = (RelativeLayout) itemView.findViewById(R.id.view);
            picLayout = (RelativeLayout) itemView.findViewById(R.id.pic);
            songPicView = (ImageView) itemView.findViewById(R.id.song_pic);

            userNameView = (TextView) itemView.findViewById(R.id.user_name);
            userHeadView = (ImageView) itemView.findViewById(R.id.user_head);
            songNameView = (TextView) itemView.findViewById(R.id.song_name);

            // Only the card root registers for clicks, so the listener's view argument is always
            // the card root.
            itemView.setOnClickListener(this);

            // 按屏幕宽度计算图片区域与整个条目的高度
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The width comes from the default display of the window manager, so it is the full
            // screen width, not the width of the parent RecyclerView.
            int screenWidth = display.getWidth();
            // The three 15-unit gaps are subtracted before the width is split into two columns. If
            // dp2px(45) returns 135 on a 1080-px display, the picture is (1080 - 135) / 2 = 472
            // px tall, using integer division.
            int padding = DensityUtils.dp2px(15 + 15 + 15);

            ViewGroup.LayoutParams picParams = picLayout.getLayoutParams();
            picParams.height = (screenWidth - padding) / 2;
            picLayout.setLayoutParams(picParams);

            ViewGroup.LayoutParams viewParams = viewLayout.getLayoutParams();
            // The outer view is the picture height plus dp2px(17.5f), so it must change together
            // with the picture formula above.
            viewParams.height = (screenWidth - padding) / 2 + DensityUtils.dp2px(17.5f);
            viewLayout.setLayoutParams(viewParams);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
