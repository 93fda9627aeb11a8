/*
 * Shows the driver popup layout in its own activity, then hides the support action bar once that
 * layout is inflated.
 */
package com.lorviren.a4global.popup;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorviren.a4global.R;

public class PopupDriver extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup_driver);

        getSupportActionBar().hide();

    }

}
