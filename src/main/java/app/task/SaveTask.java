/*
 * Stores one event string through the owner's EntryStore on the calling thread. It logs under the
 * owner's tag before the insert and after it, and the second message carries the owner's running
 * counter.
 */
package app.task;

import android.util.Log;

import app.crypto.StringDecryptor;

public class SaveTask implements Runnable {
    public final String tag;
    public final TaskExecutor owner;

    public SaveTask(TaskExecutor owner, final String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Catching both Exception and Error keeps a failed insert from escaping. addEvent runs
        // this task inline, so sendCachedEvents still runs after a failure.
        try {
            Log.d(owner.tag, new StringBuilder().append(StringDecryptor.fog.decrypt(new byte[] {
                    -64 , -67 , -64 , -76 , -58 , -103 , -43 , -71 , -51 , -88 , -103 , -4 }, new byte[] { -93 , -36 })).append(tag).toString());
            owner.dao.insertValue(tag);
            Log.d(owner.tag, new StringBuilder().append(StringDecryptor.fog.decrypt(new byte[] {
                    84 , -85 , 116 , -94 , 114 , -22 , 82 , -68 , 114 , -92 , 99 , -22 , 84 , -91 , 98 , -92 , 99 , -16 , 55 }, new byte[] { 23 , -54 })).append(owner.counter.incrementAndGet()).toString());
        } catch (Exception err) {
            err.printStackTrace();
        } catch (Error err) {
            err.printStackTrace();
        }
    }
}
