/*
 * Shows a ranked list of songs in a RecyclerView. Each row's rank number is its position plus one,
 * the first three ranks get their own colours, and the row shows the song's ranking value, type
 * label, listen count and play or pause state. The adapter keeps its own copy of the songs:
 * setSongs replaces it and addSongs appends to it, each with the narrowest change notification it
 * can. Taps on a row or its play button go to one listener together with the row position.
 */
package com.elveza.tuya2.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elveza.tuya.R;
import com.elveza.tuya2.data.entity.Song;
import com.elveza.tuya2.modules.audio.PlaybackManager;
import com.elveza.tuya2.modules.ktv.KtvManager;
import com.elveza.tuya2.utils.StringUtils;
import com.elveza.tuya2.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class SongRankAdapter extends RecyclerView.Adapter
{
	/**
	 * The adapter's own copy, filled by replaceSongs and appendSongs; after construction it is
	 * never null.
	 */
	private List<Song> songs;
	private Context context;
	private PlaybackManager player;
	private SongRankClickListener clickListener;
	public SongRankAdapter(List<Song> songs, Context context)
	{
		replaceSongs(songs);
		this.context = context;
		// Shared playback state from the KtvManager singleton, read each time a row is bound to
		// pick the play or pause icon.
		player = KtvManager.getInstance().getPlaybackManager();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
	{
		return createRankHolder(viewGroup, i);
	}

	public RankViewHolder createRankHolder(ViewGroup viewGroup, int i)
	{
		View v = LayoutInflater.from(context).inflate(R.layout.new_song_rank_item, viewGroup, false);
		return new RankViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i)
	{
		// Assumes every holder was created by createRankHolder, since this cast would fail for any
		// other type.
		bindRankHolder((RankViewHolder)viewHolder, i);
	}

	@Override
	public int getItemCount()
	{
		return songs.size();
	}

	public void setOnItemClickListener(SongRankClickListener listener)
	{
		clickListener = listener;
	}

	class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView rankingCountView;
		ImageView songLabelView;
		TextView rankNumView;
		ImageView songPicView;
		ImageView playView;
		TextView userNameView;
		TextView songNameView;
		TextView listenCountView;
		RankViewHolder(View v)
		{
			super(v);
			rankingCountView = (TextView)v.findViewById(R.id.ranking_count);
			songLabelView = (ImageView)v.findViewById(R.id.song_label);
			rankNumView = (TextView)v.findViewById(R.id.rank_num);
			songPicView = (ImageView)v.findViewById(R.id.song_pic);
			playView = (ImageView)v.findViewById(R.id.play);
			userNameView = (TextView)v.findViewById(R.id.user_name);
			songNameView = (TextView)v.findViewById(R.id.song_name);
			listenCountView = (TextView)v.findViewById(R.id.listen_count);

			// The row and its play button share one handler; the listener can tell them apart by
			// the view passed in.
			v.setOnClickListener(this);
			playView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v)
		{
			if(clickListener != null)
			{
				// Sends the position as currently laid out, which can lag behind the adapter's
				// data while updates are pending.
				clickListener.onItemClick(v, getLayoutPosition());
			}
		}
	}

	public interface SongRankClickListener
	{
		void onItemClick(View view, int position);
	}

	/**
	 * Fills each view of the row from the song at pos. A null song leaves the recycled holder's
	 * previous content in place.
	 */
	public void bindRankHolder(RankViewHolder holder, int pos)
	{
		Song song;
		if (songs != null)
		{
			song = songs.get(pos);
			if (song != null)
			{
				
				if (song.image != null)
				{
					// Loads a 320x320 resized cover with a placeholder. The RESULT strategy stores
					// the transformed image on disk, and the memory cache stays enabled.
					Glide.with(context).load(song.image + "?x-oss-process=image/resize,m_fixed,h_320,w_320")
							.placeholder(R.drawable.item_defaut_img)
							.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESULT)
							.skipMemoryCache(false)
							.into(holder.songPicView);
				}
				else {
					com.elveza.tuya2.utils.AppUtils.loadImage(context, R.drawable.item_defaut_img, holder.songPicView);
				}

				// Every branch sets both colours, so a recycled row never keeps a colour from its
				// previous rank. Example: pos 4 falls to the last branch and shows "5" in grey.
				if(pos==0){
					holder.rankNumView.setTextColor(Color.parseColor("#e60012"));
					holder.rankingCountView.setTextColor(Color.parseColor("#000000"));
					ViewUtils.setText(holder.rankNumView, "1");
				}else if(pos==1){
					holder.rankNumView.setTextColor(Color.parseColor("#e66400"));
					holder.rankingCountView.setTextColor(Color.parseColor("#000000"));
					ViewUtils.setText(holder.rankNumView, "2");
				}else if(pos==2){
					holder.rankNumView.setTextColor(Color.parseColor("#e6c800"));
					holder.rankingCountView.setTextColor(Color.parseColor("#000000"));
					ViewUtils.setText(holder.rankNumView, "3");
				}else{
					holder.rankNumView.setTextColor(Color.parseColor("#8c8c8c"));
					holder.rankingCountView.setTextColor(Color.parseColor("#808080"));
					ViewUtils.setText(holder.rankNumView, (pos+1) + "");
				}


				if (song.author != null)
				{
					ViewUtils.setText(holder.userNameView, song.author.userName);
				}
				ViewUtils.setText(holder.songNameView, song.songName);
				// Concatenating with an empty string turns the ranking value into text.
				ViewUtils.setText(holder.rankingCountView, song.ranking+"");
				// Only these four creativeType values set a label icon; any other value leaves the
				// icon the recycled view already had.
				if (StringUtils.isEqual(song.creativeType, "intel"))
				{
					holder.songLabelView.setImageResource(R.drawable.intelligent_label_icon);
				}
				else if (StringUtils.isEqual(song.creativeType, "free"))
				{
					holder.songLabelView.setImageResource(R.drawable.freestyle_laebl_icon);
				}
				else if (StringUtils.isEqual(song.creativeType, "singer"))
				{
					holder.songLabelView.setImageResource(R.drawable.virtual_label_icon);
				}
				else if (StringUtils.isEqual(song.creativeType, "medley"))
				{
					holder.songLabelView.setImageResource(R.drawable.mix_label_icon);
				}
				// Unlike the empty check in the other adapter, listenCount is parsed directly and
				// must be a valid int. Example: "15000" gives 15000 / 10000 = 1, shown as "1万+".
				if(Integer.parseInt(song.listenCount) > 9999){
					ViewUtils.setText(holder.listenCountView, (Integer.parseInt(song.listenCount) / 10000) +"万+");
				}else {
					ViewUtils.setText(holder.listenCountView, song.listenCount);
				}
				// The pause icon is shown only while playback is running and the current track's
				// id matches this song's songId.
				if(player.isPlaying() && player.getCurrentSong() != null && player.getCurrentSong().getTrack().getId() == song.songId)
				{
					holder.playView.setImageResource(R.drawable.btn_pause);
				}
				else
				{
					holder.playView.setImageResource(R.drawable.btn_play);
				}
			}
		}
	}

	public void setSongs(List<Song> songs)
	{
		// If both lists exist and are the same size, the rows are updated in place; otherwise the
		// whole list is refreshed, which also covers a null argument.
		if (this.songs != null && songs != null && this.songs.size() == songs.size())
		{
			replaceSongs(songs);
			notifyItemRangeChanged(0, songs.size());
		}
		else
		{
			replaceSongs(songs);
			notifyDataSetChanged();
		}
	}
	/**
	 * Clears first, so a null argument leaves an empty list rather than null.
	 */
	private void replaceSongs(List<Song> ds)
	{
		if(this.songs == null)
			this.songs = new ArrayList<Song>();
		songs.clear();
		if(ds != null)
			this.songs.addAll(ds);
	}
	/**
	 * Adds to the end without clearing; a null argument changes nothing.
	 */
	private void appendSongs(List<Song> ds)
	{
		if(songs == null)
			songs = new ArrayList<>();
		if(ds != null)
			songs.addAll(ds);
	}
	public void refreshItem(int pos)
	{
		// Rebinds one row, which also rereads its play or pause icon from the player.
		notifyItemChanged(pos);
	}
	public void addSongs(List<Song> songs)
	{
		// Counts are taken before and after the append so only the new rows are announced.
		// Example: 10 rows plus 5 gives notifyItemRangeInserted(10, 5).
		int preCount = getItemCount();
		appendSongs(songs);
		int curCount = getItemCount();
		if (curCount != preCount)
		{
			notifyItemRangeInserted(preCount, curCount - preCount);
		}
	}

}
