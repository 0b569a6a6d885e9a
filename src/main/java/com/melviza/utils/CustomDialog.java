/*
 * Wraps an Android Dialog built from a custom layout holding a title, body text, a logo and yes,
 * no and share buttons, and sends every button click and every cancel to the one listener given at
 * construction. The constructor builds the views at once, so the text and visibility setters can
 * be called before dialogShow. The share button and logo can only be switched to visible here,
 * while the no button can be shown or removed.
 */
package com.melviza.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melviza.icon.R;

public class CustomDialog {
    public interface OnDialogClickListener {
        public void onYesButtonClick();

        public void onNoButtonClick();

        public void onShareButtonClick();

        public void onCancel();
    }

    private Context context;
    private Dialog dialog;
    private TextView title;
    private TextView content;
    private Button yes;
    private Button no;
    private Button share;
    private ImageView icon;

    /**
     * Invoked without a null check by all four click and cancel handlers, so it must be non-null
     * by the time the user touches the dialog.
     */
    private OnDialogClickListener mListener;

    public CustomDialog(Context context, OnDialogClickListener listener) {
        this.context = context;
        mListener = listener;
        myDialog();
    }

    public void myDialog() {
        dialog = new Dialog(context);
        // Window features must be requested before content is added, so this has to precede
        // setContentView or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        title = dialog.findViewById(R.id.dialog_title);
        content = dialog.findViewById(R.id.dialog_content);
        yes = dialog.findViewById(R.id.yes_button);
        no = dialog.findViewById(R.id.no_button);
        icon = dialog.findViewById(R.id.logo);
        share = dialog.findViewById(R.id.share);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onYesButtonClick();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onNoButtonClick();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShareButtonClick();
            }
        });

        // Fires on back press or touching outside, not on dialogDismiss, because Dialog.dismiss
        // does not report a cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.onCancel();
            }
        });
    }

    public void setTitleText(String msg) {
        title.setText(msg);
    }

    /**
     * The SpannableString lets Linkify attach URL spans to web addresses in msg, and
     * LinkMovementMethod is what makes those spans respond to taps; without it a link would be
     * drawn but do nothing.
     */
    public void setContentText(String msg) {
        SpannableString span = new SpannableString(msg);
        Linkify.addLinks(span, Linkify.WEB_URLS);
        content.setText(span);
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setYesButtonText(String title) {
        yes.setText(title);
    }

    public void setNoButtonText(String title) {
        no.setText(title);
    }

    public void setShareButtonText(String msg) {
        share.setText(msg);
    }

    public void dialogShow() {
        dialog.show();
    }

    public void logoVisibility() {
        icon.setVisibility(View.VISIBLE);
    }

    public void ShareVisibility() {
        share.setVisibility(View.VISIBLE);
    }

    /**
     * The Boolean is unboxed, so passing null throws; GONE also frees the button's space in the
     * layout, unlike INVISIBLE.
     */
    public void NoVisibility(Boolean visibility) {
        if (visibility) {
            no.setVisibility(View.VISIBLE);
        } else {
            no.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the dialog without calling the listener's onCancel.
     */
    public void dialogDismiss() {
        dialog.dismiss();
    }
}
