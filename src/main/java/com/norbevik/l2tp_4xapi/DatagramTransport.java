/*
 * Sends and receives datagrams through a caller-supplied DatagramChannel.
 */
package com.norbevik.l2tp_4xapi;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class DatagramTransport {
    protected ByteBuffer buffer = ByteBuffer.allocate(Constants.maxAvpLength);;
    protected DatagramChannel channel;
    public DatagramTransport(DatagramChannel d) {
        channel = d;
    }

    /**
     * A nonzero position is taken as still filling and flipped here. Returns -4 if nothing
     * remains, else bytes written, which stays 0 if the channel is null, closed or throws.
     */
    public int send(ByteBuffer buf) {
        int sent = 0;
        if (buf.position() != 0) {
            ((Buffer) buf).flip();
        }
        if (buf.limit()==buf.position()) {
            L2tpLog.logError("sentPacket: buff is null");
            return -4;
        }
        try {
            if (channel != null && channel.isOpen()) {
                sent = channel.write(buf);
                ((Buffer) buf).clear();
            }
        } catch (IOException e) {
        }
        return sent;
    }

    /**
     * Returns the same shared buffer each call, so the next call overwrites it; null on
     * IOException.
     */
    public ByteBuffer receive() {
        ((Buffer) buffer).clear();
        try {
            if (channel.read(buffer)==0) {
                L2tpLog.logError("channel read failure!");
            }
            ((Buffer) buffer).flip();
        } catch (IOException e) {
            return null;
        }
        return buffer;
    }

}
