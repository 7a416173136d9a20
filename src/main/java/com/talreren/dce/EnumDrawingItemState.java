package com.talreren.dce;

/** 
 *	The state of a DrawingItem.
 * 
 *@see DrawingItem
 */
public enum EnumDrawingItemState {
    /** 
     *	The default state.
     */
    DIS_DEFAULT(0),
    /** 
     *	The selected state.
     */
    DIS_SELECTED(1);
    private int value;

    private static final int ENUM_COUNT = 2;
    /**
     * This is an alias of DIS_DEFAULT, not a third constant, so values() still has two entries.
     */
    public static final EnumDrawingItemState DEFAULT = DIS_DEFAULT;

    EnumDrawingItemState(int value) {
        this.value = value;
    }

    /**
     * Returns null for values other than 0 or 1.
     */
    public static EnumDrawingItemState fromValue(int value) {
        for (EnumDrawingItemState type : EnumDrawingItemState.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    static int getCount() {
        // XXX Must update this number if new enum value(s) is added above.
        return ENUM_COUNT;
    }
}
