// Stand-in for Amazon Mobile Ads SDK: Ad, what a listener's callbacks name.
package com.amazon.device.ads;

public interface Ad {
}
