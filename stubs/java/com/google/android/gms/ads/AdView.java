/*
 * Plain stand-in for Google Play services ads (an ad service, not rebuilt): a banner that keeps its
 * ad unit id, takes the size of its AdSize as a banner does and shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private String mAdUnitId;
    private AdSize mAdSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(mAdSize.getWidth() * density), widthMeasureSpec),
                resolveSize(Math.round(mAdSize.getHeight() * density), heightMeasureSpec));
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return mAdUnitId;
    }

    public void loadAd(AdRequest request) {
    }
}
