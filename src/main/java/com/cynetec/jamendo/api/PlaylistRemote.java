package com.cynetec.jamendo.api;

/**
 * A playlist kept on the player app's server. Nothing here creates one; its callers (unused launch
 * overloads of the old detail screens) name only the type, so this minimal class has no members.
 */
public class PlaylistRemote {
}
