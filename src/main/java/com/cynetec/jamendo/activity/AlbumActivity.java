/*
 * Opens the album screen from another activity and passes the album as the Serializable extra
 * "album", so the receiving screen must read it under that key and cast it to Album.
 */
package com.cynetec.jamendo.activity;

import android.app.Activity;
import android.content.Intent;

import com.cynetec.jamendo.api.Album;

/**
 * Stands for the player app's album screen, which this app neither declares nor reaches (only the
 * old detail screens' album click handler names it). This minimal class keeps the called member:
 * launch() starts it with the album.
 */
public class AlbumActivity extends Activity {

	public static void launch(Activity c, Album album) {
		Intent intent = new Intent(c, AlbumActivity.class);
		intent.putExtra("album", album);
		c.startActivity(intent);
	}
}
