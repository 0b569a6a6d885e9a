/*
 * Lets the user pick output formats for a list of images passed in through the fragment arguments,
 * checks the choice against a set of rules, and then converts in the background. The checkbox grid
 * comes from FormatListAdapter; the convert button reads its selection and picks one of several
 * CustomDialog flows, and only the confirm paths start ConvertAction, whose doInBackground calls
 * Convert to hand image paths and formats to the host's ConvertService. A progress dialog shown by
 * setprogress is closed in onPostExecute, and on success finalAct deletes thumbnails, clears the
 * lists and pops the back stack. The fragment must be built with getInstance and hosted by
 * MainActivity, which also supplies the check-all box and the shared settings.
 */
package com.melviza.icon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melviza.model.ImageInfoModel;

import java.io.File;
import java.util.ArrayList;

public class BatchEdit extends Fragment {
	/**
	 * Images to convert, read from the arguments in onCreate; finalAct clears it once a batch
	 * ends.
	 */
	private ArrayList<ImageInfoModel> mImageList;
	RecyclerView mList;
	/**
	 * Points at whichever CustomDialog is current; the button handlers dismiss through this field,
	 * so each new dialog must be stored here before it can be closed.
	 */
	CustomDialog alertDialog;
	CheckBox checkall;
	ImageView convert;
	LinearLayout rl;
	/**
	 * Tracks what the check-all box does next: false means the next change selects every format,
	 * true means it clears them, whatever the box's own checked state is.
	 */
	Boolean Switch = false;
	ProgressDialog progressDialog;
	FormatListAdapter formatListAdapter;
	/**
	 * Matched case-insensitively against the selected formats in the convert handler; any match
	 * either blocks the conversion or routes it through the limited-functionality dialogs.
	 */
	String[] CrashyFormats = { "svg", "ai", "eps", "pdf", "bw", "dds", "h", "html", "info",
			"mat", "mpc", "pcl", "ps", "txt", "pcl" };
	ArrayList<Uri> convertedFileList = new ArrayList<>();
	AsyncTask<String, Integer, Boolean> asyncTask;
	Intent shareIntent = new Intent(Intent.ACTION_SEND);
	private MainActivity mActivity;
	private boolean GooglePlay;

	public BatchEdit() {
		this.GooglePlay = true;
	}

	/**
	 * The only way the list gets in: onCreate reads it back from the "image_list" argument, so a
	 * fragment made with the bare constructor has no arguments to read.
	 */
	public static BatchEdit getInstance(ArrayList<ImageInfoModel> mList) {
		BatchEdit fragment = new BatchEdit();
		Bundle args = new Bundle();
		args.putSerializable("image_list", mList);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageList = (ArrayList<ImageInfoModel>) getArguments().getSerializable("image_list");
		// The host must be MainActivity; this cast fails otherwise, and later steps call
		// MainActivity methods through it.
		mActivity = (MainActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.format_list, container, false);
		mList = rootView.findViewById(R.id.formatmRecyclerview);

		// Three format checkboxes per row.
		mList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		mList.setItemAnimator(new DefaultItemAnimator());
		formatListAdapter = new FormatListAdapter(getActivity());
		mList.setAdapter(formatListAdapter);

		// Shows the host's back arrow and the check-all box that onViewCreated then wires up.
		mActivity.backArrowVisible();
		mActivity.CheckBoxVisible();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The check-all box lives in the activity, not in this layout, so its listener is replaced
		// each time the view is created.
		checkall = mActivity.getCheckBoxReference();
		convert = view.findViewById(R.id.convert_button);
		rl = view.findViewById(R.id.listlayout);
		// Builds a rate/close/share prompt; each of its three buttons ends in finalAct.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.appname);
		builder.setPositiveButton(getString(R.string.Rateus), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);
				myAppLinkToMarket.setData(Uri.parse(MainActivity.link));
				// If no app can open MainActivity.link, retry with the web store page for this
				// app's package.
				if (MyStartActivity(myAppLinkToMarket) == false) {
					myAppLinkToMarket.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
					MyStartActivity(myAppLinkToMarket);
				}
				finalAct();
			}
		});
		builder.setNeutralButton(getString(R.string.close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {
				finalAct();
			}
		});
		builder.setNegativeButton(getString(R.string.Shareus), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialogInterface, int i) {

				shareIntent.setType("text/plain");
				String shareMessage = MainActivity.link;
				shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

				startActivity(Intent.createChooser(shareIntent,
						getString(R.string.shareapp)));
				finalAct();
			}
		});

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				return false;

			}
		});

		// Ignores isChecked and flips on Switch instead: from the start state the first change
		// checks every row and relabels the box, and the next one unchecks them all.
		checkall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				if (Switch == false) {

					formatListAdapter.checkedAll();

					checkall.setText(getString(R.string.uncheckall));
					Switch = true;
				} else {
					if (Switch == true) {
						formatListAdapter.uncheckedAll();
						checkall.setText(getString(R.string.checkall));
						Switch = false;
					}
				}

			}
		});
		convert.setOnClickListener(new View.OnClickListener() {
									   @Override
									   public void onClick(View v) {
										   // Confirm listener for the plain paths below;
										   // conversion starts from the second (no) button, which
										   // shows the progress dialog first so onPostExecute has
										   // one to close.
										   CustomDialog.OnDialogClickListener listen = new CustomDialog.OnDialogClickListener() {
											   @Override
											   public void onYesButtonClick() {

												   alertDialog.dialogDismiss();

											   }

											   @Override
											   public void onNoButtonClick() {
												   setprogress();
												   asyncTask=new ConvertAction();
												   asyncTask.execute();
												   alertDialog.dialogDismiss();

											   }

											   @Override
											   public void onShareButtonClick() {

											   }

											   @Override
											   public void onCancel() {

											   }
										   };

										   // Nothing starts when no format is selected; the else
										   // branch only shows a toast.
										   if(formatListAdapter.getSelectedImageCount()>0) {
											   // Set when any selected format is in CrashyFormats;
											   // e.g. selecting png and PDF sets it, because PDF
											   // matches pdf ignoring case.
											   Boolean CrashyFormatSelected = false;
											   for (String fmt : formatListAdapter.getSelecedFormatList()) {
												   for (String cfmt : CrashyFormats) {
													   if (cfmt.equalsIgnoreCase(fmt))
														   CrashyFormatSelected = true;
												   }
											   }
											   // Case one: a single image and a single format from
											   // CrashyFormats. A warning comes first, its no
											   // button opens a second confirm dialog, and that
											   // dialog's no button sets MainActivity.Crashy and
											   // starts the conversion.
											   if (mImageList.size() == 1 && formatListAdapter.getSelectedImageCount() == 1 && CrashyFormatSelected) {
												   CustomDialog.OnDialogClickListener upgradeDialog = new CustomDialog.OnDialogClickListener() {
													   @Override
													   public void onYesButtonClick() {
														   alertDialog.dialogDismiss();
													   }

													   @Override
													   public void onNoButtonClick() {
														   // Dismissed before alertDialog is replaced, since
														   // after the reassignment the field no longer reaches
														   // this dialog.
														   alertDialog.dialogDismiss();
														   CustomDialog.OnDialogClickListener listen = new CustomDialog.OnDialogClickListener() {
															   @Override
															   public void onYesButtonClick() {

																   alertDialog.dialogDismiss();

															   }

															   @Override
															   public void onNoButtonClick() {
																   MainActivity.Crashy = true;
																   setprogress();
																   asyncTask=new ConvertAction();
																   asyncTask.execute();
																   alertDialog.dialogDismiss();

															   }

															   @Override
															   public void onShareButtonClick() {

															   }

															   @Override
															   public void onCancel() {

															   }
														   };
														   alertDialog = new CustomDialog(getActivity(), listen);
														   alertDialog.setTitleText(getString(R.string.confirm));
														   alertDialog.setContentText(getString(R.string.perform));
														   alertDialog.setYesButtonText(getString(R.string.yes));
														   alertDialog.setNoButtonText(getString(R.string.no));
														   alertDialog.dialogShow();
													   }

													   @Override
													   public void onShareButtonClick() {

													   }

													   @Override
													   public void onCancel() {

													   }
												   };
												   alertDialog = new CustomDialog(getActivity(), upgradeDialog);
												   // Texts are set after show; the constructor has
												   // already built the views, so the showing dialog
												   // updates in place.
												   alertDialog.dialogShow();
												   alertDialog.setYesButtonText(getString(R.string.close));
												   alertDialog.setNoButtonText(getString(paul.arian.fileselector.R.string.ok));
												   alertDialog.setTitleText(getString(R.string.limitedfunctionality));
												   alertDialog.setContentText(getString(R.string.crashyformat));
											   } else if ((mImageList.size() > 1 || formatListAdapter.getSelectedImageCount() > 1) && CrashyFormatSelected) {
												   CustomDialog.OnDialogClickListener upgradeDialog = new CustomDialog.OnDialogClickListener() {
													   @Override
													   public void onYesButtonClick() {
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
												   alertDialog = new CustomDialog(getActivity(), upgradeDialog);
												   alertDialog.dialogShow();
												   alertDialog.setYesButtonText(getString(R.string.close));
												   alertDialog.setNoButtonText(getString(paul.arian.fileselector.R.string.ok));
												   alertDialog.setTitleText(getString(R.string.limitedfunctionality));
												   alertDialog.setContentText(getString(R.string.unsupportformat) + "\n" + "svg, ai, eps, pdf, bw, dds, h, html, info, mat, mpc, pcl, ps, txt, pcl" + "\n");
											   } else if (formatListAdapter.getSelectedImageCount() > 1) {
												   if (MainActivity.Premium == true || MainActivity.isAppInstalled(getActivity(), "com.melviza.ucon")) {
													   alertDialog = new CustomDialog(getActivity(), listen);
													   alertDialog.setTitleText(getString(R.string.confirm));
													   alertDialog.setContentText(getString(R.string.perform));
													   alertDialog.setYesButtonText(getString(R.string.yes));
													   alertDialog.setNoButtonText(getString(R.string.no));
													   alertDialog.dialogShow();
												   } else {

													   CustomDialog.OnDialogClickListener upgradeDialog = new CustomDialog.OnDialogClickListener() {
														   @Override
														   public void onYesButtonClick() {
															   ((MainActivity) getActivity()).launchIAP();
															   alertDialog.dialogDismiss();
														   }

														   @Override
														   public void onNoButtonClick() {
															   Uri uri = Uri.parse("market://details?id=com.melviza.ucon");
															   startActivity(new Intent(Intent.ACTION_VIEW, uri));
															   alertDialog.dialogDismiss();
														   }

														   @Override
														   public void onShareButtonClick() {

														   }

														   @Override
														   public void onCancel() {

														   }
													   };
													   alertDialog = new CustomDialog(getActivity(), upgradeDialog);
													   alertDialog.dialogShow();
													   alertDialog.setYesButtonText(getString(R.string.getultimate));
													   alertDialog.setNoButtonText(getString(R.string.unlock));
													   alertDialog.setTitleText(getString(R.string.getultimate));
													   alertDialog.setContentText(getString(R.string.donotsupportformat) + "\n" + getString(R.string.unlockformat));

												   }
											   } else if (formatListAdapter.getSelectedImageCount() == 1) {
												   alertDialog = new CustomDialog(getActivity(), listen);
												   alertDialog.setTitleText(getString(R.string.confirm));
												   alertDialog.setContentText(getString(R.string.perform));
												   alertDialog.setYesButtonText(getString(R.string.yes));
												   alertDialog.setNoButtonText(getString(R.string.no));
												   alertDialog.dialogShow();
											   }
										   }else
											   Toast.makeText(getActivity(),getString(R.string.selectformat),Toast.LENGTH_LONG).show();

									   }
								   }

		);

	}

	/**
	 * Runs on the ConvertAction worker thread: builds the path list in mImageList order and passes
	 * it, with the selected formats, MainActivity.saveLocation and MainActivity.ResizePercentage,
	 * to the host's ConvertService.
	 */
	public void Convert(){
		ArrayList<String> list=formatListAdapter.getSelecedFormatList();
		Log.d("HELLO_HELLO", list.toString());
		ArrayList<String> imagePathList=new ArrayList<>();
		for(ImageInfoModel model:mImageList){
			imagePathList.add(model.getPath());
		}
		ConvertService service = ((MainActivity) getActivity()).getConvertService();
		service.convertImages(imagePathList,list.toArray(), MainActivity.saveLocation, MainActivity.ResizePercentage);
	}

	/**
	 * Shows a blocking wait dialog, kept in progressDialog so onPostExecute can close it.
	 */
	public void setprogress() {
		progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.wait));
		progressDialog.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();

	}


	/**
	 * Cleanup after a finished batch or a choice in the rate prompt: removes the thumbnails folder
	 * under external storage, clears both lists and pops the back stack, re-reading the entry
	 * count on every pass of the loop.
	 */
	public void finalAct() {
		File thumb=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageConverter/.Thumbnails");
		deleteRecursive(thumb);
		convertedFileList.clear();
		mImageList.clear();
		for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); ++i) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Deletes children first because a directory must be empty before File.delete can remove it;
	 * any Throwable, such as the one thrown when listFiles returns null, is swallowed so cleanup
	 * never throws into finalAct.
	 */
	public void deleteRecursive(File fileOrDirectory) {

		try{
			if (fileOrDirectory.isDirectory())
				for (File child : fileOrDirectory.listFiles())
					deleteRecursive(child);

			fileOrDirectory.delete();
		}catch (Throwable e){}

	}
	/**
	 * Runs Convert off the main thread; the result is true unless Convert threw.
	 */
	public class ConvertAction extends AsyncTask<String, Integer, Boolean>{
		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// On true finalAct runs, on false only the error toast shows; in both cases the
			// progress dialog is closed if it is still showing.
			if (result) {

				Toast.makeText(getActivity(), getString(R.string.wait), Toast.LENGTH_SHORT).show();
				finalAct();

			} else {

				Toast.makeText(getActivity(), getString(R.string.something), Toast.LENGTH_LONG).show();
			}
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}

		}

		@Override
		protected Boolean doInBackground(String... params) {

			try {

				Convert();
				return true;

			} catch (Throwable e) {
				return false;


			}



		}
	}


	/**
	 * Returns false instead of throwing when no activity can handle the intent, so the caller can
	 * try a fallback.
	 */
	public boolean MyStartActivity(Intent aIntent) {
		try  {
			startActivity(aIntent); return true;
		}
		catch (ActivityNotFoundException e){
			return false;
		}
	}
}
