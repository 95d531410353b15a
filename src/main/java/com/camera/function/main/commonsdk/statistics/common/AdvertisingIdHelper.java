/*
 * Reads the advertising ID from Google Play services by binding to its identifier service and
 * making raw binder calls. fetchAdInfo refuses the main thread, checks that com.android.vending is
 * installed, then binds with an explicit intent. BinderQueueConnection hands the IBinder from the
 * connection callback to the waiting thread through a one-slot queue. AdvertisingIdBinderProxy
 * makes two transactions on it, and their results fill an AdInfo. getAdvertisingId is the entry
 * point and turns every failure into null.
 */
package com.camera.function.main.commonsdk.statistics.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdHelper {

    /**
     * Blocks the calling thread until the service connects. Returns null on the main thread, when
     * Play services cannot be bound, or when any step throws.
     */
    public static String getAdvertisingId(Context context) {
        try {
            AdInfo ai = fetchAdInfo(context);
            if (ai != null) {
                return ai.getId();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Client for the service binder; the interface token written before each transact must match
     * the descriptor the service checks.
     */
    static final class AdvertisingIdBinderProxy implements IInterface {
        private IBinder remote;

        public AdvertisingIdBinderProxy(IBinder adinfo) {
            this.remote = adinfo;
        }

        @Override
        public final IBinder asBinder() {
            return this.remote;
        }

        /**
         * Sends transaction code 1 with only the token. readException rethrows any exception the
         * service wrote into the reply, and both parcels are recycled even when transact fails.
         */
        public final String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public final boolean isLimitAdTrackingEnabled(boolean defaultValue)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The caller's default goes over as 1 for true and 0 for false; any nonzero int in
                // the reply reads as true.
                data.writeInt(defaultValue ? 1 : 0);
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = (0 != reply.readInt());
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    static final class BinderQueueConnection implements ServiceConnection {
        /**
         * Capacity 1: take blocks until onServiceConnected has put the binder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        boolean taken = false;

        private BinderQueueConnection() {
        }

        @Override
        public final void onServiceConnected(ComponentName name,
                                             IBinder service) {
            try {
                this.binderQueue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
        }

        /**
         * Single use: a second call throws IllegalStateException, and the first waits with no
         * timeout until a binder arrives.
         */
        public final IBinder takeBinder() throws InterruptedException {
            if (this.taken) {
                throw new IllegalStateException();
            }
            this.taken = true;
            return this.binderQueue.take();
        }
    }

    static final class AdInfo {
        private final String id;
        private final boolean limitAdTracking;

        AdInfo(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        private String getId() {
            return this.id;
        }

        public final boolean isLimitAdTrackingEnabled() {
            return this.limitAdTracking;
        }
    }

    private static AdInfo fetchAdInfo(Context context) throws Exception {
        // ServiceConnection callbacks arrive on the main thread, so waiting for the binder there
        // could never finish; null is returned instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null;
        }
        try {
            // getPackageInfo throws NameNotFoundException when com.android.vending is absent; it
            // is rethrown and ends the lookup before any bind.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        BinderQueueConnection binderQueueConnection = new BinderQueueConnection();
        Intent localIntent = new Intent("com.google.android.gms.ads.identifier.service.START");
        localIntent.setPackage("com.google.android.gms");

        if (context.bindService(localIntent, binderQueueConnection, Context.BIND_AUTO_CREATE)) {
            try {
                AdvertisingIdBinderProxy advertisingIdBinderProxy = new AdvertisingIdBinderProxy(binderQueueConnection.takeBinder());
                return new AdInfo(advertisingIdBinderProxy.getId(),
                        advertisingIdBinderProxy.isLimitAdTrackingEnabled(true));
            } catch (Exception e) {
                throw e;
            } finally {
                // Runs only after a successful bindService, whether the transactions succeed or
                // throw.
                context.unbindService(binderQueueConnection);
            }
        } else {
            throw new IOException("Google Play connection failed");
        }
    }
}
