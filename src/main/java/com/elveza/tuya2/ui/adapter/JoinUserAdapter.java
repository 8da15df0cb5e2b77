/*
 * Shows joined users as a RecyclerView of avatar thumbnails, each requested from the image server
 * at 50 by 50. The adapter copies the supplied list into its own ArrayList in the constructor.
 * Taps on a row or on its avatar are forwarded to one optional listener, together with the
 * holder's layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elveza.tuya2.utils.AppUtils;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class JoinUserAdapter extends RecyclerView.Adapter<JoinUserAdapter.JoinUserViewHolder> {
    private Context context;

    private OnItemClickListener clickListener;
    /**
     * Allocated by replaceUsers during construction, so getItemCount never sees null.
     */
    private List<UserInfo> users;

    public JoinUserAdapter(List<UserInfo> users, Context context) {
        replaceUsers(users);
        this.context = context;
    }

    @Override
    public JoinUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public JoinUserViewHolder createItemView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.join_user_item, parent, false);
        return new JoinUserViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(JoinUserViewHolder viewHolder, int position) {
        bindItem(viewHolder, position);
    }

    public void bindItem(JoinUserViewHolder viewHolder, int position) {
        if (users != null) {
            // A null entry in the list is skipped, and no image is requested for it.
            UserInfo user = users.get(position);

            if (user != null) {
                // The suffix asks for a fixed 50 by 50 resize, and the default avatar drawable is
                // passed to AppUtils.loadImageFade.
                AppUtils.loadImageFade(context, user.avatar + "?x-oss-process=image/resize,m_fixed,h_50,w_50", R.drawable.user_default_img, viewHolder.userHeadView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) { clickListener = listener; }

    private void replaceUsers(List<UserInfo> users) {
        if (this.users == null) {
            this.users = new ArrayList<>();
        }
        this.users.clear();
        if (users != null) {
            this.users.addAll(users);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class JoinUserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView userHeadView;

        public JoinUserViewHolder(View itemView) {
            super(itemView);

            userHeadView = (ImageView) itemView.findViewById(R.id.user_head);

            // The row and the avatar share this holder as their listener, so the view argument
            // tells the caller which of the two was tapped.
            itemView.setOnClickListener(this);
            userHeadView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
