/*
 * Owns a connected Bluetooth socket. run() loops on its input stream and posts each chunk of
 * received bytes to the service's handler. print() writes an invoice to the output stream through
 * a printer chosen from the device name. When the stream ends or a read fails, run() reports the
 * lost connection and restarts the service when BluetoothService.restartOnDisconnect is non-zero.
 * cancel() closes the socket, which ends the blocking read in run(). print() is called from
 * outside this thread and shares the same output stream.
 */
package com.solreto.TaxInvoice.print;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.solreto.printer.InvoiceData;
import com.solreto.printer.InvoicePrinter;
import com.solreto.printer.PrinterManager;
import com.solreto.printer.PrinterType;

import java.io.InputStream;
import java.io.OutputStream;

class ConnectedThread extends Thread {
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    final BluetoothService service;

    public ConnectedThread(BluetoothService service, BluetoothSocket socket) {
        this.service = service;
        InputStream tmpIn = null;
        OutputStream tmpOut = null;
        Log.d("BluetoothService", "create ConnectedThread");
        this.socket = socket;

        // If either stream can't be obtained, it stays null and the failure is only logged.
        try {
            tmpIn = socket.getInputStream();
            tmpOut = socket.getOutputStream();
        } catch (Exception e) {
            Log.e("BluetoothService", "temp sockets not created", e);
        }

        this.inputStream = tmpIn;
        this.outputStream = tmpOut;
    }

    public void run() {
        try {
            Log.i("BluetoothService", "BEGIN mConnectedThread");

            try {
                while (true) {
                    // A new buffer on each pass keeps the array handed to the handler from being
                    // overwritten by the next read.
                    byte[] buffer = new byte[256];
                    int bytes = this.inputStream.read(buffer);
                    // read() returns -1 at end of stream, and any non-positive count is treated as
                    // a disconnect.
                    if (bytes <= 0) {
                        Log.e("BluetoothService", "disconnected");
                        this.service.connectionLost();
                        if (BluetoothService.restartOnDisconnect == 0) {
                            break;
                        }
                        Log.e("BluetoothService", "disconnected");
                        this.service.restart();
                        break;
                    }

                    // Message code 2 carries the byte count in arg1 and the buffer in obj, so only
                    // the first arg1 bytes of obj are valid.
                    this.service.handler.obtainMessage(2, bytes, -1, buffer).sendToTarget();
                }
            } catch (Exception e) {
                // A read that throws, such as after cancel() closes the socket, takes the same
                // lost-connection path as end of stream.
                Log.e("BluetoothService", "disconnected", e);
                this.service.connectionLost();
                if (BluetoothService.restartOnDisconnect != 0) {
                    this.service.restart();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancel() {
        try {
            this.socket.close();
        } catch (Exception e) {
            Log.e("BluetoothService", "close() of connect socket failed", e);
        }

    }

    public void print(InvoiceData data) {
        try {
            String name = this.service.device.getName();
            name = name.trim().toUpperCase();
            // Tests run in order and the first match wins, so a name matching several substrings
            // gets the earliest type. For example, " xiji printer " becomes "XIJI PRINTER" and
            // maps to SBY, because the PRINTER test comes before the XIJI one. A name matching
            // none of the substrings falls back to SBY.
            PrinterType printerType = PrinterType.SBY;
            if (!name.contains("MP-220D") && !name.contains("JST-JOLIMARK") && !name.contains("MP-220DB")) {
                if (name.contains("YKD5000") || name.contains("JST-ICOD")) {
                    printerType = PrinterType.YK;
                } else if (name.contains("PRINTER")) {
                    printerType = PrinterType.SBY;
                } else if (!name.contains("BOLUTEK") && !name.contains("JST-EPSON")) {
                    if (name.contains("ZY_PRINTER")) {
                        printerType = PrinterType.ZY;
                    } else if (!name.contains("XIJI") && !name.contains("JST-XJ")) {
                        printerType = PrinterType.SBY;
                    } else {
                        printerType = PrinterType.XIJI;
                    }
                } else {
                    printerType = PrinterType.APS;
                }
            } else {
                printerType = PrinterType.YM;
            }

            Log.i("蓝牙打印机名称:", name);
            // The shared PrinterManager singleton is pointed at this socket's output stream before
            // a printer is selected; if no printer is returned for the type, nothing is written.
            InvoicePrinter printer = PrinterManager.getInstance().setOutput(this.outputStream).selectPrinter(printerType);
            if (printer != null) {
                printer.print(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
