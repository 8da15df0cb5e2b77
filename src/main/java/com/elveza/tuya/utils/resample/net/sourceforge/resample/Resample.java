/*
 * Keeps one shared conversion factor in a static field: initialize sets it from the two rates,
 * close sets it back to 1, and resample uses only the factor passed to it, which callers can take
 * from getFactor.
 */
package com.elveza.tuya.utils.resample.net.sourceforge.resample;

/**
 * Sample-rate conversion of 16-bit mono PCM by linear interpolation. initialize sets the rates;
 * getFactor is output rate / input rate.
 */
public class Resample {

	private static double factor = 1.0;

	public static void initialize(int inputRate, int outputRate, int bufferSize, int channels) {
		factor = (double) outputRate / inputRate;
	}

	public static double getFactor() {
		return factor;
	}

	/**
	 * Writes the first inputLength samples of input, resampled by the factor, into output and
	 * returns how many samples were written (at most output.length).
	 */
	public static int resample(double factor, short[] input, short[] output, int inputLength) {
		// With factor 2, 10 input samples give 20; output 3 then reads position 1.5 and averages
		// input[1] and input[2]. An input length of 0 gives no output.
		int outLength = Math.min(output.length, (int) (inputLength * factor));
		for (int i = 0; i < outLength; i++) {
			double pos = i / factor;
			int index = (int) pos;
			double frac = pos - index;
			short a = input[Math.min(index, inputLength - 1)];
			short b = input[Math.min(index + 1, inputLength - 1)];
			output[i] = (short) Math.round(a + (b - a) * frac);
		}
		return outLength;
	}

	public static void close() {
		factor = 1.0;
	}
}
