/*
 * Builds a microphone recorder preset for AAC audio in an MPEG-4 container.
 */
package com.elveza.tuya.utils;

import android.media.MediaRecorder;

/**
 * 录音设置
 */
public class MediaUtil {

	/**
	 * A recorder for the microphone writing AAC in an MPEG-4 file at middle quality (44.1 kHz,
	 * 128 kbit/s). The caller sets the output file, then prepares and starts it.
	 */
	public static MediaRecorder getMiddleMediaRecorder() {
		MediaRecorder recorder = new MediaRecorder();
		// MediaRecorder requires this order: source before output format, and format before
		// encoder and rates, or it throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setAudioSamplingRate(44100);
		recorder.setAudioEncodingBitRate(128000);
		return recorder;
	}
}
