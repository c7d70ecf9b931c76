/*
 * Runs a timed arithmetic duel on one screen. The player picks the result of a three-number sum
 * from six buttons while a timer-driven opponent gains points at random, and whoever has more
 * points when the game timer ends wins. onCreate binds the views and calls StartGame, which resets
 * both scores, starts the game timer and one of three enemy timers, and builds the first task. A
 * task is built in a fixed order: answer, then distances, then wrong answers, then button labels,
 * because each step reads the fields the step before it wrote. Every button press, right or wrong,
 * builds a new task, until FinishGame hides the buttons.
 */
package com.renrarel.magnut;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

public class BattleEasyActivity extends AppCompatActivity {
    //taskGenerator
    Integer num1, num2, num3;
    /**
     * The correct result of the current task, always between 0 and 18, compared against the label
     * of the pressed button.
     */
    Integer answer;
    /**
     * Wrong choices kept as doubles, filled by GenerateDistance and turned into the whole numbers
     * no_answer1 to no_answer5 by GenerateNoAnswers.
     */
    Double distance1, distance2, distance3, distance4, distance5;
    Integer no_answer1, no_answer2, no_answer3, no_answer4, no_answer5;
    String taskText;
    /**
     * rnd_button is the index 0 to 5 of the button that shows the correct answer; button_text is
     * the pressed button's label parsed back into a number.
     */
    Integer rnd_button, button_text;
    //timerGame
    Integer time, time_wait, time_update;
    /**
     * Player and opponent points, both reset to 0 by StartGame and compared only by FinishGame.
     */
    Integer score_int, enemy_int;
    String score_str, enemy_str;
    //timerEnemy
    Integer enemy_lvl, enemy_rnd;
    CountDownTimer timer_game, timer_enemy; // cancelled when the screen closes
    //screenEasy
    Button button_1, button_2, button_3, button_4, button_5, button_6;
    TextView textView_timer, textView_score_text, textView_score;
    TextView textView_task, textView_enemy, textView_enemy_text, textView_rovno, textView_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_easy);
        getSupportActionBar().hide();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // FindView must run before StartGame, because StartGame and every method it calls writes
        // to the bound views.
        FindView();

        StartGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling both timers means no tick or finish callback writes to the views after the
        // activity is gone.
        timer_game.cancel();
        timer_enemy.cancel();
    }

    void FindView() {
        textView_timer = findViewById(R.id.textView_timer);
        textView_task = findViewById(R.id.textView_task);
        textView_score = findViewById(R.id.textView_score);
        textView_score_text = findViewById(R.id.textView_score_text);
        textView_enemy = findViewById(R.id.textView_enemy);
        textView_enemy_text = findViewById(R.id.textView_enemy_text);
        textView_rovno = findViewById(R.id.textView_rovno);
        textView_result = findViewById(R.id.textView_result);
        button_1 = findViewById(R.id.button_1);
        button_2 = findViewById(R.id.button_2);
        button_3 = findViewById(R.id.button_3);
        button_4 = findViewById(R.id.button_4);
        button_5 = findViewById(R.id.button_5);
        button_6 = findViewById(R.id.button_6);
    }

    void StartGame() {
        textView_timer.setVisibility(View.VISIBLE);
        textView_score.setVisibility(View.VISIBLE);
        textView_score_text.setVisibility(View.VISIBLE);
        textView_enemy.setVisibility(View.VISIBLE);
        textView_enemy_text.setVisibility(View.VISIBLE);
        textView_task.setVisibility(View.VISIBLE);
        textView_rovno.setVisibility(View.VISIBLE);
        textView_result.setVisibility(View.INVISIBLE);

        // time is shared by the game timer and the enemy timer, so both run for the same 51 s.
        // time_wait is the enemy's tick interval, and together with time_update it sets the
        // opening stretch in which the enemy cannot score.
        time = 51000; time_wait = 2000; time_update = 1000; //51000ms = 51sec, 2000ms = 2sec, 1000 = 1sec
        score_int = 0; score_str = String.valueOf(score_int); textView_score.setText(score_str);
        enemy_int = 0; enemy_str = String.valueOf(enemy_int); textView_enemy.setText(enemy_str);
        // The timers start before the first task is built, so the countdown and the buttons appear
        // together.
        TimerGame();
        TimerEnemy();

        RandomizerEasy();
    }
    
    void TimerGame() {
        // Ticks once per second; millisUntilFinished / 1000 is integer division, so 50999 ms left
        // shows as "TIME: 50".
        timer_game = new CountDownTimer(time, 1000) { //1sec
            public void onTick(long millisUntilFinished) {
                textView_timer.setText("TIME: " + millisUntilFinished / 1000);
            }
            public void onFinish() {
                // The result uses the two scores as they stand at this moment.
                FinishGame();
            }
        }.start();
    }

    void TimerEnemy() {
        Random randGen = new Random();
        // nextInt(3) + 1 gives 1, 2 or 3 with equal chance. A higher level raises the enemy's
        // chance of scoring on each tick.
        enemy_lvl = randGen.nextInt(3) + 1;
        switch (enemy_lvl) {
            case 1: TimerEnemy_Easy(); break;
            case 2: TimerEnemy_Normal(); break;
            case 3: TimerEnemy_Hard(); break;
        }
    }

    void TimerEnemy_Easy() {
        timer_enemy = new CountDownTimer(time, time_wait) {
            public void onTick(long millisUntilFinished) {
                // The threshold is 51000 - 2000 - 1000 = 48000 ms. Ticks while more than 48000 ms
                // remain only redisplay the score, which gives the player a short head start.
                if (millisUntilFinished < time - time_wait - time_update) {
                    //enemy AI
                    Random randGen = new Random();
                    // Rolls 1 to 4 leave the score unchanged and 5 to 10 add one point, so the
                    // enemy scores on 6 of every 10 ticks on average.
                    enemy_rnd = randGen.nextInt(10) + 1;
                    switch (enemy_rnd) {
                        case 1: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 2: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 3: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 4: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 5: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 6: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 7: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 8: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 9: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 10: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                    }
                } else {
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }
            // Empty on purpose of the code's flow: the game result is decided only by the game
            // timer's onFinish.
            public void onFinish() {
            }
        }.start();
    }

    void TimerEnemy_Normal() {
        timer_enemy = new CountDownTimer(time, time_wait) {
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < time - time_wait - time_update) {
                    //enemy AI
                    Random randGen = new Random();
                    // Rolls 1 to 3 leave the score unchanged and 4 to 10 add one point, a 7 in 10
                    // chance per tick.
                    enemy_rnd = randGen.nextInt(10) + 1;
                    switch (enemy_rnd) {
                        case 1: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 2: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 3: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 4: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 5: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 6: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 7: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 8: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 9: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 10: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                    }
                } else {
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }
            public void onFinish() {
            }
        }.start();
    }

    void TimerEnemy_Hard() {
        timer_enemy = new CountDownTimer(time, time_wait) {
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < time - time_wait - time_update) {
                    //enemy AI
                    Random randGen = new Random();
                    // Rolls 1 and 2 leave the score unchanged and 3 to 10 add one point, an 8 in
                    // 10 chance per tick.
                    enemy_rnd = randGen.nextInt(10) + 1;
                    switch (enemy_rnd) {
                        case 1: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 2: textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 3: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 4: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 5: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 6: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 7: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 8: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 9: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                        case 10: enemy_int++; textView_enemy.setText(String.valueOf(enemy_int)); break;
                    }
                } else {
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }
            public void onFinish() {
            }
        }.start();
    }

    void FinishGame() {
        // The click listeners stay attached, so hiding the buttons is what stops any further
        // answers.
        button_1.setVisibility(View.INVISIBLE);
        button_2.setVisibility(View.INVISIBLE);
        button_3.setVisibility(View.INVISIBLE);
        button_4.setVisibility(View.INVISIBLE);
        button_5.setVisibility(View.INVISIBLE);
        button_6.setVisibility(View.INVISIBLE);
        textView_task.setVisibility(View.INVISIBLE);
        textView_rovno.setVisibility(View.INVISIBLE);
        textView_result.setVisibility(View.VISIBLE);
        // A win is checked first, then a tie; any other case is a loss. For example, 12 against 12
        // shows "DRAWN GAME".
        if (score_int > enemy_int) {
            textView_result.setText("YOU WIN");
        } else {
            if (score_int == enemy_int) {
                textView_result.setText("DRAWN GAME");
            } else {
                textView_result.setText("YOU LOSE");
            }
        }
    }

    void RandomizerEasy() {
        // These four calls must stay in this order, since each one reads the fields the previous
        // one set.
        GenerateAnswerEasy();
        GenerateDistance();
        GenerateNoAnswers();
        GenerateButtonsText();

        // Each call attaches a fresh listener to every button and replaces the old one. All six
        // listeners behave the same and differ only in the button whose label they read.
        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label always holds a number written by GenerateButtonsText, so the parse
                // succeeds. Subtracting unboxes both Integer values, so the check compares values
                // rather than object identity.
                button_text = Integer.parseInt(String.valueOf(button_1.getText()));
                if (button_text - answer == 0) {
                    score_int++; score_str = String.valueOf(score_int); textView_score.setText(score_str);
                    RandomizerEasy();
                } else {
                    // A wrong pick costs no points but still moves on to a new task.
                    RandomizerEasy();
                }
            }
        });

        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_2.getText()));
                if (button_text - answer == 0) {
                    score_int++; score_str = String.valueOf(score_int); textView_score.setText(score_str);
                    RandomizerEasy();
                } else {
                    RandomizerEasy();
                }
            }
        });

        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_3.getText()));
                if (button_text - answer == 0) {
                    score_int++; score_str = String.valueOf(score_int); textView_score.setText(score_str);
                    RandomizerEasy();
                } else {
                    RandomizerEasy();
                }
            }
        });

        button_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_4.getText()));
                if (button_text - answer == 0) {
                    score_int++; score_str = String.valueOf(score_int); textView_score.setText(score_str);
                    RandomizerEasy();
                } else {
                    RandomizerEasy();
                }
            }
        });

        button_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_5.getText()));
                if (button_text - answer == 0) {
                    score_int++; score_str = String.valueOf(score_int); textView_score.setText(score_str);
                    RandomizerEasy();
                } else {
                    RandomizerEasy();
                }
            }
        });

        button_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_6.getText()));
                if (button_text - answer == 0) {
                    score_int++; score_str = String.valueOf(score_int); textView_score.setText(score_str);
                    RandomizerEasy();
                } else {
                    RandomizerEasy();
                }
            }
        });
    }

    void GenerateAnswerEasy() {
        // Math.random() is below 1, so each operand is a whole number from 0 to 9.
        num1 = (int) (Math.random()*10);
        num2 = (int) (Math.random()*10);
        num3 = (int) (Math.random()*10);

        // The operands are ordered so the result is never negative. For example, 4, 3, 2 gives 2 <
        // 7, so the task is "4 + 3 - 2" with answer 5.
        if (num3 < num1 + num2) {
            answer = num1 + num2 - num3;
            taskText = num1 + " + " + num2 + " - " + num3;
            textView_task.setText(taskText);
        } else {
            // Here num3 is at least num1 + num2, so num3 + num2 - num1 is at least 2 * num2 and
            // never negative. For example, 2, 3, 7 gives "7 + 3 - 2" with answer 8.
            answer = num3 + num2 - num1;
            taskText = num3 + " + " + num2 + " - " + num1;
            textView_task.setText(taskText);
        }
    }

    void GenerateDistance() {
        // Integer division happens before the cast. For answer 9 this gives 9/2 = 4, 9/3 = 3, 18,
        // 4 + 9 = 13 and 3 + 9 = 12. For any answer of 6 or more, these five values differ from
        // each other and from the answer.
        if (answer >= 6) { //distance derived from the answer (answer 6 and over)
            distance1 = (double) (answer / 2);
            distance2 = (double) (answer / 3);

            distance3 = (double) (answer * 2);
            distance4 = distance1 + answer;
            distance5 = distance2 + answer;
        } else {
            // Small answers would repeat under the formulas, so the wrong choices become 0 to 5
            // without the answer: the slot whose value would equal the answer gets 0.0. Answer 3
            // gives 1, 2, 0, 4, 5. Answers are never negative, so one case always matches.
            switch (answer) { //fixed distance (less than 6 answer)
                case 0: distance1 = 1.0; distance2 = 2.0; distance3 = 3.0; distance4 = 4.0; distance5 = 5.0; break;
                case 1: distance1 = 0.0; distance2 = 2.0; distance3 = 3.0; distance4 = 4.0; distance5 = 5.0; break;
                case 2: distance1 = 1.0; distance2 = 0.0; distance3 = 3.0; distance4 = 4.0; distance5 = 5.0; break;
                case 3: distance1 = 1.0; distance2 = 2.0; distance3 = 0.0; distance4 = 4.0; distance5 = 5.0; break;
                case 4: distance1 = 1.0; distance2 = 2.0; distance3 = 3.0; distance4 = 0.0; distance5 = 5.0; break;
                case 5: distance1 = 1.0; distance2 = 2.0; distance3 = 3.0; distance4 = 4.0; distance5 = 0.0; break;
            }
        }
    }

    void GenerateNoAnswers() {
        // Math.round returns a long. The distances are already whole numbers, so the value does
        // not change, and the string step turns the long into an Integer.
        no_answer1 = Integer.valueOf(String.valueOf(Math.round(distance1)));
        no_answer2 = Integer.valueOf(String.valueOf(Math.round(distance2)));
        no_answer3 = Integer.valueOf(String.valueOf(Math.round(distance3)));
        no_answer4 = Integer.valueOf(String.valueOf(Math.round(distance4)));
        no_answer5 = Integer.valueOf(String.valueOf(Math.round(distance5)));
    }

    void GenerateButtonsText() {
        // Math.random() * 6.0 is below 6, so the cast gives 0 to 5 with equal chance, one value
        // per button.
        rnd_button = (int) (Math.random() * 6.0); // generate 0,1,2,3,4,5 digit
        switch (rnd_button) {
            // The correct answer goes on button rnd_button + 1. The remaining five buttons take
            // no_answer1 to no_answer5 in button order, and this pattern repeats in every case.
            case 0:
                button_1.setText(String.valueOf(answer)); //sets a correct answer
                //sets a wrong answers
                button_2.setText(String.valueOf(no_answer1));
                button_3.setText(String.valueOf(no_answer2));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            case 1:
                button_2.setText(String.valueOf(answer));
                button_1.setText(String.valueOf(no_answer1));
                button_3.setText(String.valueOf(no_answer2));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            case 2:
                button_3.setText(String.valueOf(answer));
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            case 3:
                button_4.setText(String.valueOf(answer));
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            case 4:
                button_5.setText(String.valueOf(answer));
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_4.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            case 5:
                button_6.setText(String.valueOf(answer));
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_4.setText(String.valueOf(no_answer4));
                button_5.setText(String.valueOf(no_answer5));
                break;
        }
    }
}
