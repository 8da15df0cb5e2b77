/*
 * Reports that a remote playlist could not be loaded. The constructor keeps the activity and the
 * failure text id, and execute() only shows that text as a short toast, so the intent given to the
 * constructor is never started.
 */
package com.cynetec.jamendo.dialog;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.cynetec.jamendo.api.PlaylistRemote;

/**
 * Stands for the player app's dialog that loaded a remote playlist from the player's server and then
 * started the given intent with it. That server is not part of this app, and only an unused launch
 * overload of the old detail screens names this class, so this minimal class keeps the called
 * members: with no server to load from, execute() shows the failure text and starts nothing.
 */
public class PlaylistRemoteLoadingDialog {
	private final Activity activity;
	private final int failMsg;

	public PlaylistRemoteLoadingDialog(Activity activity, int loadingMsg, int failMsg, Intent intent) {
		this.activity = activity;
		this.failMsg = failMsg;
	}

	public void execute(PlaylistRemote... playlists) {
		// Runs on the caller's thread, and Toast requires a Looper, so execute() must be called
		// from the UI thread.
		Toast.makeText(activity, failMsg, Toast.LENGTH_SHORT).show();
	}
}
