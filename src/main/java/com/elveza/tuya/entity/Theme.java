package com.elveza.tuya.entity;

import java.util.ArrayList;

/**
 * One theme with id, name, image, its Song list and a mutable select flag.
 */
public class Theme {
	public String id;
	public String name;
	public String image;
	public ArrayList<Song> songs;
	public boolean select;
}
