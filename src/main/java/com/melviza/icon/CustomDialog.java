/*
 * Wraps a title-less platform Dialog built from a custom layout with title, content, yes, no and
 * share buttons plus an icon, and forwards every button press and the cancel event to one
 * OnDialogClickListener. The constructor builds the whole dialog, so the text setters work before
 * or after dialogShow; callers close it with dialogDismiss, usually from inside a listener
 * callback.
 */
package com.melviza.icon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomDialog {

    private Context context;
    private Dialog dialog;
    private TextView title;
    private TextView content;
    private Button yes;
    private Button no;
    private ImageView icon;
    private Button share;

    private OnDialogClickListener mListener;

    /**
     * Callers must implement all four callbacks, though bodies may be empty; a button press does
     * not close the dialog by itself, so handlers call dialogDismiss.
     */
    public interface OnDialogClickListener {
        void onYesButtonClick();                    // 확인 버튼이 클릭 되었을 경우 사용될 method

        void onNoButtonClick();                     // 취소 버튼이 클릭 되었을 경우 사용될 method

        void onShareButtonClick();

        void onCancel();
    }

    /**
     * Each handler calls the listener directly, so it must not be null.
     */
    public CustomDialog(Context context, OnDialogClickListener listener) {
        this.context = context;
        this.mListener = listener;

        myDialog();
    }

    public void myDialog() {

        dialog = new Dialog(context);

        // Must run before setContentView, after which window features can no longer be requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(paul.arian.fileselector.R.layout.custom_dialog);

        title = dialog.findViewById(R.id.title);
        content = dialog.findViewById(R.id.content);
        yes = dialog.findViewById(R.id.yes);
        no = dialog.findViewById(R.id.no);
        icon = dialog.findViewById(R.id.icon);
        share = dialog.findViewById(R.id.share);

        // YES 버튼 클릭 시
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mListener.onYesButtonClick();
            }
        });

        // NO 버튼 클릭 시
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mListener.onNoButtonClick();
            }
        });

        // SHARE 버튼 클릭 시
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mListener.onShareButtonClick();
            }
        });

        // Fires when the dialog is cancelled, such as by the back key; dialogDismiss does not
        // trigger it.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                mListener.onCancel();
            }
        });
    }

    public void setTitleText(String mTitle) {

        title.setText(mTitle);
    }

    public void setContentText(String mContent) {

        content.setText(mContent);
    }

    public void setYesButtonText(String yesText) {

        yes.setText(yesText);
    }

    public void setNoButtonText(String noText) {

        no.setText(noText);
    }

    public void setShareButtonText(String shareText){
        share.setText(shareText);
    }

    public void dialogShow() {

        dialog.show();
    }


    /**
     * Only ever sets VISIBLE; the starting visibility comes from the layout.
     */
    public void logoVisibility() {

        icon.setVisibility(View.VISIBLE);
    }

    public void ShareVisibility(){
        share.setVisibility(View.VISIBLE);
    }

    public void dialogDismiss() {
        dialog.dismiss();
    }
}
