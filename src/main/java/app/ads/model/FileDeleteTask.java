/*
 * Removes one cached log file from the owning uploader's cache directory on whatever thread runs
 * it.
 */
package app.ads.model;

import java.io.File;

public class FileDeleteTask implements Runnable {
    public final LogUploader.LogEntry entry;
    public final LogUploader owner;

    public FileDeleteTask(LogUploader logUploader, LogUploader.LogEntry logEntry) {
        owner = logUploader;
        entry = logEntry;
    }

    @Override
    public void run() {
        try {
            File file = new File(owner.cacheDir, entry.fileName);
            // A file that is already gone is skipped, and the result of delete is not checked.
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception | Error e) {
            // Failures are only printed, so the task never throws to the executor.
            e.printStackTrace();
        }
    }
}
