/*
 * Shows a grid of mix modes as square tiles, each with a name, an English name and a background
 * drawable. The background comes from the selected or the normal icon array, chosen by that
 * position's selection flag. The five arrays are parallel and indexed by position. updateData
 * swaps them all at once and redraws. Each holder sizes its tile from the screen width and
 * forwards clicks to the inherited onItemClickListener.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya2.utils.DensityUtils;

public class MixModeAdapter extends BaseListAdapter {

    private String[] names;
    private String[] englishNames;
    private int[] normalIcons;
    private int[] selectedIcons;
    /**
     * All five arrays are indexed by the same position. getItemCount uses normalIcons.length, so
     * every other array needs at least that many entries.
     */
    boolean[] selected;

    public MixModeAdapter(Context context, int[] normalIcons, int[] selectedIcons, String[] names, String[] englishNames, boolean[] selected) {
        this.context = context;
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;
        this.names = names;
        this.englishNames = englishNames;
        this.selected = selected;
    }


    @Override
    public int getItemCount() {
        return normalIcons.length;
    }

    /**
     * Keeps the new arrays by reference and redraws every item, so the caller's later writes into
     * them show up on the next bind.
     */
    public void updateData(int[] normalIcons, int[] selectedIcons, String[] names, String[] englishNames, boolean[] selected){
        this.normalIcons = normalIcons;
        this.selectedIcons = selectedIcons;
        this.names = names;
        this.englishNames = englishNames;
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mixmodle, parent, false);
        return new MixModeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MixModeHolder) {
            ((MixModeHolder) holder).modeView.setText(names[position]);
            ((MixModeHolder) holder).modeEnglishView.setText(englishNames[position]);
            // The selection flag picks the background drawable of the item's root layout.
            if (selected[position]){
                //展示被选中图片
                ((MixModeHolder) holder).parentLayout.setBackgroundResource(selectedIcons[position]);
            }else{
                //展示正常图片
                ((MixModeHolder) holder).parentLayout.setBackgroundResource(normalIcons[position]);
            }
        }
    }

    /**
     * Declared as an inner class so it can reach the adapter's inherited context and
     * onItemClickListener.
     */
    public class MixModeHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView modeView;
        private TextView modeEnglishView;
        private RelativeLayout parentLayout;

        public MixModeHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.img);
            modeView = (TextView) view.findViewById(R.id.mode);
            modeEnglishView = (TextView) view.findViewById(R.id.modeEnglish);
            parentLayout = (RelativeLayout) view.findViewById(R.id.parent);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is read at click time so it stays right after the list
                        // changes.
                        onItemClickListener.onItemClick(view, getLayoutPosition());
                    }
                }
            });
            //设置宽高为实际展示图片的宽高
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int screenWidth = windowManager.getDefaultDisplay().getWidth();   //获取屏幕宽度

            // Tiles are square: three gaps of 31 dp are taken off the screen width and the rest is
            // split in four. For example, on a 1080 px screen where 93 dp converts to 279 px, each
            // side is (1080 − 279) / 4 = 200 px after integer division.
            int px = DensityUtils.dp2px((4 - 1) * 31);     //计算三个间距的总宽度
            ViewGroup.LayoutParams layoutParams = parentLayout.getLayoutParams();
            //每项宽高为扣除间距后的四分之一
            layoutParams.height = (screenWidth - px) / 4;
            layoutParams.width = layoutParams.height;
            parentLayout.setLayoutParams(layoutParams);
        }
    }

}
