/*
 * Has no fields; it is Serializable so that lists of it fit in Intent extras.
 */
package com.elveza.tuya.pic.util;

import java.io.Serializable;

/**
 * One picture of an ImageBucket.
 */
public class ImageItem implements Serializable {
	private static final long serialVersionUID = 1L;
}
