package com.zennolor.controlpj.gui.customcontrol;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.zennolor.controlpj.R;

/**
 * A class of custom button.
 * <p/>
 * 【Overview】
 * When user inputs, show a dialog by which to display a list and select it.
 * <p/>
 * 【Notice】
 * ・作成後にレイアウトリソースに関連づける必要がある
 * ・作成はカスタムコントロールリソースから実施する
 * ・使用者はsetSelectList()を使用者は実装しなければならない
 * ・コンテキストはコンストラクタから取得する
 */

public class SelectListButton extends Button {
    //region filed
    //========================
    // field
    //========================
    private String selectList[] =null;
    /**
     * Holds only what setText(String) stored. getText returns this, so it stays empty even if the
     * layout supplies text.
     */
    private String text ="";
    private Context context = null;
    /**
     * Label of the extra item that is always added last in the dialog.
     */
    private int cancelResId = R.string.SelectListButton_Cancel;
    private SelectionListener listener =null;
    //endregion

    //region method
    //========================
    // method
    //========================

    /** constructor
     */
    public SelectListButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        this.context = context;
        initEventListener(context, attrs);
    }

    private void initEventListener(Context context, AttributeSet attrs){

        // Attribute index 0 picks the event kind, and the default 0 means TOUCH_DOWN. Any other
        // value installs no listener, so the dialog never opens.
        TypedArray a = context.obtainStyledAttributes(attrs, com.zennolor.controlpj.StyleableIds.styleableUpU);
        int eventKind = a.getInteger(0, 0);
        a.recycle();

        if (SelectListButtonEventKind.TOUCH_DOWN.equalsValue(eventKind)) {
            //タッチ時に処理を行う場合
            this.setOnTouchListener(this.touchListener);
        } else if (SelectListButtonEventKind.TOUCH_UP_INSIDE.equalsValue(eventKind)) {
            //タッチアップ時に処理を行う場合
            this.setOnClickListener(this.clickListener);
        }

    }

    /**
     * setSelectList must have been called first, because a null list throws here. An empty list
     * shows only the cancel item.
     */
    private void showSelectDialog() {

        //ボタンリスト作成
        AlertDialog.Builder builder = new AlertDialog.Builder(context);


        String[] items = new String[selectList.length+1];
        //配列をコピーする
        System.arraycopy(selectList,0,items,0,selectList.length);
        // キャンセルボタンの追加
        items[items.length-1] = context.getString(cancelResId);

        builder.setItems(items, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index selectList.length is the cancel item. It closes the dialog without
                // changing the text or notifying.
                if (selectList.length <= which){
                    return;
                }

                // The old value is taken before setText, so the listener gets both. It is notified
                // even when the same item is chosen again.
                String old = new String(getText());
                String newValue = new String(selectList[which]);

                setText(newValue);

                if(null != listener){
                    listener.onSelectionChanged(SelectListButton.this, old, newValue);
                }
            }

        });

        // Back and outside touches do not close the dialog; choosing an item, including cancel, is
        // the only way out.
        builder.setCancelable(false);

        // 生成
        AlertDialog alertDialog = builder.create();

        // 表示
        alertDialog.show();
    }

    /**
     * リスナーのイベントを格納
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            //ダイアログを表示する
            showSelectDialog();
        }
    };

    /**
     * Touch listener event store.
     * Shows the selection dialog when the button is touched down.
     */
    View.OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //ダイアログを表示する
                showSelectDialog();
            }
            // Returning false leaves the touch to the button's own handling, so the pressed state
            // still works.
            return false;
        }
    };


    //========================
    // property
    //========================


    @Override
    public String getText() {
        return text;
    }


    public void setText(String value) {
        text = value;
        super.setText(value);
    }


    /**
     * Set selectable string list for selection.
     *
     * @param value A selectable list to set.
     */
    public void setSelectList(String value[]){
            // The array is kept as given, so later changes to it appear in the next dialog.
            selectList = value;
    }

    public void setCancelResId(int resId){ this.cancelResId = resId;}

    /**
     * Set listener property
     *
     * @param value A listener to set.
     */
    public void setListener(SelectionListener value) {
        listener = value;
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Event when this leaves screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    //endregion
}
