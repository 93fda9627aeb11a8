/*
 * Shows a success layout and, after a one-second countdown, replaces the content with the main
 * layout inside the same activity. The timer has a single one-second interval, so onTick does
 * nothing and only onFinish acts.
 */
package com.lorviren.a4global.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.lorviren.a4global.R;
import com.lorviren.a4global.activities.post.PostFragment;

public class Success extends AppCompatActivity implements PostFragment.OnPostFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        countDowntimer();
    }


    private void countDowntimer() {

        // Total and interval are both 1000 ms, so onFinish fires about one second after start.
        new CountDownTimer(1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Replaces the view tree without starting a new activity, so views from the
                // success layout are gone afterwards.
                setContentView(R.layout.activity_main);
            }
        }.start();
    }



}
