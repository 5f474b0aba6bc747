/*
 * Checks that a call through the interface's Proxy is marshalled into a transaction and
 * unmarshalled by the Stub. A plain Binder, whose onTransact forwards to the Stub, sits between
 * them, so asInterface must build a Proxy rather than hand back the Stub. Both a filled Bundle and
 * a null one must arrive as sent.
 */
package app.mcs.aidl;

import static org.junit.Assert.*;

import android.os.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Send through asInterface's Proxy over a remote-looking binder reaches the Stub. */
@RunWith(RobolectricTestRunner.class)
public class McsSdkServiceTest {
    @Test
    public void sendThroughProxyReachesStub() throws Exception {
        List<Bundle> got = new ArrayList<>();
        McsSdkService.Stub stub = new McsSdkService.Stub() {
            @Override
            public void send(Bundle data) {
                got.add(data);
            }
        };
        // No interface attached, so queryLocalInterface answers null and asInterface builds a Proxy.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                // transact runs the Stub's own onTransact on the same parcels, as a transaction
                // crossing a process would.
                return stub.transact(code, data, reply, flags);
            }
        };
        McsSdkService service = McsSdkService.Stub.asInterface(remote);
        // Confirms the call really goes through the Proxy's parcelling.
        assertFalse(service instanceof McsSdkService.Stub);
        Bundle bundle = new Bundle();
        bundle.putString("k", "v");
        service.send(bundle);
        // null checks the Proxy's encoding of a missing Bundle, which the Stub must turn back into
        // null.
        service.send(null);
        assertEquals("v", got.get(0).getString("k"));
        assertNull(got.get(1));
    }
}
