/*
 * Shows each ChCtrlGroupDefinedName in the given array as one row labelled with its input name.
 * The array is kept as passed and indexed directly by position.
 */
package com.zennolor.controlpj.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.data.modelinformation.ChCtrlGroupDefinedName;

/**
 * @class InputSelectAdapter
 * @brief 入力切替画面用アダプター。
 *
 *  ListView用のアダプタ。入力切替可能な入力端子の一覧を表示する。
 *
 */
public class InputSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    /**
     * Must be non-null, because getCount reads its length.
     */
    private ChCtrlGroupDefinedName[] inputNames = null;

    /**
     * コンストラクタ
     *
     * @param c
     * @param inputNames
     */
    public InputSelectAdapter(Context c, ChCtrlGroupDefinedName[] inputNames) {
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inputNames = inputNames;
    }

    @Override
    public int getCount() {
        return inputNames.length;
    }

    @Override
    public Object getItem(int position) {
        return inputNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is and only its label text is replaced. The layout must
        // therefore contain InputSelectTextView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.input_select_item, null);
        }

        ChCtrlGroupDefinedName ingName = (ChCtrlGroupDefinedName)getItem(position);
        // 入力切替ラベルを設定
        TextView inputSelectTextView = (TextView)convertView.findViewById(R.id.InputSelectTextView);
        inputSelectTextView.setText(ingName.getInputName());

        return convertView;
    }
}
