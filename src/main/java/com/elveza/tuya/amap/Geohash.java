/*
 * Encodes by halving the longitude and latitude ranges in turn, one bit per halving, and packing
 * five bits into each character. Twelve characters hold 60 bits, 30 for each axis.
 */
package com.elveza.tuya.amap;

/**
 * Geohash of a point: 12 base-32 characters, longitude and latitude bits interleaved. Points
 * sharing a longer prefix lie in a smaller common cell.
 */
public class Geohash {

	private static final char[] BASE32 = "0123456789bcdefghjkmnpqrstuvwxyz".toCharArray();
	private static final int PRECISION = 12;

	public String encode(double latitude, double longitude) {
		double[] lat = {-90.0, 90.0};
		double[] lng = {-180.0, 180.0};
		StringBuilder hash = new StringBuilder();
		boolean even = true;
		int bit = 0;
		int ch = 0;
		while (hash.length() < PRECISION) {
			// even is not reset for each character, and a character takes five bits, so the second
			// character starts on latitude.
			double[] range = even ? lng : lat;
			double value = even ? longitude : latitude;
			double mid = (range[0] + range[1]) / 2;
			if (value >= mid) {
				ch = (ch << 1) | 1;
				range[0] = mid;
			} else {
				ch = ch << 1;
				range[1] = mid;
			}
			even = !even;
			// For (0, 0) the first five bits are 1,1,0,0,0 = 24, which gives 's'. A value exactly
			// on a midpoint goes to the upper half.
			if (++bit == 5) {
				hash.append(BASE32[ch]);
				bit = 0;
				ch = 0;
			}
		}
		return hash.toString();
	}
}
