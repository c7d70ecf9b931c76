package com.renrarel.magnut;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Starts the app the way Android does, from the manifest, and plays it the way a user would. */
final class Launcher {

    private Launcher() {
    }

    /** The manifest's MAIN/LAUNCHER entries of this package, as the PackageManager resolves them. */
    static List<ResolveInfo> entries() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage keeps the entries of other installed apps out of the query.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        return context.getPackageManager().queryIntentActivities(main, 0);
    }

    /** Starts the activity that a launcher entry names, from that entry's intent. */
    static ActivityController<? extends Activity> start(ResolveInfo entry) {
        // The action and category are kept, so the activity sees the same intent a home screen
        // would send.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
        return build(intent);
    }

    /** Starts the launcher entry of one activity class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> start(Class<T> type) {
        for (ResolveInfo entry : entries()) {
            if (entry.activityInfo.name.equals(type.getName())) {
                // The cast holds because the entry names exactly this class.
                return (ActivityController<T>) start(entry);
            }
        }
        // Fails when the manifest gives the class no MAIN/LAUNCHER entry.
        throw new AssertionError("no launcher entry for " + type.getName());
    }

    /** Starts the activity that an intent names, as Android would. */
    static ActivityController<? extends Activity> build(Intent intent) {
        try {
            // Needs an explicit component; an intent without one fails here.
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume, so it is on screen when
            // returned.
            return Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** In the lobby started from its launcher entry, taps a level and waits out the countdown. */
    static Intent chooseLevel(int levelButton) {
        BattleActivity lobby = start(BattleActivity.class).get();
        lobby.findViewById(levelButton).performClick();
        // 16 s passes the lobby's longest countdown of 15 s.
        idle(16000);
        assertTrue("the lobby closes when the duel opens", lobby.isFinishing());
        return shadowOf(lobby).getNextStartedActivity();
    }

    static void idle(long millis) {
        // Moves the main looper's clock ahead and runs every task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Works out a task as shown: "a + b - c", "a X b" or "(a+b) X (c+d)". */
    static int solve(String task) {
        // Splits on " X " into factors and sums each factor's signed terms, e.g. "(3+4) X (2+5)"
        // gives 7 × 7 = 49 and "7 + 2 - 5" gives 4.
        int product = 1;
        for (String factor : task.split(" X ")) {
            // Spacing the signs makes "3+4" and "3 + 4" split alike.
            String[] terms = factor.replaceAll("[()]", "").replace("+", " + ").replace("-", " - ")
                    .trim().split("\\s+");
            int sum = Integer.parseInt(terms[0]);
            for (int i = 1; i < terms.length; i += 2) {
                sum += (terms[i].equals("+") ? 1 : -1) * Integer.parseInt(terms[i + 1]);
            }
            product *= sum;
        }
        return product;
    }
}
