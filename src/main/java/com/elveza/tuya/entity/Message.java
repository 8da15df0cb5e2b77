/*
 * Serializable message record: content, creation time as a string, and an int type.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;

public class Message implements Serializable {
	public String content;
	public String create_time;
	public int type;
}
