package app.identity.remote;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 连接远程服务通道
 */
public final class ServiceBinder implements ServiceConnection {
    public boolean bound = false;// One shot
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        try {
            binderQueue.put(service);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder takeBinder() throws InterruptedException {
        if (!bound) {
            bound = true;
            return binderQueue.take();
        }
        throw new IllegalStateException();
    }
}
