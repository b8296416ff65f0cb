/*
 * A single-method callback: implementers are handed a SwipeMenu through create.
 */
package com.obtelio.mmcurrency.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
