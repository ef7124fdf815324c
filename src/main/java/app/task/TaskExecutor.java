/*
 * Queues events for upload. addEvent hands each serialized event to a thread pool, where SaveTask
 * writes it into the EntryStore and sendCachedEvents then posts every stored row as one JSON
 * array. The sending flag, guarded by this object's lock, keeps at most one post in flight. Rows
 * are deleted only after a 2xx reply, so a failed batch stays stored and goes out with a later
 * call.
 */
package app.task;

import android.util.Log;

import com.tornerel.tax.api.TorneRelAds;

import app.crypto.StringDecryptor;
import app.net.request.HttpHelper;
import app.task.db.EntryStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public final String tag = StringDecryptor.decrypt(new byte[] {}, new byte[] {});
    public ExecutorService executor;
    public AtomicInteger counter;
    public EntryStore dao;
    public boolean sending;

    public TaskExecutor() {

        dao = new EntryStore();
        counter = new AtomicInteger();

        // The pool keeps four core threads and grows to eight, with idle extras ending after 30
        // seconds. Extra threads start only once 200 tasks wait in the queue; past that, the
        // handler below logs and drops the task, so that event is never stored.
        executor = new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(200), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable task, ThreadPoolExecutor facade) {
                String errMsg = StringDecryptor.fog.decrypt(new byte[] { 45 , 114 , 13 , 123 , 11 , 51 , 43 , 101 , 11 , 125 , 26 , 41 , 78 , 97 , 11 , 121 , 11 , 112 , 26 , 118 , 10 , 50 }, new byte[] { 110 , 19 });
                Log.e(tag, errMsg);
            }
        });
    }

    // Keeps the event in the cache, then sends what the cache holds.
    public void addEvent(JSONObject event) {
        // The event is serialized here on the caller's thread, so later changes to the object
        // don't reach the stored value.
        final String value = event.toString();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                new SaveTask(TaskExecutor.this, value).run();
                sendCachedEvents();
            }
        });
    }

    // Sends the cached events; the rows the server took are deleted, and what came meanwhile goes next.
    public synchronized void sendCachedEvents() {
        if (sending) {
            return;
        }
        final List<Row> rows = dao.queryAll();
        if (rows.isEmpty()) {
            return;
        }
        JSONArray events = new JSONArray();
        for (Row row : rows) {
            try {
                events.put(new JSONObject(row.name));
            } catch (Exception e) {
                // A stored value that doesn't parse as a JSON object goes into the array as a
                // plain string.
                events.put(row.name);
            }
        }
        sending = true;
        HttpHelper.post(TorneRelAds.serverUrl + "/events", 2, null, events.toString(), new HttpHelper.ResultCallback() {
            @Override
            public void onResult(int state, String result, String message) {
                boolean sent = state >= 200 && state < 300;
                if (sent) {
                    dao.deleteByIds(rows);
                }
                synchronized (TaskExecutor.this) {
                    sending = false;
                }
                if (sent) {
                    // This call sends rows that arrived during the post; after a failure, nothing
                    // resends until the next addEvent.
                    sendCachedEvents();
                }
            }
        });
    }

    public static class Row {
        public String name;
        public int rowId;
    }
}
