/*
 * Runs a timed multiplication quiz against a computer opponent on a portrait screen. onCreate
 * binds the views, and StartGame resets both scores, starts the game countdown, picks an enemy
 * level that starts one to three enemy timers, and shows the first question. Each question passes
 * through GenerateAnswerNormal, GenerateDistance, GenerateNoAnswers and GenerateButtonsText, which
 * hand their results to each other through the answer, distance and no_answer fields. A tap on any
 * button checks its number against answer and then builds the next question. Meanwhile the enemy
 * timers raise the shared enemy_int on random ticks, and when the countdown ends FinishGame hides
 * the controls and compares the two scores.
 */
package com.renrarel.magnut;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Objects;
import java.util.Random;

/**
 * All game state lives in instance fields. Timer ticks and button clicks are all delivered on the
 * main thread, so they read and write both scores without locking.
 */
public class BattleNormalActivity extends AppCompatActivity {

    /**
     * Bound once in FindView. textView_result stays hidden during play and only FinishGame makes
     * it visible with the verdict.
     */
    TextView textView_timer, textView_task, textView_score, textView_score_text, textView_enemy, textView_enemy_text, textView_rovno, textView_result;

    /**
     * time, time_update and time_wait are in milliseconds. answer is num1 times num2, and
     * no_answer1 to no_answer5 are the five wrong choices shown beside it. score_int and enemy_int
     * are the running counts for the player and the enemy.
     */
    Integer enemy_lvl, score_int, time, time_update, time_wait, enemy_rnd, button_text, num1, num2, answer, rnd_button, no_answer1, no_answer2, no_answer3, no_answer4, no_answer5, enemy_int;
    /**
     * Raw wrong-choice values from GenerateDistance. They are always whole numbers, because they
     * come from integer division, addition or literals.
     */
    Double distance1, distance2, distance3, distance4, distance5;

    /**
     * After each GenerateButtonsText call, exactly one of these buttons shows answer.
     */
    Button button_1, button_2, button_3, button_4, button_5, button_6;

    /**
     * Text forms of the current question and of both scores, rebuilt each time the matching number
     * changes.
     */
    String taskText, score_str, enemy_str;

    // Cancelled when the screen closes. Every level starts the hard enemy timer, lower levels the others too.
    CountDownTimer timer_game, timer_enemy_easy, timer_enemy_normal, timer_enemy_hard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: FindView must run before StartGame, because StartGame and the timers
        // it starts write to the bound views straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_normal);
        // requireNonNull throws if the theme provides no support action bar, so the screen would
        // fail to open rather than skip hiding it.
        Objects.requireNonNull(getSupportActionBar()).hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        FindView();
        StartGame();
    }

    @Override
    protected void onDestroy() {
        // timer_game and timer_enemy_hard are created on every start, so only the easy and normal
        // timers, which exist on levels 1 and 2, need null checks. Cancelling stops later ticks,
        // and FinishGame, from writing to the views of a closed screen.
        super.onDestroy();
        timer_game.cancel();
        timer_enemy_hard.cancel();
        if (timer_enemy_normal != null) timer_enemy_normal.cancel();
        if (timer_enemy_easy != null) timer_enemy_easy.cancel();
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

    /**
     * Puts the screen into its playing state and zeroes both scores. It must run after FindView,
     * since it touches every bound view.
     */
    void StartGame() {
        textView_timer.setVisibility(View.VISIBLE);
        textView_score.setVisibility(View.VISIBLE);
        textView_score_text.setVisibility(View.VISIBLE);
        textView_enemy.setVisibility(View.VISIBLE);
        textView_enemy_text.setVisibility(View.VISIBLE);
        textView_task.setVisibility(View.VISIBLE);
        textView_rovno.setVisibility(View.VISIBLE);
        textView_result.setVisibility(View.INVISIBLE);
        // Adding one second to the 50-second game makes the first tick read "TIME: 50". That tick
        // arrives a few ms after start, with about 50999 ms left, and 50999 / 1000 = 50. The enemy
        // timers run for this same span.
        time = 50000 + 1000;
        time_update = 1000;
        // time_wait is the interval between enemy ticks. Together with time_update it sets the
        // enemy's opening pause: 51000 − 1000 − 1000 = 49000 ms.
        time_wait = 1000;
        score_int = 0;
        score_str = String.valueOf(score_int);
        textView_score.setText(score_str);
        enemy_int = 0;
        enemy_str = String.valueOf(enemy_int);
        textView_enemy.setText(enemy_str);
        // The timers start before the first question. Buttons do nothing until RandomizerNormal
        // attaches their listeners.
        TimerGame();
        TimerEnemy();
        RandomizerNormal();
    }

    void TimerGame() {
        // Ticks every second for the whole game, and its onFinish is the only thing that ends
        // play.
        timer_game = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 49999 ms remaining shows "TIME: 49".
                textView_timer.setText("TIME: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                FinishGame();
            }

        }.start();
    }

    void TimerEnemy() {
        // nextInt(3) returns 0 to 2, so the level is always 1 to 3 and always matches a case. This
        // means timer_enemy_hard is always set, which onDestroy relies on.
        enemy_lvl = new Random().nextInt(3) + 1;

        // Lower levels start more enemy timers, so the enemy scores faster
        switch (enemy_lvl) {
            case 1: {
                TimerEnemy_Easy();
                TimerEnemy_Normal();
                TimerEnemy_Hard();
                break;
            }
            case 2: {
                TimerEnemy_Normal();
                TimerEnemy_Hard();
                break;
            }
            case 3: {
                TimerEnemy_Hard();
                break;
            }
        }
    }

    /**
     * The easy timer draws 1 to 10 on each tick after the opening pause and scores on 4 to 10, a 7
     * in 10 chance per second.
     */
    void TimerEnemy_Easy() {
        timer_enemy_easy = new CountDownTimer(time, time_wait) {

            public void onTick(long millisUntilFinished) {
                // Ticks that arrive with more than 49000 ms left, roughly the first two seconds,
                // only redisplay the enemy score. The enemy cannot gain points in that window.
                if (millisUntilFinished < time - time_wait - time_update) {
                    Random random = new Random();
                    // nextInt(10) plus one gives 1 to 10, matching the ten cases below.
                    enemy_rnd = random.nextInt(10);
                    enemy_rnd = enemy_rnd + 1;

                    switch (enemy_rnd) {
                        case 1: {
                            // Draws 1 to 3 leave the enemy score unchanged and only refresh the
                            // display.
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 2: {
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 3: {
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 4: {
                            // Draws 4 to 10 each add one point to the enemy score that all enemy
                            // timers share.
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 5: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 6: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 7: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 8: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 9: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 10: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                    }
                } else {
                    // This is the opening pause: the current score is shown without any draw.
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }

            // Nothing happens here. The game timer's onFinish decides the result from enemy_int.
            public void onFinish() {
            }

        }.start();

    }

    /**
     * The normal timer scores on draws 3 to 10, an 8 in 10 chance per tick.
     */
    void TimerEnemy_Normal() {
        timer_enemy_normal = new CountDownTimer(time, time_wait) {

            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished < time - time_wait - time_update) {
                    Random random = new Random();
                    enemy_rnd = random.nextInt(10);
                    enemy_rnd = enemy_rnd + 1;

                    switch (enemy_rnd) {
                        case 1: {
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 2: {
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 3: {
                            // From here to case 10, each draw adds one point.
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 4: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 5: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 6: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 7: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 8: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 9: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 10: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                    }
                } else {
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }

            public void onFinish() {
            }

        }.start();
    }

    /**
     * The hard timer scores on draws 2 to 10, a 9 in 10 chance per tick. At level 1 all three
     * timers run, so the enemy gains on average 0.7 + 0.8 + 0.9 = 2.4 points per second, against
     * 0.9 at level 3.
     */
    void TimerEnemy_Hard() {
        timer_enemy_hard = new CountDownTimer(time, time_wait) {

            public void onTick(long millisUntilFinished) {
                // This uses the same opening pause as the other enemy timers: no scoring while
                // more than 49000 ms remain.
                if (millisUntilFinished < time - time_wait - time_update) {
                    Random random = new Random();
                    enemy_rnd = random.nextInt(10);
                    enemy_rnd = enemy_rnd + 1;

                    switch (enemy_rnd) {
                        case 1: {
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 2: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 3: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 4: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 5: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 6: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 7: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 8: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 9: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
                        case 10: {
                            enemy_int++;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        }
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
        // Hiding every answer button stops further taps, so the player's score is fixed before it
        // is compared.
        button_1.setVisibility(View.INVISIBLE);
        button_2.setVisibility(View.INVISIBLE);
        button_3.setVisibility(View.INVISIBLE);
        button_4.setVisibility(View.INVISIBLE);
        button_5.setVisibility(View.INVISIBLE);
        button_6.setVisibility(View.INVISIBLE);
        textView_task.setVisibility(View.INVISIBLE);
        textView_rovno.setVisibility(View.INVISIBLE);
        textView_result.setVisibility(View.VISIBLE);
        // The comparison unboxes both Integer values.
        if (score_int > enemy_int) {
            textView_result.setText("YOU WIN");
        } else if (score_int.equals(enemy_int)) {
            textView_result.setText("DRAWN GAME");
        } else {
            textView_result.setText("YOU LOSE");
        }
    }

    /**
     * Order matters: answer must exist before the wrong choices are computed, and those before the
     * buttons are labelled.
     */
    void RandomizerNormal() {
        GenerateAnswerNormal();
        GenerateDistance();
        GenerateNoAnswers();
        GenerateButtonsText();

        // Calling setOnClickListener again on each question replaces the earlier listener, so each
        // button keeps exactly one handler.
        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GenerateButtonsText only ever writes whole numbers here, so parseInt always has
                // digits to read.
                button_text = Integer.parseInt(String.valueOf(button_1.getText()));

                // A match adds one point and shows the new score. A wrong tap costs nothing, but
                // it still moves on to a new question through the else branch.
                if ((button_text - answer) == 0) {
                    score_int = score_int + 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerNormal();
                } else {
                    RandomizerNormal();
                }
            }
        });

        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_2.getText()));

                if ((button_text - answer) == 0) {
                    score_int = score_int + 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerNormal();
                } else {
                    RandomizerNormal();
                }
            }
        });

        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_3.getText()));

                if ((button_text - answer) == 0) {
                    score_int = score_int + 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerNormal();
                } else {
                    RandomizerNormal();
                }
            }
        });

        button_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_4.getText()));

                if ((button_text - answer) == 0) {
                    score_int = score_int + 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerNormal();
                } else {
                    RandomizerNormal();
                }
            }
        });

        button_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_5.getText()));

                if ((button_text - answer) == 0) {
                    score_int = score_int + 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerNormal();
                } else {
                    RandomizerNormal();
                }
            }
        });

        button_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button_text = Integer.parseInt(String.valueOf(button_6.getText()));

                if ((button_text - answer) == 0) {
                    score_int = score_int + 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerNormal();
                } else {
                    RandomizerNormal();
                }
            }
        });
    }

    /**
     * Both factors are 1 to 10, so answer is 1 to 100. For example, 7 and 8 give the task "7 X 8"
     * and answer 56.
     */
    void GenerateAnswerNormal() {
        Random random = new Random();
        num1 = random.nextInt(10);
        num1 = num1 + 1;
        num2 = random.nextInt(10);
        num2 = num2 + 1;
        answer = num1 * num2;
        taskText = num1 + " X " + num2;
        textView_task.setText(taskText);
    }

    void GenerateDistance() {
        // At 6 or more, the wrong choices are half, a third, double, answer plus half, and answer
        // plus a third, each divided as integers before conversion. For answer 56 this gives 28,
        // 18, 112, 84 and 74.
        if (answer >= 6) {
            distance1 = Double.valueOf(answer / 2);
            distance2 = Double.valueOf(answer / 3);
            distance3 = Double.valueOf(answer * 2);
            distance4 = answer + distance1;
            distance5 = answer + distance2;
        } else {
            // Below 6, the wrong choices are the numbers 0 to 5 with the answer's own value
            // swapped for 0. For example, answer 3 gives 1, 2, 0, 4, 5, so no wrong choice equals
            // the answer.
            switch (answer) {
                case 0: {
                    distance1 = (double) 1;
                    distance2 = (double) 2;
                    distance3 = (double) 3;
                    distance4 = (double) 4;
                    distance5 = (double) 5;
                    break;
                }
                case 1: {
                    distance1 = (double) 0;
                    distance2 = (double) 2;
                    distance3 = (double) 3;
                    distance4 = (double) 4;
                    distance5 = (double) 5;
                    break;
                }
                case 2: {
                    distance1 = (double) 1;
                    distance2 = (double) 0;
                    distance3 = (double) 3;
                    distance4 = (double) 4;
                    distance5 = (double) 5;
                    break;
                }
                case 3: {
                    distance1 = (double) 1;
                    distance2 = (double) 2;
                    distance3 = (double) 0;
                    distance4 = (double) 4;
                    distance5 = (double) 5;
                    break;
                }
                case 4: {
                    distance1 = (double) 1;
                    distance2 = (double) 2;
                    distance3 = (double) 3;
                    distance4 = (double) 0;
                    distance5 = (double) 5;
                    break;
                }
                case 5: {
                    distance1 = (double) 1;
                    distance2 = (double) 2;
                    distance3 = (double) 3;
                    distance4 = (double) 4;
                    distance5 = (double) 0;
                    break;
                }
            }
        }
    }

    void GenerateNoAnswers() {
        // Math.round on a Double returns a long, which the string round trip turns into an
        // Integer. The inputs are already whole, so 28.0 becomes 28 unchanged.
        no_answer1 = Integer.valueOf(String.valueOf(Math.round(distance1)));
        no_answer2 = Integer.valueOf(String.valueOf(Math.round(distance2)));
        no_answer3 = Integer.valueOf(String.valueOf(Math.round(distance3)));
        no_answer4 = Integer.valueOf(String.valueOf(Math.round(distance4)));
        no_answer5 = Integer.valueOf(String.valueOf(Math.round(distance5)));
    }

    void GenerateButtonsText() {
        // Math.random() in [0, 1) times 6, truncated, gives 0 to 5. The answer goes on button
        // rnd_button + 1, and the wrong choices fill the other buttons in order. With 2, the
        // answer lands on button_3, no_answer1 and no_answer2 on buttons 1 and 2, and no_answer3
        // to no_answer5 on buttons 4 to 6.
        rnd_button = (int) (Math.random() * 6);
        switch (rnd_button) {
            case 0: {
                button_1.setText(String.valueOf(answer));
                button_2.setText(String.valueOf(no_answer1));
                button_3.setText(String.valueOf(no_answer2));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            }
            case 1: {
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(answer));
                button_3.setText(String.valueOf(no_answer2));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            }
            case 2: {
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(answer));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            }
            case 3: {
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_4.setText(String.valueOf(answer));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;
            }
            case 4: {
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_4.setText(String.valueOf(no_answer4));
                button_5.setText(String.valueOf(answer));
                button_6.setText(String.valueOf(no_answer5));
                break;
            }
            case 5: {
                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_4.setText(String.valueOf(no_answer4));
                button_5.setText(String.valueOf(no_answer5));
                button_6.setText(String.valueOf(answer));
                break;
            }
        }
    }
}
