// Stand-in for the app's analytics service: logs each event's category, action and label and keeps
// them in order.
package standin;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsLog {
    /** "category action label" per event, in order. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    public static void event(String category, String action, String label) {
        String line = category + " " + action + " " + label;
        events.add(line);
        Log.i("Analytics", line);
    }
}
