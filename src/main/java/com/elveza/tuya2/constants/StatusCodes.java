/*
 * These are boxed Long constants, so compare a status with equals rather than ==.
 */
package com.elveza.tuya2.constants;

/**
 * Values of Song.creativeStatus for a song of the user that is not published yet.
 */
public class StatusCodes {
    /**
     * The server is still composing the song.
     */
    public static final Long COMPOSING = 0L;
    /**
     * Composed and waiting to be published.
     */
    public static final Long UNPUBLISHED = 1L;
    /**
     * Composing ended without producing a song.
     */
    public static final Long COMPOSE_FAILED = 2L;
}
