package com.talreren.dce;

/**
 * Types of manually drawn highlight shapes.
 * 
 */
public enum EnumDrawingItemMediaType {
    /**
     * Rectangle.
     */
    DIMT_RECTANGLE(0), 
    /**
     * Quadrilateral.
     */
    DIMT_QUADRILATERAL(1),
    /**
     * Text.
     */
    DIMT_TEXT(2);

    private static final int ENUM_COUNT = 3;
    private int value;

    EnumDrawingItemMediaType(int value) {
        this.value = value;
    }

    /**
     * Returns null for values other than 0, 1 or 2.
     */
    public static EnumDrawingItemMediaType fromValue(int value) {
        for (EnumDrawingItemMediaType type : EnumDrawingItemMediaType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    /**
     * The returned 3 matches both ENUM_COUNT and the number of constants, so all three must change
     * together.
     */
    static int getCount() {
        // XXX Must update this number if new enum value(s) is added above.
        return 3;
    }
}
