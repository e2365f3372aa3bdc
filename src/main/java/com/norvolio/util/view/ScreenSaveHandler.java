/*
 * Tracks the screen state from system broadcasts. Screen off clears screenOn, and screen on sets
 * it and starts waiting for an unlock. User present ends the wait and, if resumePending is set,
 * restarts music through SoundPlayer and clears the flag.
 */
package com.norvolio.util.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvolio.games.funnyjump.SoundPlayer;

public class ScreenSaveHandler extends BroadcastReceiver {

	private boolean screenOn = true;
	private boolean awaitingUnlock = false;
	private boolean resumePending = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			screenOn = false;
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			screenOn = true;
			awaitingUnlock = true;
		} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
			screenOn = true;
			awaitingUnlock = false;
			// Clearing the flag means the music starts once per pending resume.
			if (resumePending) {
				SoundPlayer.startMusic();
				resumePending = false;
			}
		}
	}

}
