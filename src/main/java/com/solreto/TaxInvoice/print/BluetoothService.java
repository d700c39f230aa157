/*
 * Keeps one Bluetooth printer link. connect starts a ConnectThread and reports CONNECTING.
 * connected takes the resulting socket, starts a ConnectedThread and reports the device name and
 * CONNECTED. print hands invoice data to that thread. Every transition first cancels and drops
 * both thread references, so the service holds at most one thread. The state is the static
 * volatile connectionState, shared by all instances, and each change is posted to the handler as
 * message 1.
 */
package com.solreto.TaxInvoice.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.solreto.printer.InvoiceData;

import java.util.UUID;

/**
 * 蓝牙打印机连接服务：ConnectThread 建立连接，ConnectedThread 读数据并打印。
 * 发给 handler 的消息：1 状态改变（arg1 为新状态），4 已连接的设备名，5 提示信息。
 */
public class BluetoothService {
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;

    // 连接状态：0 无，1 空闲，2 正在连接，3 已连接
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    // 串口服务 (SPP) 的 UUID
    static UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    static int restartOnDisconnect = 0;
    /**
     * Because this is static, a second BluetoothService overwrites the state that the first one
     * reported.
     */
    public static volatile int connectionState = STATE_NONE;

    final Handler handler;
    final BluetoothAdapter bluetoothAdapter;
    BluetoothDevice device;
    ConnectThread connectThread;
    private ConnectedThread connectedThread;
    /**
     * disconnect sets this so the link loss caused by cancelling is not reported as an error, and
     * connect clears it.
     */
    private boolean closing = false;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        setState(STATE_NONE);
    }

    private synchronized void setState(int state) {
        connectionState = state;
        // arg1 carries the new state; arg2 is unused and set to -1.
        handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public int getConnectionState() {
        return connectionState;
    }

    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    public synchronized void restart() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /**
     * Order matters: cancel the old threads, clear closing, start the new attempt, then report
     * CONNECTING.
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        closing = false;
        connectThread = new ConnectThread(this, device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    /**
     * Cancelling here also drops the ConnectThread reference that produced this socket. The device
     * name is posted before the CONNECTED state.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        cancelThreads();
        connectedThread = new ConnectedThread(this, socket);
        connectedThread.start();
        handler.obtainMessage(MESSAGE_DEVICE_NAME, device.getName()).sendToTarget();
        setState(STATE_CONNECTED);
    }

    public synchronized void disconnect() {
        closing = true;
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Falls back to LISTEN rather than NONE, then posts a toast for the screen to show.
     */
    void connectionFailed() {
        setState(STATE_LISTEN);
        handler.obtainMessage(MESSAGE_TOAST, "无法连接蓝牙打印机").sendToTarget();
    }

    synchronized void connectionLost() {
        // After disconnect a lost link is expected, so no state change or toast is posted.
        if (closing) {
            return;
        }
        setState(STATE_LISTEN);
        handler.obtainMessage(MESSAGE_TOAST, "蓝牙打印机连接已断开").sendToTarget();
    }

    /**
     * The thread is read under the lock, but printing runs outside it, so a long print does not
     * block connect or disconnect. When the state is not CONNECTED, the data is dropped silently.
     */
    public void print(InvoiceData data) {
        ConnectedThread thread;
        synchronized (this) {
            if (connectionState != STATE_CONNECTED) {
                return;
            }
            thread = connectedThread;
        }
        thread.print(data);
    }
}
