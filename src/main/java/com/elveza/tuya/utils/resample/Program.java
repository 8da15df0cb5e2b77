/*
 * Wraps the static Resample helper: OnInitialized calls its initialize with fixed arguments and
 * the buffer size, StartResampling runs one buffer through it, and OnDisposed calls close.
 */
package com.elveza.tuya.utils.resample;

import com.elveza.tuya.utils.resample.net.sourceforge.resample.Resample;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;

public class Program {

	public static final int BUFFER_SIZE = 512;
	
	private ByteBuffer samplingBuffer = ByteBuffer.allocate(BUFFER_SIZE);
	
	public void OnInitialized() {
		Resample.initialize(44100, 8000, BUFFER_SIZE, 1);
	}
	
	public int StartResampling() {
		// 512 bytes viewed as shorts give 256 input samples, and the short view of samplingBuffer
		// likewise gives 256 output slots. The output is written back into samplingBuffer, and
		// outLen is returned to the caller.
		byte[] bytes = new byte[BUFFER_SIZE];
		ShortBuffer s = ByteBuffer.wrap(bytes).asShortBuffer();
		
		final short[] s_input_array = new short[s.remaining()];
		s.get(s_input_array);
		final ShortBuffer s_output = samplingBuffer.asShortBuffer();
		final short[] s_output_array = new short[s_output.remaining()];
		final int outLen = Resample.resample(Resample.getFactor(), s_input_array, s_output_array, s_input_array.length);
		s_output.put(s_output_array);
		
		return outLen;
	}
	
	public void OnDisposed() {
		Resample.close();
	}
}
