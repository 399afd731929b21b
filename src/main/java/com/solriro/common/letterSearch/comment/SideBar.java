/*
 * Maps the height of a touch on the strip to one of 27 letter cells, keeps the chosen cell in
 * choose, and draws that letter bold in selectColor and the rest in unSelectColor. A touch updates
 * choose only when the cell changes, and it goes through OnStartFling, the same method the list
 * calls, so the text view and the listener are updated in one place. fling is true from the first
 * touch until release or cancel.
 */
package com.solriro.common.letterSearch.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The A-Z (and #) index strip beside a sorted list. Touching or dragging along it picks a letter:
 * the letter is shown in the given TextView and handed to the listener, which scrolls the list.
 * While the finger is on the strip it is "flinging", so the list's own scrolling does not move the
 * highlight; the list moves the highlight with OnStartFling when it scrolls by itself.
 */
public class SideBar extends View {

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }

    /**
     * "#" is last, at index 26, where PinyinComparator also puts "#" rows, so the strip's order
     * matches the list's order.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectColor = Color.BLUE;
    private int unSelectColor = Color.GRAY;
    /**
     * -1 means no letter is chosen, so onDraw bolds none until the first touch or OnStartFling.
     */
    private int choose = -1;
    private boolean fling;
    private TextView textView;
    private OnLetterChangedListener onLetterChangedListener;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSelectColor(int color) {
        selectColor = color;
        invalidate();
    }

    public void setUnSelectColor(int color) {
        unSelectColor = color;
        invalidate();
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    public String[] getLetters() {
        return LETTERS;
    }

    /** True while the strip itself is being touched. */
    public boolean getIsFling() {
        return fling;
    }

    /**
     * Highlights the letter at index (the list scrolled to it). showText also shows it in the text
     * view; notify also tells the listener.
     */
    public void OnStartFling(int index, boolean showText, boolean notify) {
        if (index < 0 || index >= LETTERS.length) {
            return;
        }
        choose = index;
        if (showText && textView != null) {
            textView.setText(LETTERS[index]);
            textView.setVisibility(VISIBLE);
        }
        if (notify && onLetterChangedListener != null) {
            onLetterChangedListener.onLetterChanged(LETTERS[index]);
        }
        invalidate();
    }

    /** The list stopped: the letter popup goes away, the highlight stays. */
    public void OnStopFling() {
        if (textView != null) {
            textView.setVisibility(INVISIBLE);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Cell index from the touch height: with a height of 540, each of the 27 cells is 20 px,
        // so y = 100 gives 5, "F". Dragging past the bottom gives 27 or more, which OnStartFling
        // ignores, so the last letter stays chosen.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                fling = true;
                // Comparing with choose makes the listener fire once per letter crossed, not on
                // every move event.
                if (index != choose) {
                    OnStartFling(index, true, true);
                }
                // Returning true on ACTION_DOWN is what makes Android keep sending this view the
                // moves and the release.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fling = false;
                OnStopFling();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getHeight() == 0) {
            return;
        }
        float cell = (float) getHeight() / LETTERS.length;
        // Text fills 70% of a cell or of the width, whichever is smaller: a height of 540 and a
        // width of 40 give cells of 20 and a size of min(14, 28) = 14.
        paint.setTextSize(Math.min(cell * 0.7f, getWidth() * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? selectColor : unSelectColor);
            paint.setFakeBoldText(i == choose);
            float x = getWidth() / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits 80% of the way down each cell, e.g. 16, 36 and 56 for cells of 20,
            // so each letter stays inside its cell.
            canvas.drawText(LETTERS[i], x, cell * i + cell * 0.8f, paint);
        }
    }
}
