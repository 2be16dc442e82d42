// Stand-in for DU Ad Platform SDK: click-processing callback (nothing to implement).
package com.duapps.ad;

public interface DuClickCallback {
}
