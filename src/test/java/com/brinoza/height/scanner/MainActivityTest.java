/*
 * Robolectric tests of the scan screen: setup registers the three sound clips with the media
 * player shadow and builds MainActivity, and each test presses or lifts the thumb button through
 * touch(). The tests advance the main looper, then check the result text and background, the scan
 * line's visibility and which clip the shared static player in MusicAcitivity holds. assertPlaying
 * reads that static field, so it checks only the clip started most recently.
 */
package com.brinoza.height.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void openScanScreen() {
        for (int clip : new int[] {R.raw.scan_inprogress, R.raw.error_sound, R.raw.finish_sound}) {
            // Each clip is registered as 60000 ms long with no preparation delay, so it starts at
            // once and is still playing when the asserts run.
            ShadowMediaPlayer.addMediaInfo(clip(clip), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static DataSource clip(int rawId) {
        // The data source key has to match the one the media player shadow records when it plays a
        // raw resource id.
        return DataSource.toDataSource("android.resource://com.brinoza.height.scanner/" + rawId);
    }

    static void assertPlaying(int rawId) {
        assertTrue(MusicAcitivity.IsAudioPlaying());
        assertEquals(clip(rawId), shadowOf(MusicAcitivity.mediaPlayer).getDataSource());
    }

    void touch(int action) {
        // Down time, event time, x, y and meta state are all 0; only the action differs between
        // calls.
        activity.buttonThumb.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    int resultBackground() {
        return shadowOf(activity.buttonResult.getBackground()).getCreatedFromResId();
    }

    @Test
    public void holdingToTheEndOfTheScanShowsAHeight() throws Exception {
        // Pressing starts the scan line animation, leaves the result empty and plays the scan
        // sound.
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(View.VISIBLE, activity.image_line.getVisibility());
        assertTrue(activity.image_line.getAnimation() == activity.Anim_sequential);
        assertEquals("", activity.buttonResult.getText().toString());
        assertPlaying(R.raw.scan_inprogress);

        // Four seconds of looper time pass, then the loop polls for up to 200 rounds of 50 ms real
        // time (10 s), idling the looper each round, until result text appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        for (int i = 0; i < 200 && activity.buttonResult.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Group 1 is the feet (5 or 6) and group 2 the inches with at most one decimal, e.g. "5 ft
        // 7.5 in".
        String expected = activity.getString(R.string.yourheight) + " (5|6) " + activity.getString(R.string.ft)
                + " (\\d(\\.\\d)?) " + activity.getString(R.string.in);
        Matcher height = Pattern.compile(expected).matcher(activity.buttonResult.getText());
        assertTrue(activity.buttonResult.getText().toString(), height.matches());
        float inches = Float.parseFloat(height.group(2));
        // Accepted heights are 5 ft 4–9 in or 6 ft 2–4 in, so 5 ft 7.5 passes and 6 ft 5 fails.
        if (height.group(1).equals("5")) {
            assertTrue(inches >= 4 && inches <= 9);
        } else {
            assertTrue(inches >= 2 && inches <= 4);
        }
        assertEquals(R.drawable.result_true, resultBackground());
        assertTrue(activity.animationBlink.hasStarted());
        assertEquals(View.INVISIBLE, activity.image_line.getVisibility());
        assertPlaying(R.raw.finish_sound);

        String shown = activity.buttonResult.getText().toString();
        // Lifting after the scan has finished keeps the shown height.
        touch(MotionEvent.ACTION_UP);
        assertEquals(shown, activity.buttonResult.getText().toString());
    }

    @Test
    public void liftingBeforeTheScanEndsShowsTheError() {
        touch(MotionEvent.ACTION_DOWN);
        // The reference is kept because playing the error sound releases this player and replaces
        // the static field.
        MediaPlayer scanSound = MusicAcitivity.mediaPlayer;
        // One second is shorter than the four the full scan is given in the other test, so the
        // lift comes mid-scan.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_UP);

        assertFalse(scanSound.isPlaying());
        assertPlaying(R.raw.error_sound);
        assertEquals(activity.getString(R.string.error), activity.buttonResult.getText().toString());
        assertEquals(R.drawable.result_erro, resultBackground());
        assertEquals(View.INVISIBLE, activity.image_line.getVisibility());
    }

    @Test
    public void shareOffersTheStoreLink() {
        activity.buttonShare.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.brinoza.height.scanner"));
    }

    @Test
    public void everyFifthTouchResetsTheAdvertCount() {
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_DOWN);
            touch(MotionEvent.ACTION_UP);
        }
        // After five press-and-lift pairs the count is back at 0, and the sixth press raises it to
        // 1, so the count moves on press.
        assertEquals(0, activity.Count_Inters_adv);
        touch(MotionEvent.ACTION_DOWN);
        assertEquals(1, activity.Count_Inters_adv);
    }
}
