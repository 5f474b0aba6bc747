/*
 * Defines a Binder IPC contract with a single call that hands a Bundle to another process. Clients
 * call Stub.asInterface on an IBinder: in the same process they get the local object, otherwise a
 * Proxy that marshals the call into a Parcel. On the receiving side, Stub.onTransact checks the
 * interface token, rebuilds the Bundle and dispatches to the subclass's send. If transact reports
 * the code unhandled, Proxy routes the call to a process-wide default implementation when one is
 * set.
 */
package app.mcs.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {
    void send(Bundle data) throws RemoteException;

    public static abstract class Stub extends Binder implements app.mcs.aidl.McsSdkService {

        /**
         * Both sides must use this exact string: the proxy writes it as the interface token and
         * onTransact enforces it.
         */
        private static final String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";

        /**
         * Proxy and Stub share this code, so renumbering must keep them matched.
         */
        static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Registering the descriptor makes queryLocalInterface return this object to
            // same-process callers.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise it returns the local object so calls skip
         * marshalling, or wraps a remote binder in a Proxy.
         */
        public static app.mcs.aidl.McsSdkService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (((iInterface != null) && (iInterface instanceof app.mcs.aidl.McsSdkService))) {
                return ((app.mcs.aidl.McsSdkService) iInterface);
            }
            return new app.mcs.aidl.McsSdkService.Stub.Proxy(obj);
        }

        public static app.mcs.aidl.McsSdkService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * The default can be set only once: this returns false when one is already stored or when
         * impl is null.
         */
        public static boolean setDefaultImpl(app.mcs.aidl.McsSdkService impl) {
            if (((Proxy.defaultImpl == null) && (impl != null))) {
                Proxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_send: {
                    // enforceInterface throws SecurityException when the caller's token differs
                    // from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    android.os.Bundle _arg0;
                    // Reads the presence flag the proxy writes before the Bundle: 0 means null,
                    // any other value means a Bundle follows.
                    if ((0 != data.readInt())) {
                        _arg0 = android.os.Bundle.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.send(_arg0);
                    // Without this marker, the caller's readException would not find the empty
                    // reply it expects.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements app.mcs.aidl.McsSdkService {
            /**
             * Static and shared by every Proxy; Stub.setDefaultImpl fills it.
             */
            public static app.mcs.aidl.McsSdkService defaultImpl;
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void send(Bundle data) throws RemoteException {
                // Both parcels come from the pool and are recycled in the finally block on every
                // path, including the fallback return and thrown exceptions.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((data != null)) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this a blocking call that waits for the reply.
                    boolean _status = remote.transact(Stub.TRANSACTION_send, _data, _reply, 0);
                    // A false status means the remote side did not handle the code. The same
                    // Bundle then goes to the default implementation, and no reply is read.
                    if ((!_status && (Stub.getDefaultImpl() != null))) {
                        Stub.getDefaultImpl().send(data);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * A no-op implementation whose asBinder returns null, usable as the argument to
     * setDefaultImpl.
     */
    class DefaultImpl implements McsSdkService {

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void send(Bundle bundle) {
        }
    }
}
