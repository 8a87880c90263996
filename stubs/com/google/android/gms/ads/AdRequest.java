package com.google.android.gms.ads;

import java.util.Date;

/** Stand-in for Google Mobile Ads' request: no ad is ever served for it. */
public class AdRequest {
    /**
     * Keeps no setting, unlike Google's builder, which stores them.
     */
    public static class Builder {
        public Builder setBirthday(Date birthday) {
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            return this;
        }

        public Builder addKeyword(String keyword) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
