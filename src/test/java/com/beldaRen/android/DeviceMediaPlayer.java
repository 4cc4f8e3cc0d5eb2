package com.beldaRen.android;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer, with isPlaying answering as a device does: false in the error state,
 * with no new error. Robolectric reports an error on each such call, so onCompletion, which asks
 * every player, would run without end for an unpicked slot that tocarSons started.
 */
@Implements(MediaPlayer.class)
public class DeviceMediaPlayer extends ShadowMediaPlayer {

	@Implementation
	@Override
	protected boolean isPlaying() {
		return getState() == State.STARTED;
	}
}
