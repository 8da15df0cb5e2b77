/*
 * Opens the artist screen from another activity and passes only the artist's name, as the String
 * extra "artistName". The receiving screen gets no other data about the artist from the intent.
 */
package com.cynetec.jamendo.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Stands for the player app's artist screen, which this app neither declares nor reaches (only the
 * old detail screens' artist click handler names it). This minimal class keeps the called member:
 * launch() starts it with the artist's name.
 */
public class ArtistActivity extends Activity {

	public static void launch(Activity c, String artistName) {
		Intent intent = new Intent(c, ArtistActivity.class);
		intent.putExtra("artistName", artistName);
		c.startActivity(intent);
	}
}
