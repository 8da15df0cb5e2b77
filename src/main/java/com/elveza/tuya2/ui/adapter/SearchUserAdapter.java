/*
 * Lists user search results. Each row shows an avatar, a user name, a fan count, a work count and
 * a sex icon. The adapter keeps its own copy of the users: setData replaces it and addUsers
 * appends pages, each followed by the matching RecyclerView notification. A tap on a row is
 * forwarded, with the view and its layout position, to an optional OnItemClickListener.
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
import com.elveza.tuya2.data.entity.UserInfo;
import com.elveza.tuya2.ui.view.CircleImageView;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAdapter extends RecyclerView.Adapter {

    private List<UserInfo> users;

    private Context context;

    private OnItemClickListener listener;

    public SearchUserAdapter(List<UserInfo> users,Context context){
        // replaceUsers runs before context is set. It does not use context, and it leaves users
        // non-null so that getItemCount works.
        replaceUsers(users);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    public UserViewHolder createHolder(ViewGroup parent,int type){
        View view= LayoutInflater.from(context).inflate(R.layout.item_search_user,parent,
                false);
        UserViewHolder userViewHolder = new UserViewHolder(view);
        return userViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((UserViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView fansCountView;
        TextView bottomLine;
        ImageView sexView;
        CircleImageView headView;
        TextView userNameView;
        TextView productCountView;

        UserViewHolder(View itemView) {
            super(itemView);
            fansCountView = (TextView)itemView.findViewById(R.id.fans_count);
            bottomLine = (TextView)itemView.findViewById(R.id.bottom_line);
            sexView = (ImageView)itemView.findViewById(R.id.user_sex);
            headView = (CircleImageView)itemView.findViewById(R.id.user_head);
            userNameView = (TextView)itemView.findViewById(R.id.user_name);
            productCountView = (TextView)itemView.findViewById(R.id.product_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener!=null){
                // The layout position is read when the tap happens, so it reflects any inserts
                // that happened after the row was bound.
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

    public void bindHolder(UserViewHolder holder,int position) {
        if (users != null) {
            UserInfo userInfo = users.get(position);
            // The bottom line is visible only on the last row and is hidden on all other rows.
            if(position == users.size()-1){
                holder.bottomLine.setVisibility(View.VISIBLE);
            }else{
                holder.bottomLine.setVisibility(View.GONE);
            }
            if(userInfo!=null)
            {
                if(userInfo.avatar!=null)
                {
                    // A non-null avatar URL gets a resize query for a fixed height and width of
                    // 320. A null avatar loads the default user drawable instead.
                    AppUtils.loadImage(context, userInfo.avatar + "?x-oss-process=image/resize,m_fixed,h_320,w_320", R.drawable.user_default_img, holder.headView);
                }else {
                    AppUtils.loadImage(context, R.drawable.user_default_img, holder.headView);
                }
                ViewUtils.setText(holder.userNameView,userInfo.userName);
                ViewUtils.setText(holder.fansCountView,userInfo.fansCount);
                ViewUtils.setText(holder.productCountView, userInfo.opusCount);

                // Only a sex value of 1 selects the men icon. Every other value, including 0,
                // selects the women icon.
                if(userInfo.sex==1){
                    holder.sexView.setImageResource(R.drawable.men_icon);
                }else{
                    holder.sexView.setImageResource(R.drawable.women_icon);
                }
            }
        }
    }

    /**
     * 使用给定的user列表替换已有的user列表
     */
    public void setData(List<UserInfo> items) {
        // Two non-null lists of 8 users each report rows 0 to 7 as changed. Different sizes or a
        // null list trigger a full refresh.
        if (users != null && items != null && users.size() == items.size()) {
            replaceUsers(items);
            notifyItemRangeChanged(0, items.size());
        } else {
            replaceUsers(items);
            notifyDataSetChanged();
        }
    }

    private void replaceUsers(List<UserInfo> items) {
        if (users == null) {
            users = new ArrayList<>();
        }
        // The existing list is cleared and refilled, so the adapter keeps its own list object
        // separate from the caller's.
        users.clear();
        if (items != null) {
            users.addAll(items);
        }
    }

    private void appendUsers(List<UserInfo> songs) {
        if (this.users == null) {
            this.users = new ArrayList<>();
        }

        if (songs != null) {
            this.users.addAll(songs);
        }
    }

    public void addUsers(List<UserInfo> userInfos) {
        // Comparing the counts before and after appending gives the inserted range. For example,
        // 15 users plus a page of 5 reports 5 items inserted at position 15. A null or empty page
        // sends no notification.
        int start = getItemCount();
        appendUsers(userInfos);
        int count = getItemCount();

        if (count != start) {
            notifyItemRangeInserted(start, count - start);
        }
    }
}
