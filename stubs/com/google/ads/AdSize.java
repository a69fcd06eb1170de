/*
 * Stand-in for the ad service's banner size: the service itself is not part of this build.
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	/** Height in dp. */
	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
