/*
 * Static helpers that build an Intent with a particular set of extras and start the target
 * activity, some of them expecting a result. The three Song-based methods wrap one song in a
 * single-entry Playlist whose track carries a category string, then launch the matching detail
 * screen. changeTopPlayerActivity reads the app's player playlist and picks the detail screen from
 * that same category string.
 */
package com.elveza.tuya.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynetec.jamendo.api.Album;
import com.cynetec.jamendo.api.Playlist;
import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;
import com.elveza.tuya.TuYaApp;
import com.elveza.tuya.activity.sing.ComplaintDetailActivity;
import com.elveza.tuya2.ui.activity.play.EmptySongDetailActivity;
import com.elveza.tuya.activity.sing.MedleyDetailActivity;
import com.elveza.tuya.activity.sing.SoloDetailActivity;
import com.elveza.tuya.entity.SerializableMap;
import com.elveza.tuya.entity.Song;

import java.io.Serializable;
import java.util.Map;

/**
 * 帮助类
 *
 */
public class ChangeActivityUtil {

	/**
	 * The map is wrapped in SerializableMap under key "map" and the id goes under "code"; the
	 * receiving activity must read those exact keys.
	 */
	public static void changeMapActivity(Activity context, Class toClass,
			Map<String, Object> data,String id) {
		Intent intent = new Intent(context, toClass);
		SerializableMap serializableMap = new SerializableMap();
		serializableMap.setMap(data);
		Bundle bundle=new Bundle();
		bundle.putSerializable("map", serializableMap);
		bundle.putString("code",id);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * Passes the id under the fixed key "id".
	 */
	public static void changeActivity(Activity context, Class toClass,
			String id) {
		Intent intent = new Intent(context, toClass);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}

    /**
     * Puts one Serializable value under a key chosen by the caller.
     */
    public static void changeActivity(Activity context, Class toClass,
                                      final String key, Serializable id) {
        Intent intent = new Intent(context, toClass);
        intent.putExtra(key, id);
        context.startActivity(intent);
    }

    /**
     * Puts two string values under two keys chosen by the caller.
     */
    public static void changeActivity(Activity context, Class toClass,
                                      final String key, String id,final String key2, String id2) {
        Intent intent = new Intent(context, toClass);
        intent.putExtra(key, id);
        intent.putExtra(key2,id2);
        context.startActivity(intent);
    }
	
	/**
	 * Uses request code 1, so the result reaches the calling activity's onActivityResult with
	 * requestCode 1.
	 */
	public static void changeActivityResult(Activity context, Class toClass,
			String id) {
		Intent intent = new Intent(context, toClass);
		intent.putExtra("id", id);
		context.startActivityForResult(intent, 1);
	}

	/**
	 * Starts a caller-built intent with the caller's request code.
	 */
	public static void changeActivityResult(Activity context, Intent intent,int id) {
		context.startActivityForResult(intent, id);
	}

		/**
		 * The id parameter is stored under "title" and s under "url".
		 */
		public static void changeActivityAd(Activity context, Class toClass,
			String id, String s) {
		Intent intent = new Intent(context, toClass);
		intent.putExtra("title", id);
		intent.putExtra("url", s);
		context.startActivity(intent);
	}

		/**
		 * type is both an extra and the request code; under Android's rules a negative type starts
		 * the activity without returning a result.
		 */
		public static void changeActivity(Activity context, Class toClass,
			String title, String title2, String title3, int type) {
		Intent intent = new Intent(context, toClass);
		intent.putExtra("title", title);
		intent.putExtra("title2", title2);
		intent.putExtra("title3", title3);
		intent.putExtra("type", type);
		context.startActivityForResult(intent, type);
	}
	
	public static void changeActivity(Activity context, Class toClass) {
		Intent intent = new Intent(context, toClass);
		context.startActivity(intent);
	}
	
	//跳转至Solo详情
	public static void changeRapActivity(Activity context, Song song) {
		// Builds a category "2" track and opens SoloDetailActivity.
		Playlist playlist = new Playlist();
		PlaylistEntry entry = new PlaylistEntry();
        Album album = new Album();
		album.setName(song.songName);
		album.setImages(song.images);
		album.setArtistName(song.userName);
        
        Track track = new Track();
        track.setStream(song.songUrl);
        track.setName(song.songName);
        // song.id must be a decimal number: "123" becomes 123, while a non-numeric or null id
        // throws before the songUrl check below.
        track.setId(Long.parseLong(song.id));
		track.setCategory("2");
        track.setUrl("baidu.com");                   
        track.setDuration(song.songDuration);
        track.setShareurl(song.shareHtmlUrl);

                
                entry.setAlbum(album);
        entry.setTrack(track);
        playlist.addPlaylistEntry(entry);
        
        // The activity only opens when the song has a stream URL; the playlist is built either
        // way.
        if(song.songUrl != null){
        	SoloDetailActivity.launch(context, playlist);
        }		
	}
	
	//跳转至控诉详情
	public static void changeComplaintActivity(Activity context, Song song) {
		// Same construction as the solo path, but with category "1" and ComplaintDetailActivity as
		// the target.
		Playlist playlist = new Playlist();
		PlaylistEntry entry = new PlaylistEntry();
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

                
                entry.setAlbum(album);
        entry.setTrack(track);
        playlist.addPlaylistEntry(entry);
        
        if(song.songUrl != null){
        	ComplaintDetailActivity.launch(context, playlist);
        }		
	}
	
	//跳转至Medley详情
	public static void changeMedleyActivity(Activity context, Song song) {
		// Same construction with category "4", opening MedleyDetailActivity.
		Playlist playlist = new Playlist();
		PlaylistEntry entry = new PlaylistEntry();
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

                
                entry.setAlbum(album);
        entry.setTrack(track);
        playlist.addPlaylistEntry(entry);
        
        if(song.songUrl != null){
        	MedleyDetailActivity.launch(context, playlist);
        }		
	}

	//按当前播放列表的类别跳转到对应的详情页
	public static void changeTopPlayerActivity(Activity context) {
		Intent intent;
		// The screen is only chosen from the playlist when the player engine exists and holds a
		// non-empty playlist; otherwise the empty detail screen opens.
		if(TuYaApp.getInstance().getPlayerEngineInterface() != null 
				&& TuYaApp.getInstance().getPlayerEngineInterface().getPlaylist() != null 
				&& TuYaApp.getInstance().getPlayerEngineInterface().getPlaylist().size() !=0){//判断是否有数据
			Playlist playlist = TuYaApp.getInstance().getPlayerEngineInterface().getPlaylist();
			int position = TuYaApp.getInstance().getPlayerEngineInterface().getCurrentPosition();
			// The category comes from the first track, not from the one at position, so the whole
			// playlist is routed by it. "3" and "5" open nothing, and any other value opens the
			// empty detail screen.
			Track track = playlist.getTrack(0).getTrack();
			if(track.getCategory().equals("1")){
				ComplaintDetailActivity.launch(context, playlist, position);
			}else if(track.getCategory().equals("2")){
				SoloDetailActivity.launch(context, playlist , position);
			}else if(track.getCategory().equals("3")){
			}else if(track.getCategory().equals("4")){
				MedleyDetailActivity.launch(context, playlist , position);
			}else if(track.getCategory().equals("5")){
			}else{
				intent = new Intent(context, EmptySongDetailActivity.class);
				context.startActivity(intent);
			}
		}else{
			intent = new Intent(context, EmptySongDetailActivity.class);
			context.startActivity(intent);
		}
		
	}

}
