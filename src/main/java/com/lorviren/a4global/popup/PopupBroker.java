package com.lorviren.a4global.popup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorviren.a4global.R;

/**
 * Popup de broker
 * **/

public class PopupBroker extends AppCompatActivity {
    /**
     * setContentView runs before getSupportActionBar().hide(), so the broker layout is already
     * inflated when that call runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_broker);

        getSupportActionBar().hide();
    }
}
