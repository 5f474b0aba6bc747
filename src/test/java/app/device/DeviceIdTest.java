/*
 * Checks where the device id is kept. With storage-write permission, the id is created once,
 * written to a file under the external storage directory, and read back by every reader, while the
 * preference stays empty. Without the permission, it goes into the cache preference instead. A
 * further test round-trips each value type through SharedPrefs. setUp clears singletons,
 * initialises the push manager and mounts external storage before each test, so only the granted
 * permission decides the store.
 */
package app.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import app.AppTestSupport;
import app.manager.PushManager2;

import com.obvadex.ads.mediation.v2.suuid.api.DnSuuid;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The device id in the storage file or the preference, and the stores it rests on. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        PushManager2.getInstance().init(app, "1005", 0, null);
        // Mounting storage makes the file path usable in both tests, so the permission alone
        // decides between file and preference.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void withStoragePermissionIdIsKeptInFileAndReused() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Before any id exists, the storage-file reader answers an empty string, not null.
        assertEquals("", DnSuuid.getInstance().readSDCardSuuid(app));

        // The first call creates and stores the id; every later read below must return the same
        // value.
        String id = DeviceIdUtil.getStoredUuid();
        assertTrue(id.startsWith("Acme"));
        File file = new File(Environment.getExternalStorageDirectory(), ".DNUUID/UUID.txt");
        assertEquals(id, FileUuidStore.readUuidFile(file.getParent()));
        assertEquals(id, DeviceIdUtil.getStoredUuid());
        assertEquals(id, DnSuuid.getInstance().getSuuid(app));
        assertEquals(id, DnSuuid.getInstance().readSDCardSuuid(app));
        // When the file holds the id, the preference key is never written and reads back as an
        // empty string.
        assertEquals("", CacheStore.getInstance().getString("MyUUID"));
    }

    @Test
    public void withoutStoragePermissionIdIsKeptInPreference() {
        String id = DeviceIdUtil.getStoredUuid();
        assertEquals(id, CacheStore.getInstance().getString("MyUUID"));
        assertEquals(id, DeviceIdUtil.getStoredUuid());
        // Without permission, the storage reader still answers the id, here taken from the
        // preference.
        assertEquals(id, DnSuuid.getInstance().readSDCardSuuid(app));
    }

    @Test
    public void sharedPrefsKeepEachTypeUntilRemovedOrCleared() {
        SharedPrefs.putValue(app, SharedPrefs.DRAW_COUNT, 3);
        SharedPrefs.putValue(app, SharedPrefs.APP_LIST_TIME, 9L);
        SharedPrefs.putValue(app, SharedPrefs.IS_HAVE_CSJ, true);
        SharedPrefs.putValue(app, SharedPrefs.PHONE_WIDTH, 1.5f);
        SharedPrefs.putValue(app, SharedPrefs.PHONE_IMEI, "imei");
        SharedPrefs.putValue(app, SharedPrefs.REWARD_VIDEO_CACHE_NEW_AD_INFO, "reward");
        SharedPrefs.putValue(app, SharedPrefs.FS_VIDEO_NEW_AD_INFO, "fs");
        assertEquals("reward", SharedPrefs.getValue(app, SharedPrefs.REWARD_VIDEO_CACHE_NEW_AD_INFO, ""));
        assertEquals(3, (int) SharedPrefs.getValue(app, SharedPrefs.DRAW_COUNT, 0));
        assertEquals(9L, (long) SharedPrefs.getValue(app, SharedPrefs.APP_LIST_TIME, 0L));
        assertTrue(SharedPrefs.getValue(app, SharedPrefs.IS_HAVE_CSJ, false));
        assertEquals(1.5f, SharedPrefs.getValue(app, SharedPrefs.PHONE_WIDTH, 0f), 0);
        // A string is stored under this key, yet a default that is neither a String nor a
        // primitive wrapper makes getValue answer null.
        assertNull(SharedPrefs.getValue(app, SharedPrefs.PHONE_IMEI, new Object()));

        SharedPrefs.removeValue(app, SharedPrefs.DRAW_COUNT);
        // After removal, the given default comes back.
        assertEquals(0, (int) SharedPrefs.getValue(app, SharedPrefs.DRAW_COUNT, 0));
        SharedPrefs.clearAll(app);
        // clearAll leaves no key at all, not just the ones written above.
        assertTrue(SharedPrefs.getAll(app).isEmpty());
    }
}
