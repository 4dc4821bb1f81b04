package com.dallelix.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dallelix.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The photo check box shows the state it is left in. */
@RunWith(RobolectricTestRunner.class)
public class PhotoCheckboxTest {

    @Test
    public void unselectingDuringTheSelectAnimationKeepsTheUncheckedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoCheckbox box = new PhotoCheckbox(activity);
        box.addSelectPhotoBoxObserver(state -> { });
        activity.setContentView(box);
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric runs the 200 ms animation on the next frame, so the second call comes
        // before it ends.
        box.select(true);
        box.select(false);
        // 500 ms is well past the 200 ms animation, so it has ended before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertFalse(box.isSelected());
        // The background follows the last call, even though the select animation ran after it.
        assertEquals(R.drawable.al_compose_photo_preview_default,
                shadowOf(box.getBackground()).getCreatedFromResId());
    }
}
