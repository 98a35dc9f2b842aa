// Stand-in for Google's ad service, which these machines do not have: see README.md.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
