/*
 * Lets the user crop and rotate one image and hands the cropped result back to the calling
 * activity. onCreate reads the image path, original path and list position from the intent, then
 * LoadImageTask decodes the image with MagickImage and shows it either as is or scaled down to fit
 * memory and the texture limit. The crop button replaces the view's image with the cropped bitmap.
 * The confirm button saves the cropped bitmap as a PNG in .Temp with a JPEG thumbnail in
 * .Thumbnails, then finishes with RESULT_OK and a bundle describing the saved file. Each task
 * opens the progress dialog before it starts and dismisses it when it finishes.
 */
package com.melviza.icon;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.edmodo.cropper.CropImageView;
import com.melviza.model.CropResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import magick.ImageInfo;
import magick.MagickImage;
import magick.util.MagickBitmap;

@SuppressWarnings("unchecked")
public class EditImage extends android.support.v7.app.AppCompatActivity {

	CropImageView cropImageView;
	ImageView rotateButton;
	ImageView backButton;
	ImageView confirmButton;
	ImageView cropButton;
	private String imagePath;
	private String originalPath;
	private int position;
	/**
	 * Filled with dimensions by saveImage on the worker thread and read in onSaveResult on the UI
	 * thread.
	 */
	private CropResult cropResult = new CropResult();
	ProgressDialog progressDialog;
	/**
	 * Decoded source image from LoadImageTask; SetBitmapTask drops it once a cropped bitmap
	 * replaces it.
	 */
	MagickImage magickImage;
	Bitmap croppedBitmap;
	/**
	 * Set by checkImage and read by scaleDown, so scaling must follow a check.
	 */
	int maxDimension;
	EditText degreesInput;

	/**
	 * Holds whichever of the three tasks was started last.
	 */
	AsyncTask<Bitmap, Integer, Boolean> currentTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.croprotate);
		imagePath = getIntent().getStringExtra("image_path");
		originalPath = getIntent().getStringExtra("image_original_path");
		position = getIntent().getIntExtra("position", 0);
		initViews();
	}

	private void initViews() {
		// Both working folders are created up front, because saveImage writes into them without
		// creating them.
		final File t = new File(Environment.getExternalStorageDirectory() + "/ImageConverter/.Temp");
		if (!t.exists()) {
			t.mkdirs();
		}
		new File(Environment.getExternalStorageDirectory() + "/ImageConverter/.Thumbnails").mkdirs();
		cropImageView = findViewById(R.id.CropImageView);
		rotateButton = findViewById(R.id.rotate);
		cropButton = findViewById(R.id.crop);
		confirmButton = findViewById(R.id.crotateOK);
		backButton = findViewById(R.id.back_arrow);
		degreesInput = findViewById(R.id.degrees);
		degreesInput.setText("0");
		rotateButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (degreesInput.getText().length() > 0) {
					int degrees;
					try {
						degrees = Integer.parseInt(degreesInput.getText().toString());
					} catch (NumberFormatException e) {
						// A number too long for an int is out of range too.
						degrees = -1;
					}
					// Only 1 to 360 degrees rotate; 0, negative and longer values show the toast.
					if (degrees > 0 && degrees <= 360) {

						try {
							cropImageView.rotateImage(degrees);
						} catch (OutOfMemoryError e) {
							Toast.makeText(EditImage.this, R.string.oom, Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(EditImage.this, "Please enter number less then 360", Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(EditImage.this, R.string.enterdegrees, Toast.LENGTH_LONG).show();
				}
				// The field returns to "0" after every attempt, valid or not.
				degreesInput.setText("0");

			}

		});

		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		cropButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					showProgress();
					progressDialog.onStart();
					currentTask = new SetBitmapTask();
					// getCroppedImage runs on the UI thread; if it throws, the catch below closes
					// the dialog and reports the crop failure.
					currentTask.execute(new Bitmap[] { cropImageView.getCroppedImage() });
				} catch (Throwable t) {
					progressDialog.dismiss();
					Toast.makeText(EditImage.this, R.string.cropfail, Toast.LENGTH_LONG).show();
				}
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					showProgress();
					progressDialog.onStart();
					currentTask = new SaveCroppedImageTask();
					currentTask.execute(new Bitmap[] { cropImageView.getCroppedImage() });
				} catch (Throwable t) {
					progressDialog.dismiss();
					Toast.makeText(EditImage.this, R.string.cropfail, Toast.LENGTH_LONG).show();
				}
			}
		});
		// Without an image_path extra nothing is loaded and the crop view stays empty.
		if (getIntent().getStringExtra("image_path") != null) {
			try {
				showProgress();
				progressDialog.onStart();
				currentTask = new LoadImageTask();
				currentTask.execute(new Bitmap[0]);
			} catch (Throwable t1) {
			}
		}
	}

	public void showProgress() {
		progressDialog = ProgressDialog.show(EditImage.this, "", getString(R.string.loading));
	}

	public void showLowSpaceToast() {
		Toast.makeText(this, R.string.not_enough_space, Toast.LENGTH_LONG).show();
	}

	public long getAvailableMemory() {
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
		return mi.availMem;
	}

	public class LoadImageTask extends AsyncTask {
		@Override
		protected Boolean doInBackground(Object[] params) {
			// LoadImageTask is started with an empty array, and checkImage ignores its parameters.
			return checkImage((Bitmap[]) params);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onCheckProgress((Integer[]) values);
		}

		@Override
		protected void onPostExecute(Object result) {
			onImageChecked((Boolean) result);
		}

		protected void onCheckProgress(Integer... values) {
		}

		/**
		 * The fallback order is the image as is, then fitted to maxDimension, then half size, and
		 * finally a low-space toast.
		 */
		protected void onImageChecked(Boolean result) {
			if (result) {
				try {
					cropImageView.setImageBitmap(MagickBitmap.ToBitmap(magickImage));
				} catch (Throwable t) {
				}
			} else {
				try {
					cropImageView.setImageBitmap(MagickBitmap.ToBitmap(scaleDown(magickImage, false)));
				} catch (Throwable t) {
					try {
						cropImageView.setImageBitmap(MagickBitmap.ToBitmap(scaleDown(magickImage, true)));
					} catch (Throwable t1) {
						showLowSpaceToast();
					}
				}
			}
			if (progressDialog != null && progressDialog.isShowing())
				try {
					progressDialog.dismiss();
				} catch (Throwable t) {
				}
		}

		// true when the image fits into free memory and the maximum texture size
		protected Boolean checkImage(Bitmap... params) {
			try {
				maxDimension = getMaxTextureSize();
				magickImage = new MagickImage(new ImageInfo(imagePath));
				// The size sizeBlob reports must stay 2 MiB (2097152 bytes) below free memory, and
				// each side must be at most maxDimension; otherwise the image is scaled before
				// display.
				if (magickImage.sizeBlob() < getAvailableMemory() - 2097152 && magickImage.getWidth() <= maxDimension && magickImage.getHeight() <= maxDimension) {

					return true;
				} else {
					return false;
				}
			} catch (Throwable t) {
				// Any read failure also returns false, which sends onImageChecked down the
				// scale-down path.
				return false;
			}
		}

	}

	public class SetBitmapTask extends AsyncTask {
		@Override
		protected Boolean doInBackground(Object[] params) {
			return storeBitmap((Bitmap[]) params);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onBitmapProgress((Integer[]) values);
		}

		@Override
		protected void onPostExecute(Object result) {
			onBitmapSet((Boolean) result);
		}

		protected void onBitmapProgress(Integer... values) {
		}

		protected void onBitmapSet(Boolean result) {
			if (result) {
				try {
					cropImageView.setImageBitmap(croppedBitmap);
				} catch (Throwable t) {
					showLowSpaceToast();
				}
			}
			if (progressDialog != null && progressDialog.isShowing())
				try {
					progressDialog.dismiss();
				} catch (Throwable t) {
				}
		}

		protected Boolean storeBitmap(Bitmap... params) {
			try {
				// Only the reference is stored on the worker thread; the view is updated later in
				// onBitmapSet on the UI thread.
				croppedBitmap = params[0];
				magickImage = null;
				return true;
			} catch (Throwable t) {
				return false;
			}
		}

	}

	public class SaveCroppedImageTask extends AsyncTask {
		String outputPath;
		File outputFile;

		@Override
		protected Boolean doInBackground(Object[] params) {
			return saveImage((Bitmap[]) params);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			onSaveProgress((Integer[]) values);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSaveResult((Boolean) result);
		}

		protected void onSaveProgress(Integer... values) {
		}

		protected void onSaveResult(Boolean result) {
			if (result) {

				// The caller receives the saved PNG path, the original path, and the format,
				// dimensions and percentage stored in cropResult.
				cropResult.setPath(outputFile.getAbsolutePath());
				cropResult.setOriginalPath(originalPath);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("path", cropResult.getPath());
				bundle.putString("OriginalPath", cropResult.getOriginalPath());
				bundle.putString("format", cropResult.getFormat());
				bundle.putInt("width", cropResult.getWidth());
				bundle.putInt("height", cropResult.getHeight());
				bundle.putInt("percentage", cropResult.getPercentage());
				intent.putExtra("data", bundle);
				intent.putExtra("position", position);
				setResult(RESULT_OK, intent);
				finish();

			} else {
				Toast.makeText(EditImage.this, R.string.cropfail, Toast.LENGTH_LONG).show();
			}
			if (progressDialog != null && progressDialog.isShowing()) {
				try {
					progressDialog.dismiss();
				} catch (Throwable t) {
				}
			}
		}

		// writes the cropped bitmap as PNG and a JPEG thumbnail of it
		protected Boolean saveImage(Bitmap... params) {
			try {
				// A source "photo.jpg" becomes ".Temp/photo.png", so a second crop of the same
				// name overwrites the first.
				outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ImageConverter/.Temp/" + getBaseName(imagePath) + ".png";
				outputFile = new File(outputPath);
				outputFile.createNewFile();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument 0 has no effect.
				params[0].compress(Bitmap.CompressFormat.PNG, 0, bos);
				byte[] bitmapdata = bos.toByteArray();
				try (FileOutputStream fos = new FileOutputStream(outputFile)) {
					fos.write(bitmapdata);
				}
				// The file is read back so the stored width and height are those of the PNG
				// actually written.
				MagickImage magickImage = new MagickImage(new ImageInfo(outputPath));
				cropResult.setHeight((int) magickImage.getHeight());
				cropResult.setWidth((int) magickImage.getWidth());
				// The cropped image is not resized here, so it is recorded at 100 percent.
				cropResult.setPercentage(100);
				int desiredSize = getResources().getDimensionPixelSize(R.dimen.profile_page_pic_size);
				// The thumbnail is a square desiredSize by desiredSize, so the aspect ratio is not
				// kept.
				MagickImage thumbnail = magickImage.scaleImage(desiredSize, desiredSize);
				final String thumbnailPath = Environment.getExternalStorageDirectory() + "/ImageConverter/.Thumbnails/" + getBaseName(imagePath) + ".jpeg";
				thumbnail.setFileName(thumbnailPath);
				ImageInfo thumbnailInfo = new ImageInfo(thumbnailPath);
				thumbnail.setCompression(6);
				thumbnail.writeImage(thumbnailInfo);

				return true;
			} catch (Throwable t) {
				return false;
			}

		}

	}

	// file name without its extension; empty when the name has no dot after the first character
	public String getBaseName(String path) {
		File file = new File(path);
		StringBuffer name = new StringBuffer();
		int len = file.getName().length() - 1;
		int end = 0;
		// "photo.jpg" gives "photo" and "a.b.jpg" gives "a.b", while "noext" and ".png" both give
		// an empty string.
		for (int i = len; i > 0; i--) {
			if (file.getName().charAt(i) == '.') {
				end = i;
				break;
			}
		}
		for (int i = 0; i < end; i++) {
			name.append(file.getName().charAt(i));
		}
		return name.toString();
	}

	public MagickImage scaleDown(MagickImage imageToScale, Boolean half) {
		try {
			int originalHeight = (int) imageToScale.getHeight();
			int originalWidth = (int) imageToScale.getWidth();
			// Ratio of height to width; for a 3000-wide, 4000-high image it is 1.333.
			float aspectRatio = (float) originalHeight / originalWidth;
			if (half) {
				imageToScale = imageToScale.scaleImage((int) (imageToScale.getWidth() / 2), (int) (imageToScale.getHeight() / 2));
			} else {
				// The longer side becomes maxDimension: 3000x4000 with 2048 gives 1536x2048, and
				// 4000x3000 gives 2048x1536.
				if (originalHeight >= originalWidth) {

					imageToScale = imageToScale.scaleImage((int) Math.round(maxDimension / aspectRatio), maxDimension);

				} else {

					imageToScale = imageToScale.scaleImage(maxDimension, (int) Math.round(maxDimension * aspectRatio));

				}
			}
		} catch (Throwable t) {
		}

		// If scaling throws, the image passed in is returned unscaled.
		return imageToScale;
	}

	/**
	 * Asks EGL for every config's maximum pbuffer width and returns the largest, but never less
	 * than 2048; configs reporting 4096 give 4096, and no configs give 2048.
	 */
	public static int getMaxTextureSize() {
		int maxTextureSize = 2048;
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		egl.eglInitialize(display, version);

		int[] totalConfigurations = new int[1];
		// This first call passes a null array only to learn how many configs exist, so the array
		// can be sized for the second call.
		egl.eglGetConfigs(display, null, 0, totalConfigurations);
		EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
		egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);
		int[] textureSize = new int[1];
		int maximumTextureSize = 0;

		for (int i = 0; i < totalConfigurations[0]; i++) {
			egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);
			if (maximumTextureSize < textureSize[0]) {
				maximumTextureSize = textureSize[0];
			}
		}
		egl.eglTerminate(display);
		return Math.max(maximumTextureSize, maxTextureSize);
	}
}
