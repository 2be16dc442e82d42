// Stand-in for Amazon Mobile Ads SDK: minified Ad, what a listener's callbacks name.
package com.amazon.device.ads;

public interface e_2 {
}
