/*
 * Robolectric tests of the two solo games, started from their launcher entries, with time moved
 * only by Launcher.idle. A game counts 3, 2, 1, GO! one second apart, then shows a task and a 50 s
 * timer. It takes typed answers through the next button, and at FINISH! compares the score with a
 * record kept in an app-private file. The file helpers use getFileStreamPath, so they see the same
 * file the record checks depend on; the tie test writes it before the game starts.
 */
package com.renrarel.magnut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SoloGameTest {

    @Test
    public void easyGameRoundScoresAndKeepsTheRecord() throws IOException {
        playTwoRounds(Launcher.start(EasyGameActivity.class).get(), "file_record_easy.txt", "\\d \\+ \\d - \\d");
    }

    @Test
    public void hardGameRoundScoresAndKeepsTheRecord() throws IOException {
        playTwoRounds(Launcher.start(HardGameActivity.class).get(), "file_record_hard.txt",
                "\\(\\d\\+\\d\\) X \\(\\d\\+\\d\\)");
    }

    /** One right and one wrong answer set a record of 1; a round with nothing right shows it back. */
    private static void playTwoRounds(Activity game, String recordFile, String taskPattern) throws IOException {
        assertEquals("3", Launcher.text(game, R.id.textView_task));
        Launcher.idle(1000);
        assertEquals("2", Launcher.text(game, R.id.textView_task));
        Launcher.idle(1000);
        assertEquals("1", Launcher.text(game, R.id.textView_task));
        Launcher.idle(1000);
        assertEquals("GO!", Launcher.text(game, R.id.textView_task));
        // 2 s after GO!, 5 s from start, the task and the timer are up.
        Launcher.idle(2000);
        assertEquals("TIME: 50", Launcher.text(game, R.id.textView_timer));
        String task = Launcher.text(game, R.id.textView_task);
        assertTrue(task, task.matches(taskPattern));

        answer(game, String.valueOf(Launcher.solve(task)));
        assertEquals("1", Launcher.text(game, R.id.textView_score));
        // One more than the solved value can never be right, so the score must stay.
        answer(game, String.valueOf(Launcher.solve(Launcher.text(game, R.id.textView_task)) + 1));
        assertEquals("1", Launcher.text(game, R.id.textView_score));

        Launcher.idle(50000);
        assertEquals("FINISH!", Launcher.text(game, R.id.textView_timer));
        assertEquals(View.INVISIBLE, game.findViewById(R.id.editTextNumber).getVisibility());
        assertEquals("! NEW RECORD !", Launcher.text(game, R.id.textView_task));
        // The file holds just the digits of the score, with no line end.
        assertEquals("1", read(recordFile));

        game.findViewById(R.id.imageButton_restart).performClick();
        Launcher.idle(1000);
        assertEquals("the countdown again", "3", Launcher.text(game, R.id.textView_task));
        // 55 s covers the 5 s lead-in and a 50 s round with no answer, so the score is 0 and the
        // stored record of 1 is shown under RECORD: instead of being replaced.
        Launcher.idle(55000);
        assertEquals("FINISH!", Launcher.text(game, R.id.textView_timer));
        assertEquals("0", Launcher.text(game, R.id.textView_score));
        assertEquals("RECORD:", Launcher.text(game, R.id.textView_task));
        assertEquals("1", Launcher.text(game, R.id.textView_rovno));
    }

    @Test
    public void anEmptyFieldCountsAsZero() {
        EasyGameActivity easy = Launcher.start(EasyGameActivity.class).get();
        Launcher.idle(5000);
        // The field is left empty and answer is overwritten after the task is dealt; a tap scores
        // when answer is 0 but not when it is 7, so an empty field is read as 0.
        easy.answer = 0;
        easy.imageButton_next.performClick();
        assertEquals("1", Launcher.text(easy, R.id.textView_score));
        easy.answer = 7;
        easy.imageButton_next.performClick();
        assertEquals("1", Launcher.text(easy, R.id.textView_score));

        HardGameActivity hard = Launcher.start(HardGameActivity.class).get();
        Launcher.idle(5000);
        hard.answer = 0;
        hard.imageButton_next.performClick();
        assertEquals("1", Launcher.text(hard, R.id.textView_score));
    }

    @Test
    public void aTieKeepsTheStoredRecord() throws IOException {
        assertTieKeepsTheRecord(EasyGameActivity.class, "file_record_easy.txt");
        assertTieKeepsTheRecord(HardGameActivity.class, "file_record_hard.txt");
    }

    private static void assertTieKeepsTheRecord(Class<? extends Activity> type, String recordFile) throws IOException {
        // Written before start so the game finds a stored record of 1.
        write(recordFile, "1");
        Activity game = Launcher.start(type).get();
        Launcher.idle(5000);
        answer(game, String.valueOf(Launcher.solve(Launcher.text(game, R.id.textView_task))));
        Launcher.idle(50000);
        // A score of 1 equals the stored record, so the finish screen shows RECORD: with 1 rather
        // than a new record.
        assertEquals("1", Launcher.text(game, R.id.textView_score));
        assertEquals("RECORD:", Launcher.text(game, R.id.textView_task));
        assertEquals("1", Launcher.text(game, R.id.textView_rovno));
    }

    private static void answer(Activity game, String typed) {
        EditText field = game.findViewById(R.id.editTextNumber);
        field.setText(typed);
        game.findViewById(R.id.imageButton_next).performClick();
        assertFalse("the field is cleared for the next task", field.getText().length() > 0);
    }

    private static File file(String name) {
        return RuntimeEnvironment.getApplication().getFileStreamPath(name);
    }

    /**
     * The whole file is read as UTF-8 text, so its exact content is compared.
     */
    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    private static void write(String name, String content) throws IOException {
        Files.write(file(name).toPath(), content.getBytes(StandardCharsets.UTF_8));
    }
}
