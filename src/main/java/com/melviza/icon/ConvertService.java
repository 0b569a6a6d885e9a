/*
 * Runs image conversions as a bound foreground service. startConversion queues one ConvertTask per
 * image on a pool of at most four threads, and each task scales its image by a percentage and
 * writes one file per output format. Every format attempt counts toward the total under
 * progressLock and refreshes notification 101. The attempt that brings the completed count up to
 * the total posts the finished notification, broadcasts the count and resets both counters.
 * Successful writes land in MainActivity.convertedPaths and outputUris, and clients reach the
 * service through LocalBinder.
 */
package com.melviza.icon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.af;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import magick.ImageInfo;
import magick.MagickImage;

public class ConvertService extends Service {
	/**
	 * Number of format attempts expected across all queued images; the last attempt resets it to
	 * 0.
	 */
	private int totalCount = 0;
	/**
	 * Guards the completed-count increment, notificationBuilder and the notifications posted with
	 * id 101.
	 */
	private Object progressLock = new Object();
	/**
	 * Serialises additions to outputUris, which pool threads make concurrently.
	 */
	private Object resultLock = new Object();
	private Notification progressNotification;
	private ExecutorService threadPool;
	private int completedCount =0;
	private int threadCount;
	/**
	 * Copy of the paths from the latest startConversion call; it is cleared on each call.
	 */
	private ArrayList<String> pendingPaths = new ArrayList<String>();
	private ArrayList<Uri> outputUris = new ArrayList<Uri>();
	/**
	 * Shared builder that startConversion creates and that every progress update and the final
	 * notification mutate in place.
	 */
	private af.d notificationBuilder;
	private LocalBinder binder = new LocalBinder();
	/**
	 * Hands the service instance itself to clients bound in the same process, so they can call
	 * startConversion and getOutputUris directly.
	 */
	public class LocalBinder extends Binder {
		public ConvertService getService() {
			return ConvertService.this;
		}
	}

	/**
	 * One image's work: read, scale once, then write once per requested format.
	 */
	private class ConvertTask implements Runnable {
		private String imagePath;
		private Object[] formats;
		private String outputDir;
		private Double percentage;

		public ConvertTask(String imagePath, Object[] formats,String outputDir,double percentage) {
			this.imagePath = imagePath;
			this.formats = formats;
			this.outputDir = outputDir;
			this.percentage = percentage;
		}

		@Override
		public void run() {
			MagickImage dest = null;
			try {
				final MagickImage src = new MagickImage(new ImageInfo(imagePath));
				// Both sides use the same percentage, so the aspect ratio is kept; 640x480 at 50.0
				// gives 320x240.
				dest = src.scaleImage(percentOf(src.getWidth(), percentage),percentOf(src.getHeight(), percentage));
			} catch (Throwable t) {
				// An image that cannot be read or scaled leaves dest null: each of its formats then
				// fails its write below and still counts as progress.
			}
			try {
				for (Object format : formats) {
					// The format object's string form becomes the extension, so outputDir "/out",
					// image "/a/photo.jpg" and format "png" give "/out/photo.png".
					String temp = outputDir +"/"+ getBaseName(imagePath)+"."+format;
					// The path and its URI are recorded only when the write succeeds.
					boolean written = false;
					try {
						dest.setFileName(temp);
						written = dest.writeImage(new ImageInfo(temp));
						if (written) {
							MainActivity.convertedPaths.add(temp);
						}
						if(written && MainActivity.scanMedia){
							MediaScannerConnection.scanFile(ConvertService.this,
		                            new String[] { temp }, null,
		                            new MediaScannerConnection.OnScanCompletedListener() {

		                                @Override
		                                public void onScanCompleted(String path, Uri uri) {
		                                    Log.i("ExternalStorage", "Scanned " + path + ":");
		                                    Log.i("ExternalStorage", "-> uri=" + uri);
		                                }
		                            });
		                    // Before KitKat, this broadcast asks the system to rescan the whole
		                    // external storage as well as the single file.
		                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
		                    	sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory().getAbsolutePath())));
		                    }
						}
					} catch (Throwable t) {
					}
					// Progress counts every format attempt, including failed writes, so the
					// completed count can still reach the total. Counting and the last-job check
					// happen under one lock, so exactly one job sees the count reach the total.
					boolean last = notifyProgress();
					// the last finished job posts the final notification and resets the counters
					if (last) {
						Intent completedIntent = new Intent("com.melviza.icon.STOP_SERVICE");
						// Fires the STOP_SERVICE broadcast once, when the user dismisses the
						// finished notification.
						PendingIntent deleteIntent = PendingIntent.getBroadcast(ConvertService.this, 1, completedIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
						Uri selectedUri = Uri.parse(MainActivity.outputFolder);
						Intent openFolderIntent = new Intent(Intent.ACTION_VIEW);
						// Tapping the finished notification asks for an app that can view the
						// output folder.
						openFolderIntent.setDataAndType(selectedUri, "resource/folder");
						PendingIntent openFolderPendingIntent = PendingIntent.getActivity(ConvertService.this, 0, openFolderIntent, PendingIntent.FLAG_IMMUTABLE);
						synchronized (progressLock) {
							// Removes the foreground progress notification before the final one is
							// posted under the same id 101.
							stopForeground(true);
							Notification n = notificationBuilder.a(R.drawable.tick).a(getString(R.string.app_name)).b(
									 getString(R.string.Finished)+ " " + MainActivity.outputFolder).b(deleteIntent).a(openFolderPendingIntent).a(true).a(new long[] { 100, 100 }).a();
							NotificationManager notmgr = ((NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE));
							notmgr.notify(101,n);
							Intent i = new Intent("com.melviza.icon.TASK_COMPLETE");
							// The count is read before the reset below, so receivers get the
							// number of attempts just finished.
							i.putExtra("count", getCompletedCount());
							sendBroadcast(i);
							setTotalCount(0);
							setCompletedCount(0);
						}
					}
					synchronized (resultLock) {
						if (written) {
							outputUris.add(Uri.fromFile(new File(temp)));
						}
					}
				}
			} catch (Throwable t) {
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		int cpuCount = Runtime.getRuntime().availableProcessors();
		// At most four workers, for example 8 cores give 4 threads and 2 cores give 2.
		threadCount = cpuCount < 4 ? cpuCount : 4;
		threadPool = Executors.newFixedThreadPool(threadCount);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The service is not restarted after being killed; work arrives only through
		// startConversion on a bound instance.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (threadPool != null && !threadPool.isShutdown()) {
			// shutdown lets queued tasks finish but refuses new ones; the null reference makes
			// later startConversion calls skip submitting.
			threadPool.shutdown();
			threadPool = null;
		}
		super.onDestroy();
	}

	public void startConversion(ArrayList<String> paths, Object[] formats,
			String outputDir,Double percentage) {
		// Null or empty paths leave no pending images, so no task is queued and the notification
		// shows the current counters.
		pendingPaths.clear();
		if(paths!=null && paths.size()>0) {
		for(final String path:paths){
			pendingPaths.add(path);
		}
	}
		
		// Jobs count their progress under progressLock, so they wait here until the total is final
		// and the builder exists.
		synchronized (progressLock) {
			if (threadPool != null) {
				// For 3 images and 2 formats, this loop adds 3 and the line after adds 3 times 1,
				// giving a total of 6 attempts.
				for (final String temp : pendingPaths) {
					threadPool.submit(new ConvertTask(temp, formats, outputDir,percentage));
					incrementTotalCount();
				}
				// one job per image and output format, added to what an earlier call still has
				// outstanding
				setTotalCount(getTotalCount() + pendingPaths.size() * (formats.length - 1));
			}
			notificationBuilder = new af.d(this).a(R.drawable.conv).a(getString(R.string.app_name)).b(getString(R.string.Converting) +"  " +getCompletedCount() +"/"+ getTotalCount());
			progressNotification = notificationBuilder.a();
		}
		// Makes the service foreground with the progress notification; later updates reuse id 101
		// to replace it.
		startForeground(101, progressNotification);
	}

	/**
	 * Counts one finished job and reports whether it was the last one.
	 */
	private boolean notifyProgress() {
		synchronized (progressLock) {
			// Pre-increments before building the text, so the third attempt of six shows
			// "Converting  3/6".
			notificationBuilder = notificationBuilder.b(getString(R.string.Converting) +"  "+ ++completedCount +"/"+ getTotalCount());
			Notification n = notificationBuilder.a(true).a();
			NotificationManager notmgr = ((NotificationManager)getSystemService(android.content.Context.NOTIFICATION_SERVICE));
			notmgr.notify(101, n);
			return completedCount == getTotalCount();
		}
	}

	/**
	 * These accessors lock the service instance, a different monitor from progressLock.
	 */
	public synchronized int getCompletedCount() {
		return completedCount;
	}

	public synchronized void setCompletedCount(int completedCount) {
		this.completedCount = completedCount;
	}

	public synchronized int getTotalCount() {
		return totalCount;
	}

	public synchronized void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public synchronized void incrementTotalCount() {
		this.totalCount ++;
	}
	public ArrayList<Uri> getOutputUris() {
		return outputUris;
	}
	public int percentOf(int dimension, double percentage) {
        // The result is rounded rather than truncated, so 480 at 33.3 gives round(159.84) = 160.
        return (int) Math.round(Double.valueOf(percentage/100)*dimension);
    }
	// file name without its extension; the whole name when it has no dot after the first character
	public String getBaseName(String path) {
		File file = new File(path);
		StringBuffer name = new StringBuffer();
		int len = file.getName().length() - 1;
		int end = len + 1;
		// The loop stops before index 0, so ".png" is kept whole, while "a.b.jpg" yields "a.b".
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
}
