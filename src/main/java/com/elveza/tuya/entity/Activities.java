/*
 * Serializable record of one activity: id, entry image, home page URL and int state.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;

public class Activities implements Serializable {
	public int activity_id;
	public String entry_img_url;
	public String home_page_url;
	public int state;
}
