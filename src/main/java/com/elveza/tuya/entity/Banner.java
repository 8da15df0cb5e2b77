/*
 * Plain holder for one banner's id, link URL, image and title.
 */
package com.elveza.tuya.entity;

public class Banner {
	public String id;
	public String url;
	public String image;
	public String title;
}
