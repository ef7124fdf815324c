package ipc.binder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceBinderConnection implements ServiceConnection {

    public final LinkedBlockingQueue<IBinder> binderQueue;
    public boolean consumed = false;

    public ServiceBinderConnection() {
        binderQueue = new LinkedBlockingQueue<>(1);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // no op
    }

    public IBinder takeBinder() throws InterruptedException {
        if (consumed) {
            throw new IllegalStateException();
        }

        consumed = true;
        return binderQueue.poll(11, TimeUnit.SECONDS);
    }
}
