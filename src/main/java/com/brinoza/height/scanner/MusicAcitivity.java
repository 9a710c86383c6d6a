package com.brinoza.height.scanner;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the app's sound clips from res/raw, one at a time.
 */
public class MusicAcitivity {

	static MediaPlayer mediaPlayer;

	/**
	 * Stops the clip that is playing, if any, and plays the raw clip rawId.
	 */
	public static void playAudio(Context context, int rawId)
	{
		stopAudio();
		// create returns null when the clip can't be opened; then nothing plays.
		mediaPlayer = MediaPlayer.create(context, rawId);
		if(mediaPlayer!=null)
		{
			mediaPlayer.start();
		}
	}

	public static boolean IsAudioPlaying()
	{
		return mediaPlayer!=null && mediaPlayer.isPlaying();
	}

	public static void stopAudio()
	{
		if(mediaPlayer!=null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
}
