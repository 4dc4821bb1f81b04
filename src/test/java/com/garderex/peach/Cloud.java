package com.garderex.peach;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.garderex.peach.model.Callback;
import com.garderex.peach.model.User;

import java.util.function.Consumer;

/** Test data saved through the server replacement, and the model's answers awaited. */
public final class Cloud {

    private Cloud() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the key/value pairs and saves the object. */
    public static <T extends AVObject> T saved(T object, Object... keyValues) {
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
        idle();
        assertNull(error[0]);
        return object;
    }

    /** Signs up (and so logs in) a user, then saves the given fields on it. */
    public static User user(String name, Object... keyValues) {
        Answer<User> answer = answer(callback -> User.signup(name, "secret1", callback));
        assertTrue(answer.reason, answer.ok);
        return saved(answer.value, keyValues);
    }

    public static <T> Answer<T> answer(Consumer<Callback<T>> call) {
        Answer<T> answer = new Answer<>();
        call.accept(answer);
        idle();
        assertTrue("no answer", answer.done);
        return answer;
    }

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
