package app.task;

import android.util.Log;

import app.crypto.StringDecryptor;
import app.task.db.EntryStore;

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

    public TaskExecutor() {

        dao = new EntryStore();

        executor = new ThreadPoolExecutor(4, 8, 30, TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>(200), new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable task, ThreadPoolExecutor facade) {
                String errMsg = StringDecryptor.cipher.decrypt(new byte[] { 45 , 114 , 13 , 123 , 11 , 51 , 43 , 101 , 11 , 125 , 26 , 41 , 78 , 97 , 11 , 121 , 11 , 112 , 26 , 118 , 10 , 50 }, new byte[] { 110 , 19 });
                Log.e(tag, errMsg);
            }
        });
    }

    public static class Row {
        public String name;
        public int rowId;
    }
}
