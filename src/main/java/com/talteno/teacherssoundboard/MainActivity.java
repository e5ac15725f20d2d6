/*
 * Plays one short sound per button press and, when the multiClick setting is on, locks every sound
 * button for about the length of that sound. Each sound handler first calls stopPlaying, so mp
 * holds at most one player, then creates and starts a new one. If multiClick is set, it stores the
 * lock length in restTime and calls Timer. loadPrefs reads the four flags from the "Settings"
 * preferences and picks the six- or eight-button layout. SettingsMenu passes the flags to the
 * settings dialog. buttonConfig marks a running lock so onConfigurationChanged can lock a freshly
 * set layout again.
 */
package com.talteno.teacherssoundboard;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The fields below are shared by the sound handlers, Timer and the settings dialog. The dialog
 * receives them through SettingsMenu and has them re-read through loadPrefs.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Taken when the activity is constructed; SettingsMenu hands it to show() to display the
     * dialog.
     */
    FragmentManager fm = getSupportFragmentManager();

    /**
     * Lock length in ms of the last sound started with multiClick set; it stays zero until that
     * happens.
     */
    public int restTime;
    /**
     * True from the start of a lock until its timer task re-enables the buttons on the UI thread.
     */
    public boolean buttonConfig;

    /**
     * True plays the rimshot in JokeRimshot, false plays the laugh track.
     */
    public boolean rimshotlaughtrack;
    /**
     * True plays the ticking clock in ClockTicking, false plays crickets.
     */
    public boolean cricketclock;
    /**
     * When true, each sound press locks all sound buttons for restTime ms.
     */
    public boolean multiClick;
    /**
     * True selects activity_main and the six-button branch of Timer; false selects activity_main8
     * and the eight-button branch.
     */
    public boolean eightbuttons;

    private AdView mAdView;

    /**
     * Holds only the latest player, so stopPlaying must run before this is overwritten or the
     * earlier player is never stopped or released.
     */
    private MediaPlayer mp;

    private final static String TAG = "MainActivity";

    /**
     * Plays the correct-answer chime; with multiClick set the buttons stay locked for 3000 ms.
     */
    public void CorrectDing(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.correctding);
        mp.start();
        if(multiClick == true) {
            // restTime is kept so a rotation can repeat the lockout.
            restTime = 3000;
            Timer(restTime);
        }
    }

    /**
     * Same flow as CorrectDing, with a 2500 ms lock.
     */
    public void IncorrectBuzz(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.incorrectbuzz);
        mp.start();
        if(multiClick == true) {
            restTime = 2500;
            Timer(restTime);
        }
    }

    /**
     * The sound depends on rimshotlaughtrack, but the lock is 5000 ms for either sound.
     */
    public void JokeRimshot(View view) {
        stopPlaying();
        if(rimshotlaughtrack == true) {
            mp = MediaPlayer.create(this, R.raw.jokerimshot);
        } else {
            mp = MediaPlayer.create(this, R.raw.laughtrack);
        }
        mp.start();
        if(multiClick == true) {
            restTime = 5000;
            Timer(restTime);
        }
    }

    /**
     * Same flow, with a 5000 ms lock.
     */
    public void SadTrombone(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.sadtrombone);
        mp.start();
        if(multiClick == true) {
            restTime = 5000;
            Timer(restTime);
        }
    }

    /**
     * Same flow, with a 5000 ms lock.
     */
    public void WildApplause(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.wildapplause);
        mp.start();
        if(multiClick == true) {
            restTime = 5000;
            Timer(restTime);
        }
    }

    /**
     * The sound depends on cricketclock; the lock is 4000 ms either way.
     */
    public void ClockTicking(View view) {
        stopPlaying();
        if(cricketclock == true) {
            mp = MediaPlayer.create(this, R.raw.tickingclock);
        } else {
            mp = MediaPlayer.create(this, R.raw.crickets);
        }
        mp.start();
        if(multiClick == true) {
            restTime = 4000;
            Timer(restTime);
        }
    }

    /**
     * Each of these four handlers plays one fixed sound and ignores rimshotlaughtrack and
     * cricketclock. Crickets and clock lock for 4000 ms; rimshot and laugh lock for 5000 ms.
     */
    public void EightCricket(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.crickets);
        mp.start();
        if(multiClick == true) {
            restTime = 4000;
            Timer(restTime);
        }
    }

    public void EightRimshot(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.jokerimshot);
        mp.start();
        if(multiClick == true) {
            restTime = 5000;
            Timer(restTime);
        }
    }

    public void EightLaugh(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.laughtrack);
        mp.start();
        if(multiClick == true) {
            restTime = 5000;
            Timer(restTime);
        }
    }

    public void EightClock(View view) {
        stopPlaying();
        mp = MediaPlayer.create(this, R.raw.tickingclock);
        mp.start();
        if(multiClick == true) {
            restTime = 4000;
            Timer(restTime);
        }
    }

    /**
     * Copies the current flags into the dialog's arguments under the keys info_and_settings reads.
     * The view parameter is not used, so info_and_settings can call this with null.
     */
    public void SettingsMenu(View v){
        final Bundle Settings = new Bundle();
        Settings.putBoolean("rimCheck", rimshotlaughtrack);
        Settings.putBoolean("cricketClock", cricketclock);
        Settings.putBoolean("multiClick", multiClick);
        Settings.putBoolean("eightbuttons", eightbuttons);
        final DialogFragment newFragment = new info_and_settings();
        newFragment.setArguments(Settings);
        newFragment.show(fm, "Dialog Fragment");
    }

    // Greys out and disables the sound buttons, then re-enables them after buttonTime ms.
    public void Timer(final int buttonTime){
        // Picks the button set: when eightbuttons is true the six-button layout is on screen, and
        // only imageButton through imageButton6 are looked up and locked.
        if(eightbuttons == true) {
            // Set before the buttons are disabled, so a rotation during the lock sees it and calls
            // Timer again.
            buttonConfig = true;
            // These view references are captured by the task below. The re-enable step therefore
            // acts on these exact buttons, even if setContentView replaces the layout meanwhile.
            final ImageButton button1 = findViewById(R.id.imageButton);
            final ImageButton button2 = findViewById(R.id.imageButton2);
            final ImageButton button3 = findViewById(R.id.imageButton3);
            final ImageButton button4 = findViewById(R.id.imageButton4);
            final ImageButton button5 = findViewById(R.id.imageButton5);
            final ImageButton button6 = findViewById(R.id.imageButton6);
            button1.setEnabled(false);
            button1.setImageResource(R.drawable.ic_thumb_up_black_24dp_disabled);
            button2.setEnabled(false);
            button2.setImageResource(R.drawable.ic_thumb_down_black_24dp_disabled);
            button3.setEnabled(false);
            button3.setImageResource(R.drawable.ic_sentiment_very_satisfied_black_24dp_disabled);
            button4.setEnabled(false);
            button4.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_24dp_disabled);
            button5.setEnabled(false);
            button5.setImageResource(R.drawable.ic_whatshot_black_24dp_disabled);
            button6.setEnabled(false);
            button6.setImageResource(R.drawable.ic_alarm_black_24dp_disabled);
            // A new Timer thread is used for each call, and the task cancels its timer so the thread
            // ends. The re-enable step is posted to the UI thread because views may only be
            // changed there.
            final Timer timer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button1.setEnabled(true);
                            button1.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                            button2.setEnabled(true);
                            button2.setImageResource(R.drawable.ic_thumb_down_black_24dp);
                            button3.setEnabled(true);
                            button3.setImageResource(R.drawable.ic_sentiment_very_satisfied_black_24dp);
                            button4.setEnabled(true);
                            button4.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_24dp);
                            button5.setEnabled(true);
                            button5.setImageResource(R.drawable.ic_whatshot_black_24dp);
                            button6.setEnabled(true);
                            button6.setImageResource(R.drawable.ic_alarm_black_24dp);
                            buttonConfig = false;
                        }
                    });
                }
            };
            // Runs the task once after buttonTime ms. Example: IncorrectBuzz with multiClick set
            // passes 2500, so the buttons come back about 2.5 s later.
            timer.schedule(task, buttonTime);
        } else {
            // Eight-button branch. The icon on each id differs from the six-button branch (here
            // imageButton3 is whatshot and 5 and 6 are the faces), and each button gets back the
            // icon it was greyed from.
            buttonConfig = true;
            final ImageButton button1 = findViewById(R.id.imageButton);
            final ImageButton button2 = findViewById(R.id.imageButton2);
            final ImageButton button3 = findViewById(R.id.imageButton3);
            final ImageButton button4 = findViewById(R.id.imageButton4);
            final ImageButton button5 = findViewById(R.id.imageButton5);
            final ImageButton button6 = findViewById(R.id.imageButton6);
            final ImageButton button7 = findViewById(R.id.imageButton7);
            final ImageButton button8 = findViewById(R.id.imageButton8);
            button1.setEnabled(false);
            button1.setImageResource(R.drawable.ic_thumb_up_black_24dp_disabled);
            button2.setEnabled(false);
            button2.setImageResource(R.drawable.ic_thumb_down_black_24dp_disabled);
            button3.setEnabled(false);
            button3.setImageResource(R.drawable.ic_whatshot_black_24dp_disabled);
            button4.setEnabled(false);
            button4.setImageResource(R.drawable.ic_alarm_black_24dp_disabled);
            button8.setEnabled(false);
            button8.setImageResource(R.drawable.ic_wb_cloudy_black_24dp_disabled);
            button5.setEnabled(false);
            button5.setImageResource(R.drawable.ic_sentiment_very_satisfied_black_24dp_disabled);
            button6.setEnabled(false);
            button6.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_24dp_disabled);
            button7.setEnabled(false);
            button7.setImageResource(R.drawable.ic_wb_sunny_black_24dp_disabled);
            // Same single-use timer as above: the task cancels its own timer and posts the
            // re-enable step with runOnUiThread.
            final Timer timer = new Timer();
            final TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            button1.setEnabled(true);
                            button1.setImageResource(R.drawable.ic_thumb_up_black_24dp);
                            button2.setEnabled(true);
                            button2.setImageResource(R.drawable.ic_thumb_down_black_24dp);
                            button3.setEnabled(true);
                            button3.setImageResource(R.drawable.ic_whatshot_black_24dp);
                            button4.setEnabled(true);
                            button4.setImageResource(R.drawable.ic_alarm_black_24dp);
                            button8.setEnabled(true);
                            button8.setImageResource(R.drawable.ic_wb_cloudy_black_24dp);
                            button5.setEnabled(true);
                            button5.setImageResource(R.drawable.ic_sentiment_very_satisfied_black_24dp);
                            button6.setEnabled(true);
                            button6.setImageResource(R.drawable.ic_sentiment_dissatisfied_black_24dp);
                            button7.setEnabled(true);
                            button7.setImageResource(R.drawable.ic_wb_sunny_black_24dp);
                            buttonConfig = false;
                        }
                    });
                }
            };
            timer.schedule(task, buttonTime);
        }
    }

    /**
     * Does nothing when mp is null. Otherwise it stops and releases the player and clears mp, so a
     * second call does nothing.
     */
    private void stopPlaying() {
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    /**
     * Called from onCreate and after each checkbox click in the settings dialog. Each call
     * re-reads all four flags and sets the layout again, so the screen behind the dialog is
     * rebuilt with fresh, enabled buttons.
     */
    protected void loadPrefs()
    {
        // Every key defaults to true when it has never been stored.
        SharedPreferences settings = getSharedPreferences("Settings", MODE_PRIVATE);

        rimshotlaughtrack = settings.getBoolean("rimlaugh", true);
        cricketclock = settings.getBoolean("cricketclock", true);
        multiClick = settings.getBoolean("multiClick", true);
        eightbuttons = settings.getBoolean("eightbuttons", true);
        // A stored false selects the eight-button layout.
        if (eightbuttons == false){
            setContentView(R.layout.activity_main8);
        } else {
            setContentView(R.layout.activity_main);
        }
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In both branches, either orientation sets the same layout, chosen only by eightbuttons.
        // The new buttons start enabled, so during a lock Timer runs again for the full restTime.
        // Example: rotating 1 s into a 3000 ms lock keeps the new buttons locked for 3000 ms more.
        // The first task still fires on its own schedule, clears buttonConfig and re-enables the
        // buttons it captured.
        if(eightbuttons == true) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.activity_main);
                if(buttonConfig == true){
                    Timer(restTime);
                }
            } else {
                setContentView(R.layout.activity_main);
                if(buttonConfig == true){
                    Timer(restTime);
                }
            }
        } else {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setContentView(R.layout.activity_main8);
                if(buttonConfig == true){
                    Timer(restTime);
                }
            } else {
                setContentView(R.layout.activity_main8);
                if(buttonConfig == true){
                    Timer(restTime);
                }
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A default layout set first; loadPrefs then replaces it with the layout the stored
        // eightbuttons flag selects.
        setContentView(R.layout.activity_main);
        loadPrefs();

        // Looked up after loadPrefs, so the ad view comes from the layout actually shown.
        mAdView = findViewById(R.id.adView);
        final Bundle extras = new Bundle();

        // The network extras cap the ad content rating at G, and the request is tagged for
        // child-directed treatment.
        extras.putString("max_ad_content_rating", "G");

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .tagForChildDirectedTreatment(true)
                .build();
        mAdView.loadAd(request);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player when the activity stops, so a sound does not keep playing in the
        // background.
        stopPlaying();
    }

}
