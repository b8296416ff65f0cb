/*
 * Wraps the caller's adapter so that each row becomes a Row, which holds the adapter's view and a
 * LinearLayout of buttons built from a fresh SwipeMenu. For each gesture, dispatchTouchEvent
 * decides whether to close an open menu, pass events on to the ListView, or slide the touched row.
 * The gesture's state (down point, touched row, that row's offset at down, and the swiping and
 * swallowing flags) is reset on each ACTION_DOWN. openRow is the one row left open, and it is
 * cleared by Row.close and by setAdapter.
 */
package com.obtelio.mmcurrency.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * A ListView whose rows slide sideways to show a menu that the SwipeMenuCreator fills. Direction 1
 * slides a row to the left and shows its menu at the right edge, -1 the other way round. A row let
 * go past half its menu stays open until the next touch elsewhere; a tap on a row that is not being
 * swiped still reaches the OnItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    public interface OnSwipeListener {

        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuItemClickListener {

        /**
         * Returns true to keep the menu open.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Multiplies both the finger's movement and the row's shift; place shows the menu on the right
     * for any positive value and on the left otherwise.
     */
    private int direction = 1;
    /**
     * Distance in pixels the finger must travel sideways before a gesture counts as a swipe.
     */
    private int touchSlop;
    private float downX;
    private float downY;
    /**
     * The touched row's offset at ACTION_DOWN, so a drag on an already open row continues from
     * where its menu stands rather than from 0.
     */
    private int downOffset;
    /**
     * The Row under the finger at ACTION_DOWN, or null when the point is on no Row, such as a
     * header or the empty area below the rows.
     */
    private Row touchRow;
    /**
     * At most one row is open, because any touch outside its menu closes it before anything else
     * happens.
     */
    private Row openRow;
    /**
     * Set from the move that crosses the touch slop until the finger lifts; while it is set, moves
     * slide the row and never reach the ListView.
     */
    private boolean swiping;
    /**
     * Set for the whole of a gesture that began by closing an open menu, so none of that gesture's
     * events reach the list.
     */
    private boolean swallowing;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Each row of the given adapter is put in front of its own menu; getItem and getItemId still
     * answer with the given adapter's items.
     */
    @Override
    public void setAdapter(final ListAdapter adapter) {
        // The open row belongs to the old adapter's views; forgetting it stops a later touch from
        // trying to close a row that is no longer shown.
        openRow = null;
        super.setAdapter(adapter == null ? null : new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public Object getItem(int position) {
                return adapter.getItem(position);
            }

            @Override
            public long getItemId(int position) {
                return adapter.getItemId(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new menu is built on every call, and the adapter is always asked with a null
                // convertView, so rows are never recycled. menuCreator is read at each call, so a
                // creator set after setAdapter still applies to rows made later.
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null)
                    menuCreator.create(menu);
                return new Row(adapter.getView(position, null, parent), menu, position);
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            // Off the rows, pointToPosition gives INVALID_POSITION (-1). The resulting index is
            // out of range, getChildAt answers null, and touchRow becomes null.
            View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
            touchRow = child instanceof Row ? (Row) child : null;
            downOffset = touchRow == null ? 0 : touchRow.offset;
            // A touch anywhere but on the open menu closes it and goes no further.
            swallowing = openRow != null && (openRow != touchRow || !openRow.isOnMenu(downX));
            // close also clears openRow, so the next ACTION_DOWN starts with no open row.
            if (swallowing)
                openRow.close();
        }
        // Every later event of a swallowed gesture, ACTION_UP included, is consumed here, so the
        // touch that closed a menu never clicks an item.
        if (swallowing)
            return true;
        if (touchRow != null && action == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - downX;
            // The swipe starts only when the sideways travel passes the slop and also exceeds the
            // vertical travel, so a mostly vertical drag stays a scroll. For example, with a slop
            // of 16, dx 40 and dy 10 starts a swipe, but dx 40 and dy 50 does not.
            if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                swiping = true;
                // Stops the list's parents from taking over the gesture once it is a swipe.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onSwipeListener != null)
                    onSwipeListener.onSwipeStart(touchRow.position);
                // The list and the row's views drop the press that the swipe has taken over.
                MotionEvent cancel = MotionEvent.obtain(ev);
                // obtain copies the event, so the original keeps its own action for the steps
                // below.
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (swiping) {
                // A leftward drag makes dx negative, so with direction 1 the offset grows. From
                // downOffset 0, dx -120 gives 120, which setOffset then clamps between 0 and the
                // menu's width.
                touchRow.setOffset(downOffset - (int) dx * direction);
                // Consumed, so the ListView sees no moves while the row slides and neither scrolls
                // nor presses.
                return true;
            }
        }
        // An up or cancel that ends a swipe is consumed, so it never turns into an item click.
        if (swiping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            swiping = false;
            // The row snaps fully open only when more than half the menu shows: with a 180-pixel
            // menu, an offset of 91 opens it and 90 closes it.
            boolean open = touchRow.offset > touchRow.menuView.getWidth() / 2;
            touchRow.setOffset(open ? touchRow.menuView.getWidth() : 0);
            // A row released shut clears openRow, even when it was the open row being dragged
            // closed.
            openRow = open ? touchRow : null;
            if (onSwipeListener != null)
                onSwipeListener.onSwipeEnd(touchRow.position);
            return true;
        }
        // Taps, vertical drags and the first moves of a swipe before the slop is passed all go to
        // the ListView, so item clicks and scrolling keep working.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A row: the adapter's view, shifted sideways by offset pixels, and its menu beside it.
     */
    private class Row extends ViewGroup {

        final View content;
        final LinearLayout menuView;
        final int position;
        /**
         * How far the row is slid; setOffset always keeps it between 0 and the menu's measured
         * width, and 0 means closed.
         */
        int offset;

        /**
         * Builds one vertical, centred button per menu item, in the menu's order, each showing its
         * icon above its title when these are set.
         */
        Row(View content, final SwipeMenu menu, final int position) {
            super(content.getContext());
            this.content = content;
            this.position = position;
            menuView = new LinearLayout(getContext());
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                SwipeMenuItem item = items.get(i);
                LinearLayout button = new LinearLayout(getContext());
                button.setOrientation(LinearLayout.VERTICAL);
                button.setGravity(Gravity.CENTER);
                button.setBackground(item.getBackground());
                button.setMinimumHeight(item.getHeight());
                Drawable icon = item.getIcon();
                if (icon != null) {
                    ImageView iconView = new ImageView(getContext());
                    iconView.setImageDrawable(icon);
                    button.addView(iconView);
                }
                if (item.getTitle() != null) {
                    TextView title = new TextView(getContext());
                    title.setText(item.getTitle());
                    title.setTextSize(item.getTitleSize());
                    title.setTextColor(item.getTitleColor());
                    button.addView(title);
                }
                // The loop index is captured for each button, so the listener is told which item
                // was tapped.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The row closes unless a listener exists and returns true; with no
                        // listener, every tap closes the menu.
                        if (onMenuItemClickListener == null
                                || !onMenuItemClickListener.onMenuItemClick(position, menu, index))
                            close();
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row takes the content's size. The menu is then measured at its natural width but
            // at exactly the row's height, which is what stretches each button to full height.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec),
                    resolveSize(content.getMeasuredHeight(), heightMeasureSpec));
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            place();
        }

        void place() {
            // With direction 1 and offset 120, shift is -120: the content moves 120 pixels left
            // and the menu starts at the row's width minus 120, just after the content's new right
            // edge. With direction -1 the content moves right, and the menu ends where the content
            // now begins.
            int shift = -offset * direction;
            int menuWidth = menuView.getMeasuredWidth();
            int menuLeft = direction > 0 ? getWidth() + shift : shift - menuWidth;
            content.layout(shift, 0, getWidth() + shift, getHeight());
            menuView.layout(menuLeft, 0, menuLeft + menuWidth, getHeight());
        }

        void setOffset(int offset) {
            // For example, with a 180-pixel menu, 250 becomes 180 and -30 becomes 0; a row whose
            // menu has no items measures 0 wide and never moves.
            this.offset = Math.max(0, Math.min(offset, menuView.getMeasuredWidth()));
            // The children are laid out again directly instead of through a layout request, so the
            // row moves at once, within the same touch event.
            place();
            invalidate();
        }

        /**
         * Also clears openRow when this row was the open one, so the list forgets a menu closed by
         * a button or by a new touch.
         */
        void close() {
            setOffset(0);
            if (openRow == this)
                openRow = null;
        }

        boolean isOnMenu(float x) {
            // x is in the list's coordinates; subtracting the row's left converts it to the row's
            // coordinates, which menuView's bounds use. Only x is checked, because the caller has
            // already found this row under the finger.
            int rowX = (int) x - getLeft();
            return rowX >= menuView.getLeft() && rowX < menuView.getRight();
        }
    }
}
