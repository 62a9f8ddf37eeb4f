/*
 * Lists the projectors that PasswordBankManager holds as ModeState entries, reading the manager on
 * each call. Each row shows the model and name joined by a separator string and the IP address.
 * Registered entries get a registered mark with a visible transparent button; others get a next
 * mark with the button hidden.
 */
package com.zennolor.controlpj.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.passwordbank.PasswordBankManager;
import com.zennolor.controlpj.data.search.ModeState;

/**
 * @class SearchProjectorAdapter
 * @brief プロジェクター検索画面用アダプター
 *
 *  プロジェクター検索画面で利用される。検索されたプロジェクタの一覧を
 * リストビューに表示する。
 *
 */
public class SearchProjectorAdapter extends BaseAdapter {

    private Context             context     = null;
    private LayoutInflater      inflater    = null;

    /**
     * コンストラクタ
     *
     * @param c context
     */
    public SearchProjectorAdapter(Context c) {
        this.context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return PasswordBankManager.getInstance().getProjectorCount();
    }

    @Override
    public Object getItem(int position) {
        // Position indexes the returned array, so getProjectorCount must not exceed its length.
        return PasswordBankManager.getInstance().getProjectors()[position];
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_projector_item, null);
        }
        final ModeState projectorInfo = (ModeState) getItem(position);

        // プロジェクター名を設定
        TextView modelAndProjectorNameTextView =
                (TextView)convertView.findViewById(R.id.ModelAndProjectorNameTextView);
        String projectorName = String.format("%s%s%s",
                projectorInfo.getModelName(),
                context.getString(R.string.NavigationView_navigationItem_SelectProjectorSeparator),
                projectorInfo.getProjectorName());
        modelAndProjectorNameTextView.setText(projectorName);

        // IPアドレスを設定
        TextView ipAddressTextView = (TextView)convertView.findViewById(R.id.IpAddressTextView);
        ipAddressTextView.setText(projectorInfo.getIpAddress());

        // 登録済みマークの設定
        ImageView registeredMarkImageView =
                (ImageView)convertView.findViewById(R.id.RegisteredMarkImageView);
        final Button transparentButton = (Button)convertView.findViewById(R.id.TransparentButton);
        // Both branches set the image and the button visibility, which recycled rows need.
        // INVISIBLE keeps the button's space in the row.
        if(projectorInfo.isRegistered()) {
            registeredMarkImageView.setImageResource(R.mipmap.fragment_search_projector_projector_register_mark_big);
            transparentButton.setVisibility(View.VISIBLE);
        } else {
            registeredMarkImageView.setImageResource(R.mipmap.common_list_next_mark);
            transparentButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
