/*
 * Common base that keeps the activity as a Context field and ties event-bus registration to the
 * visible lifetime of each screen.
 */
package com.valriria.ethnioquiz.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of every screen. A screen with onEventMainThread handlers is on the event bus from onStart,
 * when its views exist, to onStop, and gets the sticky results posted while it was away.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // EventBus throws when the object has no handler methods, so the catch lets screens
            // without handlers use this base; every onStart registers and every onStop
            // unregisters, keeping the two paired.
            EventBus.getDefault().registerSticky(this);
        } catch (EventBusException e) {
            // This screen has no onEvent handlers.
        }
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public AppCompatActivity getActivity() {
        return this;
    }
}
