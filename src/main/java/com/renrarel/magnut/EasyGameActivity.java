/*
 * Runs a timed mental-arithmetic round of addition and subtraction on one portrait screen and
 * keeps the best score in a private file. PrepareGame shows a short countdown, and its timer then
 * calls StartGame. StartGame resets the score, starts a second timer that ends in FinishGame, and
 * asks for the first task. RandomizerEasy builds each task and rebinds the next button so that
 * every submit scores the answer and draws a new task. FinishGame compares the score with the
 * stored record from ReadOldRecord, saves it through SetNewRecord if it is higher, and offers a
 * restart that goes back to PrepareGame.
 */
package com.renrarel.magnut;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class EasyGameActivity extends AppCompatActivity {
    TextView textView_timer, textView_task, textView_score, textView_score_text, textView_rovno;
    EditText editTextNumber;
    ImageButton imageButton_next, imageButton_restart;
    ImageView imageView_tap;
    /**
     * Boxed integers that are unboxed in the arithmetic and comparisons below, so each must be
     * assigned before it is used: StartGame sets score_int, RandomizerEasy sets answer, and
     * ReadOldRecord sets record_easy.
     */
    Integer num1, num2, num3, answer, record_easy, record_easy_zero, score_int, editTextResult;
    /**
     * score_str always holds the decimal text of score_int, and SetNewRecord writes it as the
     * record.
     */
    String record_easy_in_file, score_str, taskText;
    /**
     * The name of a file in the app's internal storage that holds the best score as plain decimal
     * digits.
     */
    private static final String FILE_RECORD_EASY = "file_record_easy.txt";
    CountDownTimer timer; // the countdown or the round, whichever runs; cancelled when the screen closes

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easy_game);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The views must be looked up before PrepareGame, which sets their visibility and text.
        FindView();
        PrepareGame();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always assigns timer through PrepareGame, so it is never null here.
        timer.cancel();
    }

    void FindView() {
        textView_timer = findViewById(R.id.textView_timer);
        textView_task = findViewById(R.id.textView_task);
        textView_score = findViewById(R.id.textView_score);
        textView_score_text = findViewById(R.id.textView_score_text);
        textView_rovno = findViewById(R.id.textView_rovno);
        editTextNumber = findViewById(R.id.editTextNumber);
        imageButton_next = findViewById(R.id.imageButton_next);
        imageButton_restart = findViewById(R.id.imageButton_restart);
        imageView_tap = findViewById(R.id.imageView_tap);
    }

    /**
     * Hides the score, timer, equals sign and both buttons, so nothing can be submitted during the
     * countdown. It runs at first launch and again from the restart button.
     */
    void PrepareGame() {
        textView_task.setVisibility(View.VISIBLE);
        editTextNumber.setVisibility(View.VISIBLE);
        imageView_tap.setVisibility(View.VISIBLE);
        textView_score.setVisibility(View.INVISIBLE);
        textView_score_text.setVisibility(View.INVISIBLE);
        textView_timer.setVisibility(View.INVISIBLE);
        textView_rovno.setVisibility(View.INVISIBLE);
        imageButton_next.setVisibility(View.INVISIBLE);
        imageButton_restart.setVisibility(View.INVISIBLE);

        timer = new CountDownTimer(4000, 500) {
            public void onTick(long millisUntilFinished) {
                // The remaining time is shown in whole seconds rounded down, ticking every 500 ms:
                // 3999 ms shows "3", 2500 shows "2", and anything under 1000, such as 800, shows
                // "GO!".
                long millis = millisUntilFinished/1000;
                if (millis == 0) {
                    textView_task.setText("GO!");
                } else {
                    textView_task.setText(String.valueOf(millis));
                }
            }

            public void onFinish() {
                StartGame();
            }
        }.start();
    }

    void StartGame() {
        textView_timer.setVisibility(View.VISIBLE);
        textView_score.setVisibility(View.VISIBLE);
        textView_score_text.setVisibility(View.VISIBLE);
        textView_task.setVisibility(View.VISIBLE);
        textView_rovno.setVisibility(View.VISIBLE);
        editTextNumber.setVisibility(View.VISIBLE);
        imageButton_next.setVisibility(View.VISIBLE);
        imageButton_restart.setVisibility(View.INVISIBLE);
        imageView_tap.setVisibility(View.INVISIBLE);
        // The score resets on every round, including restarts, and score_str is kept in step for a
        // possible record write.
        score_int = 0;
        score_str = String.valueOf(score_int);
        textView_score.setText(score_str);
        textView_rovno.setText("=");

        // The round lasts 51 seconds. The first tick near 50999 ms shows "TIME: 50", because of
        // integer division.
        timer = new CountDownTimer(51000, 1000) {

            public void onTick(long millisUntilFinished) {
                textView_timer.setText("TIME: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                FinishGame();
            }
        }.start();
        // The first task must come after the views are shown. It also binds the next button's
        // listener, which FinishGame later hides.
        RandomizerEasy();
    }

    void FinishGame() {
        textView_timer.setText("FINISH!");
        editTextNumber.setVisibility(View.INVISIBLE);
        imageButton_next.setVisibility(View.INVISIBLE);

        // The record is read again at every finish, so it matches the file even if it changed in
        // an earlier round.
        ReadOldRecord();

        // A strictly higher score is needed to replace the record, so a tie leaves the file
        // unchanged and shows the old record.
        if(score_int > record_easy) {
            SetNewRecord();
            textView_task.setText("! NEW RECORD !");
            textView_rovno.setVisibility(View.INVISIBLE);
        } else {
            textView_task.setText("RECORD:");
            textView_rovno.setText(String.valueOf(record_easy));
        }

        imageButton_restart.setVisibility(View.VISIBLE);
        // Each finish replaces the restart listener instead of adding another, so a single tap
        // starts exactly one new countdown.
        imageButton_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                PrepareGame();
            }
        });
    }

    void ReadOldRecord() {
        // The default value is used if the file does not exist yet, so the first game compares
        // against a record of 0.
        record_easy_in_file = "0";
        FileInputStream fin = null;
        try {
            fin = openFileInput(FILE_RECORD_EASY);
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // SetNewRecord writes the score without a newline, so normally a single line is
                // read and joined unchanged.
                sb.append(line).append("");
            }
            record_easy_in_file = sb.toString();
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (fin != null) { fin.close(); }
            }
            catch(IOException ex) {
                ex.printStackTrace();
            }
        }

        record_easy_zero = Integer.parseInt(record_easy_in_file);
        // A stored value of zero or below is treated as a record of 0. Any positive value is
        // parsed again and used as it is.
        if(record_easy_zero <=0) {
            record_easy = 0;
        } else {
            record_easy = Integer.parseInt(record_easy_in_file);
        }
    }

    void SetNewRecord() {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces the file's earlier contents, so it holds only the new score's
            // digits.
            fos=openFileOutput(FILE_RECORD_EASY,MODE_PRIVATE);
            fos.write(score_str.getBytes());
        }
        catch(FileNotFoundException e) {
            e.printStackTrace();
        }
        catch(IOException e) {
            e.printStackTrace();
        }
        finally {
            if(fos!=null)
                try {
                    fos.close();
                }
                catch(IOException e) {e.printStackTrace();}
        }
    }

    void RandomizerEasy() {
        // Each operand is a whole number from 0 to 9.
        num1 = (int) (Math.random() * 10);
        num2 = (int) (Math.random() * 10);
        num3 = (int) (Math.random() * 10);

        // Operands are ordered so that the result is never negative. For 4, 5, 3, the sum 9
        // exceeds 3, giving "4 + 5 - 3" = 6. For 2, 3, 7, the values 7 and 5 are not in order, so
        // the first and third operands swap, giving "7 + 3 - 2" = 8. Results therefore range from
        // 0 to 18.
        if (num3 < num1 + num2) {
            answer = (num1 + num2) - num3;
            taskText = num1 + " + " + num2 + " - " + num3;
            textView_task.setText(taskText);
        } else {
            answer = (num3 + num2) - num1;
            taskText = num3 + " + " + num2 + " - " + num1;
            textView_task.setText(taskText);
        }
        // The listener is replaced on every new task. It reads answer from the field, so it always
        // checks the task that is currently shown.
        imageButton_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextNumber.getText().toString().equals("")) {
                    // An empty entry counts as 0, so it scores when the task's answer is 0. The
                    // field is already empty, so it is not cleared.
                    editTextResult = 0;
                } else {
                    editTextResult = Integer.parseInt(String.valueOf(editTextNumber.getText()));
                    editTextNumber.setText("");
                }
                // Right or wrong, a new task follows. Only a correct answer raises the score.
                if (editTextResult - answer == 0) {
                    score_int += 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerEasy();
                } else {
                    RandomizerEasy();
                }
            }
        });
    }
}
