package com.lorviren.a4global.popup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorviren.a4global.R;

public class PopupOwner extends AppCompatActivity {

    /**
     * Only inflates the owner layout; no getSupportActionBar().hide() call follows, as in the
     * carrier popup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_owner);
    }



}
