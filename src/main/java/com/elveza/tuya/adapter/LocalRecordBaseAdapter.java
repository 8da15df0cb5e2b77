/*
 * Binds locally saved recordings to list rows and opens a recording for more work when its row is
 * tapped. getView fills a tag-held ViewHolder with the duration, a name or a numbered default, an
 * upload label chosen by againUpload and a formatted creation time. It then attaches a click
 * handler that loads the audio files of every record sharing the song's parentId from DBAdapter
 * and passes them to MakeSongActivity. Any exception while binding is printed and the row is still
 * returned.
 */
package com.elveza.tuya.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynetec.jamendo.util.Helper;
import com.elveza.tuya.R;
import com.elveza.tuya.activity.sing.MakeSongActivity;
import com.elveza.tuya.db.DBAdapter;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.CommonUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class LocalRecordBaseAdapter extends SuperSongBaseAdapter{


	public LocalRecordBaseAdapter(Activity context, List<Song> data) {
		mContext = context;
		mData = data;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			final Song song = mData.get(position);
			ViewHolder viewholder = null;

			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_local_record, null, false);

				viewholder.localRecordDuration = (TextView) convertView.findViewById(R.id.local_record_duration);
				viewholder.localRecordTime = (TextView) convertView.findViewById(R.id.local_record_time);
				viewholder.localRecordName = (TextView) convertView.findViewById(R.id.local_record_name);
				viewholder.localRecordUpload = (RelativeLayout) convertView.findViewById(R.id.local_record_upload);
				viewholder.itemRecord = (RelativeLayout) convertView.findViewById(R.id.item_record);
				viewholder.uploadImg = (ImageView) convertView.findViewById(R.id.upload_img);
				viewholder.uploadTv = (TextView) convertView.findViewById(R.id.upload_tv);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}

			//  历史歌曲时长
			int duration = song.songDuration / 1000;

			// songDuration is in milliseconds, and integer division drops the remainder, so 125900
			// becomes 125 seconds before formatting.
			viewholder.localRecordDuration.setText(Helper.secondsToString(duration));

			if(song.songName != null && song.songName.length() != 0){
				viewholder.localRecordName.setText(song.songName);
			}else{
				String defaultSongName ="未命名录音";
				// Untitled rows are numbered from the end of the list. With 12 songs, position 0
				// gets 12 and position 11 gets 1, which is padded to 01 so single digits show two
				// characters.
				int defaultNumber = mData.size() - position;

				defaultSongName += defaultNumber < 10 ? "0" + String.valueOf(defaultNumber) : String.valueOf(defaultNumber) ;

				viewholder.localRecordName.setText(defaultSongName);
			}

			// Only the exact string "true" selects the re-upload icon and label; any other value
			// shows the first-upload form.
			if (mData.get(position).againUpload.equals("true")){
				viewholder.uploadImg.setImageResource(R.drawable.uplod1compose);
				viewholder.uploadTv.setText("再次上传");
			}else {
				viewholder.uploadImg.setImageResource(R.drawable.uplod2compose);
				viewholder.uploadTv.setText("上传");
			}

			// createTime must be a decimal string of epoch milliseconds; a non-numeric value
			// throws here and the catch below prints it.
			long timestamp = Long.valueOf(song.createTime);

			SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
			Date date = new Date(timestamp);
			String result = formatter.format(date);

			viewholder.localRecordTime.setText(result);

			viewholder.itemRecord.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The song captured at bind time supplies parentId, while title, lyric and the
					// other extras are reread from mData at tap time.
					if (mData.get(position) != null){

						//继续录制
						List <Song> songs1 = DBAdapter.getSongsById(mContext, song.parentId);

						List<File> fileList = new ArrayList<>();
						for(int i = 0; i < songs1.size(); i++) {
							fileList.add(new File(songs1.get(i).songFilePath));
						}
						// 歌词列表 + 音频文件列表
						String title = mData.get(position).songName;
						String lyric = mData.get(position).lyric;
						ArrayList<String> lyric1 = new ArrayList<>();
						lyric1.add(lyric);
						Intent intent = new Intent(mContext, MakeSongActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("filelist",(Serializable)fileList);
						intent.putExtras(bundle);
						intent.putExtra("dbId",mData.get(position).id);
						intent.putExtra("dialet",mData.get(position).dialet);
						intent.putStringArrayListExtra("lyric", lyric1);
						intent.putExtra("title", title);
						intent.putExtra("againUpload",mData.get(position).againUpload);
						intent.putExtra("audioKey",mData.get(position).audioKey);
						mContext.startActivity(intent);
					}else{
						CommonUtil.showToast((Activity)mContext, "歌曲无效，请选择其他歌曲");
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// Returning from finally sends the row back to the list even when binding failed
			// partway.
			return convertView;
		}
	}

	/**
	 * Splits on each slash into a mutable list; a string with no slash yields a one-element list.
	 */
	private ArrayList<String> stringToList(String strs) {
		String str[] = strs.split("/");
		return new ArrayList<>(Arrays.asList(str));
	}

	/**
	 * Holds the row's child views so a recycled row is rebound without searching its hierarchy
	 * again.
	 */
	class ViewHolder {
		TextView localRecordTime;
		TextView localRecordName;
		TextView localRecordDuration;
		TextView uploadTv;
		ImageView uploadImg;
		RelativeLayout localRecordUpload;
		RelativeLayout itemRecord;
	}

	
}
