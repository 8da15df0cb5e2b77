/*
 * Serializable holder for a play icon's destination point plus either a scale or a size, depending
 * on which constructor is used.
 */
package com.elveza.tuya2.data.anim;

import java.io.Serializable;

public class PlayIconInfo implements Serializable {
    private static final long serialVersionUID = 7009206943589910069L;
    public float destX;
    public float destY;
    public float scale;
    public float width;
    public float height;
    public float discContainerWidth;
    public float discContainerHeight;

    /**
     * Width, height and both disc container sizes stay 0 here.
     */
    public PlayIconInfo(float destX, float destY, float scale) {
        this.destX = destX;
        this.destY = destY;
        this.scale = scale;
    }

    /**
     * Scale stays 0 with this constructor.
     */
    public PlayIconInfo(float destX, float destY, float width, float height) {
        this.destX = destX;
        this.destY = destY;
        this.width = width;
        this.height = height;
    }
}
