// Stand-in for the ad SDK's banner view: a plain view, inflated from a layout, that keeps the last
// request it was asked to load. No ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * The SDK's AdView has no such getter.
     */
    public AdRequest getRequest() {
        return request;
    }
}
