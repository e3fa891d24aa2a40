/*
 * Carries one connectivity flag, readable through the public field or through isConnected.
 */
package is.galtatia.galtatia.events;

public class ConnectivityChangeEvent {
    public boolean connected;

    public ConnectivityChangeEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return this.connected;
    }
}
