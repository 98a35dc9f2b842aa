// Stand-in for Google's ad service, which these machines do not have: see README.md.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
