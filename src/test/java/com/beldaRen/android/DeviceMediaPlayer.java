/*
 * Robolectric shadow that the tests install through @Config, so every MediaPlayer the activity
 * creates uses it; it changes only the handling of wrong-state calls and isPlaying.
 */
package com.beldaRen.android;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer, behaving as a device does on a call made in a wrong state: it
 * reports an error instead of throwing (tocarSons starts the players of unpicked slots too), and
 * isPlaying answers false in the error state with no new error. Robolectric reports one on each
 * such call, so onCompletion, which asks every player, would run without end.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

	public DeviceMediaPlayer() {
		setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
	}

	@Implementation
	@Override
	protected boolean isPlaying() {
		// Reads the shadow's state directly, so no state check runs: PAUSED, ERROR and END all
		// answer false.
		return getState() == State.STARTED;
	}
}
