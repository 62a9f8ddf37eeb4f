/*
 * Group list variant that passes null as the caller's selection, so each group's selection comes
 * from ProjectorInfoManager. Its ViewHolder never shows the selection mark but keeps the parent's
 * arrow and delete behaviour.
 */
package com.zennolor.controlpj.gui.adapter;

import android.content.Context;
import android.view.View;

public class SingleSelectGroupAdapter extends GroupProjectorSelectAdapter {

    /**
     * コンストラクタ
     *
     * @param context
     * @param listener
     */
    public SingleSelectGroupAdapter(Context context, final GroupSelectListener listener) {
        super(context, listener, null);
    }

    @Override
    protected ViewHolder createViewHolder(View convertView) {
        return new SingleSelectViewHolder(convertView);
    }

    private class SingleSelectViewHolder extends ViewHolder {
        SingleSelectViewHolder(final View convertView) {
            super(convertView);
        }

        @Override
        void bind(final String name, final boolean selected, final View.OnClickListener clickListener, final View.OnClickListener deleteClickListener) {
            if(deleteMode) {
                this.deleteButton.setVisibility(View.VISIBLE);
                this.deleteButton.setOnClickListener(deleteClickListener);
                this.nextArrow.setVisibility(View.GONE);
                this.nextArrow.setOnClickListener(null);
            }
            else {
                this.deleteButton.setVisibility(View.GONE);
                this.deleteButton.setOnClickListener(null);
                this.nextArrow.setVisibility(View.VISIBLE);
                this.nextArrow.setOnClickListener(clickListener);
            }
            // The mark is hidden in both modes, whereas the parent's bind hides it only in delete
            // mode.
            this.selectMark.setVisibility(View.GONE);
            this.nameText.setVisibility(View.VISIBLE);
            this.nameText.setText(name);
        }
    }
}
