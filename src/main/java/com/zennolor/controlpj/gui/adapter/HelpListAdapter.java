package com.zennolor.controlpj.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.controlpj.R;

/**
 * @class HelpListAdapter
 * @brief 設定画面のヘルプ項目用アダプター
 *
 */
public class HelpListAdapter extends BaseAdapter {
    /**
     * The help section has a single row, the version screen.
     */
    private final int itemCount = 1;
    private LayoutInflater inflater = null;

    /**
     * コンストラクタ
     *
     * @param c context
     */
    public HelpListAdapter(Context c) {
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object, so callers go by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.set_up_setting_item, null);
        }

        // Same row layout as the setting list; a help row has no status text.
        ((TextView)convertView.findViewById(R.id.TitleTextView)).setText(R.string.HelpListAdapter_License);
        ((TextView)convertView.findViewById(R.id.ValidTextView)).setText("");

        return convertView;
    }
}
