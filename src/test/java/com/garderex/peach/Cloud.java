/*
 * Test helpers that save data through the avoscloud classes and wait for asynchronous answers by
 * running the main looper. saved underlies user and album, answer wraps any model call that
 * reports through a Callback, and await polls with a timeout for conditions that depend on
 * background threads. network switches Robolectric's active network, and image writes a file for
 * image loading.
 */
package com.garderex.peach;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.garderex.peach.model.Album;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test data saved through the server replacement, and the model's answers awaited. */
public final class Cloud {

    private Cloud() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread until the condition holds, while background work goes on. */
    public static void await(BooleanSupplier condition) {
        // Fails after 10 000 ms; each round sleeps 10 ms so background threads can work, then
        // advances the main looper by 10 ms.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Puts the key/value pairs and saves the object. */
    public static <T extends AVObject> T saved(T object, Object... keyValues) {
        // keyValues alternates keys and values: saved(o, "title", "A", "level", 2) puts two
        // fields, and an odd count reads past the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            object.put((String) keyValues[i], keyValues[i + 1]);
        }
        final AVException[] error = new AVException[1];
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                error[0] = e;
            }
        });
        // The error is read only after the main looper has run, which is where the save callback
        // is expected to have arrived.
        idle();
        assertNull(error[0]);
        return object;
    }

    /** A second copy of a saved object, as another device (or the server itself) would hold it. */
    @SuppressWarnings("unchecked")
    public static <T extends AVObject> T copyOf(T object) {
        final List<T> found = new ArrayList<>();
        // Looks the object up again by objectId and returns the first match; with no match, get(0)
        // throws.
        AVQuery.getQuery((Class<T>) object.getClass()).whereEqualTo("objectId", object.getObjectId())
                .findInBackground(new FindCallback<T>() {
                    @Override
                    public void done(List<T> objects, AVException e) {
                        found.addAll(objects);
                    }
                });
        idle();
        return found.get(0);
    }

    /** Signs up (and so logs in) a user, then saves the given fields on it. */
    public static User user(String name, Object... keyValues) {
        // Every test user gets the password secret1, and a failed sign-up fails the test with the
        // reason it reported.
        Answer<User> answer = answer(callback -> User.signup(name, "secret1", callback));
        assertTrue(answer.reason, answer.ok);
        return saved(answer.value, keyValues);
    }

    public static Album album(String title, int level, Object... more) {
        // The defaults give a ready album at the given level, with sexy 0 and no buyers; extra
        // fields go in a second save only when some are given.
        Album album = saved(new Album(), "title", title, "level", level, "status", "ready", "sexy", 0,
                "buyers", new ArrayList<>());
        return more.length == 0 ? album : saved(album, more);
    }

    public static List<String> titles(List<Album> albums) {
        List<String> titles = new ArrayList<>();
        for (Album album : albums) {
            titles.add(album.getTitle());
        }
        return titles;
    }

    private static NetworkInfo connectedNetwork;

    /** Connects or disconnects this device's network. */
    public static void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The last connected network is remembered, so network(false) followed by network(true)
        // restores it instead of leaving none.
        if (manager.getActiveNetworkInfo() != null) {
            connectedNetwork = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(connected ? connectedNetwork : null);
    }

    /** A small PNG image file, as the file:// link Picasso loads here. */
    public static String image(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // An 8 by 8 magenta bitmap is written as a PNG in the cache directory, and the returned
        // string is its file URI.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.MAGENTA);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file.toURI().toString();
    }

    public static <T> Answer<T> answer(Consumer<Callback<T>> call) {
        Answer<T> answer = new Answer<>();
        call.accept(answer);
        idle();
        // The call must answer once the main looper has run; a callback that has not fired fails
        // the test with "no answer".
        assertTrue("no answer", answer.done);
        return answer;
    }

    /**
     * Records one callback answer; after a failure, ok stays false and value stays null, while
     * code and reason hold the error.
     */
    public static final class Answer<T> implements Callback<T> {
        public boolean done;
        public boolean ok;
        public T value;
        public int code;
        public String reason;

        @Override
        public void success(T result) {
            done = true;
            ok = true;
            value = result;
        }

        @Override
        public void failure(int code, String reason) {
            done = true;
            this.code = code;
            this.reason = reason;
        }
    }
}
