/*
 * Wraps an input connection so that rich content from the input method first goes to the router's
 * commitContent, which offers it to a view; only when that returns false does the call reach the
 * wrapped connection.
 */
package app.ime;

import android.os.Build;
import android.os.Bundle;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

public final class ContentCommitConnection extends InputConnectionWrapper {

	public final ContentCommitHandler router;

	public ContentCommitConnection(InputConnection target, ActionRouter router) {
		super(target, false);
		this.router = router;
	}

	@Override
	public boolean commitContent(InputContentInfo inputContentInfo, int flags, Bundle opts) {
		// The platform object is only wrapped on API 25 and later.
		ContentInfoCompat info = inputContentInfo == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1
				? null
				: new ContentInfoCompat(new ContentInfoCompat.Api25ContentInfo(inputContentInfo));
		// True means a view took the content, so the wrapped connection never sees it.
		if (router.commitContent(info, flags, opts)) {
			return true;
		}
		return super.commitContent(inputContentInfo, flags, opts);
	}
}
