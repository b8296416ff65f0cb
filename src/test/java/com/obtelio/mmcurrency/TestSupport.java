/*
 * All state shared between tests passes through JVM system properties and the application's
 * request queue. proxy and offline set the HTTP proxy properties that later requests read.
 * startHome waits for the first refresh and then empties the queue. waitFor, rows and click each
 * run the main looper, so queued UI work is done before they read or return.
 */
package com.obtelio.mmcurrency;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as the tests and the start see it: the HTTP proxy that the app's fixed URL goes
 * through, the main looper while Volley answers, and the rows that the home screen shows.
 */
class TestSupport {

    /** Sends the app's requests through a proxy on this machine's port. */
    static void proxy(int port) {
        // Java's HttpURLConnection reads these properties. They stay set for the rest of the JVM,
        // so every test sets them again before starting the app.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** A closed loopback port: every request fails at once. */
    static void offline() throws IOException {
        // Leaving the try closes the socket, so the port it was given is closed and refuses
        // connections.
        try (ServerSocket socket = new ServerSocket(0)) {
            proxy(socket.getLocalPort());
        }
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 20 seconds. It sleeps 10 ms between checks so background threads such
        // as Volley's can deliver, and idles the main looper so that their posted results run.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Opens the home screen and waits until its first refresh has answered; the requests still
     * open are cancelled, so that no later answer reaches the screen while a test goes on.
     */
    static ActivityController<HomeActivity> startHome() throws InterruptedException {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        waitFor(() -> home.update.getText().toString().startsWith("Update At : "));
        // The filter accepts every request, so every request still queued or running is cancelled
        // and its answer never delivered.
        MMCurrency.getmInstance().requestQueue.cancelAll(request -> true);
        return controller;
    }

    /** Each row of the list as "name: rate", once the list has been laid out. */
    static List<String> rows(HomeActivity home) {
        // Idling first lets any pending layout run, so the children read match the current data.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = new ArrayList<String>();
        ViewGroup list = home.swipeMenuListView;
        // Only the laid-out children are read, so rows scrolled out of view are not listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.countryName)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.rate)).getText());
        }
        return rows;
    }

    /** Clicks the view that shows the given text. */
    static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitively on contained text, so the first view whose
        // label merely contains the text is clicked. With no match, get(0) throws and the test
        // fails.
        views.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
