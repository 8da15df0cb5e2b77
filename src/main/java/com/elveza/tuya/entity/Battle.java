/*
 * Holder for one background item (id, key, title, image), as listed in ThemeEntity's background
 * list.
 */
package com.elveza.tuya.entity;

public class Battle {
	public String id;
	public String key;
	public String title;
	public String image;
}
