/*
 * Backs an expandable list of recordings grouped under named groups, where each child row shows a
 * duration, a time, a checkbox and a play button. Selection is held in one list of record files,
 * which the child checkbox listeners, the group checkbox listener and the getters all share. A
 * per-group-name map holds an aggregate state (1 all checked, 2 some, 3 none) that getGroupView
 * reads to draw each group checkbox. Checking a child recomputes that state through
 * setGroupItemCheckedState, while clicking a group checkbox toggles all its children and refreshes
 * the list. Playback uses a single static MediaPlayer, and lastConvertView remembers which row's
 * animation must be reset when another clip starts.
 */
package com.elveza.tuya.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elveza.tuya.R;
import com.elveza.tuya.entity.PocketChildren;
import com.elveza.tuya.entity.PocketGroup;
import com.elveza.tuya2.ui.view.GifView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PocketEListAdapter extends BaseExpandableListAdapter {
	/**
	 * Shared by every adapter instance and every row; it is null whenever no clip is playing,
	 * because the completion and error paths both release it and set it back to null.
	 */
	public static MediaPlayer mediaPlayer = null;
	/**
	 * The row view that last started playback, compared by identity with a row's view to decide
	 * whether a play click only stops the current clip or replaces it.
	 */
	private View lastConvertView;
	
	private LayoutInflater inflater;
	/**
	 * Selected record files, matched with File.equals; both getters return this same live list, so
	 * callers see later changes and their own edits affect the adapter.
	 */
	private List<File> checkedChildren = new ArrayList<File>();
	private List<PocketGroup> dataList;
	/**
	 * Keyed by group name, so two groups with the same name share one state entry.
	 */
	private Map<String, Integer> groupCheckedStateMap = new HashMap<String, Integer>();
	private Context context;

	/**
	 * A null dataList leaves the field null, so getGroupCount returns 0 and the loop is skipped;
	 * an exception for any group is swallowed and the loop moves on to the next.
	 */
	public PocketEListAdapter(final Context context,
			List<PocketGroup> dataList) {
		if (dataList != null) {
			this.dataList = dataList;
		}
		this.context = context;
		inflater = LayoutInflater.from(context);

		// Read only after this.dataList is assigned, so the count matches the list passed in.
		final int groupcount = getGroupCount();
		for (int groupItemPosition = 0; groupItemPosition < groupcount; groupItemPosition++) {
			try {
				PocketGroup groupItem = dataList.get(groupItemPosition);
				if (groupItem != null && groupItem.childrenItems != null) {
					// Every child file of the group is added to checkedChildren here, while the
					// group entry is set to 3.
					groupCheckedStateMap.put(groupItem.name, 3);
					List<PocketChildren> childrenItems = groupItem.childrenItems;
					for ( int i = 0; i < childrenItems.size();i++) {
						checkedChildren.add(childrenItems.get(i).recordFile);
					}
				} else {
					groupCheckedStateMap.put(groupItem.name, 3);
				}
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Only the list is replaced; checkedChildren and groupCheckedStateMap are left as they are,
	 * and getGroupView unboxes the map value for each group name, so any new group name needs an
	 * entry before the list is drawn.
	 */
	public void changeData(List<PocketGroup> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		PocketGroup groupItem = dataList.get(groupPosition);
		if (groupItem != null && groupItem.childrenItems != null) {
			return groupItem.childrenItems.get(childPosition);
		} else {
			return null;
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are unique only within a group, which fits hasStableIds returning false.
		return childPosition;
	}

	/**
	 * convertView is ignored and a new view is inflated on every call, so each bind builds a fresh
	 * holder and fresh listeners; the last child of a group gets the footer layout.
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		final PocketChildren childrenItem = dataList.get(groupPosition).childrenItems
				.get(childPosition);
		final ChildViewHolder viewHolder = new ChildViewHolder();
		final View view;
		if (isLastChild) {
			view = inflater.inflate(R.layout.pocket_children_item_foot, null);
		} else {
			view = inflater.inflate(R.layout.pocket_children_item, null);
		}
		viewHolder.pocket_duration = (TextView) view
				.findViewById(R.id.pocket_duration);
		viewHolder.pocket_time = (TextView) view.findViewById(R.id.pocket_time);
		viewHolder.pocket_play = (ImageView) view
				.findViewById(R.id.pocket_play);
		viewHolder.pocket_cb = (CheckBox) view.findViewById(R.id.pocket_cb);
		viewHolder.pocket_pic = (RelativeLayout) view
				.findViewById(R.id.pocket_pic);
		viewHolder.pocket_anim = (GifView) view.findViewById(R.id.pocket_anim);
		viewHolder.play = (RelativeLayout) view.findViewById(R.id.play);
		// Scale the play bar width with the recording duration (2 to 30 seconds)
		for (int i = 2; i <= 30; i++) {
			if (childrenItem.duration == i) {
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);

				int width = wm.getDefaultDisplay().getWidth();
				RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) viewHolder.play
						.getLayoutParams();
				// Width runs from 13% of the screen at 2 seconds and grows by 1.3% per second,
				// e.g. 10 seconds on a 1080 px screen gives (0.13 + 8 * 0.013) * 1080 = 252.72,
				// cast to 252 px; durations outside 2 to 30 keep the layout's own width.
				layoutparams.width = (int) ((0.13 + (i - 2) * 0.013) * width);
				viewHolder.play.setLayoutParams(layoutparams);
			}
		}

		// This listener is attached before the checkbox is restored further down, so setting a box
		// to checked during the bind also runs it.
		viewHolder.pocket_cb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							if (!checkedChildren
									.contains(childrenItem.recordFile)) {
								checkedChildren.add(childrenItem.recordFile);
							}
							viewHolder.pocket_play
									.setBackgroundResource(R.drawable.img_complaint_bg_press);
							viewHolder.pocket_pic
									.setBackgroundDrawable(context
											.getResources()
											.getDrawable(
													R.drawable.img_play_record_press));
							viewHolder.pocket_duration.setTextColor(context
									.getResources().getColor(R.color.black));
						} else {
							checkedChildren.remove(childrenItem.recordFile);
							viewHolder.pocket_play
									.setBackgroundResource(R.drawable.img_complaint_bg_normal);
							viewHolder.pocket_pic
									.setBackgroundDrawable(context
											.getResources()
											.getDrawable(
													R.drawable.img_play_record_normal));
							viewHolder.pocket_duration.setTextColor(context
									.getResources().getColor(R.color.darkgray));
						}

						// The group is looked up by position when the box changes, so after
						// changeData it refers to whatever group now sits at that position.
						setGroupItemCheckedState(dataList.get(groupPosition));
					}
				});
		// For example, a duration of 12 is shown as 12''.
		viewHolder.pocket_duration.setText(childrenItem.duration + "''");
		viewHolder.pocket_time.setText(childrenItem.recordTime);
		// Four cases follow: no earlier row starts playback; the same row while playing only stops
		// it; another row while playing stops that row and starts this one; a finished or failed
		// earlier clip simply starts this one.
		viewHolder.pocket_play.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String path = childrenItem.recordFile.getAbsolutePath();
				if (lastConvertView != null) {
					// Clicking the row that is already playing stops it and resets its animation
					// without restarting, so the button works as a stop toggle.
					if (mediaPlayer != null && lastConvertView == view) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
						GifView pocket_anim1 = (GifView) lastConvertView
								.findViewById(R.id.pocket_anim);
						RelativeLayout pocket_pic1 = (RelativeLayout) lastConvertView
								.findViewById(R.id.pocket_pic);

						pocket_anim1.setPaused(true);
						pocket_anim1.setVisibility(View.GONE);
						pocket_pic1.setVisibility(View.VISIBLE);
						pocket_anim1.setMovieTime(0);
					} else if (mediaPlayer != null && lastConvertView != view) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
						GifView pocket_anim1 = (GifView) lastConvertView
								.findViewById(R.id.pocket_anim);
						RelativeLayout pocket_pic1 = (RelativeLayout) lastConvertView
								.findViewById(R.id.pocket_pic);

						pocket_anim1.setPaused(true);
						pocket_anim1.setVisibility(View.GONE);
						pocket_pic1.setVisibility(View.VISIBLE);
						pocket_anim1.setMovieTime(0);

						// prepare is synchronous, so start runs only after the file is ready; the
						// animation resource is chosen to match the row's checked styling.
						mediaPlayer = new MediaPlayer();
						try {
							viewHolder.pocket_pic.setVisibility(View.GONE);
							viewHolder.pocket_anim.setVisibility(View.VISIBLE);
							lastConvertView = view;
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepare();
							mediaPlayer.start();
							viewHolder.pocket_anim.setPaused(false);
							if (viewHolder.pocket_cb.isChecked()) {
								viewHolder.pocket_anim
										.setMovieResource(R.raw.img_play_record_gif_press);
							} else {
								viewHolder.pocket_anim
										.setMovieResource(R.raw.img_play_record_gif_normal);
							}
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer mp) {
											// Releases the player that finished and clears the
											// shared field, then puts this row's holder back to
											// its still picture.
											mp.release();
											mediaPlayer = null;
											viewHolder.pocket_anim
													.setPaused(true);
											viewHolder.pocket_pic
													.setVisibility(View.VISIBLE);
											viewHolder.pocket_anim
													.setVisibility(View.GONE);
											viewHolder.pocket_anim
													.setMovieTime(0);
										}
									});
						} catch (Exception e) {
							// Failure in setDataSource, prepare or start releases the player and
							// restores the picture, but lastConvertView still points at this view.
							e.printStackTrace();
							mediaPlayer.release();
							mediaPlayer = null;
							viewHolder.pocket_anim.setVisibility(View.GONE);
							viewHolder.pocket_pic.setVisibility(View.VISIBLE);
						}
					} else if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						try {
							viewHolder.pocket_pic.setVisibility(View.GONE);
							viewHolder.pocket_anim.setVisibility(View.VISIBLE);
							lastConvertView = view;
							mediaPlayer.setDataSource(path);
							mediaPlayer.prepare();
							mediaPlayer.start();
							viewHolder.pocket_anim.setPaused(false);
							if (viewHolder.pocket_cb.isChecked()) {
								viewHolder.pocket_anim
										.setMovieResource(R.raw.img_play_record_gif_press);
							} else {
								viewHolder.pocket_anim
										.setMovieResource(R.raw.img_play_record_gif_normal);
							}
							mediaPlayer
									.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

										@Override
										public void onCompletion(MediaPlayer mp) {
											mp.release();
											mediaPlayer = null;
											viewHolder.pocket_anim
													.setPaused(true);
											viewHolder.pocket_pic
													.setVisibility(View.VISIBLE);
											viewHolder.pocket_anim
													.setVisibility(View.GONE);
											viewHolder.pocket_anim
													.setMovieTime(0);
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
							mediaPlayer.release();
							mediaPlayer = null;
							viewHolder.pocket_anim.setVisibility(View.GONE);
							viewHolder.pocket_pic.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// No row has played yet in this adapter, so there is nothing to stop first.
					mediaPlayer = new MediaPlayer();
					try {
						viewHolder.pocket_pic.setVisibility(View.GONE);
						viewHolder.pocket_anim.setVisibility(View.VISIBLE);
						lastConvertView = view;
						mediaPlayer.setDataSource(path);
						mediaPlayer.prepare();
						mediaPlayer.start();
						viewHolder.pocket_anim.setPaused(false);
						if (viewHolder.pocket_cb.isChecked()) {
							viewHolder.pocket_anim
									.setMovieResource(R.raw.img_play_record_gif_press);
						} else {
							viewHolder.pocket_anim
									.setMovieResource(R.raw.img_play_record_gif_normal);
						}
						mediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(MediaPlayer mp) {
										mp.release();
										mediaPlayer = null;
										viewHolder.pocket_anim.setPaused(true);
										viewHolder.pocket_pic
												.setVisibility(View.VISIBLE);
										viewHolder.pocket_anim
												.setVisibility(View.GONE);
										viewHolder.pocket_anim.setMovieTime(0);
									}
								});
					} catch (Exception e) {
						e.printStackTrace();
						mediaPlayer.release();
						mediaPlayer = null;
						viewHolder.pocket_anim.setVisibility(View.GONE);
						viewHolder.pocket_pic.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		// Restores the checkbox from the shared selection, since the view was freshly inflated.
		if (checkedChildren.contains(childrenItem.recordFile)) {
			viewHolder.pocket_cb.setChecked(true);
		} else {
			viewHolder.pocket_cb.setChecked(false);
		}
		// The styling is repeated here because setChecked(false) on a new, unchecked box does not
		// fire the listener, so the normal look must be applied directly.
		if (viewHolder.pocket_cb.isChecked()) {
			viewHolder.pocket_play
					.setBackgroundResource(R.drawable.img_complaint_bg_press);
			viewHolder.pocket_pic.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.img_play_record_press));
			viewHolder.pocket_duration.setTextColor(context.getResources()
					.getColor(R.color.black));
		} else {
			viewHolder.pocket_play
					.setBackgroundResource(R.drawable.img_complaint_bg_normal);
			viewHolder.pocket_pic.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.img_play_record_normal));
			viewHolder.pocket_duration.setTextColor(context.getResources()
					.getColor(R.color.darkgray));
		}
		return view;
	}



	@Override
	public int getChildrenCount(int groupPosition) {
		// A null group or null children list counts as 0 children.
		PocketGroup groupItem = dataList.get(groupPosition);
		if (groupItem != null && groupItem.childrenItems != null) {
			if (groupItem.childrenItems.isEmpty()) {
				return 0;
			} else {
				return groupItem.childrenItems.size();
			}
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (dataList == null) {
			return null;
		} else {
			return dataList.get(groupPosition);
		}
	}

	@Override
	public int getGroupCount() {
		if (dataList == null) {
			return 0;
		} else {
			return dataList.size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Unlike child rows, group rows reuse convertView with a GroupViewHolder stored as its
		// tag; any exception is printed and convertView is returned as it stands.
		try {
			final PocketGroup groupItem = dataList.get(groupPosition);
			GroupViewHolder groupViewHolder = null;
			if (convertView == null) {
				groupViewHolder = new GroupViewHolder();
				convertView = inflater.inflate(R.layout.pocket_group_item, null);
				groupViewHolder.groupName = (TextView) convertView
						.findViewById(R.id.group_name);
				groupViewHolder.groupImg = (ImageView) convertView
						.findViewById(R.id.group_img);
				groupViewHolder.groupImg_hor = (ImageView) convertView
						.findViewById(R.id.group_img_hor);
				groupViewHolder.groupCb = (ImageView) convertView
						.findViewById(R.id.group_cb);
				groupViewHolder.imageViewBottom = (RelativeLayout) convertView
						.findViewById(R.id.ImageView_Bottom);
				groupViewHolder.imageViewDividerLine = (ImageView) convertView
						.findViewById(R.id.ImageView_Divider_Line);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			// When expanded, the group checkbox and horizontal arrow show and the bottom strip
			// height is set to 16 raw pixels; when collapsed, the checkbox is hidden.
			if (isExpanded) {
				groupViewHolder.groupCb.setVisibility(View.VISIBLE);
				groupViewHolder.groupImg_hor.setVisibility(View.VISIBLE);
				groupViewHolder.groupImg.setVisibility(View.GONE);
				groupViewHolder.imageViewDividerLine
						.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) groupViewHolder.imageViewBottom
						.getLayoutParams();
				layoutParams.height = 16;
				groupViewHolder.imageViewBottom.setLayoutParams(layoutParams);
				groupViewHolder.imageViewBottom
						.setBackgroundResource(R.drawable.card_detail_list_item_middle);
			} else {
				groupViewHolder.groupCb.setVisibility(View.GONE);
				groupViewHolder.groupImg.setVisibility(View.VISIBLE);
				groupViewHolder.groupImg_hor.setVisibility(View.GONE);
				groupViewHolder.imageViewDividerLine.setVisibility(View.GONE);

				groupViewHolder.imageViewBottom
						.setBackgroundResource(R.drawable.card_detail_list_item_bottom);
			}
			// A new listener is bound on each call so a recycled row always acts on the group it
			// now shows.
			groupViewHolder.groupCb
					.setOnClickListener(new GroupCBLayoutOnClickListener(
							groupItem));
			groupViewHolder.groupName.setText(groupItem.name);

			// 1 = all children checked, 2 = some checked, 3 = none checked
			final int state = groupCheckedStateMap.get(groupItem.name);
			// States 2 and 3 draw the same unpressed image; only state 1 shows as pressed.
			switch (state) {
			case 1:
				groupViewHolder.groupCb
						.setImageResource(R.drawable.img_checkbox_press);
				break;
			case 2:
				groupViewHolder.groupCb
						.setImageResource(R.drawable.img_checkbox_normal);
				break;
			case 3:
				groupViewHolder.groupCb
						.setImageResource(R.drawable.img_checkbox_normal);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// With ids that are not stable, the list cannot carry rows across data changes by id.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Rows cannot be selected; interaction goes only through the checkbox and the play button.
		return false;
	}

	/**
	 * Toggles a whole group: if every child is checked, all are unchecked and the state becomes 3;
	 * otherwise all are checked and it becomes 1. For example, 3 children with 1 checked gives a
	 * checkedCount of 1, which is not 3, so all three are added.
	 */
	public class GroupCBLayoutOnClickListener implements View.OnClickListener {

		private PocketGroup groupItem;

		public GroupCBLayoutOnClickListener(PocketGroup groupItem) {
			this.groupItem = groupItem;
		}

		@Override
		public void onClick(View v) {
			List<PocketChildren> childrenItems = groupItem.childrenItems;
			if (childrenItems != null && !childrenItems.isEmpty()) {
				boolean checked = false;
				int checkedCount = 0;
				for (int i = 0; i < childrenItems.size(); i++) {
					if (checkedChildren.contains(childrenItems.get(i).recordFile)) {
						checkedCount++;
					}
				}
				if (checkedCount == childrenItems.size()) {
					checked = false;
					groupCheckedStateMap.put(groupItem.name, 3);
				} else {
					checked = true;
					groupCheckedStateMap.put(groupItem.name, 1);
				}
				for (int i = 0; i < childrenItems.size(); i++) {
					final File holderKey = childrenItems.get(i).recordFile;
					if (checked) {
						if (!checkedChildren.contains(holderKey)) {
							checkedChildren.add(holderKey);
						}
					} else {
						checkedChildren.remove(holderKey);
					}
				}
				// Refreshing rebuilds the child views so their checkboxes show the new selection.
				notifyDataSetChanged();
			} else {
				// A group with no children is marked 3 without a refresh.
				groupCheckedStateMap.put(groupItem.name, 3);
			}
		}
	}

	/**
	 * Counts this group's checked files to set the state, e.g. 4 children with 2 checked gives 2,
	 * with 0 checked gives 3, and with 4 checked gives 1.
	 */
	private void setGroupItemCheckedState(PocketGroup groupItem) {
		List<PocketChildren> childrenItems = groupItem.childrenItems;
		if (childrenItems != null && !childrenItems.isEmpty()) {
			int checkedCount = 0;
			for (int i = 0; i < childrenItems.size(); i++) {
				if (checkedChildren.contains(childrenItems.get(i).recordFile)) {
					checkedCount++;
				}
			}
			int state = 0;
			if (checkedCount == 0) {
				state = 3;
			} else if (checkedCount == childrenItems.size()) {
				state = 1;
			} else {
				state = 2;
			}
			Integer oldState = groupCheckedStateMap.put(groupItem.name, state);
			// Refresh only on a real change, so a bind that re-checks a box does not loop.
			if (oldState == null || oldState != state) {
				notifyDataSetChanged();
			}
		} else {
			groupCheckedStateMap.put(groupItem.name, 3);
		}
	}

	static final class GroupViewHolder {
		TextView groupName;
		ImageView groupImg;
		ImageView groupImg_hor;
		ImageView groupCb;
		RelativeLayout imageViewBottom;
		ImageView imageViewDividerLine;
	}

	/**
	 * Never stored as a view tag; each instance lives only in the closures of one child bind.
	 */
	final static class ChildViewHolder {
		TextView pocket_duration;
		TextView pocket_time;
		ImageView pocket_play;
		CheckBox pocket_cb;
		RelativeLayout pocket_pic;
		GifView pocket_anim;
		RelativeLayout play;
	}

	/**
	 * Returns the same list as getCheckedChildren.
	 */
	public List<File> getCheckedRecords() {
		return checkedChildren;
	}

	public List<File> getCheckedChildren() {
		return checkedChildren;
	}
}
