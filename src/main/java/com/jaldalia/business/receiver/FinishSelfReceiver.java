/*
 * Finishes one given activity on the register-ok broadcast. The receiver holds that activity
 * directly, so it should be unregistered when the activity ends.
 */
package com.jaldalia.business.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the activity that registered it when registration is done
 * ("com.jaldalia.business.registerok").
 */
public class FinishSelfReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTER_OK = "com.jaldalia.business.registerok";

    private final Activity activity;

    public FinishSelfReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is checked because a receiver registered with a wider filter would otherwise
        // finish on any broadcast.
        if (ACTION_REGISTER_OK.equals(intent.getAction())) {
            activity.finish();
        }
    }
}
