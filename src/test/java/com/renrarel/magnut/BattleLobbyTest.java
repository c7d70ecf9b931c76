/*
 * Robolectric tests of the battle lobby, started from its launcher entry through Launcher. With a
 * network, a level tap hides the three buttons and shows a countdown of 5 to 15 s. At its end the
 * lobby finishes and starts that level's duel. Without a network only the no-network screen shows.
 * Time moves only when Launcher.idle advances the main looper, and noNetwork must change the
 * shadow ConnectivityManager before the lobby checks it.
 */
package com.renrarel.magnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BattleLobbyTest {

    @Test
    public void choosingALevelCountsDownAndOpensTheDuel() {
        BattleActivity lobby = Launcher.start(BattleActivity.class).get();
        assertEquals("GOOD INTERNET CONNECTION", Launcher.text(lobby, R.id.textView_test));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.button_battle_easy).getVisibility());
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.imageView_no_inet).getVisibility());

        lobby.findViewById(R.id.button_battle_easy).performClick();
        // Zero millis runs only the tasks already due, so the click's screen changes are applied
        // without moving the clock.
        Launcher.idle(0);
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.button_battle_easy).getVisibility());
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.button_battle_normal).getVisibility());
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.button_battle_hard).getVisibility());
        assertEquals("PLEASE WAIT", Launcher.text(lobby, R.id.textView2) + " " + Launcher.text(lobby, R.id.textView3));
        assertEquals("Waiting for players and preparing to battle", Launcher.text(lobby, R.id.textView_test));
        int seconds = Integer.parseInt(Launcher.text(lobby, R.id.textView_sec));
        assertTrue(seconds + " s", seconds >= 5 && seconds <= 15);

        // At 4 s even the shortest countdown of 5 s is still running, so nothing may have been
        // started yet.
        Launcher.idle(4000);
        assertEquals(null, shadowOf(lobby).getNextStartedActivity());
        // 4000 + 12000 = 16000 ms in total, past the longest countdown of 15 s, so the duel must
        // be started by now.
        Launcher.idle(12000);
        assertTrue(lobby.isFinishing());
        Intent duel = shadowOf(lobby).getNextStartedActivity();
        assertEquals(BattleEasyActivity.class.getName(), duel.getComponent().getClassName());
        // Building from the queued intent checks that the duel really starts from it.
        Launcher.build(duel);
    }

    @Test
    public void eachLevelOpensItsOwnDuel() {
        assertEquals(BattleNormalActivity.class.getName(),
                Launcher.chooseLevel(R.id.button_battle_normal).getComponent().getClassName());
        assertEquals(BattleHardActivity.class.getName(),
                Launcher.chooseLevel(R.id.button_battle_hard).getComponent().getClassName());
    }

    @Test
    public void leavingTheLobbyDuringTheWaitOpensNoDuel() {
        ActivityController<BattleActivity> controller = Launcher.start(BattleActivity.class);
        controller.get().findViewById(R.id.button_battle_easy).performClick();
        Launcher.idle(2000);
        // The test leaves 2 s into the wait, then idles 16 s past any countdown, which checks that
        // the countdown ends with the lobby instead of opening a duel.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Launcher.idle(16000);
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkNoLevelIsOffered() {
        // Set before start, so the check made while the lobby is created already sees no network.
        noNetwork();
        BattleActivity lobby = Launcher.start(BattleActivity.class).get();
        assertNoNetworkScreen(lobby);
    }

    @Test
    public void comingBackChecksTheNetworkAgain() {
        ActivityController<BattleActivity> controller = Launcher.start(BattleActivity.class);
        controller.pause().stop();
        noNetwork();
        // restart runs restart, start and resume; the lobby was created with a network, so this
        // checks that the network is checked again on return.
        controller.restart();
        assertNoNetworkScreen(controller.get());
    }

    private static void noNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info is how the shadow reports that no connection exists.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void assertNoNetworkScreen(BattleActivity lobby) {
        assertEquals("NO INTERNET CONNECTION", Launcher.text(lobby, R.id.textView_test));
        assertEquals("CHECK YOUR INTERNET", Launcher.text(lobby, R.id.textView1) + " "
                + Launcher.text(lobby, R.id.textView2) + " " + Launcher.text(lobby, R.id.textView3));
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.imageView_no_inet).getVisibility());
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.button_battle_easy).getVisibility());
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.button_battle_normal).getVisibility());
        assertEquals(View.INVISIBLE, lobby.findViewById(R.id.button_battle_hard).getVisibility());
    }
}
