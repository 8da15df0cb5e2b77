/*
 * A process-wide holder of a single PlayerEngine. getPlayerEngineInterface() creates it lazily,
 * and every screen that goes through getInstance() shares it.
 */
package com.elveza.tuya;

import com.cynetec.jamendo.media.PlayerEngine;
import com.cynetec.jamendo.media.PlayerEngineImpl;
import com.cynetec.jamendo.media.PlayerEngineListener;

/**
 * The player the old screens share: one engine, made on first use. (The application class is
 * com.elveza.tuya2.app.TuYaApp.)
 */
public class TuYaApp {

	private static TuYaApp instance;

	private PlayerEngine mPlayerEngine;

	public static synchronized TuYaApp getInstance() {
		if (instance == null) {
			instance = new TuYaApp();
		}
		return instance;
	}

	/**
	 * Synchronized so that two threads cannot each create an engine; a second engine would
	 * register with PlayerService and play on its own.
	 */
	public synchronized PlayerEngine getPlayerEngineInterface() {
		if (mPlayerEngine == null) {
			mPlayerEngine = new PlayerEngineImpl();
		}
		return mPlayerEngine;
	}

	/**
	 * The listener gets the engine's events; null stops them.
	 */
	public void setPlayerEngineListener(PlayerEngineListener listener) {
		// Creates the engine first if needed, so a listener can be set before anything plays. Only
		// one listener is held at a time.
		getPlayerEngineInterface().setListener(listener);
	}
}
