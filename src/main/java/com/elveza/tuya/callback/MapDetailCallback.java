/*
 * Callback that delivers a single SongEntity result to its implementer.
 */
package com.elveza.tuya.callback;

import com.elveza.tuya.entity.SongEntity;

public interface MapDetailCallback {
	public void execCallback(SongEntity entity);
}
