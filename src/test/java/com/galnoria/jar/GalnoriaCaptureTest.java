package com.galnoria.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDeviceConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The USB HDMI capture driver starts its threads and runs its stop sequence against a stand-in
 * device (registers kept in a map) and the frontend stand-in (stubs/native/oemsdk.c).
 */
public class GalnoriaCaptureTest {

    /** Answers vendor register reads (0xC0) and records vendor register writes (0x40). */
    static class RegisterDevice extends UsbDeviceConnection {
        final Map<Integer, Integer> registers = new HashMap<>();
        final List<int[]> writes = new ArrayList<>();

        RegisterDevice() {
            super(null);
        }

        @Override
        public synchronized int controlTransfer(int requestType, int request, int value, int index,
                                                byte[] buffer, int length, int timeout) {
            if (requestType == 0xC0) {
                buffer[0] = (byte) (int) registers.getOrDefault(index, 0);
            } else if (requestType == 0x40) {
                registers.put(index, buffer[0] & 0xFF);
                writes.add(new int[]{index, buffer[0] & 0xFF});
            }
            return length;
        }
    }

    @Test
    public void captureStartsOnceAndStopsWithTheStopSequence() {
        RegisterDevice device = new RegisterDevice();
        device.registers.put(0x7928, 0x1C);
        device.registers.put(0x12, 0x50);
        GALNORIA lib = new GALNORIA(null);
        lib.usbConnection = device;

        assertTrue(lib.capture_start());
        assertFalse(lib.capture_start());

        assertTrue(lib.capture_stop());
        List<int[]> writes;
        synchronized (device) {
            writes = new ArrayList<>(device.writes);
        }
        int[][] expected = {{0x7928, 0x14}, {0x12, 0x10}, {0x7928, 0x10}, {0x7928, 0x12}, {0x12, 0x00}};
        assertEquals(expected.length, writes.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], writes.get(i)[0]);
            assertEquals(expected[i][1], writes.get(i)[1]);
        }
        assertFalse(lib.capture_stop());
    }
}
