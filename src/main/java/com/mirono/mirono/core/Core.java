/*
 * Lazily built, process-wide singleton that hands out one shared DataHolder and one shared
 * NetConnection, each created on its first request and returned unchanged afterwards.
 */
package com.mirono.mirono.core;

public class Core {
    private static Core instance;
    private DataHolder dataHolder;
    private NetConnection netConnection;

    private Core() {
    }

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized Core getInstance() {
        if (instance == null)
            instance = new Core();
        return instance;
    }

    public DataHolder getDataHolder() {
        if (dataHolder == null)
            dataHolder = new DataHolder();
        return dataHolder;
    }

    public NetConnection getNetConnection() {
        if (netConnection == null)
            netConnection = new NetConnection();
        return netConnection;
    }
}
