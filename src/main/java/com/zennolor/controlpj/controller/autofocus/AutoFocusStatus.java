package com.zennolor.controlpj.controller.autofocus;

/**
 * 自動フォーカスの状態
 */
public enum AutoFocusStatus {
    /**
     * 準備
     */
    Prepare,
    /**
     * 第1方向探索
     */
    Direction1,
    /**
     * 第2方向探索
     */
    Direction2,
    /**
     * 方向探索
     */
    Direction3,
    /**
     * 初期位置へ移動
     */
    Init,
    /**
     * スキャニング
     */
    Scan,
    /**
     * 山で微調整1
     */
    Adjust1,
    /**
     * 山で微調整2
     */
    Adjust2,
    /**
     * 山で微調整3
     */
    Adjust3,
    /**
     * 完了
     */
    Finish,
    /**
     * 不明
     */
    Unknown,
}
