// Stand-in for Google Mobile Ads: an Ad Manager request keeping the location it was built with.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

public class PublisherAdRequest {
    private final Location location;

    private PublisherAdRequest(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public static class Builder {
        private Location location;

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(location);
        }
    }
}
