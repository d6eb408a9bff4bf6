package br.com.fenvomex.pelverex.interfaces;

/**
 * The callback takes no arguments, so observers receive no message content.
 */
public interface GcmMessageObserver {

    /**
     * Interface responsável por monitorar ao receber Push Notification.
     */

    void messageReceived();
}
