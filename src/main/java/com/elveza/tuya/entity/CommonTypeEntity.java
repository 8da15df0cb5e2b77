/*
 * Plain four-constant enum with no fields or methods, ordered ZERO to THREEE.
 */
package com.elveza.tuya.entity;

public enum CommonTypeEntity {
	ZERO,
	ONE,
	TWO,
	THREEE
}
