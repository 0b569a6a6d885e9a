/*
 * Runs EditImage under Robolectric with real native graphics against a test PNG that is red on its
 * left half and blue on its right. Each test sets the free memory the activity will see, starts it
 * with the image path, an original path and position 3, and then presses buttons through click,
 * which idles the main looper so task results are delivered. The tests cover rotation and two
 * crops, the input checks on the degrees field, downscaling when no memory is free, and a file
 * that cannot be decoded, and they read back what the activity writes under ImageConverter/.Temp.
 */
package com.melviza.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditImageTest {

	private File image;

	@Before
	public void setUp() throws Exception {
		// The tasks' background work runs at once; their results still come through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// A 200x100 PNG, red on its left half and blue on its right.
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		// The whole canvas is painted blue, then clipped to x 0 to 100 and painted red, so only
		// the left half turns red.
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.BLUE);
		canvas.clipRect(0, 0, 100, 100);
		canvas.drawColor(Color.RED);
		image = new File(Environment.getExternalStorageDirectory(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private EditImage start(long availableMemory) {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// The shadowed ActivityManager reports this value as free memory, so each test chooses the
		// memory path EditImage takes; 512L << 20 is 536,870,912 bytes.
		memory.availMem = availableMemory;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// The test expects position 3 and the original path to come back unchanged in the result
		// intent.
		Intent intent = new Intent(context, EditImage.class).putExtra("image_path", image.getPath())
				.putExtra("image_original_path", "/sdcard/DCIM/photo.jpg").putExtra("position", 3);
		EditImage activity = Robolectric.buildActivity(EditImage.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void click(Activity activity, int id) {
		// Idling after the click lets the work the button starts deliver its result before the
		// assertions run.
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void rotate(Activity activity, String degrees) {
		((EditText) activity.findViewById(R.id.degrees)).setText(degrees);
		click(activity, R.id.rotate);
	}

	// Drags a touch on the cropper, in the pixels of the bitmap (w x h) that it shows fitted.
	private static void drag(View cropper, int w, int h, float fromX, float fromY, float toX, float toY) {
		// The bitmap is fitted and centred, so for example a 400x400 cropper showing 100x200 gives
		// scale min(4, 2) = 2 and left = (400 - 200) / 2 = 100, and bitmap point (50, 100) lands
		// at view point (200, 200).
		float scale = Math.min((float) cropper.getWidth() / w, (float) cropper.getHeight() / h);
		float left = (cropper.getWidth() - w * scale) / 2, top = (cropper.getHeight() - h * scale) / 2;
		long now = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// DOWN is sent at the start point, and MOVE and UP at the end point, all with the same
			// down time.
			float x = i == 0 ? fromX : toX, y = i == 0 ? fromY : toY;
			MotionEvent event = MotionEvent.obtain(now, now, actions[i], left + x * scale, top + y * scale, 0);
			cropper.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	private File saved() {
		// The edited image is written here under its own file name, next to the thumbnail folder
		// that the first test checks.
		return new File(Environment.getExternalStorageDirectory(), "ImageConverter/.Temp/photo.png");
	}

	private Bitmap savedImage() throws Exception {
		byte[] png = Files.readAllBytes(saved().toPath());
		return BitmapFactory.decodeByteArray(png, 0, png.length);
	}

	@Test
	public void rotatesCropsAndSavesTheImage() throws Exception {
		EditImage activity = start(512L << 20);
		View cropper = activity.findViewById(R.id.CropImageView);
		assertTrue(cropper.getWidth() > 0);

		rotate(activity, "90");
		// Now 100x200, red on top: the right edge of the crop window goes to x 50, then Crop.
		drag(cropper, 100, 200, 100, 100, 50, 100);
		click(activity, R.id.crop);
		// Now 50x200: the bottom edge goes to y 120, then OK saves what the window holds.
		drag(cropper, 50, 200, 25, 200, 25, 120);
		click(activity, R.id.crotateOK);

		Bitmap png = savedImage();
		// Cutting the height to 120 keeps rows 0 to 119, so the top-left pixel is still red and
		// the bottom-right pixel, at y 119, is blue from the lower half.
		assertEquals(50, png.getWidth());
		assertEquals(120, png.getHeight());
		assertEquals(Color.RED, png.getPixel(0, 0));
		assertEquals(Color.BLUE, png.getPixel(49, 119));
		assertTrue(new File(Environment.getExternalStorageDirectory(), "ImageConverter/.Thumbnails/photo.jpeg").exists());

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		// The result echoes position 3 from the start intent, and percentage is 100 here.
		assertEquals(3, result.getIntExtra("position", 0));
		Bundle data = result.getBundleExtra("data");
		assertEquals(saved().getAbsolutePath(), data.getString("path"));
		assertEquals("/sdcard/DCIM/photo.jpg", data.getString("OriginalPath"));
		assertEquals(50, data.getInt("width"));
		assertEquals(120, data.getInt("height"));
		assertEquals(100, data.getInt("percentage"));
	}

	@Test
	public void onlyOneTo360DegreesRotate() throws Exception {
		EditImage activity = start(512L << 20);
		EditText degrees = activity.findViewById(R.id.degrees);
		rotate(activity, "361");
		// 361 is rejected with a toast and the field is reset to "0".
		assertEquals("Please enter number less then 360", ShadowToast.getTextOfLatestToast());
		assertEquals("0", degrees.getText().toString());
		rotate(activity, "");
		assertEquals(activity.getString(R.string.enterdegrees), ShadowToast.getTextOfLatestToast());
		// A value past the int range gets the same toast as 361, not a crash.
		rotate(activity, "9999999999");
		assertEquals("Please enter number less then 360", ShadowToast.getTextOfLatestToast());
		rotate(activity, "360");

		click(activity, R.id.crotateOK);
		Bitmap png = savedImage();
		// After a full 360-degree turn the saved image is still 200 wide and red at its top-left,
		// so it is unchanged.
		assertEquals(200, png.getWidth());
		assertEquals(Color.RED, png.getPixel(0, 0));
	}

	@Test
	public void anImageTooBigForFreeMemoryIsScaledToTheTextureSize() throws Exception {
		// With no memory free, the longer side is scaled to the largest pbuffer width (2048 on this device).
		EditImage activity = start(0);
		click(activity, R.id.crotateOK);
		Bitmap png = savedImage();
		assertEquals(2048, png.getWidth());
		// The height keeps the 2:1 ratio: 2048 * 100 / 200 = 1024.
		assertEquals(1024, png.getHeight());
	}

	@Test
	public void aFileThatIsNoImageCanBeLeftAfterCrop() throws Exception {
		// Overwriting the PNG with text makes the start and both buttons hit the decode failure.
		Files.write(image.toPath(), "not an image".getBytes());
		EditImage activity = start(512L << 20);
		// When the file cannot be decoded, the start shows the not_enough_space message.
		assertEquals(activity.getString(R.string.not_enough_space), ShadowToast.getTextOfLatestToast());
		click(activity, R.id.crop);
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(activity.getString(R.string.cropfail), ShadowToast.getTextOfLatestToast());
		// The toast is reset so the next assertion checks a toast shown by OK, not the one left by
		// Crop.
		ShadowToast.reset();
		click(activity, R.id.crotateOK);
		assertFalse(activity.progressDialog.isShowing());
		assertEquals(activity.getString(R.string.cropfail), ShadowToast.getTextOfLatestToast());
		// After both failures the back arrow still finishes the activity.
		click(activity, R.id.back_arrow);
		assertTrue(activity.isFinishing());
	}
}
