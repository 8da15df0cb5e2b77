/*
 * Callback that delivers lists of Position entries grouped under string keys in a HashMap.
 */
package com.elveza.tuya.callback;

import com.elveza.tuya.amap.Position;

import java.util.HashMap;
import java.util.List;

public interface MapOutPutCallback {
	public void execCallback(HashMap<String,List<Position>> map);
}
