package app.ime;

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.view.inputmethod.InputContentInfo;

/**
 * Rich content committed by an input method: the content URI, its description
 * and an optional link URI.
 *
 * On API 25 and later the platform {@link android.view.inputmethod.InputContentInfo}
 * backs the data; on older versions the values are simply held.
 */
public final class ContentInfoCompat {

	public final ContentInfoImpl impl;

	/**
	 * Used when a platform InputContentInfo already exists and only needs wrapping.
	 */
	public ContentInfoCompat(Api25ContentInfo impl) {
		this.impl = impl;
	}

	public ContentInfoCompat(Uri contentUri, ClipDescription description, Uri linkUri) {
		// InputContentInfo exists only from API 25, so older versions fall back to the plain
		// holder.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
			impl = new Api25ContentInfo(contentUri, description, linkUri);
		} else {
			impl = new LegacyContentInfo(contentUri, description, linkUri);
		}
	}

	/**
	 * Gives callers one accessor set, so they need not branch on API level.
	 */
	public interface ContentInfoImpl {
		Uri getContentUri();
		ClipDescription getDescription();
		Uri getLinkUri();
		void requestPermission();
		Object getInputContentInfo();
	}

	/**
	 * Wraps the platform {@link android.view.inputmethod.InputContentInfo} (API 25+).
	 */
	public static final class Api25ContentInfo implements ContentInfoImpl {
		public final InputContentInfo inputContentInfo;

		/**
		 * The argument must be an InputContentInfo; any other type throws ClassCastException.
		 */
		public Api25ContentInfo(Object inputContentInfo) {
			this.inputContentInfo = (InputContentInfo) inputContentInfo;
		}

		public Api25ContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
			inputContentInfo = new InputContentInfo(contentUri, description, linkUri);
		}

		@Override
		public Uri getContentUri() {
			return inputContentInfo.getContentUri();
		}

		@Override
		public ClipDescription getDescription() {
			return inputContentInfo.getDescription();
		}

		@Override
		public Uri getLinkUri() {
			return inputContentInfo.getLinkUri();
		}

		@Override
		public void requestPermission() {
			// Asks the platform to grant temporary read access to the content URI.
			inputContentInfo.requestPermission();
		}

		@Override
		public Object getInputContentInfo() {
			// Returns the platform object; the legacy holder returns null here instead.
			return inputContentInfo;
		}
	}

	/**
	 * Holder of {@link android.net.Uri} for content/link, and
	 * {@link android.content.ClipDescription} for describing the content.
	 * {@link #requestPermission()} does nothing here.
	 */
	public static final class LegacyContentInfo implements ContentInfoImpl {
		public final Uri contentUri;
		public final ClipDescription description;
		public final Uri linkUri;

		public LegacyContentInfo(Uri contentUri, ClipDescription description, Uri linkUri) {
			this.contentUri = contentUri;
			this.description = description;
			this.linkUri = linkUri;
		}

		@Override
		public Uri getContentUri() {
			return contentUri;
		}

		@Override
		public ClipDescription getDescription() {
			return description;
		}

		@Override
		public Uri getLinkUri() {
			return linkUri;
		}

		@Override
		public void requestPermission() {
		}

		@Override
		public Object getInputContentInfo() {
			// No platform object exists below API 25, so callers must handle null.
			return null;
		}
	}
}
