/*
 * Enum singleton holding one shared socket event listener that other classes notify.
 */
package app.socket.listener;

import com.payu.socketverification.interfaces.PayUSocketEventListener;

public enum ListenerHolder {
    SINGLETON;

    public PayUSocketEventListener listener;
}
