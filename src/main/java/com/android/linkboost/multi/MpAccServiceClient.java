/*
 * Single wrapper around an IMeasureCallback binder. getInstance lazily creates the one shared
 * object, setService stores the binder, and each getter makes exactly one binder call. A
 * RemoteException is printed and replaced by a fixed fallback value, so callers never receive the
 * exception.
 */
package com.android.linkboost.multi;

import android.os.RemoteException;

public class MpAccServiceClient {
    public static MpAccServiceClient instance;
    public IMeasureCallback service;

    /**
     * Double-checked creation under a class lock, so concurrent first calls end up sharing one
     * instance.
     */
    public static MpAccServiceClient getInstance() {
        if (instance == null) {
            synchronized (AccVpnClient.class) {
                if (instance == null) {
                    instance = new MpAccServiceClient();
                }
            }
        }
        return instance;
    }

    public IMeasureCallback getServiceBinder() {
        return service;
    }

    public String getSdkVersion() {
        try {
            return service.getSocksPassword();
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getMode() {
        try {
            return service.getAccStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isConnected() {
        try {
            return service.getSocksEnable();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns 3 when the remote call fails, unlike the 0 that getMode returns.
     */
    public int getState() {
        try {
            return service.getAccLinks();
        } catch (RemoteException e) {
            e.printStackTrace();
            return 3;
        }
    }

    /**
     * Returns -1 on RemoteException, which is not a valid port number.
     */
    public int getProxyPort() {
        try {
            return service.getSocksPort();
        } catch (RemoteException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public boolean isAccActive() {
        try {
            return service.isVpnKeepAlive();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isMeasuring() {
        try {
            return service.isPluginsEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getProxyAddress() {
        try {
            return service.getSocksUsername();
        } catch (RemoteException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Until this is called, service is null. Any getter would then throw NullPointerException,
     * because only RemoteException is caught.
     */
    public void setService(IMeasureCallback service) {
        this.service = service;
    }

}
