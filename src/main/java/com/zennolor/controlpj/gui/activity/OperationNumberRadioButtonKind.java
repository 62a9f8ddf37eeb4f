package com.zennolor.controlpj.gui.activity;

/**
 * "Operation".または、"Number".
 */
public enum OperationNumberRadioButtonKind {
    /**
     * "Operation".
     */
    OPERATION,

    /**
     * "Number".
     */
    NUMBER,
}
