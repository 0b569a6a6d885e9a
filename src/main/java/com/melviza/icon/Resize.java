/*
 * Fragment screen that reads a resize percentage and stores it in the static
 * MainActivity.ResizePercentage before moving on to OutputFolder. Pressing next parses the field.
 * Values outside 0 to 300 show a toast and keep the user here, while accepted values replace
 * container rl_ac_main with OutputFolder and pass along the image list from the argument bundle. A
 * long press on next jumps to BatchEdit for premium users or shows an upgrade dialog otherwise.
 * The default button fills the field with 100 and also resets MainActivity.saveLocation to the
 * ImageConverter folder under external storage.
 */
package com.melviza.icon;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melviza.model.ImageInfoModel;

import java.util.ArrayList;

public class Resize extends Fragment {

    private MainActivity mActivity;
    private ArrayList<ImageInfoModel> mImageList;
    CustomDialog alertDialog;
    ImageView next, def;
    LinearLayout rl;

    EditText percent;


    /**
     * The image list travels in the "image_list" argument, the same key that onCreate reads and
     * that the later screens use.
     */
    public static Resize getInstance(ArrayList<ImageInfoModel> mList) {
        Resize fragment = new Resize();
        Bundle args = new Bundle();
        args.putSerializable("image_list", mList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be MainActivity; onCreateView calls its toolbar methods through this
        // field.
        mActivity = (MainActivity) getActivity();
        mImageList = (ArrayList<ImageInfoModel>) getArguments()
                .getSerializable("image_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.resize, container, false);

        mActivity.backArrowVisible();
        mActivity.CheckBoxGone();
        return rootView;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        def = view.findViewById(R.id.iv_default_resize);
        rl = view.findViewById(R.id.chooseQuality);
        percent = view.findViewById(R.id.et_percentage);
        next = view.findViewById(R.id.iv_next_output);


        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {

                // An empty field means no resizing (100). Any other text is parsed as a double;
                // text that is no number, such as "." or "-", counts as out of range (-1).
                String s = percent.getText().toString();
                if (s.length() > 0)
                    try {
                        // Any text Double.parseDouble accepts passes this step, for example "1e2"
                        // gives 100.0 and "NaN" gives NaN; the range is checked afterwards.
                        MainActivity.ResizePercentage = Double.parseDouble(s);
                    } catch (NumberFormatException e) {
                        MainActivity.ResizePercentage = -1;
                    }
                else
                    MainActivity.ResizePercentage = 100;

                // The bounds are inclusive, so 0 and 300 pass while 300.5 or -1 fail. NaN also
                // fails, because every comparison with NaN is false. A rejected value still stays
                // in ResizePercentage.
                if (!(MainActivity.ResizePercentage <= 300 && MainActivity.ResizePercentage >= 0)) {

                    // The limit is appended as a double literal, so the message ends in "300.0".
                    Toast.makeText(getActivity(), getString(R.string.Resize_message) + " " + 300.0, Toast.LENGTH_SHORT).show();
                } else {
                    if (MainActivity.Premium && !MainActivity.GooglePlay) {
                    }

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // Accepted input moves forward to OutputFolder, and the back stack lets Back
                    // return to this screen.
                    ft.replace(R.id.rl_ac_main, OutputFolder.getInstance(mImageList)).addToBackStack(null).commit();
                }

            }
        });

        // Long press skips straight to batch editing (premium only)
        next.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v1) {
                // Same premium gate as on the output screen; returning true consumes the press so
                // onClick does not also run.
                if (MainActivity.Premium) {

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.rl_ac_main, BatchEdit.getInstance(mImageList)).addToBackStack(null).commit();
                } else {

                    CustomDialog.OnDialogClickListener upgradeDialog = new CustomDialog.OnDialogClickListener() {

                        @Override
                        public void onYesButtonClick() {
                            ((MainActivity) getActivity()).launchIAP();

                            alertDialog.dialogDismiss();
                        }

                        @Override
                        public void onNoButtonClick() {
                            alertDialog.dialogDismiss();
                        }

                        @Override
                        public void onShareButtonClick() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    // A fresh dialog is created per long press and stored in alertDialog, which
                    // the Yes and No callbacks dismiss.
                    alertDialog = new CustomDialog(getActivity(), upgradeDialog);
                    alertDialog.dialogShow();
                    alertDialog.setYesButtonText(getString(R.string.go_premium));
                    alertDialog.setNoButtonText(getString(R.string.cancel));
                    alertDialog.setTitleText(getString(R.string.go_premium));
                    alertDialog.setContentText(getString(R.string.batch_editing_message));
                }


                return true;
            }
        });


        def.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets two shared values. The output folder is built by concatenating the
                // storage File, whose string form is its path. The field text only becomes
                // ResizePercentage once next is pressed.
                MainActivity.saveLocation = Environment.getExternalStorageDirectory() + "/ImageConverter";
                percent.setText("100");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
