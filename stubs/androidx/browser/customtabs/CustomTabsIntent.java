// Stand-in for androidx.browser: a Custom Tab launch intent (ACTION_VIEW).
package androidx.browser.customtabs;

import android.content.Intent;

public class CustomTabsIntent {
    public final Intent intent;

    CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";

    public static class Builder {
        public CustomTabsIntent build() {
            // The library's build also adds further extras, such as the instant-apps flag; this
            // one sets only the session extra.
            return new CustomTabsIntent(new Intent(Intent.ACTION_VIEW).putExtra(EXTRA_SESSION, (android.os.Bundle) null));
        }
    }
}
