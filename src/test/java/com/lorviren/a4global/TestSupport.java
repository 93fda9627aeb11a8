/*
 * Helpers shared by the Robolectric tests: fill types into an EditText found by id, and await
 * pumps the main looper until a condition holds.
 */
package com.lorviren.a4global;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

final class TestSupport {

    static void fill(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs the main looper until the server's answers have been handled and done holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds; the sleep gives network threads real
        // time to answer, and idleFor runs the callbacks they posted to the main looper.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is checked once more, so one met on the final round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
