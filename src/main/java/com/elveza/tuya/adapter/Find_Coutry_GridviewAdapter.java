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

public class Find_Coutry_GridviewAdapter extends SuperSongBaseAdapter {

	public Find_Coutry_GridviewAdapter(Context context, List<Song> data) {
		this.mContext=context;
		this.mData=data;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// Only a new cell is inflated and tagged; a recycled one is returned as it is.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.find_country_girditem, null, false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

}
