/*
 * Keeps the running Application in a static field so code with no activity at hand can reach a
 * Context, and sets up Picasso through ServerSetting once at startup.
 */
package com.jaldalia.business;

import android.app.Application;
import android.content.Context;

import com.jaldalia.business.httpupdate.ServerSetting;

/**
 * The application, named in the manifest. getInstance() gives code without an activity at hand
 * the application context.
 */
public class AppContext extends Application {

    private static Context instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else can ask for it, so getInstance() returns null only before
        // onCreate has run.
        instance = this;
        ServerSetting.installPicasso(this);
    }
}
