/*
 * One regex pass deletes separators, wildcards, quotes, pipes and control characters, so "a/b:c?"
 * becomes "abc".
 */
package com.SoldeBex.Tools;

public class Tools_Strings {
	
	// the text without the characters that a file name can't hold
	public static String removeCrap(String text){
		return text.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "");
	}
}
