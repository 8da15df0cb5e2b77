/*
 * Binds each Song in a fragment's list to a friend-works row showing cover and avatar images, a
 * category label with details, counts, and a play button. It also wires handlers for the profile,
 * playback, sharing, praise and comment actions. getView reuses a ViewHolder stored in the row's
 * tag, and every click listener captures the bound song, position and holder. Play state lives in
 * each song's isPlay flag, which the play handler rewrites across the whole list before refreshing
 * it. Praise taps post to the server, and a parsed reply's count is written back into the song
 * before notifyDataSetChanged redraws the list.
 */
package com.elveza.tuya.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;
import com.cynetec.jamendo.media.PlayerEngine;
import com.elveza.tuya.R;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya2.ui.activity.login.LoginActivity;
import com.elveza.tuya2.ui.activity.user.OtherInfoActivity;
import com.elveza.tuya.activity.dynamics.SongPlayerEngine;
import com.elveza.tuya.activity.find.CommentListActivity;
import com.elveza.tuya.callback.JSONObjectCallback;
import com.elveza.tuya.entity.Song;
import com.elveza.tuya.utils.API;
import com.elveza.tuya.utils.ChangeActivityUtil;
import com.elveza.tuya.utils.CommonUtil;
import com.elveza.tuya.utils.ConstantCenter;
import com.elveza.tuya.utils.Constants;
import com.elveza.tuya.utils.HttpClient;
import com.elveza.tuya.utils.ShareUtil;
import com.elveza.tuya.utils.SharedPreferencesUtils;
import com.elveza.tuya.utils.WidgetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends SuperSongBaseAdapter: the constructor fills its mData list, and the play handler calls
 * its changeData to refresh the list.
 */
public class FriendWorksAdapter extends SuperSongBaseAdapter {
    /**
     * Typed as a Fragment rather than a Context, so Glide.with(mContext) ties image loads to the
     * fragment's lifecycle and startActivityForResult sends the comment screen's result back to
     * this fragment.
     */
    private Fragment mContext;
    /**
     * Rebuilt on every getView call; the praise handler reads the login token through whichever
     * instance was built most recently.
     */
    private SharedPreferencesUtils mPrefUtils;

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * appear once the adapter is refreshed.
     */
    public FriendWorksAdapter(Fragment context, List<Song> data) {
        mData = data;
        mContext = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row is inflated and its child views are looked up once and cached in the tag; a
        // recycled row takes that holder back without any lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext.getActivity()).inflate(R.layout.friend_works_item, null, false);
            holder.headPic = (ImageView) convertView.findViewById(R.id.user_icon);
            holder.songPic = (ImageView) convertView.findViewById(R.id.song_pic);
            holder.userName = (TextView) convertView.findViewById(R.id.user_name);
            holder.songName = (TextView) convertView.findViewById(R.id.song_name);
            holder.SongDes = (TextView) convertView.findViewById(R.id.song_des);
            holder.songType = (RelativeLayout) convertView.findViewById(R.id.song_type);
            holder.times = (LinearLayout) convertView.findViewById(R.id.times);
            holder.songTypeName = (TextView) convertView.findViewById(R.id.song_type_name);
            holder.personTimes = (TextView) convertView.findViewById(R.id.curr_count);
            holder.createTime = (TextView) convertView.findViewById(R.id.createTime);
            holder.praise = (LinearLayout) convertView.findViewById(R.id.praise);
            holder.comment = (LinearLayout) convertView.findViewById(R.id.comment);
            holder.share = (LinearLayout) convertView.findViewById(R.id.share);
            holder.playSong = (ImageView) convertView.findViewById(R.id.play_song);
            holder.workItem = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.praise_icon);
            holder.praiseNum = (TextView) convertView.findViewById(R.id.praise_count);
            holder.commentsNum = (TextView) convertView.findViewById(R.id.comment_count);
            holder.songsNum = (TextView) convertView.findViewById(R.id.listen_count);
            holder.bottomLine = (TextView) convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider shows only under the last row; with 5 songs, only position 4 shows it. The
        // else branch is needed because a recycled row keeps the visibility its last position set.
        if (position == mData.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        final Song song = mData.get(position);
        mPrefUtils = new SharedPreferencesUtils(mContext.getActivity(), R.string.pref_name);

        // The cover URL is the first image with a fixed 240 by 240 resize query appended; images
        // must hold at least one entry or get(0) throws.
        CommonUtil.setGlidePic(mContext.getActivity(),song.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_240,w_240", R.drawable.item_defaut_img, holder.songPic);
        Glide.with(mContext)
                .load(song.images.get(0)+"?x-oss-process=image/resize,m_fixed,h_240,w_240")
                .placeholder(R.drawable.item_defaut_img).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.songPic);
        // The avatar gets the same resize query and falls back to the user default drawable.
        CommonUtil.setGlidePic(mContext.getActivity(),song.portrait+"?x-oss-process=image/resize,m_fixed,h_240,w_240", R.drawable.user_default_img, holder.headPic);
        // Tapping the avatar opens OtherInfoActivity for this song's userId.
        holder.headPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeActivityUtil.changeActivity(mContext.getActivity(), OtherInfoActivity.class, song.userId);
            }
        });
        // When the engine has a playlist the icon first follows its playing state, but the isPlay
        // check that follows always sets the icon again, so the song's own flag decides what
        // shows.
        if(getPlayerEngine().getPlaylist() != null){
            if(getPlayerEngine().isPlaying()){
                holder.playSong.setImageResource(R.drawable.dynamics_pause);
            }else {
                holder.playSong.setImageResource(R.drawable.dynamics_play);
            }
        }
        if (mData.get(position).isPlay) {
            holder.playSong.setImageResource(R.drawable.dynamics_pause);
        } else {
            holder.playSong.setImageResource(R.drawable.dynamics_play);
        }
        final ViewHolder holder1 = holder;
        holder.playSong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The engine handles this song before the flags change; ConstantCenter.two is
                // parsed to an int here, and parseInt throws NumberFormatException if it is not
                // numeric.
                SongPlayerEngine.handleIntent(mContext.getActivity(), holder1.playSong, mData.get(position), song.category, Integer.parseInt(ConstantCenter.two));
                // Turns the clicked song on and clears every entry not equal to it; tapping
                // position 2 while position 0 plays leaves only position 2 true.
                if (!mData.get(position).isPlay) {
                    mData.get(position).isPlay = true;
                    for (int i = 0; i < mData.size(); i += 1) {
                        if (!mData.get(i).equals(mData.get(position))) {
                            mData.get(i).isPlay = false;
                        }
                    }
                } else {
                    // Tapping a song that is already playing clears its flag too, so no row stays
                    // in the playing state.
                    mData.get(position).isPlay = false;
                    for (int i = 0; i < mData.size(); i += 1) {
                        if (!mData.get(i).equals(mData.get(position))) {
                            mData.get(i).isPlay = false;
                        }
                    }
                }
                // changeData from the base adapter refreshes the list, so every visible row
                // redraws its icon from the updated flags.
                changeData(mData);
            }
        });
        // Categories "2" and "1" both show the description and hide the count block; each sets its
        // own row click target and label background.
        if (song.category.equals("2")) {
            holder.songType.setBackgroundResource(R.drawable.found_img_label_rap);
            WidgetUtil.setText(holder.songTypeName, "说唱");
            holder.SongDes.setVisibility(View.VISIBLE);
            holder.times.setVisibility(View.GONE);
            WidgetUtil.setText(holder.SongDes, song.description);
            // The row click hands the whole song to ChangeActivityUtil.changeRapActivity.
            holder.workItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                ChangeActivityUtil.changeRapActivity(mContext.getActivity(), song);
                }
            });
            WidgetUtil.setText(holder.userName, song.userName);

        } else if (song.category.equals("1")) {
            holder.songType.setBackgroundResource(R.drawable.found_img_label_complaint);
            WidgetUtil.setText(holder.songTypeName,"吐槽");
            holder.SongDes.setVisibility(View.VISIBLE);
            holder.times.setVisibility(View.GONE);
            WidgetUtil.setText(holder.SongDes, song.description);
            holder.workItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click hands the song to ChangeActivityUtil.changeComplaintActivity.
                    ChangeActivityUtil.changeComplaintActivity(mContext.getActivity(), song);
                }
            });
            WidgetUtil.setText(holder.userName, song.userName);
        } else if (song.category.equals("4")) {
            holder.songType.setBackgroundResource(R.drawable.found_img_label_medley);
            WidgetUtil.setText(holder.songTypeName,"串烧");
            holder.SongDes.setVisibility(View.GONE);
            holder.times.setVisibility(View.VISIBLE);
            if (Integer.parseInt(song.maxCount) > 9) {
                WidgetUtil.setText(holder.personTimes, song.maxCount);
            } else {
                WidgetUtil.setText(holder.personTimes, "0" + song.maxCount);
            }
            holder.workItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row click hands the song to ChangeActivityUtil.changeMedleyActivity.
                    ChangeActivityUtil.changeMedleyActivity(mContext.getActivity(), song);
                }
            });
        }

        // Set after the branches for every category, so category "4" rows get the user name as
        // well.
        WidgetUtil.setText(holder.userName,song.userName);
        WidgetUtil.setText(holder.songName,song.songName);
        // The listen count is wrapped in the label text, so a count of 15 appears between the two
        // fixed fragments.
        WidgetUtil.setText(holder.songsNum, "播放"+song.listenCount+"次");
        WidgetUtil.setText(holder.commentsNum, song.commentCount);
        WidgetUtil.setText(holder.praiseNum, song.praiseCount);


        // hasPraise equal to 1 marks a song the current user has praised and gets the highlighted
        // color with the pressed icon; any other value gets the gray, normal look.
        if(song.hasPraise == 1){
            holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.barBackgroundColor));
            holder.praiseIcon.setImageResource(R.drawable.found_notice_praise_press);
        }else {
            holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.praiseIcon.setImageResource(R.drawable.found_notice_praise_normal);
        }
        WidgetUtil.setText(holder.createTime,song.createTime);
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each branch builds a one-entry Playlist: an Album carrying the name, images and
                // artist, and a Track carrying the stream, name, numeric id, category, duration
                // and share URL. ShareUtil then receives the playlist, and the three branches
                // differ only in the category string.
                if (song.category.equals("2")) {
                    Playlist playList = new Playlist();
                    PlaylistEntry playEntry = new PlaylistEntry();
                    Album album = new Album();
                    album.setName(song.songName);
                    album.setImages(song.images);
                    album.setArtistName(song.userName);

                    Track track = new Track();
                    track.setStream(song.songUrl);
                    track.setName(song.songName);
                    // Long.parseLong throws NumberFormatException if song.id is not numeric, so
                    // the share sheet never opens for such a song.
                    track.setId(Long.parseLong(song.id));
                    track.setCategory("2");
                    track.setUrl("baidu.com");
                    track.setDuration(song.songDuration);
                    track.setShareurl(song.shareHtmlUrl);
                    playEntry.setAlbum(album);
                    playEntry.setTrack(track);
                    playList.addPlaylistEntry(playEntry);
                    ShareUtil.showShare(mContext.getActivity(), playList);

                }
                if (song.category.equals("1")) {
                    Playlist playList = new Playlist();
                    PlaylistEntry playEntry = new PlaylistEntry();
                    Album album = new Album();
                    album.setName(song.songName);
                    album.setImages(song.images);
                    album.setArtistName(song.userName);

                    Track track = new Track();
                    track.setStream(song.songUrl);
                    track.setName(song.songName);
                    track.setId(Long.parseLong(song.id));
                    track.setCategory("1");
                    track.setUrl("baidu.com");
                    track.setDuration(song.songDuration);
                    track.setShareurl(song.shareHtmlUrl);
                    playEntry.setAlbum(album);
                    playEntry.setTrack(track);
                    playList.addPlaylistEntry(playEntry);
                    ShareUtil.showShare(mContext.getActivity(), playList);
                }
                if (song.category.equals("4")) {
                    Playlist playList = new Playlist();
                    PlaylistEntry playEntry = new PlaylistEntry();
                    Album album = new Album();
                    album.setName(song.songName);
                    album.setImages(song.images);
                    album.setArtistName(song.userName);

                    Track track = new Track();
                    track.setStream(song.songUrl);
                    track.setId(Long.parseLong(song.id));
                    track.setCategory("4");
                    track.setName(song.songName);
                    track.setUrl("baidu.com");
                    track.setDuration(song.songDuration);
                    track.setShareurl(song.shareHtmlUrl);
                    playEntry.setAlbum(album);
                    playEntry.setTrack(track);
                    playList.addPlaylistEntry(playEntry);
                    ShareUtil.showShare(mContext.getActivity(), playList);
                }
            }
        });
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored token means nobody is logged in, so the login screen opens with
                // "0" instead of sending a request.
                if (mPrefUtils.getData(R.string.pref_token, "").length() <= 0) {
                    ChangeActivityUtil.changeActivity(mContext.getActivity(), LoginActivity.class, "0");
                } else {
                    // An already praised song posts to the cancel endpoint; the else branch posts
                    // to the praise endpoint with the same request shape.
                    if(song.hasPraise == 1){
                        // param carries the method, URL and token for HttpClient, and param1
                        // carries the song id; execute receives them in that order.
                        Map<String, Object> param = new HashMap<String, Object>();
                        param.put("method", "POST");
                        String url = Constants.playercancelPraise;
                        param.put("url", url);
                        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
                        }
                        final Map<String, Object> param1 = new HashMap<String, Object>();
                        param1.put("id", song.id);
                        // The progress dialog opened here is closed first thing in the callback,
                        // whatever the reply contains.
                        CommonUtil.showProgressDialog(mContext.getActivity());
                        new HttpClient(mContext.getActivity(), new JSONObjectCallback() {
                            @Override
                            public void setServerResult(String mdata) {
                                CommonUtil.dismissProgressDialog();
                                // ShowToast returns the parsed reply or null; on null nothing
                                // changes, so the row keeps its previous praise state.
                                Map<String, Object> map = (Map<String, Object>) API.ShowToast(mContext.getActivity(), mdata);
                                if (map != null) {
                                    Map<String, Object> mapdata = (Map<String, Object>) map.get("data");
                                    // The server's count replaces the displayed number. The song's
                                    // fields are updated too, so the rebind from
                                    // notifyDataSetChanged shows the same count and icon.
                                    WidgetUtil.setText(holder.praiseNum, mapdata.get("count").toString());
                                    holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.gray));
                                    holder.praiseIcon.setImageResource(R.drawable.found_notice_praise_normal);
                                    song.hasPraise = 0;
                                    song.praiseCount = mapdata.get("count").toString();
                                    notifyDataSetChanged();
                                }

                            }

                        }).execute(param, param1);
                    }else {
                        Map<String, Object> param = new HashMap<String, Object>();
                        param.put("method", "POST");
                        String url = Constants.playerPraise;
                        param.put("url", url);
                        if (mPrefUtils.getData(R.string.pref_token, "").length() > 0) {
                            param.put("token", mPrefUtils.getData(R.string.pref_token, ""));
                        }
                        final Map<String, Object> param1 = new HashMap<String, Object>();
                        param1.put("id", song.id);
                        CommonUtil.showProgressDialog(mContext.getActivity());
                        new HttpClient(mContext.getActivity(), new JSONObjectCallback() {
                            @Override
                            public void setServerResult(String mdata) {
                                CommonUtil.dismissProgressDialog();
                                Map<String, Object> map = (Map<String, Object>) API.ShowToast(mContext.getActivity(), mdata);
                                if (map != null) {
                                    Map<String, Object> mapdata = (Map<String, Object>) map.get("data");
                                    // Mirrors the cancel path but uses the highlighted look and
                                    // sets hasPraise to 1.
                                    WidgetUtil.setText(holder.praiseNum, mapdata.get("count"));
                                    holder.praiseNum.setTextColor(mContext.getResources().getColor(R.color.barBackgroundColor));
                                    holder.praiseIcon.setImageResource(R.drawable.found_notice_praise_press);
                                    song.hasPraise = 1;
                                    song.praiseCount = mapdata.get("count").toString();
                                    notifyDataSetChanged();
                                }
                            }
                        }).execute(param, param1);
                    }
                }
            }
        });
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment list with the song as a Serializable extra plus its position.
                // It is started from the fragment with request code 1, so the result reaches the
                // fragment's onActivityResult.
                Intent intent = new Intent(mContext.getActivity(), CommentListActivity.class);
                Bundle myBundle = new Bundle();
                myBundle.putSerializable("song", song);
                intent.putExtras(myBundle);
                intent.putExtra("position", position);
                mContext.startActivityForResult(intent, 1);
            }
        });


        return convertView;
    }


    /**
     * 获取播放引擎对象
     * @return 音乐播放引擎对象
     */
    private static PlayerEngine getPlayerEngine() {
        // Returns the engine held by the TuYaApp instance; getView reads the playlist and playing
        // state through it.
        return TuYaApp.getInstance().getPlayerEngineInterface();
    }
}
