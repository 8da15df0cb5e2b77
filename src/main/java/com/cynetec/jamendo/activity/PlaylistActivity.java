/*
 * Opens the playlist screen from another activity with one boolean extra, "editable". No playlist
 * travels in the intent, so that flag is all the screen receives from it.
 */
package com.cynetec.jamendo.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands for the player app's playlist screen, which this app neither declares nor reaches (only the
 * old detail screens' playlist click handler names it). This minimal class keeps the called member:
 * launch() starts it with the flag it is given.
 */
public class PlaylistActivity extends Activity {

	public static void launch(Activity c, boolean editable) {
		Intent intent = new Intent(c, PlaylistActivity.class);
		intent.putExtra("editable", editable);
		c.startActivity(intent);
	}
}
