/*
 * Collects menu items in a plain list; getMenuItems hands out that live list, so changes a caller
 * makes to it change the menu.
 */
package com.obtelio.mmcurrency.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The items behind one row of a SwipeMenuListView, in the order the SwipeMenuCreator adds them; an
 * item's place here is the index that OnMenuItemClickListener receives.
 */
public class SwipeMenu {

    private List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
