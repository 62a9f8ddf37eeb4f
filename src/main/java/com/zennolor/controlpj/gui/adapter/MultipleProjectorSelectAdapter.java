/*
 * Lists every projector registered in ProjectorInfoManager and marks the ones in the manager's
 * multi-selection. It reads the manager on each call instead of keeping a copy. Each row shows the
 * model and projector name joined by a separator string, the IP address, and a mark and background
 * chosen by selection state.
 */
package com.zennolor.controlpj.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;

import java.util.UUID;

/**
 * @class MultipleProjectorSelectAdapter
 * @brief 複数プロジェクタ選択画面用アダプタ
 *
 *  プロジェクタ選択画面で利用される。登録されているプロジェクタの一覧を
 * リストビューに表示する。
 *
 */
public class MultipleProjectorSelectAdapter extends BaseAdapter {

    private Context             context     = null;
    private LayoutInflater      inflater    = null;

    /**
     * コンストラクタ
     *
     * @param c context
     */
    public MultipleProjectorSelectAdapter(Context c) {
        this.context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ProjectorInfoManager.getInstance().getProjectorCount();
    }

    @Override
    public Object getItem(int position) {
        // The id array is fetched on every call and position indexes it. getProjectorCount must
        // not exceed the array's length, or this throws.
        UUID[] uuids = ProjectorInfoManager.getInstance().getProjectorIds();
        return ProjectorInfoManager.getInstance().getProjectorInfo(uuids[position]);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.multiple_projector_select_item, null);
        }
        final ProjectorInfo projectorInfo = (ProjectorInfo) getItem(position);

        // プロジェクター名を設定
        TextView modelAndProjectorNameTextView = (TextView)convertView
                .findViewById(R.id.ModelAndProjectorNameTextView);
        // Example: model "M1" and name "Room A" give "M1", then the separator string, then "Room
        // A".
        String projectorName = String.format("%s%s%s",
                projectorInfo.getModelName(),
                context.getString(R.string.NavigationView_navigationItem_SelectProjectorSeparator),
                projectorInfo.getProjectorName());
        modelAndProjectorNameTextView.setText(projectorName);

        // IPアドレスを設定
        TextView ipAddressTextView = (TextView)convertView.findViewById(R.id.IpAddressTextView);
        ipAddressTextView.setText(projectorInfo.getIpAddress());

        // 選択済みマークの設定
        ImageView selectMarkImageView = (ImageView)convertView.findViewById(R.id.SelectMarkImageView);
        // Both branches set the image and the background, so a recycled row never keeps the
        // previous projector's selection look.
        if(ProjectorInfoManager.getInstance().isMultiSelected(projectorInfo.getProjectorId())) {
            selectMarkImageView.setImageResource(R.mipmap.multiple_projector_select_item_select_mark);
            convertView.setBackgroundResource(R.drawable.selector_search_projector_item_selecting);
        } else {
            selectMarkImageView.setImageResource(R.mipmap.multiple_projector_select_item_unselect_mark);
            convertView.setBackgroundResource(R.drawable.selector_search_projector_item);
        }

        return convertView;
    }
}
