package app.deviceid;

import android.Manifest;
import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The device id is kept in every store it may use and read back from the first that still holds it. */
@RunWith(RobolectricTestRunner.class)
public class MidManagerTest {

    /**
     * The permission is granted before the manager is made; the last step shows the external file
     * is read only while it is granted.
     */
    @Test
    public void theMidOutlivesALostStoreAndNeedsItsPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MidManager manager = MidManager.getInstance(app);
        // Nothing is stored yet, so load gives "0", its value when no store holds an id.
        assertEquals("0", manager.load().getMid());
        manager.updateMid("mid-1");
        assertEquals("mid-1", manager.load().getMid());
        // the app's data cleared: the file on external storage still holds it
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        assertEquals("mid-1", manager.load().getMid());
        // without the storage permission the file is not read
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Preferences were cleared and the file is now unreadable, so no store holds the id and
        // load falls back to "0".
        assertEquals("0", manager.load().getMid());
    }
}
