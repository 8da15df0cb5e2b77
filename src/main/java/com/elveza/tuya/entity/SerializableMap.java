/*
 * Wraps a map so it can go into a Bundle as one Serializable; every value must be Serializable
 * too, or writing it fails.
 */
package com.elveza.tuya.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map through an Intent's extras.
 */
public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;

	private Map<String, Object> map;

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
}
