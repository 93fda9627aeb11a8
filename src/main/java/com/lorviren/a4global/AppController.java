/*
 * Holds the running Application in a static field set during onCreate, so code without a Context
 * can still read resources; getInstance gives null until onCreate has run.
 */
package com.lorviren.a4global;

import android.app.Application;

/**
 * The application. Keeps its one instance for code that has no context of its own.
 */
public class AppController extends Application {

    private static AppController instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static AppController getInstance() {
        return instance;
    }
}
