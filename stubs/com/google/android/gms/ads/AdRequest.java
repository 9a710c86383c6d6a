// Stand-in for the ad service's AdRequest: the ad service is not rebuilt here, see README.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
