/*
 * Serializable follower record from UserEntity's followers list, with relation and sex kept as raw
 * ints.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;

public class Followers implements Serializable {
	public int id;
	public String userName;
	public int fansNum;
	public String portrait;
	public int relation;
	public int sex;
	public boolean isFocus;
}
