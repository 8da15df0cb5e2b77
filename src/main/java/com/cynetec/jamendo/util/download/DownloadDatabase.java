/*
 * Declares storage for downloaded playlist entries: record availability, add to a library, and
 * check whether a track is available.
 */
package com.cynetec.jamendo.util.download;

import com.cynetec.jamendo.api.PlaylistEntry;
import com.cynetec.jamendo.api.Track;

public interface DownloadDatabase {
	

	void setStatus(PlaylistEntry track, boolean available);
	
	boolean addToLibrary(PlaylistEntry entity);
	
	boolean trackAvailable(Track track);

}
