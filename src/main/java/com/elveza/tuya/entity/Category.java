/*
 * Serializable category with id, name, owner's user name, an int type and its Song list, as
 * carried in CategoryEntity's categories.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
	private static final long serialVersionUID = 240024038459276255L;

	public String id;
	public String name;
	public String userName;
	public int type;
	public ArrayList<Song> songs;
}
