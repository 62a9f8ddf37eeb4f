/*
 * Lists every projector registered in ProjectorInfoManager so one can be picked, reading the
 * manager on each call. A row shows the model and name, the IP address, and a mark that is visible
 * only for the projector the manager reports as active.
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
 * @class OneProjectorSelectAdapter
 * @brief 単一プロジェクタ選択用アダプタ
 *
 */
public class OneProjectorSelectAdapter extends BaseAdapter {

    private Context             context     = null;
    private LayoutInflater      inflater    = null;

    /**
     * コンストラクタ
     *
     * @param c context
     */
    public OneProjectorSelectAdapter(Context c) {
        this.context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return ProjectorInfoManager.getInstance().getProjectorCount();
    }

    @Override
    public Object getItem(int position) {
        UUID[] uuids = ProjectorInfoManager.getInstance().getProjectorIds();
        // The id array is fetched on every call and position indexes it. getProjectorCount must
        // not exceed the array's length.
        return ProjectorInfoManager.getInstance().getProjectorInfo(uuids[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.one_projector_select_item, null);
        }
        final ProjectorInfo projectorInfo = (ProjectorInfo) getItem(position);

        // プロジェクター名を設定
        TextView modelAndProjectorNameTextView = (TextView)convertView
                .findViewById(R.id.ModelAndProjectorNameTextView);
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
        // INVISIBLE rather than GONE keeps the mark's space, so the text does not shift between
        // active and inactive rows. Both branches set visibility, which recycled rows need.
        if(ProjectorInfoManager.getInstance().isActive(projectorInfo.getProjectorId())) {
            selectMarkImageView.setVisibility(View.VISIBLE);
        } else {
            selectMarkImageView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
