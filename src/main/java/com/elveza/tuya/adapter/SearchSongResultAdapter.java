/*
 * Binds search-result songs into recycled rows: a Glide thumbnail, the title, the author name,
 * listen and comment counts, and a category tag. The holder caches each child view on first
 * inflation and is reused through the view tag. Only the final row shows its bottom divider, and
 * the category string picks both the visible tag and the role label.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

public class SearchSongResultAdapter extends SuperSongBaseAdapter {

    public SearchSongResultAdapter(Context mContext, List<Song> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Song msong = (Song) mData.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_song_result, null, false);
            holder.songPic = (ImageView) convertView.findViewById(R.id.icon);
            holder.songName = (TextView) convertView.findViewById(R.id.title);
            holder.userName = (TextView) convertView.findViewById(R.id.username);
            holder.rapTag = (RelativeLayout) convertView.findViewById(R.id.rap_tag);
            holder.complaintTag = (RelativeLayout) convertView.findViewById(R.id.complaint_tag);
            holder.medleyTag = (RelativeLayout) convertView.findViewById(R.id.medley_tag);
            holder.statusText = (TextView) convertView.findViewById(R.id.has_maker);
            holder.lisennum = (TextView) convertView.findViewById(R.id.listen_count);
            holder.commentsNum = (TextView) convertView.findViewById(R.id.comment_count);
            holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Visibility is set in both branches because a recycled view may come from a row at a
        // different position.
        if (position == mData.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        if (msong != null) {
            // Loads only the first image, so images must hold at least one entry; the appended
            // query asks the image host for a fixed 240 by 240 version, and Glide caches the
            // source download on disk.
            Glide.with(mContext).load((String) msong.images.get(0) + "?x-oss-process=image/resize,m_fixed,h_240,w_240")
                    .placeholder(R.drawable.item_defaut_img)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.songPic);

            WidgetUtil.setText(holder.songName, msong.songName);

            // The author name is prefixed with a vertical-bar character so it reads as a separate
            // field after the title.
            WidgetUtil.setText(holder.userName, "丨" + msong.userName);

            WidgetUtil.setText(holder.lisennum, msong.listenCount);
            WidgetUtil.setText(holder.commentsNum, msong.commentCount);

            // category must be non-null. Each known category shows exactly one tag and hides the
            // other two; categories 2 and 1 share one status label and category 4 uses another.
            // Any other value touches neither the tags nor the status text, so a recycled row
            // keeps what its previous song set.
            if (msong.category.equals("2")) {// 说唱
                WidgetUtil.setText(holder.statusText, "创作者");
                holder.rapTag.setVisibility(View.VISIBLE);
                holder.complaintTag.setVisibility(View.GONE);
                holder.medleyTag.setVisibility(View.GONE);
            } else if (msong.category.equals("1")) {// 吐槽
                WidgetUtil.setText(holder.statusText, "创作者");
                holder.complaintTag.setVisibility(View.VISIBLE);
                holder.rapTag.setVisibility(View.GONE);
                holder.medleyTag.setVisibility(View.GONE);
            } else if (msong.category.equals("4")) {// 联唱
                WidgetUtil.setText(holder.statusText, "发起者");
                holder.medleyTag.setVisibility(View.VISIBLE);
                holder.rapTag.setVisibility(View.GONE);
                holder.complaintTag.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

}
