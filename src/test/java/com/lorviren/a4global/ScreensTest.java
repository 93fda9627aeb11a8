/*
 * Opens screens that need no server: the terms screen must fill six text views with long text, and
 * each role's popup must show or hide its support action bar as listed.
 */
package com.lorviren.a4global;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.lorviren.a4global.activities.TermsConditionsActivity;
import com.lorviren.a4global.popup.PopupBroker;
import com.lorviren.a4global.popup.PopupCarrier;
import com.lorviren.a4global.popup.PopupDispatcher;
import com.lorviren.a4global.popup.PopupDriver;
import com.lorviren.a4global.popup.PopupOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void termsShowSixTextBlocks() {
        Activity terms = Robolectric.buildActivity(TermsConditionsActivity.class).setup().get();
        int[] ids = {R.id.text1, R.id.text2, R.id.text3, R.id.text4, R.id.text5, R.id.text6};
        for (int id : ids) {
            // Each block must hold more than 100 characters, so an empty or one-line view fails.
            assertTrue(((TextView) terms.findViewById(id)).getText().length() > 100);
        }
    }

    @Test
    public void brokerDispatcherAndDriverPopupsHideTheActionBar() {
        Class<?>[] popups = {PopupBroker.class, PopupCarrier.class, PopupDispatcher.class, PopupDriver.class, PopupOwner.class};
        // Paired with popups by index: only the carrier and owner popups keep the action bar
        // showing; the other three hide it.
        boolean[] showing = {false, true, false, false, true};
        for (int i = 0; i < popups.length; i++) {
            AppCompatActivity popup = (AppCompatActivity) Robolectric.buildActivity(popups[i].asSubclass(Activity.class)).setup().get();
            // The class name is the assertion message, so a failure names the popup.
            assertEquals(popups[i].getSimpleName(), showing[i], popup.getSupportActionBar().isShowing());
        }
    }
}
