/*
 * Checks BleUtils both ways against the serial from DoorTestKeys: the frames it builds for the
 * door and the door replies it accepts. Each frame starts with the ASCII bytes "ATC" and ends with
 * an XOR checksum over everything after that prefix.
 */
package com.talvelio.api.lling.util;

import com.talvelio.api.lling.DoorTestKeys;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BleUtilsTest {

    private static final String SN = DoorTestKeys.SN;

    @Test
    public void buildsFramesTheDoorReads() {
        byte[] open = BleUtils.buildSnData(SN);
        assertEquals("ATC", new String(open, 0, 3));
        assertEquals(1, open[3]);
        assertEquals(SN.length(), open[4]);
        assertEquals(SN, new String(open, 5, SN.length()));
        // The checksum covers the type byte through the last serial byte, so the "ATC" prefix is
        // left out of it.
        assertEquals(XorChecksum.compute(Arrays.copyOfRange(open, 3, open.length - 1)), open[open.length - 1]);
        List<byte[]> restart = BleUtils.buildCommand(new int[]{0x02}, 178);
        assertEquals(1, restart.size());
        // For command 178 with payload {2}, the frame is the prefix, the command, length 1, the
        // payload, and then 178 ^ 1 ^ 2 = 177.
        assertArrayEquals(new byte[]{'A', 'T', 'C', (byte) 178, 1, 2, (byte) (178 ^ 1 ^ 2)}, restart.get(0));
        // A 30-byte payload does not fit in one frame, so it is split into two.
        assertEquals(2, BleUtils.buildCommand(new int[30], 1).size());
        assertEquals(null, BleUtils.buildPacket(""));
    }

    @Test
    public void acceptsOnlyTheDoorsSuccessForThisSerial() {
        assertTrue(BleUtils.verifyRecord(SN, DoorTestKeys.reply(1, SN)));
        assertFalse(BleUtils.verifyRecord(SN, DoorTestKeys.reply(2, SN)));
        assertFalse(BleUtils.verifyRecord(SN, DoorTestKeys.reply(1, "A001122334466")));
        byte[] damaged = DoorTestKeys.reply(1, SN);
        // A single changed bit in an otherwise valid success reply must be enough to refuse it.
        damaged[6] ^= 1;
        assertFalse(BleUtils.verifyRecord(SN, damaged));
        assertFalse(BleUtils.verifyRecord(SN, Arrays.copyOf(DoorTestKeys.reply(1, SN), 10)));
        assertFalse(BleUtils.verifyRecord(SN, null));
        // The app's own open frame is not a door reply, so it must be refused too.
        assertFalse(BleUtils.verifyRecord(SN, BleUtils.buildSnData(SN)));
    }
}
