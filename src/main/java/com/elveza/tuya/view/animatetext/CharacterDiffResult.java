/*
 * Holds one character together with two int positions: fromIndex and moveIndex.
 */
package com.elveza.tuya.view.animatetext;

public class CharacterDiffResult {

	public int fromIndex;

	public int moveIndex;

	public char c;

}
