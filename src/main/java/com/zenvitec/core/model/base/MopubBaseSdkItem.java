/*
 * Adds nothing to BaseSdkItem; its constructor keeps the 5000 ms default timeout.
 */
package com.zenvitec.core.model.base;

import android.content.Context;

public abstract class MopubBaseSdkItem<H> extends BaseSdkItem<H> {
    public MopubBaseSdkItem(Context context) {
        super(context);
    }
}
