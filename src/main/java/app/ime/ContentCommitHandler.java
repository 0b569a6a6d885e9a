package app.ime;

import android.os.Bundle;

/** What the IME content wrapper (ContentCommitConnection) hands rich content to. */
public interface ContentCommitHandler {
    boolean commitContent(ContentInfoCompat inputContentInfo, int flags, Bundle opts);
}
