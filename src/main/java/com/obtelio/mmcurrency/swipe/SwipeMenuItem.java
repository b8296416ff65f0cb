/*
 * Holds the settings of one swipe-menu button. Background and icon are kept as resource ids and
 * turned into drawables only when their getters are called, with 0 meaning none.
 */
package com.obtelio.mmcurrency.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: its background, icon and title, and its size in pixels.
 */
public class SwipeMenuItem {

    /**
     * Used only to look up the drawables when they are read.
     */
    private Context context;
    private int background;
    private int icon;
    private String title;
    /**
     * Handed to TextView.setTextSize, which reads it in scaled pixels.
     */
    private int titleSize;
    /**
     * An ARGB colour int, not a resource id; the default 0 is fully transparent.
     */
    private int titleColor;
    /**
     * Width becomes the button's fixed layout width. Height only sets a minimum, because the Row
     * stretches each button to the row's own height.
     */
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Drawable getBackground() {
        // Each call loads the drawable again from resources; the default id 0 gives null, so the
        // button is given no background.
        return background == 0 ? null : context.getResources().getDrawable(background);
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public Drawable getIcon() {
        return icon == 0 ? null : context.getResources().getDrawable(icon);
    }

    public void setIcon(int resId) {
        this.icon = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
