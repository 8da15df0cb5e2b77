/*
 * Keeps a weak set of every registered engine so that stopPlayerEngine() can stop them all. An
 * engine no longer referenced anywhere else drops out of the set by itself.
 */
package com.cynetec.jamendo.service;

import com.cynetec.jamendo.media.PlayerEngine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stands for the player app's playback service, which nothing here starts or declares. Its callers
 * use only the static stopPlayerEngine(), so this minimal class keeps that: it stops every engine
 * that exists (each PlayerEngineImpl registers itself when made).
 */
public class PlayerService {
	/**
	 * WeakHashMap is not thread-safe, so every access to this set holds the class lock.
	 */
	private static final Set<PlayerEngine> ENGINES =
			Collections.newSetFromMap(new WeakHashMap<PlayerEngine, Boolean>());

	public static synchronized void register(PlayerEngine engine) {
		ENGINES.add(engine);
	}

	public static void stopPlayerEngine() {
		ArrayList<PlayerEngine> engines;
		synchronized (PlayerService.class) {
			// Copies the set under the lock and stops the engines outside it, so no engine's
			// stop() or listener runs while the lock is held.
			engines = new ArrayList<PlayerEngine>(ENGINES);
		}
		for (PlayerEngine engine : engines) {
			engine.stop();
		}
	}
}
