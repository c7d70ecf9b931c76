/*
 * Runs a pre-battle lobby screen. It checks the network and shows either a no-internet message or
 * the three level buttons. Picking a level hides the buttons and starts a countdown of a random 5
 * to 15 seconds. When the countdown ends it opens that level's activity and backs out of this one.
 * The timer field is shared by the lifecycle methods: onRestart reruns the network check only
 * while no countdown has been created, and onDestroy cancels any running countdown.
 */
package com.renrarel.magnut;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class BattleActivity extends AppCompatActivity {

    Button button_battle_easy,button_battle_normal,button_battle_hard;

    TextView textView_test, textView_sec,textView1,textView2,textView3;

    ImageView imageView_no_inet;

    /**
     * internet_check is set to 0 or 1 by isOnline. rnd_time is the countdown length in whole
     * seconds, from rnd(5, 15).
     */
    Integer internet_check,rnd_time;

    CountDownTimer timer; // the wait after a level is chosen, kept so that it can be cancelled

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_battle);
        getSupportActionBar().hide();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        button_battle_easy = findViewById(R.id.button_battle_easy);
        button_battle_normal = findViewById(R.id.button_battle_normal);
        button_battle_hard = findViewById(R.id.button_battle_hard);

        textView_test = findViewById(R.id.textView_test);
        textView_sec = findViewById(R.id.textView_sec);
        // The seconds label stays hidden until a level is chosen and the countdown starts filling
        // it.
        textView_sec.setVisibility(View.INVISIBLE);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);

        imageView_no_inet = findViewById(R.id.imageView_no_inet);
        imageView_no_inet.setVisibility(View.INVISIBLE);

        // Must run after every findViewById above, because isOnline writes to these views and
        // toggles the buttons.
        isOnline();

        // Основной код
        //-----------------------------------------------------------------------------------------
        button_battle_easy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                PushEasy();

            }});
        //-----------------------------------------------------------------------------------------


        button_battle_normal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                PushNormal();

            }});
        //-----------------------------------------------------------------------------------------------


        //-----------------------------------------------------------------------------------------
        button_battle_hard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                PushHard();

            }});
    }

    //-----------------------------------------------------------------------------------------------------
    @Override
    public void onRestart(){
        super.onRestart();
        // timer is never set back to null, so once any level has been picked, later restarts skip
        // the network check.
        if (timer == null) {isOnline();} // while the wait runs, the level buttons stay hidden
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Without this cancel, onFinish could still fire after the screen is gone and start a
        // level activity.
        if (timer != null) {timer.cancel();}
    }

    //-----------------------------------------------------------------------------------------------------
    void PushEasy()
    {
        button_battle_easy.setVisibility(View.INVISIBLE);
        button_battle_normal.setVisibility(View.INVISIBLE);
        button_battle_hard.setVisibility(View.INVISIBLE);
        textView1.setVisibility(View.INVISIBLE);
        textView_sec.setVisibility(View.VISIBLE);
        textView2.setText("PLEASE");
        textView3.setText("WAIT");
        textView_test.setText("Waiting for players and preparing to battle");

        // rnd returns a value from 5 to 15 inclusive; for example 7 gives a 7000 ms countdown
        // below.
        rnd_time = rnd(5, 15);

        // Ticks once per second. Each tick shows the remaining time truncated to whole seconds, so
        // 6999 ms shows as 6.
        timer = new CountDownTimer((rnd_time * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                textView_sec.setText(String.valueOf(millisUntilFinished / 1000));
                // When under 1000 ms remain, the integer division gives 0, so "GO!" replaces the
                // number.
                if( (millisUntilFinished / 1000) == 0) {textView_sec.setText("GO!");}
            }

            public void onFinish() {

                // Starts the easy level first; the back call that follows closes this lobby, so
                // leaving the level does not return here.
                startActivity(new Intent(BattleActivity.this, BattleEasyActivity.class));
                // With the default back handling this finishes the activity, the same as pressing
                // back.
                BattleActivity.this.onBackPressed();
            }
        }.start();
    }
    //-----------------------------------------------------------------------------------------------------
    void PushNormal()
    {
        button_battle_easy.setVisibility(View.INVISIBLE);
        button_battle_normal.setVisibility(View.INVISIBLE);
        button_battle_hard.setVisibility(View.INVISIBLE);
        textView1.setVisibility(View.INVISIBLE);
        textView_sec.setVisibility(View.VISIBLE);
        textView2.setText("PLEASE");
        textView3.setText("WAIT");
        textView_test.setText("Waiting for players and preparing to battle");

        // Same setup as PushEasy; only the activity launched in onFinish differs.
        rnd_time = rnd(5, 15);

        timer = new CountDownTimer((rnd_time * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                textView_sec.setText(String.valueOf(millisUntilFinished / 1000));
                if( (millisUntilFinished / 1000) == 0) {textView_sec.setText("GO!");}
            }

            public void onFinish() {

                // Opens the normal level, then closes this lobby the same way as in PushEasy.
                startActivity(new Intent(BattleActivity.this, BattleNormalActivity.class));
                BattleActivity.this.onBackPressed();
            }
        }.start();
    }
    //-----------------------------------------------------------------------------------------------------
    void PushHard()
    {
        button_battle_easy.setVisibility(View.INVISIBLE);
        button_battle_normal.setVisibility(View.INVISIBLE);
        button_battle_hard.setVisibility(View.INVISIBLE);
        textView1.setVisibility(View.INVISIBLE);
        textView_sec.setVisibility(View.VISIBLE);
        textView2.setText("PLEASE");
        textView3.setText("WAIT");
        textView_test.setText("Waiting for players and preparing to battle");

        // Same setup as PushEasy; only the activity launched in onFinish differs.
        rnd_time = rnd(5, 15);

        timer = new CountDownTimer((rnd_time * 1000), 1000) {
            public void onTick(long millisUntilFinished) {
                textView_sec.setText(String.valueOf(millisUntilFinished / 1000));
                if( (millisUntilFinished / 1000) == 0) {textView_sec.setText("GO!");}
            }

            public void onFinish() {

                // Opens the hard level, then closes this lobby the same way as in PushEasy.
                startActivity(new Intent(BattleActivity.this, BattleHardActivity.class));
                BattleActivity.this.onBackPressed();
            }
        }.start();
    }
    //-----------------------------------------------------------------------------------------------------
    protected void isOnline() // Проверка интернета
    {
    // Whether any active network exists is the only thing tested. Its connected state is not
    // checked.
    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network means there is no default network. The level buttons are then hidden
    // so no battle can start.
    if (cm.getActiveNetworkInfo() == null)
    {
        internet_check = 0;
        textView_test.setText("NO INTERNET CONNECTION");
        imageView_no_inet.setVisibility(View.VISIBLE);
        button_battle_easy.setVisibility(View.INVISIBLE);
        button_battle_normal.setVisibility(View.INVISIBLE);
        button_battle_hard.setVisibility(View.INVISIBLE);
        textView1.setText("CHECK");
        textView2.setText("YOUR");
        textView3.setText("INTERNET");

    }
    else
    {
        // The else branch restores the buttons, so a later call from onRestart can switch the
        // screen back once a network appears.
        internet_check = 1;
        textView_test.setText("GOOD INTERNET CONNECTION");
        imageView_no_inet.setVisibility(View.INVISIBLE);
        button_battle_easy.setVisibility(View.VISIBLE);
        button_battle_normal.setVisibility(View.VISIBLE);
        button_battle_hard.setVisibility(View.VISIBLE);
        textView1.setText("CHOOSE");
        textView2.setText("YOUR");
        textView3.setText("LEVEL");
    }
}
    //-----------------------------------------------------------------------------------------------------
    //-------рандом число в диапазоне [min, max]---------------------------------------------------------

    public static int rnd(int min, int max)
    {
        // Math.random() is in [0, 1). Multiplied by the range size (max - min + 1) and truncated,
        // it gives 0 to max - min. For rnd(5, 15) the size is 11: 0.999 × 11 = 10.989, which
        // becomes 10, plus 5 gives 15, and 0.0 gives 5. If max is less than min, the size is zero
        // or negative and the result falls outside the range.
        return (int) (Math.random() * (max - min + 1)) + min;
    }

    //-----------------------------------------------------------------------------------------------------
}
