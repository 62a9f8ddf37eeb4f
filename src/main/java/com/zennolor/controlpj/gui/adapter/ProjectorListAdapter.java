/*
 * Lists every registered projector from ProjectorInfoManager with its model and name, its IP
 * address and, in delete mode, a delete button. A delete tap notifies ProjectorListListener and
 * shows an error while ControlScheduler reports busy. Otherwise it asks for confirmation, fades
 * the row's main layout, and then deletes the projector from the manager. The adapter keeps no
 * item list, so count and items always come from the manager's current contents.
 */
package com.zennolor.controlpj.gui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.zennolor.controlpj.R;
import com.zennolor.controlpj.common.ErrorId;
import com.zennolor.controlpj.controller.ControlScheduler;
import com.zennolor.controlpj.controller.ProjectorInfoManager;
import com.zennolor.controlpj.data.projectorinformation.ProjectorInfo;
import com.zennolor.controlpj.gui.ExportDialogs;
import com.zennolor.controlpj.gui.NavigationTitles;

import java.util.UUID;

/**
 * @class ProjectorListAdapter
 * @brief プロジェクター一覧画面用アダプター
 *
 *  プロジェクター一覧画面で利用される。登録されているプロジェクタの
 * 情報を表示する。
 *
 */
public class ProjectorListAdapter extends BaseAdapter {

    private Context             context     = null;
    private LayoutInflater      inflater    = null;
    private ProjectorListListener listener  = null;
    /**
     * Starts true, so rows show delete controls until setDeleteMode(false) is called.
     */
    private boolean deleteMode = true;
    private final int animationDuration = 300;
    /**
     * These are the layout weights of the name column: 83 normally and 70 in delete mode, when the
     * delete button and the spacer are shown.
     */
    private final int normalWeight = 83;
    private final int deleteModeWeight = 70;

    /**
     * コンストラクタ
     *
     * @param c context
     */
    public ProjectorListAdapter(Context c) {
        this.context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * イベントリスナーを解除します。
     */
    public void clearListener()
    {
        // The delete paths check for null, so afterwards they skip the notifications but still
        // delete.
        listener = null;
    }

    /**
     * 削除モードの設定をします。
     * @param isDeleteMode true である場合、プロジェクタ一覧の削除を可能にします。<br>
     *                     false である場合、削除ボタンを非表示にします。<br>
     */
    public void setDeleteMode(final boolean isDeleteMode)
    {
        this.deleteMode = isDeleteMode;
        // Redraws so every visible row picks up the new button visibility and weight.
        notifyDataSetChanged();
    }

    /**
     * イベントリスナーを設定します。
     *
     * @param listener イベントを受け取るリスナー
     */
    public void setListener(final ProjectorListListener listener)
    {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ProjectorInfoManager.getInstance().getProjectorCount();
    }

    @Override
    public Object getItem(int position) {
        UUID[] uuids = ProjectorInfoManager.getInstance().getProjectorIds();
        return ProjectorInfoManager.getInstance().getProjectorInfo(uuids[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.projector_list_item, null);
        }
        final ProjectorInfo projectorInfo = (ProjectorInfo) getItem(position);
        final LinearLayout mainLayout = (LinearLayout) convertView.findViewById(R.id.MainLinearLayout);
        // Resets alpha because a recycled row may be one that an earlier delete faded out.
        mainLayout.setAlpha(1.0f);

        // プロジェクター名を設定
        TextView modelAndProjectorNameTextView = (TextView)convertView
                .findViewById(R.id.ModelAndProjectorNameTextView);
        String projectorName = String.format("%s%s%s",
                projectorInfo.getModelName(),
                context.getString(R.string.NavigationView_navigationItem_SelectProjectorSeparator),
                projectorInfo.getProjectorName());
        modelAndProjectorNameTextView.setText(projectorName);

        //IPアドレスを設定
        TextView ipAddressTextView = (TextView)convertView.findViewById(R.id.IpAddressTextView);
        ipAddressTextView.setText(projectorInfo.getIpAddress());

        final LinearLayout modelAndProjectorNameLinearLayout = (LinearLayout)convertView.findViewById(R.id.ModelAndProjectorNameLinearLayout);
        Space modelAndProjectorNameSpace = (Space)convertView.findViewById(R.id.ModelAndProjectorNameSpace);
        Button deleteButton = (Button)convertView.findViewById(R.id.DeleteButton);
        Button transparentButton = (Button)convertView.findViewById(R.id.TransparentButton);

        // Both branches set every control and a fresh LayoutParams, so a recycled row matches the
        // current mode. Width 0 with a weight lets the LinearLayout share out width by weight.
        if(deleteMode) {
            deleteButton.setVisibility(View.VISIBLE);
            transparentButton.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, deleteModeWeight);
            modelAndProjectorNameLinearLayout.setLayoutParams(params);
            modelAndProjectorNameSpace.setVisibility(View.VISIBLE);
        }
        else {
            deleteButton.setVisibility(View.GONE);
            transparentButton.setVisibility(View.INVISIBLE);
            final LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, normalWeight);
            modelAndProjectorNameLinearLayout.setLayoutParams(params);
            modelAndProjectorNameSpace.setVisibility(View.GONE);
        }

        // 削除ボタン
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener hears of the request before the busy check, so it is notified even
                // when the delete is refused.
                if (listener != null) {
                    listener.onDeleteRequested();
                }
                if(ControlScheduler.getInstance().isBusy()) {
                    ExportDialogs.showErrorId(context, ErrorId.CannotoDeleteInfoCommunication);
                }
                else {
                    ExportDialogs.showConfirm(context, R.string.projector_list_item_Message_AskDeleteProjector, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            // The delete waits for the fade to end. getCount and getItem read the
                            // manager, so the next redraw leaves the projector out.
                            NavigationTitles.fadeOut(animationDuration, mainLayout, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(final Animator animation) {
                                    ProjectorInfoManager.getInstance().deleteProjector(projectorInfo.getProjectorId());
                                }
                            });
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialogInterface, final int i) {
                            if (listener != null) {
                                listener.onDeleteCancelled();
                            }
                        }
                    });
                }
            }
        });

        return convertView;
    }

}
