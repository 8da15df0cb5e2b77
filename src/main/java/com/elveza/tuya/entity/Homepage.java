/*
 * One homepage section pairing a type string with its Song list, from SongEntity's homepage.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Homepage implements Serializable {
	public String type;
	public ArrayList<Song> data;
}
