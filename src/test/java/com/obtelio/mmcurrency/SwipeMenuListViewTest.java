/*
 * Drives SwipeMenuListView with synthetic touch events on the home screen. A leftward drag opens
 * the pound row's menu, and a tap at the row's right edge hits its remove button. A plain tap on
 * another row must still open the converter.
 */
package com.obtelio.mmcurrency;

import static com.obtelio.mmcurrency.TestSupport.offline;
import static com.obtelio.mmcurrency.TestSupport.rows;
import static com.obtelio.mmcurrency.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obtelio.mmcurrency.swipe.SwipeMenuListView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    private static void touch(SwipeMenuListView list, int action, float x, float y) {
        // Down time and event time are the same. After each dispatch the main looper runs 300 ms
        // ahead, so the list's delayed press and click handling run before the next event.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void swipingARowAndTappingRemoveTakesItOffForGoodWhileATapStillConverts() throws Exception {
        offline();
        HomeActivity home = startHome().get();
        SwipeMenuListView list = home.swipeMenuListView;
        View pound = list.getChildAt(2);
        float y = pound.getTop() + pound.getHeight() / 2f;
        // 10 pixels in from the list's right edge, where the menu's button sits once the row is
        // open.
        int right = list.getWidth() - 10;

        touch(list, MotionEvent.ACTION_DOWN, right, y);
        // The first move of 40 pixels passes the touch slop and starts the swipe. The second
        // brings the drag to 190 pixels, far enough for the row to snap open when released.
        touch(list, MotionEvent.ACTION_MOVE, right - 40, y);
        touch(list, MotionEvent.ACTION_MOVE, right - 200, y);
        touch(list, MotionEvent.ACTION_UP, right - 200, y);
        // The menu stays open at the row's right edge: a tap there is on REMOVE.
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        touch(list, MotionEvent.ACTION_UP, right, y);

        // The pound row is gone, and starting a new home screen shows the same rows, so the
        // removal was stored.
        assertEquals(Arrays.asList("United State Dollar: 1,168.0 KS", "Singapore Dollar: 849.89 KS",
                "Japanese Yen: 1,072.9 KS"), rows(home));
        assertEquals(rows(home), rows(startHome().get()));

        View dollar = list.getChildAt(0);
        // With no menu open, a down and up at the same point is a tap, which reaches the list's
        // item click and opens the dollar's converter.
        touch(list, MotionEvent.ACTION_DOWN, right, dollar.getTop() + 5);
        touch(list, MotionEvent.ACTION_UP, right, dollar.getTop() + 5);
        Dialog exchange = ShadowDialog.getLatestDialog();
        assertTrue(exchange.isShowing());
        assertEquals(R.drawable.usa, shadowOf(((ImageView) exchange.findViewById(R.id.img))
                .getDrawable()).getCreatedFromResId());
    }
}
