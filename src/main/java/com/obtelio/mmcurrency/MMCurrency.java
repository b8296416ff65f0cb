/*
 * Makes the running Application reachable through a static field set in onCreate, and owns the
 * single Volley queue that addToRequestQueue fills.
 */
package com.obtelio.mmcurrency;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The application holds the one Volley request queue that every screen sends its requests through.
 */
public class MMCurrency extends Application {

    private static MMCurrency mInstance;
    /**
     * Package-visible, so tests can cancel every request still queued; it stays null until the
     * first request is added.
     */
    RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    /**
     * Returns null until the application's onCreate has run.
     */
    public static synchronized MMCurrency getmInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // The queue is made on first use, so that an application that sends nothing starts no threads.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);
    }
}
