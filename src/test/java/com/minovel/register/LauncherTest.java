/*
 * Finds the launcher activity through the package manager, builds it under Robolectric and prints
 * an outline of its visible views to standard output. The test fails unless the register button
 * appears in that outline. describe walks the view tree depth first and adds one line for each
 * view that qualifies.
 */
package com.minovel.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app as the launcher does: resolves MAIN/LAUNCHER from the manifest, starts that
 * activity and prints what its screen shows. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherActivityStartsAndShowsItsViews() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity must answer the launcher intent. Its class name from the
        // ActivityInfo is loaded and narrowed to an Activity subclass before it is built.
        assertEquals(1, found.size());
        Class<? extends Activity> activityClass = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // The activity is built with the same MAIN intent a launcher would send.
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
        StringBuilder screen = new StringBuilder("Screen of " + activityClass.getName() + ":\n");
        describe(activity.getWindow().getDecorView(), activity, screen);
        System.out.print(screen);
        assertTrue(screen.toString().contains("main_btn_register"));
    }

    private static void describe(View view, Activity activity, StringBuilder out) {
        // A hidden or gone view returns here with its whole subtree, because the recursion below
        // is never reached for it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Since && binds tighter than ||, a view prints when it has an id above 0x7f000000, the
        // app's own resource ids, or when it is any TextView. Framework ids and NO_ID print as an
        // empty id.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000 || view instanceof TextView) {
            String id = view.getId() > 0x7f000000 ? activity.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
            String hint = view instanceof TextView && ((TextView) view).getHint() != null ? " (" + ((TextView) view).getHint() + ")" : "";
            // Each line reads "  SimpleName id: text (hint)". The hint part appears only when a
            // TextView has one.
            out.append("  ").append(view.getClass().getSimpleName()).append(' ').append(id).append(": ").append(text).append(hint).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), activity, out);
            }
        }
    }
}
