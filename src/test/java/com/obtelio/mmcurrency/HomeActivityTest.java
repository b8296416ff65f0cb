/*
 * Drives HomeActivity under Robolectric through the TestSupport helpers. Each test first points
 * the app's HTTP traffic at a closed port or a local server, then starts the home screen and waits
 * for its first refresh. It then checks the rows, the update line, the dialogs and the menu
 * actions. Rows are read back as "name: rate" text, so the assertions cover exactly what the
 * screen shows, number formatting included.
 */
package com.obtelio.mmcurrency;

import static com.obtelio.mmcurrency.TestSupport.click;
import static com.obtelio.mmcurrency.TestSupport.offline;
import static com.obtelio.mmcurrency.TestSupport.rows;
import static com.obtelio.mmcurrency.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void opensOfflineWithTheBuiltInRates() throws Exception {
        offline();
        HomeActivity home = startHome().get();

        // A fresh start with every request failing shows exactly these four rows and the kyat
        // line's starting value.
        assertEquals("1 Ks", home.myanmarKyat.getText().toString());
        assertEquals("Update At : NO UPDATE", home.update.getText().toString());
        assertEquals(Arrays.asList("United State Dollar: 1,168.0 KS", "Singapore Dollar: 849.89 KS",
                "U.K. Pound: 1,686.4 KS", "Japanese Yen: 1,072.9 KS"), rows(home));
        // The failed refresh is reported twice, by a toast and by a dialog; the dialog is the
        // latest one shown, and its OK button closes it.
        assertEquals("Connection Error!!!", ShadowToast.getTextOfLatestToast());
        Dialog connection = ShadowDialog.getLatestDialog();
        connection.findViewById(R.id.ok).performClick();
        assertFalse(connection.isShowing());
    }

    @Test
    public void refreshShowsTheServedRatesAndKeepsThemForALaterFailure() throws Exception {
        // Each currency gets its own rate, so a rate shown on the wrong row is seen.
        String[] codes = {"USD", "SGD", "GBP", "JPY", "CHF", "AUD", "BDT", "BND", "KHR", "CAD", "CNY", "HKD",
                "INR", "IDR", "KRW", "EUR"};
        StringBuilder rates = new StringBuilder();
        // Builds entries such as "USD":"2,010.5" and "SGD":"2,011.5". Code i gets 2,0 followed by
        // 10+i and then .5, so every rate is distinct; i only reaches 15, so 10+i always has two
        // digits.
        for (int i = 0; i < codes.length; i++)
            rates.append(i == 0 ? "" : ",").append("\"").append(codes[i]).append("\":\"2,0").append(10 + i).append(".5\"");
        final byte[] answer = ("{\"timestamp\":\"1765843200\",\"rates\":{" + rates + "}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back after start for the proxy.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/latest", exchange -> {
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        TestSupport.proxy(server.getAddress().getPort());
        HomeActivity home;
        try {
            home = startHome().get();
        } finally {
            // The server is stopped once the first refresh has answered, or when starting throws,
            // so it never outlives the test.
            server.stop(0);
        }

        assertEquals(Arrays.asList("United State Dollar: 2,010.5 KS", "Singapore Dollar: 2,011.5 KS",
                "U.K. Pound: 2,012.5 KS", "Japanese Yen: 2,013.5 KS"), rows(home));
        // The update time is read back from the preferences instead of being predicted, and only
        // its shape is checked: two digits, two digits, four digits, then a time on a 12-hour
        // clock.
        String time = home.share.getString("timeupdate", "");
        assertTrue(time, time.matches("\\d\\d:\\d\\d:\\d{4} \\d\\d:\\d\\d:\\d\\d [AP]M"));
        assertEquals("Update At : " + time, home.update.getText().toString());

        // A second start with every request failing must show the stored time and the same rows,
        // which proves the served rates were saved and not only displayed.
        offline();
        HomeActivity later = startHome().get();
        assertEquals("Update At : " + time, later.update.getText().toString());
        assertEquals(rows(home), rows(later));
    }

    @Test
    public void anAnswerLackingARateStillFillsTheRatesReadBeforeIt() throws Exception {
        offline();
        HomeActivity home = startHome().get();

        // EUR is read after USD, JPY and GBP and before SGD, so SGD keeps its rate.
        home.list("{\"timestamp\":\"1765843200\",\"rates\":{\"USD\":\"2,100.0\",\"JPY\":\"14.1\",\"HKD\":\"270.0\",\"CAD\":\"1,500.0\","
                + "\"GBP\":\"2,800.0\",\"AUD\":\"1,400.0\",\"SGD\":\"1,600.0\"}}");
        // USD, GBP and JPY show the served values while SGD keeps its built-in rate; HKD, CAD and
        // AUD are not among the four rows shown.
        assertEquals(Arrays.asList("United State Dollar: 2,100.0 KS", "Singapore Dollar: 849.89 KS",
                "U.K. Pound: 2,800.0 KS", "Japanese Yen: 14.1 KS"), rows(home));
    }

    @Test
    public void convertsARowsAmountToKyatAndCancelChangesNothing() throws Exception {
        offline();
        HomeActivity home = startHome().get();

        // Clicking child 1 opens the converter for the second row, the Singapore dollar.
        home.swipeMenuListView.performItemClick(home.swipeMenuListView.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getCreatedFromResId tells which drawable resource the dialog's image was made from,
        // which ties the dialog to the tapped row.
        assertEquals(R.drawable.singapore, shadowOf(((ImageView) dialog.findViewById(R.id.img))
                .getDrawable()).getCreatedFromResId());
        ((EditText) dialog.findViewById(R.id.edtNumber)).setText("5");
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("1 Ks", home.myanmarKyat.getText().toString());
        assertEquals("Singapore Dollar: 849.89 KS", rows(home).get(1));

        home.swipeMenuListView.performItemClick(home.swipeMenuListView.getChildAt(0), 0, 0);
        dialog = ShadowDialog.getLatestDialog();
        // Convert with an empty amount keeps the dialog open and changes nothing.
        dialog.findViewById(R.id.convert).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("1 Ks", home.myanmarKyat.getText().toString());
        ((EditText) dialog.findViewById(R.id.edtNumber)).setText("2");
        dialog.findViewById(R.id.convert).performClick();
        assertFalse(dialog.isShowing());
        // 2 US dollars at 1,168.0 gives 2 × 1168 = 2336.0 kyat. The row then shows the entered
        // amount with its currency sign in place of the rate.
        assertEquals("2336.0 KS", home.myanmarKyat.getText().toString());
        assertEquals("United State Dollar: $ 2", rows(home).get(0));
    }

    @Test
    public void convertsKyatToEveryVisibleCurrency() throws Exception {
        offline();
        HomeActivity home = startHome().get();

        ((View) home.myanmarKyat.getParent()).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.convert).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.edtNumber)).setText("2336");
        dialog.findViewById(R.id.convert).performClick();

        assertEquals("2336.0 KS", home.myanmarKyat.getText().toString());
        // 2336 kyat at 1,168.0 gives exactly 2.0 dollars. The other rows are expected exactly as
        // Java prints its own double division, so the test holds only if the app computes and
        // prints the same double.
        assertEquals(Arrays.asList("United State Dollar: $ 2.0", "Singapore Dollar: $ " + 2336 / 849.89,
                "U.K. Pound: \u00a3 " + 2336 / 1686.4, "Japanese Yen: \u00a5 " + 2336 / 1072.9), rows(home));
    }

    @Test
    public void aboutMoreTheMenuAndTheFloatingButton() throws Exception {
        offline();
        HomeActivity home = startHome().get();

        // The next started activity shows which screen each menu entry asked for.
        click(home, "About");
        assertEquals(AboutActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, "More");
        Intent more = shadowOf(home).getNextStartedActivity();
        // More opens a view intent on a fixed address rather than an activity of this app.
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://catalog.example/index/", more.getDataString());

        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
        // performIdentifierAction returns true when the item was found and its action run.
        assertTrue(menu.performIdentifierAction(R.id.action_settings, 0));

        home.findViewById(R.id.fab).performClick();
        ArrayList<View> snackbar = new ArrayList<View>();
        // The snackbar appears only after the main looper runs, so the test polls. waitFor idles
        // the looper until a view with this text is found, or fails after 20 seconds.
        TestSupport.waitFor(() -> {
            home.getWindow().getDecorView().findViewsWithText(snackbar, "Replace with your own action", View.FIND_VIEWS_WITH_TEXT);
            return !snackbar.isEmpty();
        });
    }
}
