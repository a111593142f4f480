/*
 * Binder interface with five getters for game settings. Stub registers itself under DESCRIPTOR in
 * its constructor, which lets asInterface find it through queryLocalInterface. There is no proxy
 * class, so asInterface returns the local object only; for a binder from another process
 * queryLocalInterface gives null.
 */
package com.dorderex.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 支付库向SDK服务(DorderexService)取游戏参数的接口，两端在同一进程
 */
public interface IRemoteService extends IInterface {
    int getGameId() throws RemoteException;

    String getChannel() throws RemoteException;

    int getLanguageCode() throws RemoteException;

    String getAccessToken() throws RemoteException;

    int getPayStatus() throws RemoteException;

    abstract class Stub extends Binder implements IRemoteService {
        private static final String DESCRIPTOR = "com.dorderex.android.IRemoteService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRemoteService asInterface(IBinder obj) {
            return obj == null ? null : (IRemoteService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
