/*
 * Keeps the activity and the failure message id so that execute() can report failure with a short
 * toast.
 */
package com.cynetec.jamendo.dialog;

import android.app.Activity;
import android.widget.Toast;

import com.cynetec.jamendo.api.Album;

/**
 * Stands for the player app's dialog that loaded an album's tracks from the player's server and
 * opened its player screen. Neither is part of this app, and only an unused launch overload of the
 * old detail screens names this class, so this minimal class keeps the called members: with no
 * server to load from, execute() shows the failure text.
 */
public class PlayerAlbumLoadingDialog {
	private final Activity activity;
	private final int failMsg;

	/**
	 * loadingMsg and failMsg are string resource ids; failMsg is kept as the toast's text.
	 */
	public PlayerAlbumLoadingDialog(Activity activity, int loadingMsg, int failMsg) {
		this.activity = activity;
		this.failMsg = failMsg;
	}

	public void execute(Album... albums) {
		// Toast needs a Looper thread, so execute() must be called on the UI thread.
		Toast.makeText(activity, failMsg, Toast.LENGTH_SHORT).show();
	}
}
