package com.norvolio.games.funnyjump;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.norvolio.util.graphics.GameConfig;
import com.norvolio.util.view.AEBaseApplication;

/**
 * Sound effects by id and the menu tune. Nothing starts while GameConfig.soundEnabled is false.
 */
public final class SoundPlayer {
	/**
	 * Effect ids: 1 round lost, 2 ready, 3 new record, 4 enlarged spin, 5 jump, 7 landing, 8 bonus
	 * and 9 column falls; any other id, such as -1, plays nothing.
	 */
	private static final int[]	effects		= { 0, R.raw.lose, R.raw.ready, R.raw.record, R.raw.grow, R.raw.jump, 0, R.raw.land,
			R.raw.bonus, R.raw.fall			};

	static SoundPool			pool		= new SoundPool( 8, AudioManager.STREAM_MUSIC, 0 );
	private static int[]		soundIds	= new int[effects.length];
	private static int[]		streams		= new int[effects.length];
	private static int			loopStream	= 0;
	static MediaPlayer			music;

	// loaded when the class is first used, so that they are ready before the first round
	static {
		Context context = AEBaseApplication.getContext();
		for ( int i = 0; i < effects.length; i++ ) {
			if ( effects[i] != 0 ) {
				soundIds[i] = pool.load( context, effects[i], 1 );
			}
		}
	}

	/**
	 * A looping effect keeps playing until stop(); asking for it again while it plays changes
	 * nothing.
	 */
	public static synchronized void play( int id, boolean loop ) {
		if ( !GameConfig.soundEnabled || id < 0 || id >= effects.length || effects[id] == 0 || ( loop && loopStream != 0 ) ) {
			return;
		}
		streams[id] = pool.play( soundIds[id], 1f, 1f, 1, loop ? -1 : 0, 1f );
		if ( loop ) {
			loopStream = streams[id];
		}
	}

	public static synchronized void stop() {
		if ( loopStream != 0 ) {
			pool.stop( loopStream );
			loopStream = 0;
		}
	}

	public static synchronized void stopAll() {
		for ( int i = 0; i < streams.length; i++ ) {
			if ( streams[i] != 0 ) {
				pool.stop( streams[i] );
				streams[i] = 0;
			}
		}
		loopStream = 0;
	}

	public static synchronized void startMusic() {
		if ( !GameConfig.soundEnabled ) {
			return;
		}
		if ( music == null ) {
			// create gives null when the tune cannot be prepared
			music = MediaPlayer.create( AEBaseApplication.getContext(), R.raw.music );
			if ( music == null ) {
				return;
			}
			music.setLooping( true );
		}
		if ( !music.isPlaying() ) {
			music.start();
		}
	}

	public static synchronized void stopMusic() {
		if ( music != null && music.isPlaying() ) {
			music.pause();
		}
	}
}
