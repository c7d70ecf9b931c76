/*
 * Runs a timed mental-arithmetic round in which each task multiplies two sums, and keeps the best
 * score in its own private file. After a short countdown, PrepareGame hands off to StartGame,
 * which zeroes the score, starts the round timer, and requests a task from RandomizerHard. Each
 * press of the next button checks the typed answer and draws another task until the timer calls
 * FinishGame. FinishGame uses ReadOldRecord and SetNewRecord to compare the score with the stored
 * best, update it, and show the restart button, which begins again at PrepareGame.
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

public class HardGameActivity extends AppCompatActivity {
    TextView textView_timer, textView_task, textView_score, textView_score_text, textView_rovno;
    EditText editTextNumber;
    ImageButton imageButton_next, imageButton_restart;
    ImageView imageView_tap;
    /**
     * Boxed integers for the four operands, the expected answer, the stored record, the score and
     * the typed reply. They are unboxed in arithmetic, so each is set before it is read.
     */
    Integer num1, num2, num3, num4, answer, record_hard, record_hard_zero, score_int, editTextResult;
    String record_hard_in_file, score_str, taskText;
    /**
     * The file is separate from the one used by the addition-and-subtraction round, so each mode
     * keeps its own best score.
     */
    private static final String FILE_RECORD_HARD = "file_record_hard.txt";
    CountDownTimer timer; // the countdown or the round, whichever runs; cancelled when the screen closes

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hard_game);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The view fields are filled first because PrepareGame immediately changes their
        // visibility.
        FindView();
        PrepareGame();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer here is whichever one started last, the countdown or the round.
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
                // Integer division turns 500 ms ticks into whole seconds. 2999 ms shows "2", and
                // the last ticks under one second show "GO!".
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
        // score_int and score_str are reset together, so a restarted round never carries over the
        // previous score.
        score_int = 0;
        score_str = String.valueOf(score_int);
        textView_score.setText(score_str);
        textView_rovno.setText("=");

        // In a 51-second round, the displayed count starts at 50 because 50999 / 1000 is 50.
        timer = new CountDownTimer(51000, 1000) {

            public void onTick(long millisUntilFinished) {
                textView_timer.setText("TIME: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                FinishGame();
            }
        }.start();
        // The first task is drawn only once the round's views are visible, and that call also
        // binds the next button.
        RandomizerHard();
    }

    void FinishGame() {
        textView_timer.setText("FINISH!");
        editTextNumber.setVisibility(View.INVISIBLE);
        imageButton_next.setVisibility(View.INVISIBLE);

        // The stored best is loaded only now, just before the comparison that needs it.
        ReadOldRecord();

        // Only a strictly higher score is written. On a tie or a lower score, the equals-sign view
        // is reused to show the old record.
        if(score_int > record_hard) {
            SetNewRecord();
            textView_task.setText("! NEW RECORD !");
            textView_rovno.setVisibility(View.INVISIBLE);
        } else {
            textView_task.setText("RECORD:");
            textView_rovno.setText(String.valueOf(record_hard));
        }

        imageButton_restart.setVisibility(View.VISIBLE);
        imageButton_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View View) {
                PrepareGame();
            }
        });
    }

    void ReadOldRecord() {
        // The record is 0 until a file exists, because openFileInput fails on the first game and
        // the default survives.
        record_hard_in_file = "0";
        FileInputStream fin = null;
        try {
            fin = openFileInput(FILE_RECORD_HARD);
            InputStreamReader isr = new InputStreamReader(fin);
            BufferedReader bufferedReader = new BufferedReader(isr);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                // The lines are joined with nothing between them, so the digits written by
                // SetNewRecord come back unchanged.
                sb.append(line).append("");
            }
            record_hard_in_file = sb.toString();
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

        record_hard_zero = Integer.parseInt(record_hard_in_file);
        // Values of zero or below are stored as 0, and a positive value is taken as read.
        if(record_hard_zero <=0) {
            record_hard = 0;
        } else {
            record_hard = Integer.parseInt(record_hard_in_file);
        }

    }

    void SetNewRecord() {
        FileOutputStream fos = null;
        try {
            // The file is opened in overwrite mode, so only the latest record's digits remain.
            fos=openFileOutput(FILE_RECORD_HARD,MODE_PRIVATE);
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

    void RandomizerHard() {
        num1 = (int) (Math.random() * 10);
        num2 = (int) (Math.random() * 10);
        num3 = (int) (Math.random() * 10);
        num4 = (int) (Math.random() * 10);

        // Each sum ranges from 0 to 18, so the product ranges from 0 to 324. For example, (2+3) X
        // (4+1) gives 25.
        answer = (num1 + num2) * (num3 + num4);
        taskText = "(" + num1 + "+" + num2 + ") X (" + num3 + "+" + num4 + ")";
        textView_task.setText(taskText);

        // Rebinding on every task keeps a single listener, which reads the current answer field
        // when clicked.
        imageButton_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editTextNumber.getText().toString().equals("")) {
                    // An empty submit counts as 0, which matches only when one of the two sums is
                    // 0.
                    editTextResult = 0;
                } else {
                    editTextResult = Integer.parseInt(String.valueOf(editTextNumber.getText()));
                    editTextNumber.setText("");
                }
                // The round continues in both branches. Only the matching branch increments the
                // score and refreshes its text before the next task.
                if (editTextResult - answer == 0) {
                    score_int += 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerHard();
                } else {
                    RandomizerHard();
                }
            }
        });
    }
}
