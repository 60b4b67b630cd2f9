/*
 * Service connection that hands the binder it receives on connect to another thread through a
 * one-slot blocking queue.
 */
package app.service.connect;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class BinderConnection implements ServiceConnection {

    public boolean connected = false;

    /**
     * Capacity 1 means a second connect blocks in put until the first binder has been taken.
     */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

    public BinderConnection(ServiceOwner owner) {
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        try {
            // If the thread is interrupted while waiting, the binder is dropped without notice.
            binderQueue.put(service);
        } catch (InterruptedException ignore) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }
}
