/*
 * A settings and info dialog that shows a store link, a native express ad and four checkboxes, one
 * per preference flag. MainActivity.SettingsMenu passes the flags in as fragment arguments. Each
 * box shows the inverse of its flag. A click flips the box, commits the opposite boolean to the
 * "Settings" preferences, then calls loadPrefs on the host, which reloads its fields and layout at
 * once. On rotation the dialog asks the host for a fresh copy and dismisses itself; onStart sizes
 * the window by orientation.
 */
package com.talteno.teacherssoundboard;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

public class info_and_settings extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // SettingsMenu sets these arguments before show; getBoolean gives false for a missing key,
        // so a missing flag would show as a checked box.
        final Boolean rimCheck = getArguments().getBoolean("rimCheck");
        final Boolean cricketClock = getArguments().getBoolean("cricketClock");
        final Boolean multiClick = getArguments().getBoolean("multiClick");
        final Boolean eightButtons = getArguments().getBoolean("eightbuttons");
        final View v = inflater.inflate(R.layout.info_and_settings,container, false);
        final TextView textView = v.findViewById(R.id.textView);
        final Spanned link = Html.fromHtml("<a href='market://details?id=com.talteno.teacherssoundboardpremium'>Go ad free and get microphone support!</a>");
        // LinkMovementMethod makes the anchor in the text respond to taps; without it the link
        // would only be styled text.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(link);
        final NativeExpressAdView mAdView = v.findViewById(R.id.adView2);
        // Video ads start muted.
        final VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        mAdView.setVideoOptions(videoOptions);
        final VideoController mVideoController = mAdView.getVideoController();
        // The video and load callbacks only log; they do not change the dialog.
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                Log.d("EXAMPLE", "Video playback is finished.");
                super.onVideoEnd();
            }
    });
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mVideoController.hasVideoContent()) {
                    Log.d("EXAMPLE", "Received an ad that contains a video asset.");
                } else {
                    Log.d("EXAMPLE", "Received an ad that does not contain a video asset.");
                }
            }


        });
        // A plain request, without the G rating cap and child-directed tag that MainActivity adds.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The checkboxes are shown inverted relative to the stored preference values.
        final CheckedTextView ctv1 = v.findViewById(R.id.rimshotlaughtrack);
        if (rimCheck == true) {
            ctv1.setChecked(false);
        } else {
            ctv1.setChecked(true);
        }
        // isChecked reads the state before this click. Example: rimlaugh true shows the box
        // unchecked. A click checks it and stores false, so after loadPrefs JokeRimshot plays the
        // laugh track.
        ctv1.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckedTextView) v).isChecked()) {
                    ctv1.setChecked(false);
                    // commit returns once the value is written, so the loadPrefs call below reads
                    // the new value.
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("rimlaugh", true);
                    editor.commit();
                } else {
                    ctv1.setChecked(true);
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("rimlaugh", false);
                    editor.commit();
                }
                // The cast requires the host to be MainActivity. loadPrefs also calls
                // setContentView, so the screen behind the dialog is rebuilt on every toggle.
                MainActivity host = (MainActivity) getActivity();
                host.loadPrefs();
            }
        });

        final CheckedTextView ctv2 = v.findViewById(R.id.tickingclockcrickets);
        if (cricketClock == true){
            ctv2.setChecked(false);
        } else {
            ctv2.setChecked(true);
        }
        // Same inverted pattern for cricketclock: a checked box stores false, which makes
        // ClockTicking play crickets.
        ctv2.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckedTextView) v).isChecked()) {
                    ctv2.setChecked(false);
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("cricketclock", true);
                    editor.commit();
                } else {
                    ctv2.setChecked(true);
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("cricketclock", false);
                    editor.commit();
                }
                MainActivity host = (MainActivity) getActivity();
                host.loadPrefs();
            }
        });

        final CheckedTextView ctv3 = v.findViewById(R.id.multipleclicks);
        if (multiClick == true){
            ctv3.setChecked(false);
        } else {
            ctv3.setChecked(true);
        }
        // A checked box stores multiClick false, so sound presses no longer lock the buttons.
        ctv3.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckedTextView) v).isChecked()) {
                    ctv3.setChecked(false);
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("multiClick", true);
                    editor.commit();
                } else {
                    ctv3.setChecked(true);
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("multiClick", false);
                    editor.commit();
                    }
                MainActivity host = (MainActivity) getActivity();
                host.loadPrefs();
            }
        });

        final ImageButton closemenu = v.findViewById(R.id.closemenu);
        closemenu.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v){
                dismiss();
            }
        });

        // A checked box stores eightbuttons false, so loadPrefs switches the host to the
        // eight-button layout immediately.
        final CheckedTextView ctv5 = v.findViewById(R.id.Eightbutton);
        if (eightButtons == true){
            ctv5.setChecked(false);
        } else {
            ctv5.setChecked(true);
        }
        ctv5.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                if (((CheckedTextView) v).isChecked()) {
                    ctv5.setChecked(false);
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("eightbuttons", true);
                    editor.commit();
                } else {
                    ctv5.setChecked(true);
                    SharedPreferences settings = getActivity().getSharedPreferences("Settings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("eightbuttons", false);
                    editor.commit();
                    }
                MainActivity host = (MainActivity) getActivity();
                host.loadPrefs();
            }
        });

        return v;

    }

    @Override
    public void onDestroyView() {
        // The ad view drops its listener, which holds this dialog, once the dialog closes.
        final NativeExpressAdView mAdView = getView().findViewById(R.id.adView2);
        // Called before super.onDestroyView, while getView still returns this dialog's view.
        mAdView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // SettingsMenu builds a new dialog from the host's fields, which loadPrefs keeps equal to
        // the stored flags. This one is then dismissed, leaving only the new copy.
        MainActivity host = (MainActivity) getActivity();
        host.SettingsMenu(null);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        final Dialog dialog = getDialog();

        // getDialog can be null when the fragment is not shown as a dialog. In landscape the
        // window fills the screen; in portrait it wraps its content.
        if (dialog != null) {
            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            } else {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

}
