/*
 * Names a group and holds its PocketChildren list.
 */
package com.elveza.tuya.entity;

import java.util.List;

public class PocketGroup {
	public String name;
	public List<PocketChildren> childrenItems;

	/**
	 * Keeps the caller's list object itself, so later changes to it show through childrenItems.
	 */
	public PocketGroup(String groupName, List<PocketChildren> mChildrenItems){
		this.name = groupName;
		this.childrenItems = mChildrenItems;
	}
}
