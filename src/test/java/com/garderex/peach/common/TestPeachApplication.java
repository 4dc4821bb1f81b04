package com.garderex.peach.common;

import com.garderex.peach.model.Version;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for every test but keeps the JVM's static state: Picasso's
 * singleton, the default EventBus and the sexy level are cleared here before the app starts.
 */
public class TestPeachApplication extends PeachApplication {

    @Override
    public void onCreate() {
        clear(Picasso.class, "singleton", null);
        clear(EventBus.class, "defaultInstance", null);
        clear(Version.class, "sexy", 0);
        // Cleared before super.onCreate, so nothing the app sets up there meets the previous
        // test's instances.
        super.onCreate();
    }

    private static void clear(Class<?> type, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            // A null receiver works because every field cleared here is static.
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            // A renamed field stops the run at once rather than leaving the last test's state in
            // place.
            throw new IllegalStateException(e);
        }
    }
}
