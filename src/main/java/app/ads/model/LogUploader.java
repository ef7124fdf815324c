/*
 * Caches log requests as files and replays them over HTTP later. saveLog writes each log as its
 * own file on the shared executor. scheduleUpload starts a one-shot scheduler that runs
 * UploadTask. That task reads the cached files through loadPendingLogs, sends each one as a GET or
 * POST according to its JSON fields, and queues a FileDeleteTask for each file whose request
 * returns a 2xx code. The started flag, lastRunTime and the scheduler field together keep passes
 * from overlapping, and the scheduler is shut down and nulled at the end of each pass so the next
 * scheduleUpload can create a fresh one.
 */
package app.ads.model;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.tax.log.LogUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.crypto.StringDecryptor;
import app.net.request.HttpHelper;
import app.config.AppUtils;
import app.config.FileUtils;

public class LogUploader {
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    public static volatile LogUploader instance;
    public Context context;
    public final String cacheDirName;
    public final String filePrefix;

    /**
     * Created at construction if absent; log files are written to, listed from and deleted in this
     * directory.
     */
    public File cacheDir;
    public ExecutorService executor;
    public ScheduledExecutorService scheduler;

    /**
     * Set when a pass begins; scheduleUpload waits at least 15000 ms from this value before
     * scheduling another.
     */
    public long lastRunTime;
    /**
     * True while a pass runs; every exit path of UploadTask.run resets it to false.
     */
    public boolean started;

    /**
     * The Context is used only by the call that creates the instance; later calls ignore it.
     */
    public static LogUploader getInstance(Context context) {
        if (instance == null) {
            synchronized (LogUploader.class) {
                if (instance == null) {
                    instance = new LogUploader(context);
                }
            }
        }
        return instance;
    }

    public LogUploader(Context context) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        cacheDirName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Prepended to every name built by buildFileName.
        filePrefix = "taurusx_track_";
        this.context = context;
        cacheDir = new File(getCacheDirPath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Cached pool shared by saveLog writes and FileDeleteTask runs.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * One cached file: its name within cacheDir and its full text, which UploadTask parses as
     * JSON.
     */
    public static class LogEntry {
        public String fileName;
        public String content;
    }

    // Sends the cached log entries and deletes the files the server accepted.
    public class UploadTask implements Runnable {
        /**
         * Held weakly so a pending task does not keep the Context alive; if it has been collected,
         * the pass only tears down the scheduler.
         */
        public WeakReference<Context> contextRef;

        public UploadTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            // A run that starts while a pass is active skips the work but still reaches the
            // teardown at the end.
            if (!started) {
                lastRunTime = System.currentTimeMillis();
                Context context;
                if (contextRef != null && (context = contextRef.get()) != null) {
                    started = true;
                    try {
                        // With no network the scheduler is torn down here and the method returns
                        // early, so the teardown at the end is not reached.
                        if (!AppUtils.isNetworkConnected(context)) {
                            LogUtil.iv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                            LogUploader.this.scheduler.shutdown();
                            LogUploader.this.scheduler = null;
                            started = false;
                            return;
                        }
                        List<LogEntry> entities = getInstance(context).loadPendingLogs();
                        if (!entities.isEmpty()) {
                            for (LogEntry entity : entities) {
                                if (entity != null && !TextUtils.isEmpty(entity.content) && !TextUtils.isEmpty(entity.fileName)) {
                                    LogUtil.iv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                            entity.content + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + entity.fileName);
                                    // The content must be a JSON object. Its url and request
                                    // fields choose the target and the method, and both are
                                    // removed so that only the other fields are sent; for example
                                    // {"url":"u","request":"post","a":1} posts {"a":1} to u.
                                    JSONObject json = new JSONObject(entity.content);
                                    String url = json.optString("url");
                                    String method = json.optString("request");
                                    json.remove("url");
                                    json.remove("request");
                                    // Any request value other than get or post leaves the file in
                                    // place for a later pass.
                                    if ("get".equals(method)) {
                                        HttpHelper.get(url, 2, null, new HttpHelper.ResultCallback() {
                                            @Override
                                            public void onResult(int httpCode, String httpMessage, String body) {
                                                LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{101, 115, 100, 96, 100, 97, 105, 63, 99, 119, 125, 119, 112, 97, 116}, new byte[]{17, 18}),
                                                        StringDecryptor.fog.decrypt(new byte[]{-60, -26, -39, -25, -105, -32, -42, -32, -33, -26, -105, -15, -46, -16, -62, -17, -61, -93, -44, -20, -45, -26, -105, -71, -105, -40}, new byte[]{-73, -125})
                                                                + httpCode + StringDecryptor.fog.decrypt(new byte[]{52, 83, 73, 18, 26, 24, 73, 69, 73}, new byte[]{105, 127})
                                                                + httpMessage + StringDecryptor.fog.decrypt(new byte[]{70, 33, 70, 120, 20, 97, 70, 55, 70}, new byte[]{102, 13})
                                                                + entity.content);
                                                // Only 2xx responses delete the file; any other code
                                                // keeps it so a later pass resends it. Deletion is
                                                // handed to the executor rather than done in the
                                                // callback.
                                                if (httpCode >= 200 && httpCode < 300) {
                                                    LogUploader uploader = getInstance(context);
                                                    uploader.executor.execute(new FileDeleteTask(uploader, entity));
                                                }
                                            }
                                        });
                                    } else if ("post".equals(method)) {
                                        HttpHelper.post(url, 2, null, json.toString(), new HttpHelper.ResultCallback() {
                                            @Override
                                            public void onResult(int httpCode, String httpMessage, String body) {
                                                LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{109, -81, 108, -68, 108, -67, 97, -29, 107, -85, 117, -85, 120, -67, 124}, new byte[]{25, -50}),
                                                        StringDecryptor.fog.decrypt(new byte[]{121, 7, 100, 6, 42, 1, 107, 1, 98, 7, 42, 16, 111, 17, 127, 14, 126, 66, 105, 13, 110, 7, 42, 88, 42, 57}, new byte[]{10, 98})
                                                                + httpCode + StringDecryptor.fog.decrypt(new byte[]{23, 47, 106, 110, 57, 100, 106, 57, 106}, new byte[]{74, 3})
                                                                + httpMessage + StringDecryptor.fog.decrypt(new byte[]{-91, 119, -91, 46, -9, 55, -91, 97, -91}, new byte[]{-123, 91})
                                                                + entity.content);
                                                // Same 2xx rule as the GET branch, applied to the
                                                // POST response.
                                                if (httpCode >= 200 && httpCode < 300) {
                                                    LogUploader uploader = getInstance(context);
                                                    uploader.executor.execute(new FileDeleteTask(uploader, entity));
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            LogUtil.iv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                        }
                    } catch (Exception | Error e) {
                        // Any exception, including one from malformed JSON, abandons the rest of
                        // the list for this pass, and the unsent files stay on disk.
                        e.printStackTrace();
                    }
                }
            }
            // Shutting down lets the single scheduler thread end, since nothing reschedules the
            // task. Clearing the scheduler and started lets scheduleUpload begin a new pass once
            // the lastRunTime gap has passed.
            LogUploader.this.scheduler.shutdown();
            LogUploader.this.scheduler = null;
            started = false;
        }
    }

    /**
     * Resolves to a subdirectory of the app's private files directory; it reads context, so the
     * constructor must assign context before calling it.
     */
    public final String getCacheDirPath() {
        return context.getFilesDir().getAbsolutePath().concat(File.separator).concat(cacheDirName);
    }


    public List<LogEntry> loadPendingLogs() {
        // Only names starting with the prefix returned by StringDecryptor.fog.decrypt are listed;
        // other files in the directory are ignored.
        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File file, String name) {
                return name.startsWith(StringDecryptor.fog.decrypt(new byte[]{66, 105, 67, 122, 67, 123, 78, 87, 66, 122, 87, 107, 93, 87}, new byte[]{54, 8}));
            }
        });

        ArrayList<LogEntry> entryList = new ArrayList<>();
        for (File file : files) {
            String content = FileUtils.readFile(file);
            // Files whose read gives null or an empty string are skipped but not deleted.
            if (!TextUtils.isEmpty(content)) {
                LogEntry entry = new LogEntry();
                entry.fileName = file.getName();
                entry.content = content;
                entryList.add(entry);
            }
        }
        return entryList;
    }

    /**
     * Null or empty logs are dropped. Otherwise the write runs on the executor, so the caller
     * returns before the file exists.
     */
    public void saveLog(final String log) {
        if (TextUtils.isEmpty(log)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each name combines the content hash with the current time, so identical logs
                    // saved in different milliseconds become separate files.
                    String fileName = buildFileName(LogUploader.this, log);
                    LogUtil.iv(StringDecryptor.fog.decrypt(new byte[]{-40, 58, -39, 41, -39, 40, -44, 118, -34, 62, -64, 62, -51, 40, -55}, new byte[]{-84, 91}),
                            StringDecryptor.fog.decrypt(new byte[]{-46, -85, -61, -29, -64, -86, -54, -90, -56, -94, -53, -90, -122, -86, -43, -29}, new byte[]{-90, -61}) + fileName);
                    FileUtils.writeString(log, cacheDir, fileName, false);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // File name: prefix, hash of the content, separator, current time in milliseconds.
    public static String buildFileName(LogUploader owner, String content) {
        // For content "abc" the hashCode is 96354, giving filePrefix + "96354" + separator +
        // milliseconds. Two saves of the same content in the same millisecond produce the same
        // name.
        return owner.filePrefix.concat(String.valueOf(content.hashCode())).concat(StringDecryptor.fog.decrypt(new byte[]{25}, new byte[]{70, -11})).concat(String.valueOf(System.currentTimeMillis()));
    }

    // Schedules an upload pass unless one has started or is pending, at least 15 seconds after the last attempt.
    public void scheduleUpload() {
        // With lastRunTime at 100000 ms, a call at 110000 ms sees a 10000 ms gap and does nothing,
        // while a call at 115000 ms schedules a pass. Because lastRunTime starts at 0, the first
        // call passes this check. A non-null scheduler means a pass is already pending.
        if (!started && System.currentTimeMillis() - lastRunTime >= 15000L && scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            // The pass runs once after one second; it does not repeat.
            scheduler.schedule(new UploadTask(context), 1, TimeUnit.SECONDS);
        }
    }


}
