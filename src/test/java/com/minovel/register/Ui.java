package com.minovel.register;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.minovel.register.utils.DBHelper;

import java.lang.reflect.Field;

/**
 * Test helpers: a tap as the user makes it, and a fresh database helper for each test.
 */
public final class Ui {

    private Ui() {
    }

    /**
     * Taps the view, then lets the main looper run what the tap posted (ButterKnife's debouncing
     * re-enables clicks that way).
     */
    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * DBHelper keeps its first context in a static field; each test's application needs its own.
     */
    public static void resetDatabase() throws Exception {
        Field field = DBHelper.class.getDeclaredField("dbHelper");
        field.setAccessible(true);
        field.set(null, null);
    }
}
