/*
 * Starts each MAIN/LAUNCHER entry that the package manager resolves for this package and checks
 * its first screen: the lobby's network message, or a countdown at 3 for the other entries.
 */
package com.renrarel.magnut;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void theThreeLauncherEntriesEachOpenTheirFirstScreen() {
        List<ResolveInfo> entries = Launcher.entries();
        Set<String> started = new TreeSet<>();
        for (ResolveInfo entry : entries) {
            Activity activity = Launcher.start(entry).get();
            started.add(activity.getClass().getSimpleName());
            if (activity instanceof BattleActivity) {
                assertEquals("GOOD INTERNET CONNECTION", Launcher.text(activity, R.id.textView_test));
            } else {
                assertEquals("the countdown", "3", Launcher.text(activity, R.id.textView_task));
            }
        }
        assertEquals(3, entries.size());
        // The TreeSet sorts the simple names, so the expected list holds whatever order the
        // entries resolve in.
        assertEquals("[BattleActivity, EasyGameActivity, HardGameActivity]", started.toString());
    }
}
