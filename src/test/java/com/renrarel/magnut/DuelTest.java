/*
 * Robolectric tests of the three duel activities, both played through the lobby and driven by
 * setting their package-visible fields and calling their methods. playRound checks a level's task
 * format, a right and a wrong tap, and the end screen after the 50 s timer. The other tests cover
 * every answer in each level's range, where the normal duel places its answer, and the three
 * outcomes of FinishGame. answerButton is the shared check that exactly one button shows the
 * answer.
 */
package com.renrarel.magnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.IntConsumer;

@RunWith(RobolectricTestRunner.class)
public class DuelTest {

    /**
     * Kept in screen order; the first id here that isn't the answer's gets the wrong tap.
     */
    private static final int[] BUTTONS = {
            R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6};

    @Test
    public void easyDuelRound() {
        playRound(R.id.button_battle_easy, "\\d \\+ \\d - \\d");
    }

    @Test
    public void normalDuelRound() {
        playRound(R.id.button_battle_normal, "\\d+ X \\d+");
    }

    @Test
    public void hardDuelRound() {
        playRound(R.id.button_battle_hard, "\\(\\d+\\+\\d+\\) X \\(\\d+\\+\\d+\\)");
    }

    /** The duel that the lobby opens: a right tap scores, a wrong one doesn't, the scores decide. */
    private static void playRound(int levelButton, String taskPattern) {
        // The duel is built from the intent the lobby starts, after its full 16 s wait.
        Activity duel = Launcher.build(Launcher.chooseLevel(levelButton)).get();
        assertEquals("TIME: 50", Launcher.text(duel, R.id.textView_timer));
        String task = Launcher.text(duel, R.id.textView_task);
        assertTrue(task, task.matches(taskPattern));

        answerButton(duel, Launcher.solve(task)).performClick();
        assertEquals("1", Launcher.text(duel, R.id.textView_score));
        // A right answer deals a new task, so the answer is solved again from the current text.
        int answer = Launcher.solve(Launcher.text(duel, R.id.textView_task));
        Button answerButton = answerButton(duel, answer);
        for (int id : BUTTONS) {
            if (id != answerButton.getId()) {
                duel.findViewById(id).performClick();
                break;
            }
        }
        assertEquals("1", Launcher.text(duel, R.id.textView_score));

        // 51 s runs the 50 s timer out.
        Launcher.idle(51000);
        int enemy = Integer.parseInt(Launcher.text(duel, R.id.textView_enemy));
        assertTrue("the enemy scores on its own", enemy > 0);
        for (int id : BUTTONS) {
            assertEquals(View.INVISIBLE, duel.findViewById(id).getVisibility());
        }
        assertEquals(View.INVISIBLE, duel.findViewById(R.id.textView_task).getVisibility());
        assertEquals(View.VISIBLE, duel.findViewById(R.id.textView_result).getVisibility());
        // The player's score stays 1, so an enemy score of 1 expects DRAWN GAME and 2 or more
        // expects YOU LOSE.
        assertEquals(enemy < 1 ? "YOU WIN" : enemy == 1 ? "DRAWN GAME" : "YOU LOSE",
                Launcher.text(duel, R.id.textView_result));
    }

    /** The one button that shows the answer; the other five show other values. */
    private static Button answerButton(Activity duel, int answer) {
        // Buttons are matched by their text against the decimal answer; a second match fails with
        // its own message, as does finding none.
        Button found = null;
        for (int id : BUTTONS) {
            Button button = duel.findViewById(id);
            if (button.getText().toString().equals(String.valueOf(answer))) {
                assertEquals("a second button shows " + answer, null, found);
                found = button;
            }
        }
        assertTrue("no button shows " + answer, found != null);
        return found;
    }

    @Test
    public void noWrongValueEqualsTheAnswer() {
        BattleEasyActivity easy = Robolectric.setupActivity(BattleEasyActivity.class);
        // For each answer from 0 to 18 the three generation steps run in this order, then
        // answerButton requires exactly one button to show it, so none of the five other values
        // may equal the answer; normal and hard follow the same pattern over their own ranges.
        everyAnswer(easy, 0, 18, answer -> {
            easy.answer = answer;
            easy.GenerateDistance();
            easy.GenerateNoAnswers();
            easy.GenerateButtonsText();
        });
        BattleNormalActivity normal = Robolectric.setupActivity(BattleNormalActivity.class);
        everyAnswer(normal, 1, 100, answer -> {
            normal.answer = answer;
            normal.GenerateDistance();
            normal.GenerateNoAnswers();
            normal.GenerateButtonsText();
        });
        BattleHardActivity hard = Robolectric.setupActivity(BattleHardActivity.class);
        everyAnswer(hard, 4, 400, answer -> {
            hard.answer = answer;
            hard.GenerateDistance();
            hard.GenerateNoAnswers();
            hard.GenerateButtonsText();
        });
    }

    /**
     * Both ends of the range are included.
     */
    private static void everyAnswer(Activity duel, int from, int to, IntConsumer deal) {
        for (int answer = from; answer <= to; answer++) {
            deal.accept(answer);
            answerButton(duel, answer);
        }
    }

    @Test
    public void theNormalDuelPutsTheAnswerOnEveryButton() {
        BattleNormalActivity normal = Robolectric.setupActivity(BattleNormalActivity.class);
        Set<Integer> holders = new HashSet<>();
        // Each RandomizerNormal call sets answer and the button texts, as answerButton then
        // checks; the test relies on 300 random deals reaching all six buttons, recorded by id.
        for (int round = 0; round < 300; round++) {
            normal.RandomizerNormal();
            holders.add(answerButton(normal, normal.answer).getId());
        }
        assertEquals(6, holders.size());
    }

    @Test
    public void theScoresDecideTheResult() {
        BattleEasyActivity easy = Robolectric.setupActivity(BattleEasyActivity.class);
        // Scores are set directly and FinishGame is called, so the result is checked without
        // waiting out the timer.
        results(easy, (score, enemy) -> {
            easy.score_int = score;
            easy.enemy_int = enemy;
            easy.FinishGame();
        });
        BattleNormalActivity normal = Robolectric.setupActivity(BattleNormalActivity.class);
        results(normal, (score, enemy) -> {
            normal.score_int = score;
            normal.enemy_int = enemy;
            normal.FinishGame();
        });
        BattleHardActivity hard = Robolectric.setupActivity(BattleHardActivity.class);
        results(hard, (score, enemy) -> {
            hard.score_int = score;
            hard.enemy_int = enemy;
            hard.FinishGame();
        });
    }

    private static void results(Activity duel, BiConsumer<Integer, Integer> finish) {
        // 12 to 11 wins, 12 to 12 draws, 11 to 12 loses; the one activity is reused, so each call
        // must rewrite the result text.
        finish.accept(12, 11);
        assertEquals("YOU WIN", Launcher.text(duel, R.id.textView_result));
        finish.accept(12, 12);
        assertEquals("DRAWN GAME", Launcher.text(duel, R.id.textView_result));
        finish.accept(11, 12);
        assertEquals("YOU LOSE", Launcher.text(duel, R.id.textView_result));
    }
}
