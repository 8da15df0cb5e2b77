/*
 * Serializable followed-user record, as carried in SongEntity's followeds list, that can also be
 * built by hand through its setters.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;

public class Followeds implements Serializable {
	public int id;
	public String userName;
	public int fansNum;
	public String portrait;
	public int relation;
	public String sortLetters;
	/**
	 * No setter covers isFocus; it is written directly or left false.
	 */
	public boolean isFocus;
	/**
	 * getName and setName read and write userName, and setFans_num writes fansNum, so accessor
	 * names differ from the fields they touch.
	 */
	public String getName() {
		return userName;
	}

	public void setName(String name) {
		this.userName = name;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setPortrait(String pro) {
		this.portrait = pro;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setFans_num(int fans_num) {
		this.fansNum = fans_num;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}


}
