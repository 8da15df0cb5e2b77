/*
 * Renders a list of RegionModel entries by name, inflating a new row view on every getView call
 * rather than reusing convertView. The last row uses its own layout, and the arrow icon is hidden
 * whenever EditSingleItemActivity.state is 1.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.activity.EditSingleItemActivity;
import com.elveza.tuya2.data.entity.RegionModel;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.List;

/**
 * 地区适配器
 */
public class RegionAdapter extends SuperBaseAdapter {
    /**
     * Same list as the inherited mData; getView reads this one while getCount reads mData, so both
     * must always be reassigned together.
     */
    private List<RegionModel> list;

    public RegionAdapter(Context c, List<RegionModel> list) {
        this.mContext = c;
        this.mData = list;
        this.list = list;
    }

    @Override
    public void changeData(List list) {
        super.changeData(list);
        // Keeps the typed list in step with mData after super.changeData has replaced it, so
        // getView indexes the same list that getCount counts.
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RegionModel regionModel = list.get(position);
        ViewHolder viewHolder = new ViewHolder();
        View view;
        if (position == list.size() - 1) {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_list_region_last, null, false);
        } else {
            view = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_list_region, null, false);
        }

        viewHolder.arrow = (ImageView) view.findViewById(R.id.arrow);

        viewHolder.address = (TextView) view.findViewById(R.id.name);



        if (EditSingleItemActivity.state == 1) {
            viewHolder.arrow.setVisibility(View.GONE);
        }

        if (regionModel != null) {

            WidgetUtil.setText(viewHolder.address, regionModel.getName());

        }

        return view;
    }


}
