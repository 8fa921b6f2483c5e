/*
 * Maps a zero-based index to its capital letter, so 0 gives A and 25 gives Z; any index above 25
 * gives "0".
 */
package com.obvaria.goboxdriver.utils;

public class Alphabet {

	public static String getAlphabetForNumber(int pos) {
		char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

		String stringAlphabet;
		if (pos>25){
			stringAlphabet = "0";
		}else{
			stringAlphabet = Character.toString(alphabet[pos]);
		}
		return stringAlphabet;
	}
}
