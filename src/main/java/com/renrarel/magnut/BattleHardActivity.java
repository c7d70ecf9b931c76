/*
 * Runs a timed quiz against a simulated opponent: the player picks the value of "(a+b) X (c+d)"
 * from six buttons while the opponent's score grows at random. onCreate binds the views, and
 * StartGame resets both scores, then starts the game countdown, the enemy timers and the first
 * task. Each task passes through RandomizerHard: GenerateAnswerHard makes the task and answer,
 * GenerateDistance and GenerateNoAnswers derive five wrong options, and GenerateButtonsText
 * shuffles all six onto the buttons. Every click builds the next task through the same chain, and
 * the player's and enemy's scores live in shared fields that FinishGame compares when the game
 * countdown ends.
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

public class BattleHardActivity extends AppCompatActivity {

    /**
     * num1 to num4 are the task operands, each drawn from 1 to 10, answer is their computed
     * result, and button_text holds the number parsed from the last clicked button.
     */
    Integer num1, num2, num3, num4, answer, button_text;
    /**
     * Index from 0 to 5 of the button that gets the correct answer in GenerateButtonsText.
     */
    Integer rnd_button;
    /**
     * Last roll from 1 to 10, written by whichever enemy timer ticked last; the timers share it
     * because every callback runs on the main thread.
     */
    Integer enemy_rnd;
    /**
     * Whole-number values kept as Double and rounded into the wrong options below.
     */
    Double distance1, distance2, distance3, distance4, distance5;
    /**
     * The five wrong options shown next to the correct answer.
     */
    Integer no_answer1, no_answer2, no_answer3, no_answer4, no_answer5;

    TextView textView_timer, textView_task, textView_score, textView_score_text, textView_enemy, textView_enemy_text, textView_rovno, textView_result;
    Button button_1, button_2, button_3, button_4, button_5, button_6;
    String score_str, enemy_str;
    String taskText;

    /**
     * time is the game length in ms (51000), time_wait the enemy tick interval (2000) and
     * time_update an extra delay (1000) before the enemy may score.
     */
    Integer score_int, time, time_wait, time_update, enemy_int, enemy_lvl;

    // Cancelled when the screen closes. Every level starts the hard enemy timer, lower levels the others too.
    CountDownTimer timer_game, timer_enemy_easy, timer_enemy_normal, timer_enemy_hard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battle_hard);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // FindView must run before StartGame, because StartGame and the timers it starts write to
        // these views at once.
        FindView();
        StartGame();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timer_game and timer_enemy_hard are set on every start, since every enemy level reaches
        // the hard case, while the other two exist only at lower levels and so need the null
        // checks.
        timer_game.cancel();
        timer_enemy_hard.cancel();
        if (timer_enemy_normal != null) timer_enemy_normal.cancel();
        if (timer_enemy_easy != null) timer_enemy_easy.cancel();
    }

    /*----Метод для идентификации компонентов по их Id в файле разметки----*/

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

    /*----Метод для дополнительных настроек во время запуска игры
    (Скрываем и показываем компоненты, задаем переменным начальные значения и запускаем таймеры и рандомайзер)----*/

    void StartGame() {
        textView_timer.setVisibility(View.VISIBLE);
        textView_score.setVisibility(View.VISIBLE);
        textView_score_text.setVisibility(View.VISIBLE);
        textView_enemy.setVisibility(View.VISIBLE);
        textView_enemy_text.setVisibility(View.VISIBLE);
        textView_task.setVisibility(View.VISIBLE);
        textView_rovno.setVisibility(View.VISIBLE);
        textView_result.setVisibility(View.INVISIBLE);

        // These must be set before TimerGame and TimerEnemy, which read them when building their
        // timers and in every enemy tick.
        time = 51000;
        time_wait = 2000;
        time_update = 1000;

        score_int = 0;
        score_str = String.valueOf(score_int);
        textView_score.setText(score_str);

        enemy_int = 0;
        enemy_str = String.valueOf(enemy_int);
        textView_enemy.setText(enemy_str);

        // Game timer first, then the enemy timers, then the first task, which also wires the
        // button handlers.
        TimerGame();
        TimerEnemy();
        RandomizerHard();
    }

    /*----Метод для запуска таймера на время игры----*/

    void TimerGame() {

        // Ticks once per second for the whole game length; only onFinish ends the round.
        timer_game = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder, so 50999 ms left shows as 50.
                textView_timer.setText("TIME: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // The end of the game hangs on this timer alone; the enemy timers' onFinish does
                // nothing.
                FinishGame();
            }
        }.start();
    }

    /*----Методы для запуска таймера на выпоение задач соперником----*/

    void TimerEnemy() {
        Random enemy_lvl_rnd = new Random();
        // nextInt(3) gives 0 to 2, so enemy_lvl is 1 to 3 and picks how many enemy timers run at
        // once.
        enemy_lvl = enemy_lvl_rnd.nextInt(3);
        enemy_lvl += 1;

        // Уровни проваливаются дальше: 1 запускает все три таймера, 2 - два, 3 - один
        switch (enemy_lvl){
            case 1:
                TimerEnemy_Easy();
            case 2:
                TimerEnemy_Normal();
            case 3:
                TimerEnemy_Hard();
        }
    }

    void TimerEnemy_Easy() {

        // Rolls every 2000 ms over the same 51000 ms span as the game timer.
        timer_enemy_easy = new CountDownTimer(time, time_wait) {
            @Override
            public void onTick(long millisUntilFinished) {

                // With the set values the threshold is 51000 - 2000 - 1000 = 48000, so ticks near
                // 51000 and 49000 only show the score and rolling starts from about 47000 left.
                if (millisUntilFinished < (time - time_wait - time_update)) {

                    Random enemy_rnd_rnd = new Random();
                    // New Random each tick; the value ends in 1 to 10 after the +1.
                    enemy_rnd = enemy_rnd_rnd.nextInt(10);
                    enemy_rnd += 1;

                    // Only a roll of 10 adds a point, so this timer scores on about one tick in
                    // ten.
                    switch (enemy_rnd) {
                        case 1:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 2:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 3:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 4:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 5:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 6:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 7:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 8:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 9:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 10:
                            enemy_int += 1;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                    }
                } else {
                    // Before the threshold the score is only redrawn, unchanged.
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }

            // Left empty: results are shown by the game timer's onFinish, not here.
            @Override
            public void onFinish() {

            }
        }.start();
    }

    void TimerEnemy_Normal() {

        // Same timing as the easy timer, but a roll of 9 or 10 scores, about two ticks in ten.
        timer_enemy_normal = new CountDownTimer(time, time_wait) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Same 48000 ms threshold as the easy timer.
                if (millisUntilFinished < (time - time_wait - time_update)) {

                    Random enemy_rnd_rnd = new Random();
                    enemy_rnd = enemy_rnd_rnd.nextInt(10);
                    enemy_rnd += 1;

                    switch (enemy_rnd) {
                        case 1:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 2:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 3:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 4:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 5:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 6:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 7:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 8:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 9:
                            // Both 9 and 10 raise the shared enemy_int, which the other running
                            // enemy timers also add to.
                            enemy_int += 1;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 10:
                            enemy_int += 1;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                    }
                }
                else {
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    void TimerEnemy_Hard() {

        // Runs at every enemy level; a roll of 8, 9 or 10 scores, about three ticks in ten.
        // Together with the other timers at level 1 the chances per tick add up.
        timer_enemy_hard = new CountDownTimer(time, time_wait) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Same 48000 ms threshold, so all enemy timers start scoring at about the same
                // moment.
                if (millisUntilFinished < (time - time_wait - time_update)) {

                    Random enemy_rnd_rnd = new Random();
                    enemy_rnd = enemy_rnd_rnd.nextInt(10);
                    enemy_rnd += 1;

                    switch (enemy_rnd) {
                        case 1:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 2:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 3:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 4:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 5:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 6:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 7:
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 8:
                            // Each running timer adds to the same counter, so at level 1 up to
                            // three points can be added within one tick period.
                            enemy_int += 1;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 9:
                            enemy_int += 1;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                        case 10:
                            enemy_int += 1;
                            textView_enemy.setText(String.valueOf(enemy_int));
                            break;
                    }
                }
                else {
                    textView_enemy.setText(String.valueOf(enemy_int));
                }
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /*----Метод для остановки игры и вывода окончательного счета----*/

    void FinishGame() {
        // Hiding all six buttons stops further clicks, so score_int can no longer change after the
        // result is shown.
        button_1.setVisibility(View.INVISIBLE);
        button_2.setVisibility(View.INVISIBLE);
        button_3.setVisibility(View.INVISIBLE);
        button_4.setVisibility(View.INVISIBLE);
        button_5.setVisibility(View.INVISIBLE);
        button_6.setVisibility(View.INVISIBLE);

        textView_task.setVisibility(View.INVISIBLE);
        textView_rovno.setVisibility(View.INVISIBLE);
        textView_result.setVisibility(View.VISIBLE);

        // Compares the player's count with the enemy's count to choose one of three result texts.
        if(score_int > enemy_int){
            textView_result.setText("YOU WIN");
        }
        else if(score_int == enemy_int){
            textView_result.setText("DRAWN GAME");
        }
        else {
            textView_result.setText("YOU LOSE");
        }
    }

    /*----Метод для рандоминизации кода функции формирования неправильнх ответов, подсчета баллов,
    запусков функции генерации правильного ответа и привязками кнопок к правильному и неправильным ответам----*/

    void RandomizerHard() {

        /*----Генерация правильного ответа----*/

        GenerateAnswerHard();

        /*----Генерация неправильных ответов----*/

        GenerateDistance();
        // Reads distance1 to distance5, so it must follow GenerateDistance, which in turn needs
        // the new answer from GenerateAnswerHard.
        GenerateNoAnswers();

        /*----Случайное распределение текста на кнопках----*/

        GenerateButtonsText();

        /*----Обработчики нажатий на кнопки с подсчетом баллов и рандоминизацией задачи----*/

        button_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text was set by GenerateButtonsText from an Integer, so it always parses as
                // a whole number.
                button_text = Integer.parseInt(String.valueOf(button_1.getText()));

                // For answers of 6 and up every wrong option differs from answer, so only the
                // button carrying the correct answer adds a point.
                if (button_text - answer == 0) {

                    score_int += 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    // A new task is built either way; a wrong pick costs nothing but the task. The
                    // call also sets fresh listeners, replacing these ones.
                    RandomizerHard();
                } else {
                    // Wrong answer: the score stays the same and only the task changes.
                    RandomizerHard();
                }
            }
        });

        // Same handling as button_1, reading this button's own text.
        button_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                button_text = Integer.parseInt(String.valueOf(button_2.getText()));

                if (button_text - answer == 0) {

                    score_int += 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerHard();
                } else {
                    RandomizerHard();
                }
            }
        });

        // Same handling as button_1, reading this button's own text.
        button_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                button_text = Integer.parseInt(String.valueOf(button_3.getText()));

                if (button_text - answer == 0) {

                    score_int += 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerHard();
                } else {
                    RandomizerHard();
                }
            }
        });

        // Same handling as button_1, reading this button's own text.
        button_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                button_text = Integer.parseInt(String.valueOf(button_4.getText()));

                if (button_text - answer == 0) {

                    score_int += 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerHard();
                } else {
                    RandomizerHard();
                }
            }
        });

        // Same handling as button_1, reading this button's own text.
        button_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                button_text = Integer.parseInt(String.valueOf(button_5.getText()));

                if (button_text - answer == 0) {

                    score_int += 1;
                    score_str = String.valueOf(score_int);
                    textView_score.setText(score_str);
                    RandomizerHard();
                } else {
                    RandomizerHard();
                }
            }
        });

        // Same handling as button_1, reading this button's own text.
        button_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                button_text = Integer.parseInt(String.valueOf(button_6.getText()));

                if (button_text - answer == 0) {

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

    /*----Код для генерации задачи и правильного ответа----*/

    void GenerateAnswerHard() {

        Random rnd = new Random();
        // nextInt(10) gives 0 to 9, and the +1 shifts each operand to 1 to 10.
        num1 = rnd.nextInt(10);
        num1 += 1;

        num2 = rnd.nextInt(10);
        num2 += 1;

        num3 = rnd.nextInt(10);
        num3 += 1;

        num4 = rnd.nextInt(10);
        num4 += 1;

        // Each sum lies in 2 to 20, so answer lies in 4 to 400; for 3, 5, 2, 4 it is (3+5) * (2+4)
        // = 48.
        answer = ((num1 + num2) * (num3 + num4));
        // For the same numbers the task reads "(3+5) X (2+4)".
        taskText = "(" + num1 + "+" + num2 + ") X" + " (" + num3 + "+" + num4 + ")";
        textView_task.setText(taskText);
    }

    /*----Код для генерации всех возможных расстояний от правильного ответа----*/

    void GenerateDistance() {
        // For 48 this gives 48 / 2 = 24, 48 / 3 = 16, 96, 48 + 24 = 72 and 48 + 16 = 64. From 6
        // up, answer / 3 is below answer / 2, which is below answer, which is below answer +
        // answer / 3, then answer + answer / 2, then answer * 2, so all six values differ.
        if (answer >= 6) {

            // The division is done on integers before the cast, so an answer of 6 gives 3 and 2
            // and an answer of 7 gives 3 and 2 as well.
            distance1 = (double) (answer / 2);
            distance2 = (double) (answer / 3);
            distance3 = (double) (answer * 2);
            // distance1 is already whole, so this sum is whole too; an answer of 6 gives 9.
            distance4 = (answer + distance1);
            distance5 = (answer + distance2);

        } else {
            // Small answers get fixed options from 0 to 5, with the slot that would match the
            // answer set to 0 instead.
            switch (answer) {
                case 0:
                    distance1 = 1.0;
                    distance2 = 2.0;
                    distance3 = 3.0;
                    distance4 = 4.0;
                    distance5 = 5.0;
                    break;
                case 1:
                    distance1 = 0.0;
                    distance2 = 2.0;
                    distance3 = 3.0;
                    distance4 = 4.0;
                    distance5 = 5.0;
                    break;
                case 2:
                    distance1 = 1.0;
                    distance2 = 0.0;
                    distance3 = 3.0;
                    distance4 = 4.0;
                    distance5 = 5.0;
                    break;
                case 3:
                    distance1 = 1.0;
                    distance2 = 2.0;
                    distance3 = 0.0;
                    distance4 = 4.0;
                    distance5 = 5.0;
                    break;
                // When all four operands are 1 the answer is 4, and the wrong options become 1, 2,
                // 3, 0 and 5, none of them equal to 4.
                case 4:
                    distance1 = 1.0;
                    distance2 = 2.0;
                    distance3 = 3.0;
                    distance4 = 0.0;
                    distance5 = 5.0;
                    break;
                case 5:
                    distance1 = 1.0;
                    distance2 = 2.0;
                    distance3 = 3.0;
                    distance4 = 4.0;
                    distance5 = 0.0;
                    break;
            }
        }
    }

    /*----Код для генерации неправильных ответов----*/

    void GenerateNoAnswers() {

        // Math.round returns a long; going through its text turns it back into an Integer. The
        // largest value, 2 * 400 = 800, fits easily.
        no_answer1 = Integer.valueOf(String.valueOf(Math.round(distance1)));
        no_answer2 = Integer.valueOf(String.valueOf(Math.round(distance2)));
        no_answer3 = Integer.valueOf(String.valueOf(Math.round(distance3)));
        no_answer4 = Integer.valueOf(String.valueOf(Math.round(distance4)));
        no_answer5 = Integer.valueOf(String.valueOf(Math.round(distance5)));
    }

    /*----Рандоминизация генерируемых ответов на кнопках----*/

    void GenerateButtonsText() {

        // Math.random() is in [0, 1), so the cast gives 0 to 5.
        rnd_button = (int) (Math.random() * 6);

        // The correct answer goes on button rnd_button + 1, and the wrong options fill the other
        // buttons in their fixed order; for index 2, button_3 gets the answer and buttons 1, 2, 4,
        // 5, 6 get no_answer1 to no_answer5.
        switch (rnd_button) {
            case 0:

                button_1.setText(String.valueOf(answer));
                button_2.setText(String.valueOf(no_answer1));
                button_3.setText(String.valueOf(no_answer2));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;

            case 1:

                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(answer));
                button_3.setText(String.valueOf(no_answer2));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;

            case 2:

                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(answer));
                button_4.setText(String.valueOf(no_answer3));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;

            case 3:

                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_4.setText(String.valueOf(answer));
                button_5.setText(String.valueOf(no_answer4));
                button_6.setText(String.valueOf(no_answer5));
                break;

            case 4:

                button_1.setText(String.valueOf(no_answer1));
                button_2.setText(String.valueOf(no_answer2));
                button_3.setText(String.valueOf(no_answer3));
                button_4.setText(String.valueOf(no_answer4));
                button_5.setText(String.valueOf(answer));
                button_6.setText(String.valueOf(no_answer5));
                break;

            case 5:

                // The last index puts all five wrong options first and the answer on the sixth
                // button.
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
