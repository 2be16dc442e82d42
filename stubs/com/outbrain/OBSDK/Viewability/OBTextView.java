// Stand-in for Outbrain SDK: viewability text view.
package com.outbrain.OBSDK.Viewability;

import android.content.Context;
import android.widget.TextView;

public class OBTextView extends TextView {
    public OBTextView(Context context) {
        super(context);
    }
}
