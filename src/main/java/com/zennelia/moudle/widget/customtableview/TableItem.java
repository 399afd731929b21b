/*
 * Describes one cell of the grid that TableView draws: its top-left position in grid units (axisX
 * column, axisY row), how many columns and rows it spans, its colors, text, text size, alignment
 * and font mode, plus an attached Mark and an arbitrary source object. Values are gathered through
 * the nested Builder's chained setters and fixed by create(), which passes the builder to the
 * constructor. The item itself offers only getters. TableView.setData reads these getters and
 * copies the values into its own DrawItem records.
 */
package com.zennelia.moudle.widget.customtableview;

import com.zennelia.domain.response.Mark;

public class TableItem {
    /**
     * Grid column of the cell's left edge, counted from 0. TableView multiplies it by its cell
     * width, so axisX 2 with 269 px cells starts at about 538 px.
     */
    private int axisX;
    private int axisY;
    /**
     * An ARGB color that TableView fills the cell with; 0 is painted as white there.
     */
    private int background;
    /**
     * TableView copies this and blockWidth, but onDraw replaces those copies with the view's own
     * cell size, so they do not decide the drawn size.
     */
    private int blockHeight;
    private int blockWidth;
    private int columnNum;
    private int rowNum;
    private int textColor;
    private int textGravity;
    /**
     * Pixel size handed to TextPaint.setTextSize. In AUTO_ZOOM_OUT mode TableView shrinks its own
     * copy, never this value.
     */
    private  int textSize;
    private String text;
    private Object sourceData;
    private int  fontType;
    private Mark  mark;

    /**
     * Copies every builder field at the moment of the call, so setters called on the same Builder
     * afterwards do not change an item already created.
     */
    public TableItem(Builder builder){
        this.text=builder.text;
        this.axisX=builder.axisX;
        this.axisY=builder.axisY;
        this.blockWidth=builder.blockWidth;
        this.blockHeight=builder.blockHeight;
        this.rowNum=builder.rowNum;
        this.columnNum=builder.columnNum;
        this.textColor=builder.textColor;
        this.textSize=builder.textSize;
        this.background=builder.background;
        this.textGravity=builder.textGravity;
        this.mark=builder.mark;
        this.sourceData=builder.sourceData;
        this.fontType=builder.fontType;
    }

    public int getAxisX() {
        return axisX;
    }

    public int getAxisY() {
        return axisY;
    }

    public int getBackground() {
        return background;
    }

    public int getBlockHeight() {
        return blockHeight;
    }

    public int getBlockWidth() {
        return blockWidth;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public int getFontType() {
        return fontType;
    }

    public Mark getMark() {
        return mark;
    }

    public int getRowNum() {
        return rowNum;
    }

    public Object getSourceData() {
        return sourceData;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getTextGravity() {
        return textGravity;
    }

    public int getTextSize() {
        return textSize;
    }

    public static class Builder{
        private String text;
        private int axisX;
        private int axisY;
        private int blockWidth;
        private int blockHeight;
        private int rowNum;
        private int columnNum;
        private int textColor;
        private  int textSize;
        private int background;
        private int textGravity;
        private Mark  mark;
        private Object sourceData;
        /**
         * The default is TableView.AUTO_ZOOM_OUT, so text shrinks to fit unless the caller asks
         * otherwise.
         */
        private int  fontType=TableView.AUTO_ZOOM_OUT;

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setAxisX(int axisX) {
            this.axisX = axisX;
            return this;
        }

        public Builder setAxisY(int axisY) {
            this.axisY = axisY;
            return this;
        }
        public Builder setMark(Mark mark){
            this.mark=mark;
            return this;
        }
        public Builder setFontType(@TableView.FontType int fontType){
            this.fontType=fontType;
            return this;
        }

        public Builder setBlockWidth(int blockWidth) {
            this.blockWidth = blockWidth;
            return this;
        }

        public Builder setBlockHeight(int blockHeight) {
            this.blockHeight = blockHeight;
            return this;
        }

        public Builder setRowNum(int rowNum) {
            this.rowNum = rowNum;
            return this;
        }

        public Builder setColumnNum(int columnNum) {
            this.columnNum = columnNum;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder setBackground(int background) {
            this.background = background;
            return this;
        }

        public Builder setSourceData(Object sourceData) {
            this.sourceData = sourceData;
            return this;
        }
        /**
         * An item built without this keeps 0, which matches none of the nine constants, so
         * TableView places its text through its default branch, the same as LEFT_TOP.
         */
        public Builder  setTextGravity(@TableView.GravityType int textGravity){
            this.textGravity=textGravity;
            return this;
        }

        /**
         * Each call builds a new TableItem from the builder's current values, so one builder can
         * produce several items.
         */
        public TableItem create(){
            return new TableItem(this);
        }
    }
}
