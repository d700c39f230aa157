package com.solreto.TaxInvoice.print;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.solreto.TaxInvoice.util.AppState;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

/**
 * A Bluetooth receipt printer on Robolectric's shadows: a named device whose RFCOMM socket (the one
 * socket every shadow device hands out) writes into {@link #bytes}.
 */
public final class TestPrinter {
    public static final String ADDRESS = "00:11:22:33:44:55";
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public final BluetoothDevice device;
    private final BluetoothSocket socket;

    public TestPrinter(String name) throws Exception {
        AppState.bluetoothService = null;
        AppState.bluetoothAdapter = null;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(name);
        socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).setOutputStream(new PipedOutputStream() {
            @Override public void write(int b) { bytes.write(b); }
            @Override public void write(byte[] b, int off, int len) { bytes.write(b, off, len); }
            @Override public void flush() { }
            @Override public void close() { }
        });
    }

    /** The printer is among the adapter's paired devices. */
    public void pair() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(java.util.Collections.singleton(device));
    }

    /** What the printer received, read as GBK text. */
    public String text() throws Exception {
        return bytes.toString("GBK");
    }

    /** Waits for BluetoothService.connectionState, running the main looper's messages meanwhile. */
    public static void awaitState(int state) throws InterruptedException {
        for (int i = 0; i < 500 && BluetoothService.connectionState != state; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The printer goes away: the connected thread reads end of stream and stops. */
    public void close() throws Exception {
        shadowOf(socket).getInputStreamFeeder().close();
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hex bytes; "20x8" stands for eight bytes 20. */
    public static byte[] hex(String spec) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String token : spec.trim().split("\\s+")) {
            String[] part = token.split("x");
            int n = part.length > 1 ? Integer.parseInt(part[1]) : 1;
            for (int i = 0; i < n; i++) {
                out.write(Integer.parseInt(part[0], 16));
            }
        }
        return out.toByteArray();
    }
}
