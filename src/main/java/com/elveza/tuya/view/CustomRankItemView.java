/*
 * Inflates one rank-list item and sizes its picture, cover, disc and text areas as fractions of
 * the screen width on a 750-unit scale. Setters fill the song image through Glide and the name,
 * rank and listen-count text. The disc container and width of the most recently built item are
 * exposed through static members.
 */
package com.elveza.tuya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elveza.tuya.R;
import com.elveza.tuya.utils.WidgetUtil;

/**
 * All three constructors store the context and then call initView, so the setters can be used
 * straight after construction.
 */
public class CustomRankItemView extends LinearLayout {

    Context context;
    ImageView songPic;
    TextView songName;
    TextView rankNum;
    TextView listenCount;

    /**
     * These views are static, so every instance overwrites them in initView. After several items
     * are built, they refer to the most recently inflated item, and getPicCd returns that item's
     * disc container.
     */
    private static RelativeLayout pic;
    private static RelativeLayout pic_s;
    private static RelativeLayout pic_cd;
    private static RelativeLayout text;

    /**
     * Recomputed by every item; the value is the same for a given screen width.
     */
    public static int CDWidth = 0;

    public CustomRankItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomRankItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CustomRankItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        // 加载布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // The layout is inflated with this view as root, so the findViewById calls below find this
        // item's own children.
        inflater.inflate(R.layout.custom_rank_item, this);

        //获取实例
        pic = (RelativeLayout) findViewById(R.id.pic);
        pic_s = (RelativeLayout) findViewById(R.id.pic_s);
        pic_cd = (RelativeLayout) findViewById(R.id.pic_cd);
        text = (RelativeLayout) findViewById(R.id.text);
        songPic = (ImageView) findViewById(R.id.song_pic);
        songName = (TextView) findViewById(R.id.song_name);
        rankNum = (TextView) findViewById(R.id.rank_num);
        listenCount = (TextView) findViewById(R.id.listen_count);

        //按屏幕宽度设置关键布局大小
        final WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // Screen width in pixels; every size below is this width times n/750, truncated by integer
        // division.
        final int disWidth = wm.getDefaultDisplay().getWidth();

        RelativeLayout.LayoutParams linearParams =(RelativeLayout.LayoutParams) pic.getLayoutParams();
        // With a width of 1080, the picture area becomes 432 high and 532 wide, since 399600/750 =
        // 532.8 is truncated.
        linearParams.height = disWidth*300/750;
        linearParams.width = disWidth*370/750;
        pic.setLayoutParams(linearParams);

        linearParams =(RelativeLayout.LayoutParams) pic_s.getLayoutParams();
        linearParams.height = disWidth*300/750;
        linearParams.width = disWidth*300/750;
        pic_s.setLayoutParams(linearParams);

        linearParams =(RelativeLayout.LayoutParams) pic_cd.getLayoutParams();
        // With a width of 1080, the disc area becomes 367 high and 100 wide, and CDWidth takes the
        // same 100.
        linearParams.height = disWidth*255/750;
        linearParams.width = disWidth*70/750;
        CDWidth = disWidth*70/750;
        pic_cd.setLayoutParams(linearParams);

        linearParams =(RelativeLayout.LayoutParams) text.getLayoutParams();
        // Only the width is set; the text area keeps the height given in the layout.
        linearParams.width = disWidth*300/750;
        text.setLayoutParams(linearParams);

    }

    public static RelativeLayout getPicCd() {
        return pic_cd;
    }

    public static int getCDWidth() {
        return CDWidth;
    }

    public void setSongPic(String resId) {
        // The string is used as a URL: a fixed 320 by 320 resize query is appended after "?", and
        // Glide caches the source data on disk.
        Glide.with(context)
                .load(resId + "?x-oss-process=image/resize,m_fixed,h_320,w_320")
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(songPic);
    }

    public void setSongNameText(String text) {
        WidgetUtil.setText(songName, text);
    }

    public void setRankNumText(String text) {
        // Prefixes the rank, so "3" is shown as "TOP 3".
        WidgetUtil.setText(rankNum, "TOP " + text);
    }

    public void setListenCountText(String text) {
        WidgetUtil.setText(listenCount, text);
    }

}
