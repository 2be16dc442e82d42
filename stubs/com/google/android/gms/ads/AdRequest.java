// Stand-in for Google Mobile Ads: an ad request keeping the location and network extras it was built with.
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final Location location;
    private final Map<Class<?>, Bundle> extras;

    private AdRequest(Builder builder) {
        location = builder.location;
        extras = new HashMap<>(builder.extras);
    }

    public Location getLocation() {
        return location;
    }

    public Bundle getNetworkExtrasBundle(Class<?> adapterClass) {
        return extras.get(adapterClass);
    }

    public static class Builder {
        private Location location;
        private final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.put(adapterClass, networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
