/*
 * Opens an RFCOMM link to one Bluetooth device on a background thread, then hands the connected
 * socket to BluetoothService. The constructor records the device on the service and builds the
 * socket. run() connects; on failure it reports the failure, closes the socket and asks the
 * service to restart. cancel() closes the socket from another thread.
 */
package com.solreto.TaxInvoice.print;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

class ConnectThread extends Thread {
    private final BluetoothSocket socket;
    final BluetoothService service;

    public ConnectThread(BluetoothService service, BluetoothDevice device) {
        this.service = service;
        this.service.device = device;
        BluetoothSocket tmp = null;

        try {
            tmp = device.createRfcommSocketToServiceRecord(BluetoothService.uuid);
        } catch (Exception e) {
            Log.e("BluetoothService", "create() failed", e);
        }

        this.socket = tmp;
    }

    public void run() {
        Log.i("BluetoothService", "BEGIN mConnectThread");
        setName("ConnectThread");
        // Discovery is stopped first because an active scan slows down the blocking connect().
        this.service.bluetoothAdapter.cancelDiscovery();

        try {
            this.socket.connect();
        } catch (Exception e) {
            this.service.connectionFailed();
            try {
                this.socket.close();
            } catch (Exception closeException) {
                Log.e("BluetoothService", "unable to close() socket during connection failure", closeException);
            }

            this.service.restart();
            return;
        }

        // The service's reference is cleared under the service's lock before connected() runs, so
        // the service no longer points at this finished thread when it takes over the socket.
        synchronized (this.service) {
            this.service.connectThread = null;
        }

        this.service.connected(this.socket, this.service.device);
    }

    public void cancel() {
        // Closing the socket makes a connect() that is blocked in run() throw, which sends run()
        // down its failure path.
        try {
            this.socket.close();
        } catch (Exception e) {
            Log.e("BluetoothService", "close() of connect socket failed", e);
        }

    }
}
