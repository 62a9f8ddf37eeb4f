package com.zennolor.controlpj.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennolor.controlpj.R;

/**
 * @class DummyListAdapter
 * @brief Adapter of the dummy list placed behind a real list.
 *
 * The rows are empty and carry no data. The dummy list shows the row frames while the real list
 * fades out and in, and is scrolled to the real list's position to keep it in place.
 */
public class DummyListAdapter extends BaseAdapter {
    /**
     * More rows than the registration limit (64 projectors), so any scroll position of a real
     * list can be copied to the dummy list.
     */
    private final int itemCount = 100;
    private LayoutInflater inflater = null;

    /**
     * コンストラクタ
     *
     * @param c context
     */
    public DummyListAdapter(Context c) {
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Dummy rows cannot be selected.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dummy_list_item, null);
        }
        return convertView;
    }
}
