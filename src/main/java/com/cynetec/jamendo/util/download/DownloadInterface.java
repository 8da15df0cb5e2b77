/*
 * Declares a download manager contract: queue playlist entries, list jobs as all, queued or
 * completed, and give a track's local path.
 */
package com.cynetec.jamendo.util.download;

import com.cynetec.jamendo.api.PlaylistEntry;

import java.util.ArrayList;

public interface DownloadInterface {
	public void addToDownloadQueue(PlaylistEntry track);
	public ArrayList<DownloadJob> getAllDownloads();
	public ArrayList<DownloadJob> getQueuedDownloads();
	public ArrayList<DownloadJob> getCompletedDownloads();
	public String getTrackPath(PlaylistEntry track);
}
