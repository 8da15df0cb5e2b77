/*
 * Supplies grid cells for a list of songs by inflating one fixed layout per cell; no song data is
 * bound, so every cell shows the layout as inflated.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.Song;

import java.util.List;

public class AllListGridAdapter extends SuperSongBaseAdapter {

	public AllListGridAdapter(Context context, List<Song> data) {
		this.mData=data;
		this.mContext=context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// Only a new cell is inflated and tagged with a holder; a recycled cell is returned as it
		// is.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.gridview_alllist_item, null, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

}
