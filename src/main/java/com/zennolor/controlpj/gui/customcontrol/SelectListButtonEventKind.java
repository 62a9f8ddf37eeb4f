/*
 * Maps the integer event attribute to press-down or tap-release handling through equalsValue.
 */
package com.zennolor.controlpj.gui.customcontrol;

//================
//イベント発生種別
//================
public enum SelectListButtonEventKind {
TOUCH_DOWN(0), TOUCH_UP_INSIDE(1);

private final int mValue;

private SelectListButtonEventKind(int v) {
        mValue = v;

        }

public boolean equalsValue(int v) {
        return (mValue == v);
        }
        }
