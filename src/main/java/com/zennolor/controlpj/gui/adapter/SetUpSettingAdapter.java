/*
 * Backs a fixed three-row settings menu whose titles are the PasswordBankSetting,
 * EarlyWarningSoftwareSetting and SoundVibrationSetting strings. The first two rows show a valid
 * or invalid label read from their managers each time the row binds. The third row shows its title
 * only.
 */
package com.zennolor.controlpj.gui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.controller.EwsSettingManager;
import com.zennolor.controlpj.controller.passwordbank.PasswordBankManager;

/**
 * @class SetUpSettingAdapter
 * @brief 設定画面用アダプター
 *
 */
public class SetUpSettingAdapter extends BaseAdapter {
    /**
     * Must equal the number of cases in getView's switch, because any position outside 0 to 2
     * throws InternalError there.
     */
    private final int itemCount = 3;
    private LayoutInflater inflater = null;

    /**
     * コンストラクタ
     *
     * @param c context
     */
    public SetUpSettingAdapter(Context c) {
        inflater = (LayoutInflater)c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * ひとつのアイテムに対してタイトルと有効か否かをバインドする
     * @param itemView コントロールを取得するViewインスタンス
     * @param titleStringId Titleに表示させる文字列のリソースID
     * @param validStringId Validに表示させる文字列のリソースID
     */
    private void bindItem(View itemView, int titleStringId, int validStringId)
    {
        TextView titleTextView = (TextView)itemView.findViewById(R.id.TitleTextView);
        titleTextView.setText(titleStringId);
        TextView validTextView = (TextView)itemView.findViewById(R.id.ValidTextView);
        // Zero means no status, and the text is cleared rather than left alone so a recycled row
        // drops its old label.
        String validText = validStringId != 0 ? itemView.getResources().getString(validStringId) : "";
        validTextView.setText(validText);
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Rows have no backing object, so every position returns null.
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

        // Status is read when the row binds, so a changed setting shows after the list redraws.
        switch(position) {
            case 0:
                bindItem(convertView,
                        R.string.SetUpSettingAdapter_PasswordBankSetting,
                        PasswordBankManager.getInstance().getSetting().getValid()
                                ? R.string.SetUpSettingAdapter_Valid : R.string.SetUpSettingAdapter_Invalid);
                break;
            case 1:
                bindItem(convertView,
                        R.string.SetUpSettingAdapter_EarlyWarningSoftwareSetting,
                        EwsSettingManager.getInstance().getSetting().getValid()
                                ? R.string.SetUpSettingAdapter_Valid : R.string.SetUpSettingAdapter_Invalid);
                break;
            case 2:
                bindItem(convertView, R.string.SetUpSettingAdapter_SoundVibrationSetting, 0);
                break;
            default:
                throw new InternalError("getView");
        }

        return convertView;
    }
}
