// Stand-in for the old AdMob SDK: a banner-sized box that says "Ad"; no ad is fetched.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final AdSize adSize;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setText("Ad");
        setWidth((int) (adSize.width * density));
        setHeight((int) (adSize.height * density));
    }

    public void destroy() {
    }
}
