/*
 * Robolectric tests of the launch screen: each test starts the launcher activity through launch(),
 * then drives the gender images, the Next button and the back key, and checks the shown drawables,
 * toasts, dialogs and started intents through Robolectric shadows. backDialog presses back and
 * returns the shadow of the newest alert dialog, so it must run before a test clicks a dialog
 * entry. A test that ends the activity launches a fresh one for its next case.
 */
package com.brinoza.height.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    /** Starts the manifest's launcher activity as the host does. */
    static FirstActivity launch() throws Exception {
        // The launch intent comes from the package manager, so this throws if the manifest
        // declares no launcher activity for the package.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brinoza.height.scanner");
        // The cast to FirstActivity on the next line fails if the launcher entry names a different
        // activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its views and listeners
        // are ready for clicks.
        return (FirstActivity) Robolectric.buildActivity(type, launcher).setup().get();
    }

    static int shownImage(ImageView image) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which lets tests
        // compare it with R.drawable ids.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void opensOnStartScreenWithNothingChosen() throws Exception {
        FirstActivity activity = launch();

        assertEquals("Next", activity.button_next.getText().toString());
        assertEquals(R.drawable.male, shownImage(activity.imagemale));
        assertEquals(R.drawable.female, shownImage(activity.imagefemale));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void tappingAGenderSelectsItAndDeselectsTheOther() throws Exception {
        FirstActivity activity = launch();

        // Selecting the male image swaps in its selected drawable and leaves the female one
        // unselected.
        activity.imagemale.performClick();
        assertEquals(R.drawable.male_selecter, shownImage(activity.imagemale));
        assertEquals(R.drawable.female, shownImage(activity.imagefemale));

        activity.imagefemale.performClick();
        assertEquals(R.drawable.male, shownImage(activity.imagemale));
        assertEquals(R.drawable.female_selecter, shownImage(activity.imagefemale));
    }

    @Test
    public void nextNeedsAChoiceThenOpensTheScanScreenAndClearsIt() throws Exception {
        FirstActivity activity = launch();

        // With neither image chosen, Next only shows the title string as a toast and starts no
        // activity.
        activity.button_next.performClick();
        assertEquals(activity.getString(R.string.title), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.imagefemale.performClick();
        activity.button_next.performClick();
        // getNextStartedActivity removes the intent it returns, so the later assertNull sees only
        // starts made after this point.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Opening the scan screen resets both images to their unselected drawables.
        assertEquals(R.drawable.male, shownImage(activity.imagemale));
        assertEquals(R.drawable.female, shownImage(activity.imagefemale));

        // Clearing the toasts makes the next check see a new toast, not the one from the first
        // click.
        ShadowToast.reset();
        activity.button_next.performClick();
        assertEquals(activity.getString(R.string.title), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    static ShadowAlertDialog backDialog(FirstActivity activity) {
        activity.onBackPressed();
        // The newest dialog must be an AlertDialog, or this cast throws.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void firstBackShowsTheDialogWhoseEntriesRateMoreAppsAndExit() throws Exception {
        FirstActivity activity = launch();
        ShadowAlertDialog dialog = backDialog(activity);
        assertEquals(activity.getString(R.string.app_name), dialog.getTitle().toString());
        String[] entries = activity.getResources().getStringArray(R.array.dialog_array);
        // Exactly three entries, compared in order with dialog_array: 0 rates the app, 1 opens
        // more apps, 2 exits.
        assertEquals(3, dialog.getItems().length);
        for (int i = 0; i < 3; i++) {
            assertEquals(entries[i], dialog.getItems()[i].toString());
        }

        dialog.clickOnItem(0);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.brinoza.height.scanner", store.getDataString());

        // A back press after the dialog has been shown finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // A new activity is launched for each entry because the first one is already finishing.
        FirstActivity second = launch();
        backDialog(second).clickOnItem(1);
        assertEquals("market://search?q=pub:ExampleDev", shadowOf(second).getNextStartedActivity().getDataString());
        // The more-apps entry opens a store search and leaves the activity running.
        assertFalse(second.isFinishing());

        FirstActivity third = launch();
        backDialog(third).clickOnItem(2);
        assertTrue(third.isFinishing());
    }

    @Test
    public void rateFallsBackToTheWebStoreWhenNoStoreAppIsInstalled() throws Exception {
        // Only this http store address gets a matching activity, registered as a browser below.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.brinoza.height.scanner"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        FirstActivity activity = launch();
        backDialog(activity).clickOnItem(0);
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
