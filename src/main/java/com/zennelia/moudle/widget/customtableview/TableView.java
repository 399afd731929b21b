/*
 * Draws a table on a grid of equal cells, where each item can span several columns and rows.
 * setData copies TableItem values into DrawItem records and stores the grid's row and column
 * totals, then requests a new measure and draw. onMeasure fixes the height from the row total, and
 * onDraw derives the cell width from the view width, then for each item strokes its border, fills
 * its background and draws its text, either shrunk to fit or wrapped. mBlockWidth is written only
 * by onDraw and is read by onMeasure and dispatchTouchEvent, so both see 0 until the first draw.
 * When a click listener is set, a touch lift is mapped to a grid column and row.
 */
package com.zennelia.moudle.widget.customtableview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zennelia.moudle.product.R;
import com.solriro.zennelia.common.utils.DensityUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class TableView extends View {

    /**
     * While this is null, touches go through View's normal handling.
     */
    private OnItemClickListener onItemClickListener;

    public static final int AUTO_ZOOM_OUT = 1;  //自动缩小字体
    public static final int AUTO_NEXT_ROW = 2;  //自动换行

    /**
     * 字符类型
     */
    @IntDef({AUTO_ZOOM_OUT, AUTO_NEXT_ROW
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FontType {
    }

    /**
     * Source-retained, so it is only a lint check that restricts setTextGravity to the nine
     * alignment constants below.
     */
    @IntDef({LEFT_TOP, CENTER_TOP, RIGHT_TOP, LEFT_CENTER,
            CENTER_CENTER, RIGHT_CENTER, LEFT_BOTTOM, CENTER_BOTTOM,
            RIGHT_BOTTOM
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface GravityType {
    }

    // 上下左右 四个padding，最基础的，只有一个默认的   单位现在为 px
    private int mBlockBottomPadding;
    private int mBlockHeight;
    private int mBlockLeftPadding;
    private int mBlockRightPadding;
    private int mBlockTopPadding;
    private int mBlockWidth;


    // 保存数据
    private List<DrawItem> drawItemList;
    // canvas 画边框等
    private Paint linePaint;
    // canvas 背景色
    private Paint backgroundPaint;
    /**
     * Field initializers run right after the View constructor has stored the context and before
     * init() is called, so getContext() already works here.
     */
    private float linePaintStrokeWidth = DensityUtil.dip2px(getContext(), 0.5f);  // 画笔以路径绘制居中，超出内容一半的线宽
    private float backgroundPaintStrokeWidth = DensityUtil.dip2px(getContext(), 0.5f);  // 画笔以路径绘制居中，超出内容一半的线宽
    private Path path;
    /**
     * Must be set to more than 0 by setData before the first draw. onDraw draws nothing while it
     * is 0.
     */
    private int columnTotalNum;   //总宽占的份数，
    /**
     * Read only by onMeasure to set the height, e.g. 3 rows of 75 px cells give 225 px plus twice
     * the line width.
     */
    private int rowTotalNum;   //总高占的份数

    public TableView(Context context) {
        this(context, null);
    }

    /**
     * With a listener set, every event is consumed here without reaching View's own handling, and
     * only ACTION_UP is reported. The cell is found by truncating division by the cell size: with
     * mBlockWidth 269 and mBlockHeight 75, a lift at (600, 160) gives column 2 and row 2. rawY is
     * the screen-relative position from MotionEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onItemClickListener == null) {
            return super.dispatchTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            float rawY = event.getRawY();
            int column = (int) (x / mBlockWidth);
            int row = (int) (y / mBlockHeight);
            onItemClickListener.onItemClick(column, row, rawY);
        }
        return true;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * TextPaint
     */
    private TextPaint textPaint;

    private Paint.FontMetrics fontMetrics;

    /**
     * 9种对齐方式
     */
    public static final int LEFT_TOP = 1;
    public static final int CENTER_TOP = 2;
    public static final int RIGHT_TOP = 3;
    public static final int LEFT_CENTER = 4;
    public static final int CENTER_CENTER = 5;
    public static final int RIGHT_CENTER = 6;
    public static final int LEFT_BOTTOM = 7;
    public static final int CENTER_BOTTOM = 8;
    public static final int RIGHT_BOTTOM = 9;
    /**
     * Working copy that onDraw sets from each item before the switch reads it, so the
     * Gravity.CENTER assigned in init never reaches that switch.
     */
    private int textGravity;

    public TableView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Cell height and paddings are fixed pixel values converted from dp. The cell width is not set
     * here because it depends on the view width, which is only read in onDraw.
     */
    public void init() {
        drawItemList = new ArrayList<>();
        mBlockHeight = DensityUtil.dip2px(getContext(), 25f);
        mBlockLeftPadding = DensityUtil.dip2px(getContext(), 1f);
        mBlockRightPadding = DensityUtil.dip2px(getContext(), 1f);
        mBlockTopPadding = DensityUtil.dip2px(getContext(), 5f);
        mBlockBottomPadding = DensityUtil.dip2px(getContext(), 5f);
        textGravity = Gravity.CENTER;
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        // Metrics are read here at the paint's initial text size. onDraw refreshes them after
        // setting an item's size.
        this.fontMetrics = textPaint.getFontMetrics();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.grayD5));
        linePaint.setStrokeWidth(linePaintStrokeWidth);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStrokeWidth(backgroundPaintStrokeWidth);
        backgroundPaint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (columnTotalNum <= 0) {
            return;
        }
        // The cast applies to the subtraction before the int division: a 1080 px view with a 1 px
        // line and 4 columns gives (int) 1079 / 4 = 269, leaving 3 px unused at the right.
        mBlockWidth = (int) (getWidth() - linePaintStrokeWidth) / columnTotalNum;  //总宽占的份数，
        float lineStrokeWidth = linePaint.getStrokeWidth() / 2;
        float backgroundStrokeWidth = backgroundPaint.getStrokeWidth() / 2;
        //对drawItemList进行遍历，把每一项绘制出来
        for (DrawItem drawItem : drawItemList) {
            // The block sizes that came from TableItem are overwritten here, so every cell uses
            // the shared grid size.
            drawItem.blockWidth = mBlockWidth;
            drawItem.blockHeight = mBlockHeight;
            //求出每一项左上角的x,y坐标
            float frameStartX = lineStrokeWidth + drawItem.axisX * drawItem.blockWidth;
            float frameStartY = lineStrokeWidth + drawItem.axisY * drawItem.blockHeight;
            float frameEndX = frameStartX + drawItem.blockWidth * drawItem.columnNum;
            float frameEndY = frameStartY + drawItem.blockHeight * drawItem.rowNum;

            //绘制外框，用linePaint画出,绘制路径时，最左最上是多做了画笔宽度一半的出个空出来，所以最终内容区域应该四周都减去画笔宽度的一半
            // frameStartX、frameStartY、frameEndX、frameEndY就是矩阵的四个角的信息
            // 判断占满范围，就是 若当前矩阵的宽度等于总的划分份数，则是从左到右占满，若小于则为从某个范围占满
            //外框线不是贴着viewgroup的，周围会空出画笔宽度一半的位置，故，所有坐标都要加上画笔宽度的一半
            path.reset();
            // With 4 columns, a full-width item gets only its top and bottom lines, and an item at
            // axisX 0 spanning 2 leaves its left side open. An item at axisX 3 spanning 1 (3 == 4
            // - 1) leaves its right side open, and an item at axisX 1 spanning 2 gets a closed
            // rectangle. As a result, no vertical line is drawn on the view's outer left or right
            // edge.
            if (drawItem.columnNum == columnTotalNum) {    // 1、若当前矩阵的宽度==划分总份数，只画上下两条线
                path.moveTo(frameStartX, frameStartY);
                path.lineTo(frameEndX, frameStartY);
                path.moveTo(frameEndX, frameEndY);
                path.lineTo(frameStartX, frameEndY);
            } else if (drawItem.columnNum != columnTotalNum && drawItem.axisX == 0) {    //2、若当前矩阵的宽度<划分总份数，且起始为0，不画左边线
                path.moveTo(frameStartX, frameStartY);
                path.lineTo(frameEndX, frameStartY);
                path.lineTo(frameEndX, frameEndY);
                path.lineTo(frameStartX, frameEndY);
            } else if (drawItem.columnNum != columnTotalNum && drawItem.axisX ==  columnTotalNum - drawItem.columnNum) { //3、若当前矩阵的宽度<划分总份数，且靠最右边，不画右边线
                path.moveTo(frameEndX, frameStartY);
                path.lineTo(frameStartX, frameStartY);
                path.lineTo(frameStartX, frameEndY);
                path.lineTo(frameEndX, frameEndY);
            } else { //4、其余情况画完整的四条边
                path.moveTo(frameStartX,  frameStartY);
                path.lineTo( frameEndX,  frameStartY);
                path.lineTo( frameEndX, frameEndY);
                path.lineTo( frameStartX,  frameEndY);
                path.close();
            }
            //画框
            canvas.drawPath(path, linePaint);
            // The fill starts half a line width plus half the background stroke inside the frame's
            // top-left, so it does not paint over the top and left border. Mapping 0 to white
            // means a background of 0 cannot be transparent.
            float backgroundStartX = lineStrokeWidth + backgroundStrokeWidth + drawItem.axisX * drawItem.blockWidth;
            float backgroundStartY = lineStrokeWidth + backgroundStrokeWidth + drawItem.axisY * drawItem.blockHeight;
            float backgroundEndX = drawItem.axisX * drawItem.blockWidth + drawItem.blockWidth * drawItem.columnNum;
            float backgroundEndY = drawItem.axisY * drawItem.blockHeight + drawItem.blockHeight * drawItem.rowNum;
            //画内容背景,画笔从背景矩形中心开始绘制，所以这里的左上角，是从执行下标加上线宽一半加上背景画笔宽度一半，而右下角就是
            // drawItem下标 + 单元格宽度（由于下标是从0开始 + 1 * 单元格尺寸即可）
            backgroundPaint.setColor(drawItem.background == 0 ? Color.WHITE : drawItem.background);
            canvas.drawRect(backgroundStartX, backgroundStartY, backgroundEndX, backgroundEndY, backgroundPaint);

            //画文字,每个元素中，textGravity不能超出本item的类型
            textGravity = drawItem.textGravity;//表示item内的的相对布局方式
            //计算初始点，该点为本item在外框的左上角点
            float startX = drawItem.axisX * drawItem.blockWidth;
            float startY = drawItem.axisY * drawItem.blockHeight;
            //设置item内文字的属性
            textPaint.setColor(drawItem.textColor);
            // The same paint is shared by all items, so color and size are reset for each item
            // before any measuring.
            textPaint.setTextSize(drawItem.textSize);

            // Text is drawn only when it is non-empty and the font type is one of the two
            // constants; any other fontType leaves the cell without text.
            if (!TextUtils.isEmpty(drawItem.text) && drawItem.fontType == AUTO_ZOOM_OUT) { // 字符串不为空，且类型为 auto_zoom_out
                drawItem.textWidth = textPaint.measureText(drawItem.text);
                // The loop compares the text width divided by the spanned columns with one cell's
                // inner width, and lowers the size by 1 dp per step until the text fits or the
                // size drops to 1 dp. For example, at 2 px per dp, a 269 px cell with 2 + 2 px
                // padding, columnNum 2 and 600 px of text gives 300 > 265, so the size shrinks.
                // The smaller size is stored in drawItem.textSize, so later draws start from it
                // until setData runs again.
                int columnNum = drawItem.columnNum;
                //如果绘制宽度超出设定的宽度，进行自适应调整
                while (drawItem.textSize > DensityUtil.dip2px(getContext(), 1f)
                        && drawItem.textWidth / columnNum > (drawItem.blockWidth - mBlockLeftPadding - mBlockRightPadding)) {
                    drawItem.textSize -= DensityUtil.dip2px(getContext(), 1f);
                    textPaint.setTextSize(drawItem.textSize);//文字大小
                    drawItem.textWidth = textPaint.measureText(drawItem.text);
                }
                //根据对齐方式，计算出这9种文字的绘制原点坐标。
                //首先计算出字符串的baseLine的偏移量，这个是根据字符串的ascent并及descent来计算的。
                fontMetrics = textPaint.getFontMetrics();
                // With ascent -28 and descent 7 this gives 35 / 2 - 7 = 10.5.
                float baseline = ((fontMetrics.descent - fontMetrics.ascent) / 2) - fontMetrics.descent;
                //由于Paint.FontMetrics 类计算了字符串的 bottom top 位置距离BaseLine的距离。
                //故，我们的所有位置应该是以原点为基准的。
                // 针对于不同的对齐方式，各个方位有单独的算法定义：

                float centerWidthMoveDistance =
                        (mBlockWidth * drawItem.columnNum - drawItem.textWidth - lineStrokeWidth * 2) / 2;
                // Horizontal offsets use the whole spanned width. For a 538 px span, 200 px of
                // text and a 0.5 px half line, centering moves the text 168.5 px and right
                // alignment moves it 337.5 px before padding.
                float rightWidthMoveDistance = mBlockWidth * drawItem.columnNum - drawItem.textWidth - lineStrokeWidth;
                float textHeight = fontMetrics.bottom - fontMetrics.top ;

                // Continuing the example with top -32 and bottom 8, baseline becomes 42.5 and
                // textHeight is 40. All vertical distances below are drawText baselines measured
                // from the cell top.
                baseline -= fontMetrics.top;

                float topHeightMoveDistance = baseline + textHeight + lineStrokeWidth;
                // The cell term uses int arithmetic, so a 75 px cell spanning 1 row adds 37 here,
                // not 37.5.
                float centerHeightMoveDistance =baseline
                        + mBlockHeight * drawItem.rowNum / 2 + lineStrokeWidth;
                float bottomHeightMoveDistance =
                        baseline + mBlockHeight * drawItem.rowNum - textHeight - lineStrokeWidth;
                float finalStartX;
                float finalStartY;
                // 最终坐标，等于 item的起点 加上 移动距离；
                switch (textGravity) {
                    case LEFT_TOP:
                        finalStartX = startX + mBlockLeftPadding + lineStrokeWidth;
                        finalStartY = startY + topHeightMoveDistance + mBlockTopPadding;
                        break;
                    case CENTER_TOP:
                        finalStartX = startX + centerWidthMoveDistance;
                        finalStartY = startY + topHeightMoveDistance + mBlockTopPadding;
                        break;
                    case RIGHT_TOP:
                        finalStartX = startX + rightWidthMoveDistance - mBlockRightPadding;
                        finalStartY = startY + topHeightMoveDistance + mBlockTopPadding;
                        break;
                    case LEFT_CENTER:
                        finalStartX = startX + mBlockLeftPadding + lineStrokeWidth;
                        finalStartY = startY + centerHeightMoveDistance;
                        break;
                    case CENTER_CENTER:
                        finalStartX = startX + centerWidthMoveDistance;
                        finalStartY = startY + centerHeightMoveDistance;
                        break;
                    case RIGHT_CENTER:
                        finalStartX = startX + rightWidthMoveDistance - mBlockRightPadding;
                        finalStartY = startY + centerHeightMoveDistance;
                        break;
                    case LEFT_BOTTOM:
                        finalStartX = startX + mBlockLeftPadding + lineStrokeWidth;
                        finalStartY = startY + bottomHeightMoveDistance - mBlockBottomPadding;
                        break;
                    case CENTER_BOTTOM:
                        finalStartX = startX + centerWidthMoveDistance;
                        finalStartY = startY + bottomHeightMoveDistance - mBlockBottomPadding;
                        break;
                    case RIGHT_BOTTOM:
                        finalStartX = startX + rightWidthMoveDistance - mBlockRightPadding;
                        finalStartY = startY + bottomHeightMoveDistance - mBlockBottomPadding;
                        break;
                    // Reached for 0 and for any value outside the nine constants, and places the
                    // text the same way as LEFT_TOP.
                    default:
                        finalStartX = startX + mBlockLeftPadding + lineStrokeWidth;
                        finalStartY = startY + topHeightMoveDistance + mBlockTopPadding;
                        break;
                }
                if (!TextUtils.isEmpty(drawItem.text)) {
                    canvas.drawText(drawItem.text, 0, drawItem.text.length(), finalStartX, finalStartY, textPaint);
                }
            } else if (!TextUtils.isEmpty(drawItem.text) && drawItem.fontType == AUTO_NEXT_ROW) { // 字符串不为空，且类型为 auto_next_row
                // Wrapped text ignores textGravity and the paddings. Lines break at the spanned
                // width, and ALIGN_OPPOSITE sets them against the trailing edge, which is the
                // right edge for left-to-right text.
                StaticLayout myStaticLayout = new StaticLayout(drawItem.text, textPaint,
                        mBlockWidth * drawItem.columnNum,
                        Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0F, true);
                //初始化画布的坐标偏移,到该item的原点，开始画图
                canvas.save();
                // The save and restore around this translate keep the shift to this item's
                // top-left from moving the next item's drawing.
                canvas.translate(startX, startY);
                myStaticLayout.draw(canvas);
                canvas.restore();
            }
        }
    }

    /**
     * Height is always set to rowTotalNum cells plus twice the line width, e.g. 3 rows of 75 px
     * with a 1 px line give 227 px. Width follows the parent's size for EXACTLY and AT_MOST. In
     * the remaining mode it is built from mBlockWidth, which is 0 before the first onDraw.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //宽度为EXACTLY或AT_MOST时使用给定宽度，否则按单元格计算；高度按单元格计算
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpec = 0;
        if (specModeWidth == MeasureSpec.EXACTLY || specModeWidth == MeasureSpec.AT_MOST) {
            widthSpec = MeasureSpec.makeMeasureSpec(specSizeWidth, MeasureSpec.getSize(widthMeasureSpec));
        } else {
            widthSpec =
                    MeasureSpec.makeMeasureSpec(
                            (int) ((mBlockWidth * columnTotalNum + linePaint.getStrokeWidth() * 2)),
                            MeasureSpec.EXACTLY);
        }
        int heightSpec =
                MeasureSpec.makeMeasureSpec(
                        (int) ((mBlockHeight * rowTotalNum + linePaint.getStrokeWidth() * 2)),
                        MeasureSpec.EXACTLY);
        setMeasuredDimension(widthSpec, heightSpec);
    }


    /**
     * A null list leaves the table empty and keeps the previous row and column totals.
     * requestLayout is needed because the height depends on rowTotalNum, and invalidate redraws
     * the new items.
     */
    public void setData(List<TableItem> tableItemList, int rowTotalNum, int columnTotalNum) {
        drawItemList.clear();

        if (tableItemList != null) {
            for (TableItem tableItem : tableItemList) {
                DrawItem drawItem = new DrawItem();
                drawItem.axisX = tableItem.getAxisX();
                drawItem.axisY = tableItem.getAxisY();
                drawItem.background = tableItem.getBackground();
                drawItem.blockHeight = tableItem.getBlockHeight();
                drawItem.blockWidth = tableItem.getBlockWidth();
                drawItem.columnNum = tableItem.getColumnNum();
                drawItem.rowNum = tableItem.getRowNum();
                drawItem.textColor = tableItem.getTextColor();
                drawItem.textGravity = tableItem.getTextGravity();
                drawItem.textSize = tableItem.getTextSize();
                drawItem.text = tableItem.getText();
                drawItem.fontType = tableItem.getFontType();
                drawItemList.add(drawItem);
            }
            this.columnTotalNum = columnTotalNum;
            this.rowTotalNum = rowTotalNum;
        }

        requestLayout();
        invalidate();
    }

    /**
     * Mutable per-cell record used during drawing. onDraw overwrites blockWidth, blockHeight and
     * textWidth on each pass and may lower textSize.
     */
    public static class DrawItem {
        public int axisX;
        public int axisY;
        public int background;
        public int blockHeight;
        public int blockWidth;
        public int columnNum;
        public int rowNum;
        public int textColor;
        public int textSize;
        public float textWidth;
        public String text;
        public int textGravity;
        public int fontType;
    }


    /**
     * Setting null here returns touches to View's default handling.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 点击事件监听器接口
     */
    public interface OnItemClickListener {
        //监听器监听的方法
        void onItemClick(int cellX, int cellY, float rawY);
    }
}
