package com.zennolor.controlpj.controller.autofocus;

import com.zennolor.controlpj.common.ErrorId;

/**
 * 自動フォーカスの通知を受け取るコールバックです。
 */
public interface AutoFocusCallback {

    /**
     * オートフォーカス完了時処理
     */
    public abstract void onFinished(Object sender);

    /**
     * オートフォーカス中断時処理
     */
    public abstract void onCancelled(Object sender, AutoFocusStatus nowStatus);

    /**
     * フォーカス状態変化通知
     */
    public abstract void onStatusChanged(Object sender, AutoFocusStatus nowStatus);

    /**
     * フォーカス値変化通知
     */
    public abstract void onFocusValue(double score);

    /**
     * オートフォーカスエラー時処理
     */
    public abstract void onError(Object sender,ErrorId  errorId);

}
