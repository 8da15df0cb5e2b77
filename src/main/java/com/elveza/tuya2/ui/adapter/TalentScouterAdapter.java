/*
 * Lists talent scouts. Each row shows an avatar, a name, a follower count, a scout count, a
 * follow-state icon and a sex icon. The adapter only displays the follow state from isFollowed.
 * Taps on the row and on the follow button both go to an optional OnItemClickListener with the
 * tapped view and its layout position, leaving any follow action to the listener. setData replaces
 * the adapter's own list and addScouters appends pages to it.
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
import com.elveza.tuya2.data.entity.TalentScouter;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TalentScouterAdapter extends RecyclerView.Adapter {

    private List<TalentScouter> scouters;

    private Context context;

    private OnItemClickListener listener;

    public TalentScouterAdapter(List<TalentScouter> scouters,Context context){
        // replaceScouters leaves scouters non-null, which getItemCount depends on. Null input
        // gives an empty list.
        replaceScouters(scouters);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public ScouterViewHolder createHolder(ViewGroup parent,int type){
        View view= LayoutInflater.from(context).inflate(R.layout.talent_item,parent,
                false);
        ScouterViewHolder scouterViewHolder = new ScouterViewHolder(view);
        return scouterViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ScouterViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return scouters.size();
    }

    class ScouterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        ImageView followButton;
        TextView fansCountView;
        TextView bottomLine;
        ImageView sexView;
        CircleImageView headView;
        TextView userNameView;
        TextView productCountView;

        ScouterViewHolder(View itemView) {
            super(itemView);
            followButton = (ImageView)itemView.findViewById(R.id.notice);
            fansCountView = (TextView)itemView.findViewById(R.id.fans_count);
            bottomLine = (TextView)itemView.findViewById(R.id.bottom_line);
            sexView = (ImageView)itemView.findViewById(R.id.user_sex);
            headView = (CircleImageView)itemView.findViewById(R.id.user_head);
            userNameView = (TextView)itemView.findViewById(R.id.user_name);
            productCountView = (TextView)itemView.findViewById(R.id.product_count);
            itemView.setOnClickListener(this);
            // Because the follow button also routes to this holder, the listener must check the
            // view it receives to tell a follow tap from a row tap.
            followButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                listener.onItemClick(v,getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener=listener;
    }

    public void bindHolder(ScouterViewHolder holder,int position) {
        if (scouters != null) {
            TalentScouter scouter = scouters.get(position);
            if(scouter!=null)
            {
                if(scouter.avatar!=null)
                {
                    // A non-null avatar URL gets a resize query for a fixed height and width of
                    // 320. A null avatar loads the default user drawable directly.
                    AppUtils.loadImage(context, scouter.avatar + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.user_default_img, holder.headView);
                }else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, holder.headView);
                }
                ViewUtils.setText(holder.userNameView,scouter.userName);
                ViewUtils.setText(holder.fansCountView,scouter.followerCount);
                ViewUtils.setText(holder.productCountView,scouter.scoutCount);

                // isFollowed is compared with the long value 1. Only 1 shows the pressed follow
                // icon; 0 or any other value shows the normal icon.
                if(scouter.isFollowed==1L){
                    holder.followButton.setImageResource(R.drawable.notice_btn_pressed);
                }else{
                    holder.followButton.setImageResource(R.drawable.notice_btn_normal);
                }

                // Only a sex value of 1 picks the men icon. Every other value picks the women
                // icon.
                if(scouter.sex==1){
                    holder.sexView.setImageResource(R.drawable.men_icon);
                }else{
                    holder.sexView.setImageResource(R.drawable.women_icon);
                }
            }
        }
    }

    /**
     * 使用给定的TalentScouter列表替换已有的TalentScouter列表
     */
    public void setData(List<TalentScouter> items) {
        // Two non-null lists of 12 scouts each report rows 0 to 11 as changed. A size change or a
        // null list triggers a full refresh.
        if (scouters != null && items != null && scouters.size() == items.size()) {
            replaceScouters(items);
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceScouters(items);
            notifyDataSetChanged();
        }
    }

    private void replaceScouters(List<TalentScouter> items) {
        if (scouters == null) {
            scouters = new ArrayList<>();
        }
        // The existing list is cleared and refilled, so later changes to the caller's list do not
        // affect the adapter.
        scouters.clear();
        if (items != null) {
            scouters.addAll(items);
        }
    }

    private void appendScouters(List<TalentScouter> scouterList) {
        if (this.scouters == null) {
            this.scouters = new ArrayList<>();
        }

        if (scouterList != null) {
            this.scouters.addAll(scouterList);
        }
    }

    public void addScouters(List<TalentScouter> userInfos) {
        // The counts before and after appending give the inserted range. For example, 30 scouts
        // plus 10 more reports 10 items inserted at position 30. A null or empty page changes
        // nothing and sends no notification.
        int start = getItemCount();
        appendScouters(userInfos);
        int count = getItemCount();

        if (count != start) {
            notifyItemRangeInserted(start, count - start);
        }
    }
}
