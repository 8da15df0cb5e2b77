/*
 * Binds each Song to a recommended-item row on the home screen, with the same inflate-once,
 * tag-cached ViewHolder pattern. New rows are inflated from item_home_recommend, and their square
 * picture and text block are sized to a third of the screen width less a margin. Every call then
 * fills the cover, names, listen and comment counts, and a category label picked from the song's
 * category code.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

//【首页】中 推荐Adapter
public class HomeRecommendAdapter extends SuperSongBaseAdapter {

    public HomeRecommendAdapter(Context context, List<Song> list){
        mContext = context;
        mData = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Song msong = mData.get(position);
        ViewHolder viewHolder;


        // Only freshly inflated rows are sized; recycled ones keep the params set in this branch.
        if (convertView == null) {
            viewHolder = new SuperSongBaseAdapter.ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_recommend, null, false);
            /**赋值*/
            viewHolder.songTypeText = (TextView) convertView.findViewById(R.id.category_pic);
            viewHolder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
            viewHolder.songName = (TextView) convertView.findViewById(R.id.song_name);
            viewHolder.userName =(TextView) convertView.findViewById(R.id.user_name);
            viewHolder.commentsNum = (TextView) convertView.findViewById(R.id.comment_count);
            viewHolder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
            viewHolder.pic = (RelativeLayout) convertView.findViewById(R.id.pic);
            viewHolder.text = (RelativeLayout) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);

            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.pic.getLayoutParams();
            // pic is a square and text shares its width: the screen width minus
            // CommonUtil.dip2px(context, 50), split in three with integer division. If dip2px
            // returned 150 on a 1080-pixel screen, each comes to (1080-150)/3 = 310.
            params.height = (width-CommonUtil.dip2px(convertView.getContext(),50))/3;
            params.width = (width-CommonUtil.dip2px(convertView.getContext(),50))/3;
            viewHolder.pic.setLayoutParams(params);

            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewHolder.text.getLayoutParams();
            params1.width = (width-CommonUtil.dip2px(convertView.getContext(),50))/3;
            viewHolder.text.setLayoutParams(params1);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(msong!=null) {
            // Only the first image URL is used, with a query asking for a fixed 320x320 resize.
            // DiskCacheStrategy.SOURCE makes Glide keep the downloaded source data on disk.
            if (msong.images != null && msong.images.size() > 0) {
                Glide.with(mContext).load(msong.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_320,w_320").diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.songPic);
            } else {
                // Clearing cancels any load still pending for this reused ImageView, so an earlier
                // song's cover cannot arrive here later. Unlike the rap list, the image is then
                // left empty instead of showing a placeholder.
                Glide.clear(viewHolder.songPic);
                viewHolder.songPic.setImageDrawable(null);
            }
            WidgetUtil.setText(viewHolder.userName, msong.userName);
            WidgetUtil.setText(viewHolder.songName, msong.songName);
            WidgetUtil.setText(viewHolder.songsNum,msong.listenCount);
            WidgetUtil.setText(viewHolder.commentsNum,msong.commentCount);

            // Category codes "1", "2" and "4" each pick a fixed label. Any other code leaves the
            // label text as it is.
            if(msong.category.equals("1")) {
                viewHolder.songTypeText.setText("吐槽");
            }else if(msong.category.equals("2")){
                viewHolder.songTypeText.setText("说唱");
            }else if(msong.category.equals("4")){
                viewHolder.songTypeText.setText("串烧");
            }

        }

        return convertView;
    }

}
