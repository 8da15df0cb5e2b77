/*
 * Shows the blocked members in a RecyclerView. Each row has a resized avatar, a name and a divider
 * line. The adapter keeps its own ArrayList, filled by copying from the caller's lists. Each
 * mutating method pairs its list change with the matching RecyclerView notification, so the view
 * stays in step. Taps on a row or on its avatar go to one optional listener, together with the
 * holder's current layout position.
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
import com.elveza.tuya2.data.entity.BlackListMember;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackListViewHolder> {
    private Context context ;
    private OnItemClickListener clickListener;
    /**
     * Created on first use by replaceMembers or appendMembers and never set back to null, so
     * getItemCount can call size() without a check.
     */
    private List<BlackListMember> members ;

    /**
     * The caller's list is copied, so later changes to it are not seen until updateMembers or
     * addMembers is called.
     */
    public BlackListAdapter(List<BlackListMember> members, Context context){
        replaceMembers(members);
        this.context = context ;
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public BlackListViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.myblacklist_item, parent, false);
        return new BlackListViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) { this.clickListener = listener; }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, int position) {
       bindItem(holder, position);
    }

    public void bindItem(BlackListViewHolder viewHolder, int position) {
        if (members != null) {
            BlackListMember member = members.get(position);
            // Holders are recycled, so visibility is set in both branches. The divider is hidden
            // only on the last row, for example row 4 of 5 (index 4), and shown on every other
            // row.
            if (position == members.size() -1){
                viewHolder.bottomLineView.setVisibility(View.GONE);
            }else{
                viewHolder.bottomLineView.setVisibility(View.VISIBLE);
            }

            if (member != null) {
                if (member.avatar != null) {
                    // The query suffix asks the image server for a fixed 100 by 100 resize.
                    // user_default_img is passed as the default image, and the same drawable is
                    // loaded directly when there is no avatar.
                    AppUtils.loadImage(context, member.avatar+"?x-oss-process=image/resize,m_fixed,h_100,w_100", R.drawable.user_default_img, viewHolder.userHeadView);
                } else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, viewHolder.userHeadView);
                }
                ViewUtils.setText(viewHolder.userNameView, member.userName);
            }
        }
    }

    /**
     * A null argument empties the list and forces a full refresh. When the old and new sizes
     * match, for example 5 and 5, a range change over rows 0 to 4 is sent instead.
     */
    public void updateMembers(List<BlackListMember> members) {
        // 如果数量未改变，采用范围刷新
        if (this.members == null || members == null || this.members.size() != members.size()) {
            replaceMembers(members);
            notifyDataSetChanged();
        } else {
            replaceMembers(members);
            notifyItemRangeChanged(0, members.size());
        }
    }

    private void replaceMembers(List<BlackListMember> members) {
        if (this.members == null) {
            this.members = new ArrayList<BlackListMember>();
        }
        this.members.clear();
        if (members != null) {
            this.members.addAll(members);
        }
    }

    private void appendMembers(List<BlackListMember> members) {
        if (this.members == null) {
            this.members = new ArrayList<BlackListMember>();
        }
        if (members != null) {
            this.members.addAll(members);
        }
    }

    /**
     * The count is read before and after appending. With 4 rows and 3 new members, the insertion
     * is reported at index 4 for 3 items; a null or empty list reports nothing.
     */
    public void addMembers(List<BlackListMember> members) {
        int itemCount = getItemCount();
        appendMembers(members);
        int newItemCount = getItemCount();
        if (newItemCount != itemCount) {
            notifyItemRangeInserted(itemCount, newItemCount - itemCount);
        }
    }

    public void removeMember(int position) {
        int itemCount = getItemCount();
        // The pre-decrement turns the count into the last valid index. With 3 rows, positions 0 to
        // 2 are removed, while 3 or -1 return without any notification.
        if (position < 0 || position > --itemCount) {
            return;
        }
        members.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Looks up the row views once per inflated layout. It registers itself for clicks on both the
     * whole row and the avatar, so the listener's view argument tells which one was tapped.
     */
    class BlackListViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        TextView bottomLineView;
        ImageView userHeadView;
        TextView userNameView;

        BlackListViewHolder(View viewHolder) {
            super(viewHolder);

            bottomLineView = (TextView) viewHolder.findViewById(R.id.bottom_line);
            userHeadView = (ImageView) viewHolder.findViewById(R.id.user_head);
            userNameView = (TextView) viewHolder.findViewById(R.id.user_name);

            viewHolder.setOnClickListener(this);
            userHeadView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The listener field is read at click time, so a listener set after rows were
                // bound still receives taps.
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
