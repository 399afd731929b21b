/*
 * RecyclerView decoration that reserves a fixed gap after every item and paints it in one color.
 * getItemOffsets adds the gap below each item for VERTICAL_LIST or to its right for
 * HORIZONTAL_LIST. onDraw then fills that same strip using a reused Rect and Paint, picking the
 * drawing method from the orientation fixed through setOrientation.
 */
package net.zennelia.admin.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * description：RecyclerView的间距
 **/
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 水平列表
     */
    public static final int HORIZONTAL_LIST = 0;
    /**
     * 垂直列表
     */
    public static final int VERTICAL_LIST = 1;
    /**
     * Anti-aliased paint that holds the divider color.
     */
    private Paint paint;
    /**
     * Gap thickness in pixels.
     */
    private int mDividerWidth;
    private int mOrientation;
    /**
     * 间距的实际矩形绘制区域
     */
    private Rect rect;

    /**
     * 设置RecyclerView的间距
     * @param orientation : RecyclerView的布局
     *                    {@link #HORIZONTAL_LIST},
     *                     {@link #VERTICAL_LIST}
     * @param dividerWidth :间距的高度或宽度,px
     * @param dividerColor : 间距的颜色
     */
    public DividerItemDecoration(int orientation, int dividerWidth,
                                 int dividerColor) {
        mDividerWidth = dividerWidth;
        setOrientation(orientation);
        rect = new Rect();
        //抗锯齿
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(dividerColor);
    }

    public void setOrientation(int orientation) {
        // Only the two list constants are accepted; any other value throws before mOrientation
        // changes.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just past the child's bottom margin, is mDividerWidth tall, and
            // spans the parent width minus its horizontal padding; for example, bottom 200,
            // bottomMargin 8 and width 2 give a rect from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerWidth;
            // One Rect is reused for every child, so drawing allocates nothing per frame.
            this.rect.set(left,top,right,bottom);
            c.drawRect(rect,paint);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Horizontal counterpart: a strip mDividerWidth wide that starts after the child's
            // right margin and runs between the parent's top and bottom padding.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerWidth;
            this.rect.set(left,top,right,bottom);
            c.drawRect(rect,paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (mOrientation == VERTICAL_LIST) {
            // Every item, including the last, gets the gap, so a divider is also drawn after the
            // final item.
            outRect.set(0, 0, 0, mDividerWidth);
        } else {
            outRect.set(0, 0, mDividerWidth, 0);
        }
    }
}
