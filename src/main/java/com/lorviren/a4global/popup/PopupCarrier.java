package com.lorviren.a4global.popup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorviren.a4global.R;

public class PopupCarrier extends AppCompatActivity {

    /**
     * Only inflates the carrier layout; unlike the broker popup, no getSupportActionBar().hide()
     * call follows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_carrier);
    }
}
