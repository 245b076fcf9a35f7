package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' AdRequest, which no package registry serves here: an ad request
 * carries nothing, because no ad service is asked.
 */
public class AdRequest {

    /** The error code every load reports: the request was fine, but no ad filled it. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Builds an empty request. */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
