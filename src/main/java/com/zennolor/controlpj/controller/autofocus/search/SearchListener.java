package com.zennolor.controlpj.controller.autofocus.search;

import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.autofocus.AutoFocusStatus;
import com.zennolor.controlpj.controller.autofocus.SearchDirection;

/**
 * 自動フォーカス処理の状態遷移に関するイベントを受け取るリスナーインターフェースです。
 */
public interface SearchListener {

    /**
     * オートフォーカス完了時処理
     */
    public abstract void onFinished(Object sender,AutoFocusStatus nowState);

    /**
     * 中断通知時処理
     */
    public abstract void onStopped(Object sender, AutoFocusStatus nowState);

    /**
     * 遷移状態取得
     */
    public abstract void onStateChanged(Object sender, AutoFocusStatus nowState, AutoFocusStatus nextState, SearchDirection nextDirection);

    /**
     * オートフォーカスエラー時処理
     */
    public abstract void onError(Object sender,ErrorId errorId,AutoFocusStatus nowState);

}
