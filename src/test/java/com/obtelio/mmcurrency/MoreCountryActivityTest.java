/*
 * Checks the add-currency path. The intent started by the Add menu item builds MoreCountryActivity
 * twice: first to check that Back does nothing and Cancel leaves without saving, then to pick the
 * last of its 15 entries. The home screen, once brought back to the foreground, must then list the
 * picked currency after the four built-in ones.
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

import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MoreCountryActivityTest {

    @Test
    public void addingACurrencyListsItBackOnTheHomeScreen() throws Exception {
        offline();
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();
        click(home, "Add");
        Intent add = shadowOf(home).getNextStartedActivity();

        MoreCountryActivity cancelled = Robolectric.buildActivity(MoreCountryActivity.class, add).setup().get();
        // Back alone leaves the activity running; only the Cancel view finishes it.
        cancelled.onBackPressed();
        assertFalse(cancelled.isFinishing());
        click(cancelled, "Cancel");
        assertTrue(cancelled.isFinishing());
        // A cancelled pick stores nothing under krw, so the later row can only come from the real
        // pick.
        assertFalse(home.share.contains("krw"));

        MoreCountryActivity more = Robolectric.buildActivity(MoreCountryActivity.class, add).setup().get();
        ListView list = (ListView) more.findViewById(R.id.list);
        assertEquals(15, list.getCount());
        // The clicked view comes from the adapter rather than from the list's children, so the
        // 15th entry is clicked even when it is not laid out on screen.
        list.performItemClick(list.getAdapter().getView(14, null, list), 14, 14);
        assertTrue(more.isFinishing());

        // Takes the home screen through pause, stop, restart and resume, as when returning from
        // the other screen; the new row is expected last.
        controller.pause().stop().restart().resume();
        assertEquals(Arrays.asList("United State Dollar: 1,168.0 KS", "Singapore Dollar: 849.89 KS",
                "U.K. Pound: 1,686.4 KS", "Japanese Yen: 1,072.9 KS", "Korean Won: 99.752 KS"), rows(home));
    }
}
