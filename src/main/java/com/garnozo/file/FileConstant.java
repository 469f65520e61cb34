/*
 * Holds the suffix added to a video's path to name its thumbnail file.
 */
package com.garnozo.file;

public interface FileConstant {
	public static final String ATT_THUMBNAIL = ".thumbail";
}
