/*
 * Holds the one log tag under which PlayerEngineImpl writes its MediaPlayer warnings.
 */
package com.cynetec.jamendo;

/**
 * Stands for the player app's Application, which is not this app's. Its callers use only the log
 * tag, so this minimal class holds just that.
 */
public class JamendoApplication {
	public static final String TAG = "Jamendo";
}
