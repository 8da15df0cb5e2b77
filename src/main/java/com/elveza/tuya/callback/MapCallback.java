/*
 * Callback that delivers parsed PositionEntity song groups together with a flat list of Position
 * entries.
 */
package com.elveza.tuya.callback;

import com.elveza.tuya.amap.Position;
import com.elveza.tuya.amap.PositionEntity;

import java.util.List;

public interface MapCallback {
    public void execCallback(PositionEntity.Songs entity,List<Position> list);
}
