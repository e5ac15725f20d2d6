/*
 * Robolectric tests drive MainActivity through its stored settings, button presses, lifecycle and
 * rotation, and check the board it lays out, the sounds it plays, the lockout after a press, the
 * banner's ad request and the settings dialog. Each test first stores chosen keys as false and
 * only then builds the activity, because the board is chosen from the stored settings. The setup
 * hook gives every MediaPlayer that Robolectric creates known media and appends it to a shared
 * list, so the last entry is always the newest sound. After clicks and rotations the helpers idle
 * the main looper, so that work posted to it runs before the next assertions.
 */
package com.talteno.teacherssoundboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The ids of all eight board buttons, in order; a six-button board has no view for the last
     * two, so loops over this array either skip null views or stop after six.
     */
    private static final int[] BUTTONS = {R.id.imageButton, R.id.imageButton2, R.id.imageButton3,
            R.id.imageButton4, R.id.imageButton5, R.id.imageButton6, R.id.imageButton7, R.id.imageButton8};

    /**
     * Filled by the create listener in creation order; JUnit builds a new test object for each
     * test method, so every test starts with an empty list.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void hostMedia() {
        // Every source reports a 1000 ms duration and no preparation delay, so the shadow player
        // can take any raw sound the app loads.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /**
     * The same preferences file that the app reads; launch writes to it before the activity
     * exists.
     */
    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Settings", Context.MODE_PRIVATE);
    }

    /** Stores each key given as false (every setting is true until stored), then starts the app. */
    private ActivityController<MainActivity> launch(String... falseKeys) {
        for (String key : falseKeys) {
            // commit writes synchronously, so the value is stored before setup runs onCreate.
            settings().edit().putBoolean(key, false).commit();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Relies on every press creating a new player, so the newest list entry is the one that press
     * made.
     */
    private void assertPlays(MainActivity activity, int button, int sound) {
        activity.findViewById(button).performClick();
        assertEquals(sound, shadowOf(players.get(players.size() - 1)).getSourceResId());
    }

    /**
     * Turns the drawable's source resource id into its entry name, so an image and its disabled
     * form compare as text, e.g. a name and that name plus "_disabled".
     */
    private String imageOf(ImageButton button) {
        return RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static info_and_settings settingsDialog(MainActivity activity) {
        // The tag under which the activity shows the dialog; the result is null while no dialog is
        // shown.
        return (info_and_settings) activity.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
    }

    private static info_and_settings openSettings(MainActivity activity) {
        activity.findViewById(R.id.settings).performClick();
        // Showing a dialog fragment is committed asynchronously, so the looper must run before the
        // tag lookup can find it.
        idle();
        return settingsDialog(activity);
    }

    /** Turns the screen to the orientation that the qualifiers name, as the host would. */
    private static void rotate(ActivityController<MainActivity> controller, String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        // The activity is rebuilt for the new configuration, so views and the dialog fragment
        // found afterwards are new instances.
        controller.configurationChange();
        idle();
    }

    @Test
    public void launchShowsTheBoardTheStoredSettingNames() {
        MainActivity six = launch().get();
        assertNotNull(six.findViewById(R.id.imageButton6));
        assertNull(six.findViewById(R.id.imageButton7));

        // A second launch in the same test: with eightbuttons stored as false the eight-button
        // board appears.
        MainActivity eight = launch("eightbuttons").get();
        assertNotNull(eight.findViewById(R.id.imageButton8));
    }

    @Test
    public void bannerAsksForGRatedChildDirectedAds() {
        AdRequest request = ((AdView) launch().get().findViewById(R.id.adView)).getRequest();
        // The rating travels in the extras bundle stored under the AdMobAdapter class key.
        assertEquals("G", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("max_ad_content_rating"));
        assertTrue(request.isChildDirected());
    }

    @Test
    public void sixButtonBoardPlaysEachSound() {
        // Storing multiClick as false keeps the board unlocked after a press, so the presses below
        // can follow one another.
        MainActivity activity = launch("multiClick").get();
        assertPlays(activity, R.id.imageButton, R.raw.correctding);
        assertPlays(activity, R.id.imageButton2, R.raw.incorrectbuzz);
        assertPlays(activity, R.id.imageButton3, R.raw.jokerimshot);
        assertPlays(activity, R.id.imageButton4, R.raw.sadtrombone);
        assertPlays(activity, R.id.imageButton5, R.raw.wildapplause);
        assertPlays(activity, R.id.imageButton6, R.raw.tickingclock);
    }

    @Test
    public void sixButtonBoardPlaysLaughTrackAndCricketsWhenSet() {
        // With rimlaugh and cricketclock stored as false, the third and sixth buttons swap their
        // sounds.
        MainActivity activity = launch("multiClick", "rimlaugh", "cricketclock").get();
        assertPlays(activity, R.id.imageButton3, R.raw.laughtrack);
        assertPlays(activity, R.id.imageButton6, R.raw.crickets);
    }

    @Test
    public void eightButtonBoardPlaysEachSound() {
        MainActivity activity = launch("multiClick", "eightbuttons").get();
        assertPlays(activity, R.id.imageButton, R.raw.correctding);
        assertPlays(activity, R.id.imageButton2, R.raw.incorrectbuzz);
        // The eight-button board orders its sounds differently from the six-button one: applause
        // and clock come third and fourth.
        assertPlays(activity, R.id.imageButton3, R.raw.wildapplause);
        assertPlays(activity, R.id.imageButton4, R.raw.tickingclock);
        assertPlays(activity, R.id.imageButton5, R.raw.jokerimshot);
        assertPlays(activity, R.id.imageButton6, R.raw.sadtrombone);
        assertPlays(activity, R.id.imageButton7, R.raw.laughtrack);
        assertPlays(activity, R.id.imageButton8, R.raw.crickets);
    }

    @Test
    public void onlyOneSoundPlaysAndStoppingTheAppReleasesIt() {
        ActivityController<MainActivity> controller = launch("multiClick");
        controller.get().findViewById(R.id.imageButton).performClick();
        controller.get().findViewById(R.id.imageButton2).performClick();
        // The second press ends the first player and starts a new one, so only one sound is ever
        // playing.
        assertEquals(State.END, shadowOf(players.get(0)).getState());
        assertEquals(State.STARTED, shadowOf(players.get(1)).getState());

        // Pause comes before stop, as in a real lifecycle; stopping releases the playing sound.
        controller.pause().stop();
        assertEquals(State.END, shadowOf(players.get(1)).getState());
    }

    /** Presses IncorrectBuzz, whose lockout is 2500 ms, on the board that the settings give. */
    private void assertLockout(String... falseKeys) throws InterruptedException {
        MainActivity activity = launch(falseKeys).get();
        List<ImageButton> board = new ArrayList<>();
        List<String> images = new ArrayList<>();
        // Records which buttons exist and their images before the press, to compare against during
        // and after the lockout.
        for (int id : BUTTONS) {
            ImageButton button = activity.findViewById(id);
            if (button != null) {
                board.add(button);
                images.add(imageOf(button));
            }
        }
        activity.findViewById(R.id.imageButton2).performClick();
        for (int i = 0; i < board.size(); i++) {
            assertFalse(board.get(i).isEnabled());
            assertEquals(images.get(i) + "_disabled", imageOf(board.get(i)));
        }
        // Waits past the 2500 ms lockout, then idles the looper so the queued re-enabling runs.
        Thread.sleep(3000);
        idle();
        for (int i = 0; i < board.size(); i++) {
            assertTrue(board.get(i).isEnabled());
            assertEquals(images.get(i), imageOf(board.get(i)));
        }
    }

    @Test
    public void aPressLocksTheBoardForTheSoundsLength() throws InterruptedException {
        // Runs once on the default six-button board and once on the eight-button board.
        assertLockout();
        assertLockout("eightbuttons");
    }

    @Test
    public void multipleClicksLeaveTheBoardUnlocked() {
        MainActivity activity = launch("multiClick").get();
        activity.findViewById(R.id.imageButton).performClick();
        // The default board has six buttons, so only the first six ids are checked.
        for (int i = 0; i < 6; i++) {
            assertTrue(activity.findViewById(BUTTONS[i]).isEnabled());
        }
    }

    @Test
    public void settingsDialogShowsTheSettingsInvertedAndCloses() {
        // The dialog shows each setting inverted: rimlaugh and multiClick, stored as false, appear
        // checked.
        MainActivity activity = launch("rimlaugh", "multiClick").get();
        info_and_settings dialog = openSettings(activity);
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(((CheckedTextView) dialog.getView().findViewById(R.id.rimshotlaughtrack)).isChecked());
        assertFalse(((CheckedTextView) dialog.getView().findViewById(R.id.tickingclockcrickets)).isChecked());
        assertTrue(((CheckedTextView) dialog.getView().findViewById(R.id.multipleclicks)).isChecked());
        assertFalse(((CheckedTextView) dialog.getView().findViewById(R.id.Eightbutton)).isChecked());
        assertEquals("Go ad free and get microphone support!",
                ((TextView) dialog.getView().findViewById(R.id.textView)).getText().toString());

        dialog.getView().findViewById(R.id.closemenu).performClick();
        idle();
        // Closing removes the fragment, so once the looper has run the tag lookup returns null.
        assertNull(settingsDialog(activity));
    }

    @Test
    public void eachSettingIsStoredAndReloadsTheBoard() {
        MainActivity activity = launch().get();
        info_and_settings dialog = openSettings(activity);
        // Boxes and keys are paired by index.
        int[] boxes = {R.id.rimshotlaughtrack, R.id.tickingclockcrickets, R.id.multipleclicks, R.id.Eightbutton};
        String[] keys = {"rimlaugh", "cricketclock", "multiClick", "eightbuttons"};
        for (int i = 0; i < boxes.length; i++) {
            // A view held from before the click; a different instance afterwards shows the board
            // was reloaded.
            Object board = activity.findViewById(R.id.imageButton);
            dialog.getView().findViewById(boxes[i]).performClick();
            // Every key starts as true, so the first click stores false and the second click
            // restores true.
            assertFalse(keys[i], settings().getBoolean(keys[i], true));
            assertNotSame(keys[i], board, activity.findViewById(R.id.imageButton));
            dialog.getView().findViewById(boxes[i]).performClick();
            assertTrue(keys[i], settings().getBoolean(keys[i], false));
        }
        // After the loop all keys are true again; one more click stores eightbuttons as false,
        // which brings the eight-button board.
        dialog.getView().findViewById(R.id.Eightbutton).performClick();
        assertNotNull(activity.findViewById(R.id.imageButton8));
    }

    @Test
    public void rotationLaysTheBoardOutAgainAndKeepsTheLockout() {
        ActivityController<MainActivity> controller = launch();
        ImageButton before = controller.get().findViewById(R.id.imageButton);
        // multiClick is left true, so this press locks the board.
        before.performClick();

        rotate(controller, "+land");
        ImageButton after = controller.get().findViewById(R.id.imageButton);
        assertNotSame(before, after);
        // The rebuilt board keeps the lockout that began before the rotation.
        assertFalse(after.isEnabled());
    }

    @Test
    public void rotationReopensTheSettingsDialogSizedForTheOrientation() {
        ActivityController<MainActivity> controller = launch();
        info_and_settings first = openSettings(controller.get());

        rotate(controller, "+land");
        info_and_settings reopened = settingsDialog(controller.get());
        assertNotSame(first, reopened);
        // In landscape the reopened dialog fills the width; back in portrait its width wraps its
        // content.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, windowWidth(reopened.getDialog()));

        rotate(controller, "+port");
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, windowWidth(settingsDialog(controller.get()).getDialog()));
    }

    /**
     * Checks that the dialog is showing before reading the width from its window attributes.
     */
    private static int windowWidth(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getAttributes().width;
    }
}
