package br.com.fenvomex.pelverex.interfaces;

/**
 * Network state arrives as an int, and this interface gives no meaning to its values.
 */
public interface WifiNetworkChangeObserver {

    /**
     * Interface responsável por monitorar a rede de internet, sem internet ou não.
     */

    void networkChanged(int IsNetworkDead);
}
