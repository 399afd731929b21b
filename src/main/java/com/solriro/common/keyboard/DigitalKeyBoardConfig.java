package com.solriro.common.keyboard;

/**
 * How a DigitalKeyBoardView behaves: the kind of number typed (1 decimal, 2 signed whole number,
 * 3 whole number, 4 decimal with the extra symbols), the decimals kept (-1 for no limit), and
 * whether the + - x = keys show.
 */
public class DigitalKeyBoardConfig {

    private int type;
    private int precision = -1;
    private boolean hasOperation;

    public DigitalKeyBoardConfig() {
    }

    public DigitalKeyBoardConfig(int type, int precision, boolean hasOperation) {
        this.type = type;
        this.precision = precision;
        this.hasOperation = hasOperation;
    }

    public int getType() {
        return type;
    }

    public DigitalKeyBoardConfig setType(int type) {
        this.type = type;
        return this;
    }

    public int getPrecision() {
        return precision;
    }

    public DigitalKeyBoardConfig setPrecision(int precision) {
        this.precision = precision;
        return this;
    }

    public boolean isHasOperation() {
        return hasOperation;
    }

    public DigitalKeyBoardConfig setHasOperation(boolean hasOperation) {
        this.hasOperation = hasOperation;
        return this;
    }
}
