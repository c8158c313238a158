/*
 * Feeds KeyParser key strings built by DoorTestKeys and checks the LicenseRecord list it returns.
 * The checks cover which strings are dropped, the type each key kind gets, and the name, device
 * id, serial and level read from each key. Robolectric supplies the Android application the parser
 * is built on.
 */
package com.talvelio.api.lling.util;

import com.talvelio.api.lling.DoorTestKeys;

import app.license.ExtendedLicense;
import app.license.LicenseRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KeyParserTest {

    /**
     * Seconds since the epoch. The v3 keys take it as is, but the v2 key below takes milliseconds,
     * so NOW * 1000 + 86400000 is one day after now.
     */
    private static final long NOW = System.currentTimeMillis() / 1000;
    private final KeyParser parser = new KeyParser(RuntimeEnvironment.getApplication());

    @Test
    public void parsesEachKeyKind() {
        List<LicenseRecord> records = parser.parseKeyArray(new String[]{
                DoorTestKeys.v3Key("A001122334455", NOW, 30, ""),
                DoorTestKeys.v3Key("C001122334455", NOW, 30, ",\"PC\":2"),
                DoorTestKeys.v3Key("M0011223344553", NOW, 30, ""),
                DoorTestKeys.v2Key("A001122334455", NOW * 1000 + 86400000L),
                "not a key", ""}, true);
        // Six strings go in and four records come out: "not a key" and the empty string are
        // dropped without an exception, and the valid keys keep their order.
        assertEquals(4, records.size());
        assertEquals(3, records.get(0).getType());
        assertEquals("LL21828", records.get(0).getName());
        assertEquals("00300004386021828005117493", records.get(0).getDeviceId());
        assertEquals(5, records.get(1).getType());
        // The "C" serial gives type 5 and a device id that differs from the "A" one only in its
        // first three digits, 005 against 003; both ids carry the name's digits 21828.
        assertEquals("00500004386021828005117493", records.get(1).getDeviceId());
        assertEquals(4, records.get(2).getType());
        // A 14-character "M" serial makes an ExtendedLicense of type 4: its last digit, 3, becomes
        // the level and is cut from the serial code.
        assertEquals(3, ((ExtendedLicense) records.get(2)).getLevel());
        assertEquals("M001122334455", records.get(2).getSnCode());
        assertEquals(2, records.get(3).getType());
        assertEquals("LLING21828", records.get(3).getName());
    }

    /** An 11-digit serial (type index, MAC bytes under the parser's key); a 13-digit one that is no MAC, a 12-digit one: dropped. */
    @Test
    public void parsesEachSerialLength() {
        List<LicenseRecord> records = parser.parseKeyArray(new String[]{
                DoorTestKeys.v3Key("A0124748ACD", NOW, 30, ""),
                DoorTestKeys.v3Key("A00112233GG55", NOW, 30, ""),
                DoorTestKeys.v3Key("A00112233445", NOW, 30, "")}, false);
        // The two bad serials are dropped but the valid one stays, so one bad key does not abort
        // the whole array.
        assertEquals(1, records.size());
        // MAC 44:33:11:22:44:55: 001 + A, B segments + 0 + name + 0 + C, D segments
        assertEquals("00106813073021828003417493", records.get(0).getDeviceId());
        // The name does not depend on serial length: an 11-digit serial gives the same LL21828 as
        // the 13-digit one in the test above.
        assertEquals("LL21828", records.get(0).getName());
    }
}
