/*
 * Fragment screen where the user picks the folder that converted images are written to. The choice
 * is kept in the static MainActivity.saveLocation, and the label shows it. The image list arrives
 * through the argument bundle built by getInstance, is read back in onCreate and is passed on
 * unchanged to the next screen. A tap on next replaces the container rl_ac_main with
 * ScanConverted. A long press goes to BatchEdit when MainActivity.Premium is set and otherwise
 * shows an upgrade dialog. Browse starts a folder picker whose result onActivityResult copies into
 * saveLocation, and the default button sets a fixed path under external storage.
 */
package com.melviza.icon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melviza.model.ImageInfoModel;

import java.util.ArrayList;

import paul.arian.fileselector.FolderSelectionActivity;

public class OutputFolder extends Fragment {

    private MainActivity mActivity;
    private ArrayList<ImageInfoModel> mImageList;
    CustomDialog alertDialog;

    ImageView browse, def, next;
    TextView tv;

    /**
     * Stores the list under the "image_list" key in the fragment arguments, which the framework
     * keeps across re-creation; onCreate reads it back with the same key.
     */
    public static OutputFolder getInstance(ArrayList<ImageInfoModel> mList) {
        OutputFolder fragment = new OutputFolder();
        Bundle args = new Bundle();
        args.putSerializable("image_list", mList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be MainActivity; onCreateView calls its methods through
        // this field.
        mActivity = (MainActivity) getActivity();
        mImageList = (ArrayList<ImageInfoModel>) getArguments()
                .getSerializable("image_list");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.output_location, container, false);

        mActivity.backArrowVisible();
        mActivity.CheckBoxGone();
        return rootView;
    }


    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        tv = view.findViewById(R.id.tv_output_location);
        browse = view.findViewById(R.id.iv_browse);
        def = view.findViewById(R.id.iv_default);
        next = view.findViewById(R.id.iv_next_output);

        // Shows whatever location an earlier screen or an earlier visit left in the shared static
        // field.
        tv.setText(MainActivity.saveLocation);

        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                // addToBackStack lets Back return to this screen, with the chosen folder still in
                // saveLocation.
                ft.replace(R.id.rl_ac_main, ScanConverted.getInstance(mImageList)).addToBackStack(null).commit();

            }
        });


        // Long press skips straight to batch editing (premium only)
        next.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v1) {
                // Both branches return true, which consumes the long press so the plain click
                // listener does not also fire.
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
                    // A new dialog is built on every long press and replaces the one in
                    // alertDialog, which is the one the listener callbacks dismiss.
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

        browse.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {


                Intent intent = new Intent(getActivity(), FolderSelectionActivity.class);
                intent.putExtra("Viewing", false);
                // Request code 1 matches the only case handled in onActivityResult; the picker
                // also gets a "Viewing" extra set to false.
                startActivityForResult(intent, 1);
            }
        });

        def.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets to an ImageConverter folder directly under the external storage root, for
                // example /storage/emulated/0/ImageConverter when that is the root, and refreshes
                // the label to match.
                MainActivity.saveLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageConverter";
                tv.setText(MainActivity.saveLocation);
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 1:
                // A cancelled or failed pick leaves saveLocation as it was; a RESULT_OK reply must
                // carry the "upload" extra, since toString is called on it directly.
                if (resultCode == getActivity().RESULT_OK) {
                    MainActivity.saveLocation = data.getSerializableExtra(
                            "upload").toString();
                    tv.setText(MainActivity.saveLocation);
                }
                break;
        }

    }

}
