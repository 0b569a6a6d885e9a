/*
 * Fragment screen with one toggle that mirrors the static flag MainActivity.ScanConverted. The
 * toggle starts from the flag's current value. A tap on next writes the toggle state back to the
 * flag and then replaces container rl_ac_main with BatchEdit, handing on the image list taken from
 * the argument bundle.
 */
package com.melviza.icon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.melviza.model.ImageInfoModel;

import java.util.ArrayList;

public class ScanConverted extends Fragment {

    private MainActivity mActivity;
    private ArrayList<ImageInfoModel> mImageList;

    ImageView next;

    ToggleButton ToggleScan;


    public static ScanConverted getInstance(ArrayList<ImageInfoModel> mList) {
        ScanConverted fragment = new ScanConverted();
        Bundle args = new Bundle();
        args.putSerializable("image_list", mList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (MainActivity) getActivity();
        // Reads back the list that getInstance stored under the same "image_list" key.
        mImageList = (ArrayList<ImageInfoModel>) getArguments()
                .getSerializable("image_list");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custon_scan_converted, container, false);

        mActivity.backArrowVisible();
        mActivity.CheckBoxGone();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        next = view.findViewById(R.id.iv_next_output);
        ToggleScan = view.findViewById(R.id.toggle_scan);

        // The toggle is set from the shared flag every time the view is built, so returning
        // through Back shows the stored choice.
        if(MainActivity.ScanConverted)
            ToggleScan.setChecked(true);
        else
            ToggleScan.setChecked(false);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // The flag is only written here, so flipping the toggle and leaving with Back
                // keeps the old value.
                if(ToggleScan.isChecked())
                    MainActivity.ScanConverted = true;
                else
                    MainActivity.ScanConverted = false;

                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.rl_ac_main, BatchEdit.getInstance(mImageList)).addToBackStack(null).commit();

            }
        });

    }
}
