/*
 * Shows talent-scout avatars in a RecyclerView from a list copied once at construction; no method
 * changes it afterwards, so showing a new list takes a new adapter. Each bind loads the scout's
 * avatar with a 50 by 50 resize query, and clicks on the row or on the avatar go to the listener
 * with the layout position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.TalentScouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 星探 Adapter
 */
public class TalentAdapter extends RecyclerView.Adapter {

    private Context                   context;
    private List<TalentScouter>         scouters;
    private TalentClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TalentScouterViewHolder.
        bindItemHolder((TalentScouterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public TalentAdapter(List<TalentScouter> scouters, Context context) {
        // Leaves scouters non-null, which getItemCount relies on; a null argument gives an empty
        // list.
        replaceScouters(scouters);
        this.context = context;
    }

    public TalentScouterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.join_user_item, parent, false);
        return new TalentScouterViewHolder(v);
    }

    public void bindItemHolder(TalentScouterViewHolder holder, int position) {
        if (scouters != null) {
            TalentScouter scouter = scouters.get(position);
            // A null entry skips loading, so the holder keeps whatever avatar it showed before.
            if (scouter != null) {
                com.elveza.tuya2.utils.AppUtils.loadImage(context, scouter.avatar + "?x-oss-process=image/resize,m_fixed,h_50,w_50", R.drawable.user_default_img ,holder.userHead);
            }
        }
    }

    @Override
    public int getItemCount() {
        return scouters.size();
    }

    public void setOnItemClickListener(TalentClickListener listener) {
        this.itemClickListener = listener;
    }


    private void replaceScouters(List<TalentScouter> scouters) {
        if (this.scouters == null) {
            this.scouters = new ArrayList<TalentScouter>();
        }
        // Copies the caller's entries instead of keeping the list itself.
        this.scouters.clear();
        if (scouters != null) {
            this.scouters.addAll(scouters);
        }
    }

    public class TalentScouterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView      userHead;

        public TalentScouterViewHolder(View itemView) {
            super(itemView);
            userHead = (ImageView) itemView.findViewById(R.id.user_head);
            itemView.setOnClickListener(this);
            // Both the row and the avatar report clicks through onClick, with the clicked view
            // telling them apart.
            userHead.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    public static interface TalentClickListener {

        void onItemClick(View view, int position);
    }
}
