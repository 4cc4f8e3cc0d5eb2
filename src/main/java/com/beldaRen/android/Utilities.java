/*
 * Holds stateless conversions between MediaPlayer millisecond positions, timer strings and 0..100
 * seek bar progress, so any instance gives the same results.
 */
package com.beldaRen.android;

/**
 * Converts player times for the labels and seek bars of Reproducao.
 */
public class Utilities {

	/**
	 * Formats milliseconds as minutes and two-digit seconds: 5000 gives "0:05", 158000 gives
	 * "2:38" and 720000 gives "12:00".
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long minutes = milliseconds / 60000;
		// Seconds are the remainder within the minute and are truncated, so 158999 ms still shows
		// "2:38".
		long seconds = (milliseconds % 60000) / 1000;

		return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * Returns currentDuration as a percentage of totalDuration, 0..100 for a position within the
	 * track. The caller casts it to int for a seek bar of max 100.
	 */
	public double getProgressPercentage(long currentDuration, long totalDuration) {
		// A totalDuration of 0 does not throw: double division gives NaN or Infinity.
		return ((double) currentDuration / totalDuration) * 100;
	}

	/**
	 * Returns the position in milliseconds that a seek bar progress of 0..100 stands for, such as
	 * 100000 for a progress of 50 on a track of 200000 ms.
	 */
	public int progressToTimer(int progress, int totalDuration) {
		// Widening to long before multiplying keeps progress * totalDuration from overflowing int
		// on long tracks; the division truncates.
		return (int) ((long) progress * totalDuration / 100);
	}
}
