/*
 * Builds its looks only when a setter runs: the text setters make a ColorStateList from three
 * colours, and the stroke and radius setters make a StateListDrawable of outlined, transparent
 * shapes. The constructor only records the theme's text colour as both the normal and the pressed
 * colour and sizes the stroke and corners from density. Until a setter is called, the theme's own
 * background and text colours stay.
 */
package com.solriro.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button whose text and border colours differ when pressed (and when disabled). With no
 * colours set it looks like a plain button.
 */
public class StateButton extends AppCompatButton {

    private int normalTextColor;
    private int pressedTextColor;
    private int unableTextColor = Color.GRAY;
    private int normalStrokeColor = Color.TRANSPARENT;
    private int pressedStrokeColor = Color.TRANSPARENT;
    private int strokeWidth;
    private float radius;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalTextColor = getCurrentTextColor();
        pressedTextColor = normalTextColor;
        // Density rounded to whole pixels, at least 1: a density of 2.75 gives (int) 3.25 = 3 px.
        strokeWidth = Math.max(1, (int) (getResources().getDisplayMetrics().density + 0.5f));
        radius = 4 * getResources().getDisplayMetrics().density;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        applyTextColors();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        applyTextColors();
    }

    public void setUnableTextColor(int color) {
        unableTextColor = color;
        applyTextColors();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        applyBackground();
    }

    public void setPressedStrokeColor(int color) {
        pressedStrokeColor = color;
        applyBackground();
    }

    /**
     * Takes pixels, not dp; the 4 dp default is 12 px at a density of 3.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        applyBackground();
    }

    private void applyTextColors() {
        // ColorStateList uses the first matching row, so disabled comes first (a pressed disabled
        // button shows unableTextColor) and the empty catch-all row comes last.
        int[][] states = {
                {-android.R.attr.state_enabled},
                {android.R.attr.state_pressed},
                {}
        };
        setTextColor(new ColorStateList(states, new int[]{unableTextColor, pressedTextColor, normalTextColor}));
    }

    private void applyBackground() {
        StateListDrawable background = new StateListDrawable();
        // Pressed must come before the empty row, which matches every state; there is no disabled
        // row, so a disabled button looks the same as a normal one.
        background.addState(new int[]{android.R.attr.state_pressed}, shape(pressedStrokeColor));
        background.addState(new int[]{}, shape(normalStrokeColor));
        setBackground(background);
    }

    private Drawable shape(int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // The fill is transparent, so once this replaces the theme's background only the outline
        // shows.
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
