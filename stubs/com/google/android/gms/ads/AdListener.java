// Stand-in for Google's ad service, which these machines do not have: see README.md.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
