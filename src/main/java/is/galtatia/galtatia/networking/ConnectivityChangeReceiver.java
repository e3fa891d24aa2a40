/*
 * Listens for connectivity broadcasts and posts a ConnectivityChangeEvent on the default EventBus
 * only when the connected state flips, so repeated broadcasts with the same state produce no
 * events.
 */
package is.galtatia.galtatia.networking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import is.galtatia.galtatia.events.ConnectivityChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

    /**
     * Last known state, starting false: the first broadcast that reports connectivity posts an
     * event, while one that reports none posts nothing.
     */
    private boolean connected = false;

    @Override
    public void onReceive(Context context, Intent intent) {


        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing EXTRA_NO_CONNECTIVITY reads as false, so a broadcast without it counts as
            // connected.
            boolean newConnection = !extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);
            if (this.connected != newConnection) {
                this.connected = newConnection;
                EventBus.getDefault().post(new ConnectivityChangeEvent(this.connected));
            }
        }

    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
