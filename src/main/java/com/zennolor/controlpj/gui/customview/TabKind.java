/*
 * Lists the four tabs, each carrying the integer that OneTabView matches against its XML kind
 * attribute through equalsValue.
 */
package com.zennolor.controlpj.gui.customview;

public enum TabKind {
    CONTROL(0),
    MENU_OPERATION(1),
    LENS(2),
    STATUS(3);

    private final int mValue;

    TabKind(int value) {
        mValue = value;
    }

    public boolean equalsValue(int val) {
        return mValue == val;
    }
}
