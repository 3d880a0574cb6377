/*
 * Checks the device id stays stable: repeated calls agree, clearing the static deviceId still
 * reads the same value back, and DeviceIdHelper's stored map holds it under duid.
 */
package device.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The device id is made once, stored, and read back by a later start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    @Test
    public void deviceIdIsCreatedOnceAndReadBack() {
        String id = DeviceIdManager.getDeviceId(() -> "SHARESDK");
        assertNotNull(id);
        assertEquals(id, DeviceIdManager.getDeviceId(() -> "SHARESDK"));
        DeviceIdManager.deviceId = null;
        assertEquals(id, DeviceIdManager.getDeviceId(() -> "SHARESDK"));
        assertEquals(id, new DeviceIdHelper().load().get("duid"));
    }
}
