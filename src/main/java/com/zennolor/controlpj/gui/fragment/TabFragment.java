/*
 * Control fragment that also reports a tab kind, which stays null unless a subclass assigns
 * tabKind.
 */
package com.zennolor.controlpj.gui.fragment;

import com.zennolor.controlpj.gui.customview.TabKind;

/**
 * タブタイプのフラグメント基底クラス
 * 本クラスの派生クラスには、タブ種別として、
 * 本クラスのメンバ変数 tabKind を設定すること
 */
public class TabFragment extends BaseControlFragment {
    protected TabKind tabKind = null;

    public TabKind getTabKind() {
        return tabKind;
    }
}
