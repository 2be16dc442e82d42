// Stand-in for androidx AppCompat: an Activity that is a LifecycleOwner. Its Lifecycle sends the activity's
// create/start/resume/pause/stop/destroy events to the observers' @OnLifecycleEvent methods.
package androidx.appcompat.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Lifecycling;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike the library class, no AppCompatDelegate is set up here, so no Theme.AppCompat theme is
 * required and no action bar comes with it.
 */
public class AppCompatActivity extends Activity implements LifecycleOwner {
    private final ActivityLifecycle lifecycle = new ActivityLifecycle();

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycle.handle(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handle(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handle(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handle(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handle(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handle(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    private class ActivityLifecycle extends Lifecycle {
        private final Map<LifecycleObserver, LifecycleEventObserver> observers = new LinkedHashMap<>();
        private State state = State.INITIALIZED;

        @Override
        public void addObserver(@NonNull LifecycleObserver observer) {
            if (observers.containsKey(observer)) return;
            LifecycleEventObserver o = Lifecycling.lifecycleEventObserver(observer);
            observers.put(observer, o);
            // A late observer is brought up to the current state first.
            for (Event e : new Event[] {Event.ON_CREATE, Event.ON_START, Event.ON_RESUME}) {
                if (state != State.DESTROYED && state.isAtLeast(e.getTargetState())) o.onStateChanged(AppCompatActivity.this, e);
            }
        }

        @Override
        public void removeObserver(@NonNull LifecycleObserver observer) {
            observers.remove(observer);
        }

        @NonNull
        @Override
        public State getCurrentState() {
            return state;
        }

        void handle(Event event) {
            state = event.getTargetState();
            for (LifecycleObserver key : new ArrayList<>(observers.keySet())) {
                LifecycleEventObserver o = observers.get(key);
                if (o != null) o.onStateChanged(AppCompatActivity.this, event);
            }
        }
    }
}
