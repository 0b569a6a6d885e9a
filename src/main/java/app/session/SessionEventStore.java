/*
 * Stores crash-report session events as UTF-8 JSON files and lists stored report files.
 * persistEvent serializes an event and writes it under the session's directory, naming the file
 * from an instance-wide counter. It then lists that directory's event files, sorts them and
 * deletes from the front until the count fits the limit from settings. readFile and writeFile are
 * static UTF-8 helpers, and persistEvent uses writeFile.
 */
package app.session;

import android.util.Log;

import common.FileAgeComparator;
import common.FileManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import model.CrashReport;

import settings.SettingsController;
import settings.SettingsProvider;

import text.Strings;

public final class SessionEventStore {
    public final SettingsProvider settingsProvider;
    /**
     * Starts at 0 for each store instance. getAndIncrement gives each persisted event its own
     * index, even across threads.
     */
    public final AtomicInteger eventCounter = new AtomicInteger(0);
    public final FileStore storage;
    public final FileManager fileManager;
    public static final serialization.ReportSerializer eventSerializer;
    public static final int maxEvents = 15;
    public static final Charset utf8Charset;
    public static final ReportFileComparator fileComparator;
    public static final FileAgeComparator fileAgeComparator;

    static {
        utf8Charset = Charset.forName("UTF-8");
        eventSerializer = new serialization.ReportSerializer();
        fileComparator = new ReportFileComparator();
        fileAgeComparator = new FileAgeComparator(1);
    }

    public SessionEventStore(FileStore fileStore, SettingsController settingsController, FileManager fileManager) {
        this.storage = fileStore;
        this.settingsProvider = settingsController;
        this.fileManager = fileManager;
    }

    /**
     * Priority and native report files are sorted together first. Regular reports are sorted on
     * their own and appended, so they always come after the other two groups.
     */
    public final ArrayList listSessionFiles() {
        ArrayList sessionFiles = new ArrayList();
        sessionFiles.addAll(FileStore.toList(this.storage.priorityReportsDir.listFiles()));
        sessionFiles.addAll(FileStore.toList(this.storage.nativeReportsDir.listFiles()));
        Collections.sort(sessionFiles, fileComparator);
        List reports = FileStore.toList(this.storage.reportsDir.listFiles());
        Collections.sort(reports, fileComparator);
        sessionFiles.addAll(reports);
        return sessionFiles;
    }

    public final void persistEvent(CrashReport.Session.Event event, String sessionId, boolean limitCapacity) {
        FileStore sessionStorage = this.storage;
        int maxSessionEvents = ((SettingsController) this.settingsProvider).getSettings().sessionData.maxEvents;
        String eventJson = serialization.ReportSerializer.encoder.encode(event);
        int eventIndex = this.eventCounter.getAndIncrement();
        // The index is zero-padded to ten digits, so index 42 becomes 0000000042 and names compare
        // in numeric order. limitCapacity adds a trailing underscore.
        String fileName = Strings.concat("event", String.format(Locale.US, "%010d", Integer.valueOf(eventIndex)), limitCapacity ? "_" : "");
        try {
            writeFile(sessionStorage.getSessionFile(sessionId, fileName), eventJson);
        } catch (IOException e) {
            // A failed write is only logged, and pruning below still runs.
            Log.w("FirebaseCrashlytics", "Could not persist event for session " + sessionId, e);
        }

        EventFileFilter dirFileFilter = new EventFileFilter();
        File sessionEventDir = new File(sessionStorage.sessionsDir, sessionId);
        // mkdirs makes sure the directory exists, since listFiles returns null for a missing
        // directory.
        sessionEventDir.mkdirs();
        List eventPathList = FileStore.toList(sessionEventDir.listFiles(dirFileFilter));
        Collections.sort(eventPathList, new ordering.FileOrderComparator(1));

        // Delete files from the front of the sorted list until the limit is met.
        int eventCount = eventPathList.size();
        // With 18 event files and a limit of 15, the first three in sorted order are deleted and
        // the loop stops once the count reaches 15.
        for (File eventPath : (List<File>) eventPathList) {
            if (eventCount <= maxSessionEvents) {
                break;
            }
            FileStore.deleteFile(eventPath);
            eventCount--;
        }
    }

    public static void deleteFiles(List files) {
        // The result of each delete is ignored, so a file that cannot be removed is skipped
        // without notice.
        for (Iterator it = files.iterator(); it.hasNext(); ((File) it.next()).delete()) {
        }

    }

    public static String readFile(File file) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        int read;
        String result;
        try {
            FileInputStream input = new FileInputStream(file);

            try {
                // read returns -1 at end of file, which ends the loop. With a non-empty buffer it
                // never returns 0.
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                }

                result = new String(output.toByteArray(), utf8Charset);
            } finally {
                // The inner finally closes the input stream even when reading fails, and the outer
                // one closes the byte buffer.
                input.close();
            }
        } finally {
            output.close();
        }

        return result;
    }

    public static void writeFile(File file, String content) throws IOException {
        // FileOutputStream creates or truncates the file and throws if its parent directory is
        // missing. Closing the writer flushes the encoded text.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), utf8Charset);

        try {
            outputStreamWriter.write(content);
        } finally {
            outputStreamWriter.close();
        }

    }
}
