package com.galnoria.jar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.UsbDeviceConnection;

import java.util.ArrayList;
import java.util.Arrays;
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

    @Test
    public void captureStartsAgainAfterAStop() {
        RegisterDevice device = new RegisterDevice();
        GALNORIA lib = new GALNORIA(null);
        lib.usbConnection = device;

        assertTrue(lib.capture_start());
        assertTrue(lib.capture_stop());
        assertTrue(lib.capture_start());
        assertTrue(lib.captureRunning);
        assertTrue(lib.capture_stop());
    }

    @Test
    public void a4kInputReportsItsResolution() {
        RegisterDevice device = new RegisterDevice();
        // 3840 x 2160 in steps of 4: 0x3C0 and 0x21C; their bits 9 and 8 sit in register 0x1B.
        device.registers.put(0x1B, 0x0D);
        device.registers.put(0x1E, 0xC0);
        device.registers.put(0x1F, 0x1C);
        GALNORIA lib = new GALNORIA(null);
        lib.usbConnection = device;
        lib.chipState = 1;

        int[] resolution = lib.read_cur_resolution();
        assertEquals(3840, resolution[0]);
        assertEquals(2160, resolution[1]);
    }

    /** One bulk block as the device sends it: a 4-byte header, then 87 TS packets. */
    private static byte[] block(byte[]... packets) {
        byte[] block = new byte[GALNORIA.PACKET_BLOCK_SIZE];
        for (int i = 0; i < 87; i++) {
            System.arraycopy(packets[Math.min(i, packets.length - 1)], 0, block, 4 + i * 188, 188);
        }
        return block;
    }

    private static byte[] packet(int pid, boolean unitStart) {
        byte[] packet = new byte[188];
        packet[0] = 0x47;
        packet[1] = (byte) (unitStart ? 0x40 : 0);
        packet[2] = (byte) pid;
        packet[3] = 0x30;
        packet[4] = 7;
        return packet;
    }

    @Test
    public void transportStreamFromTheDeviceIsParsedAndRead() throws Exception {
        GALNORIA lib = new GALNORIA(null);
        for (int i = 0; i < GALNORIA.VIDEO_FRAME_COUNT; i++) {
            lib.channels[i] = new Channel2(lib);
        }
        // An SPS unit start (00 00 00 01 67 after a 7-byte adaptation field) on the video PID.
        byte[] sps = packet(0x11, true);
        sps[28] = 0;
        sps[29] = 0;
        sps[30] = 0;
        sps[31] = 1;
        sps[32] = 0x67;
        byte[] pat = packet(0x00, true);
        byte[] first = block(sps, sps, pat);
        byte[] pats = block(pat);

        assertTrue(lib.capture_start());
        byte[] data = new byte[GALNORIA.TS_READ_SIZE];
        int[] read = new int[1];
        Thread reader = new Thread(() -> {
            // The first status poll restarts the stream when it sees the sample rate, so the
            // reader asks again, as the app's reading loop does.
            for (int attempt = 0; attempt < 20 && read[0] == 0; attempt++) {
                read[0] = lib.read_ts_data(data);
            }
        });
        reader.start();
        boolean sentSps = false;
        for (int i = 0; i < 400 && reader.isAlive(); i++) {
            synchronized (GALNORIA.frameBufferLock) {
                byte[] next = sentSps ? pats : first;
                if (lib.captureCount + next.length <= lib.frameBuffer.length) {
                    System.arraycopy(next, 0, lib.frameBuffer, lib.captureCount, next.length);
                    lib.captureCount += next.length;
                    sentSps = true;
                }
            }
            Thread.sleep(10);
        }
        reader.join(2000);

        assertEquals(GALNORIA.TS_READ_SIZE, read[0]);
        // Every forwarded PAT packet carries the driver's own PAT section after its header.
        assertEquals(0x47, data[0] & 0xFF);
        assertEquals(0x00, data[2]);
        assertTrue(Arrays.equals(lib.altHeader, Arrays.copyOfRange(data, 5, 21)));
        lib.capture_stop();
    }
}
