/*
 * Stand-in for the carrier's VPDN access server (the L2TP network server with its PPP end) and for the
 * VPDN password service beside it, which cannot be had here (a real LNS needs kernel PPP). Written from
 * what the client in com.norbevik.l2tp_4xapi sends and reads:
 *  - L2TPv2 control over UDP: SCCRQ/SCCRP/SCCCN, ICRQ/ICRP/ICCN, Hello/ZLB, CDN, StopCCN; AVPs it does not
 *    need (also hidden ones) are skipped by their length;
 *  - PPP in L2TP data messages: LCP (asks for CHAP-MD5), CHAP against the user table, IPCP giving the
 *    client an address and two DNS servers; LCP Echo and Terminate;
 *  - the password service on UDP (port 5000 in PasswdModifier): FF EE len | 01 user | 02 old | 03 new,
 *    each field XORed with the client's key, answered FF EE '0'..'3'.
 * The user table comes from vpdn-users.properties beside this file; a password change is kept in memory.
 */
package com.solreto.stubs.vpdn;

import com.norbevik.l2tp_4xapi.L2tpLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class VpdnPeer {

    public static final String SEED = "stubs/servers/com/solreto/stubs/vpdn/vpdn-users.properties";
    static final int LNS_IP = 0x0A400001;     // 10.64.0.1
    static final int POOL_IP = 0x0A400002;    // 10.64.0.2, the first address handed out
    static final int DNS1 = 0xAC100035;       // 172.16.0.53
    static final int DNS2 = 0xAC100036;       // 172.16.0.54

    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<SocketAddress, Tunnel> tunnels = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private DatagramSocket l2tp;
    private DatagramSocket passwd;
    private int nextIp = POOL_IP;
    private volatile int stops;
    private volatile int hellos;
    private volatile int echoReplies;
    private volatile int opened;
    private volatile String lastUser;

    /** One L2TP tunnel with its single session and PPP state, keyed by the client's address. */
    private static final class Tunnel {
        SocketAddress peer;
        short peerTid, ownTid, peerSid, ownSid;
        short ns, nr;
        byte[] lastReply;
        byte pppId;
        boolean lcpAckSent, lcpAcked, ipcpAckSent, ipcpAcked, open, stopped;
        byte chapId;
        byte[] challenge;
        int ip;
    }

    public VpdnPeer() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SEED)) {
            p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (String name : p.stringPropertyNames()) {
            users.put(name, p.getProperty(name));
        }
    }

    /** Binds the L2TP port (0 = any free one) on host; returns it. */
    public int start(String host, int l2tpPort) throws IOException {
        l2tp = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), l2tpPort));
        serve(l2tp, true);
        return l2tp.getLocalPort();
    }

    /** Binds the password service (the client sends to port 5000) on host. */
    public void startPasswordService(String host, int passwdPort) throws IOException {
        passwd = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(host), passwdPort));
        serve(passwd, false);
    }

    public void close() {
        if (l2tp != null) l2tp.close();
        if (passwd != null) passwd.close();
    }

    public String passwordOf(String user) { return users.get(user); }
    /** Tunnels the client ended (its LCP Terminate-Request, CDN or StopCCN, whichever came first). */
    public int stopsSeen() { return stops; }
    public int hellosSeen() { return hellos; }
    /** Sessions that reached IPCP open. */
    public int sessionsOpened() { return opened; }
    /** The user of the last session that passed CHAP. */
    public String lastUser() { return lastUser; }
    /** LCP Echo-Replies received with a correct L2TP length. */
    public int echoRepliesSeen() { return echoReplies; }

    /** Sends an LCP Echo-Request into every open session. */
    public synchronized void echoRequest() throws IOException {
        for (Tunnel t : tunnels.values()) {
            if (t.open) {
                sendPpp(t, 0xC021, 9, ++t.pppId, ByteBuffer.allocate(4).putInt(0x0BADCAFE).array());
            }
        }
    }

    private void serve(final DatagramSocket socket, final boolean isL2tp) {
        Thread th = new Thread("vpdn-peer-" + socket.getLocalPort()) {
            @Override
            public void run() {
                byte[] buf = new byte[4096];
                while (!socket.isClosed()) {
                    DatagramPacket pk = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(pk);
                        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(pk.getData(), pk.getLength()));
                        if (isL2tp) {
                            onL2tp(pk.getSocketAddress(), in);
                        } else {
                            onPasswd(pk.getSocketAddress(), in);
                        }
                    } catch (IOException | RuntimeException e) {
                        // a closed socket ends the loop; a malformed datagram is dropped
                    }
                }
            }
        };
        th.setDaemon(true);
        th.start();
    }

    // ---------------------------------------------------------------- L2TP

    private synchronized void onL2tp(SocketAddress from, ByteBuffer in) throws IOException {
        if (in.limit() < 6) {
            // A datagram under six bytes is echoed back as it came, to answer the client's probes;
            // RFC 2661 defines no such echo, and a real LNS would treat it as a malformed L2TP
            // message.
            send(from, in.array()); // the client's 4-byte probes are echoed back
            return;
        }
        int flags = in.getShort(0) & 0xFFFF;
        boolean ctl = (flags & 0x8000) != 0, hasLen = (flags & 0x4000) != 0, hasSeq = (flags & 0x0800) != 0;
        int pos = 2;
        if (hasLen) {
            if ((in.getShort(2) & 0xFFFF) != in.limit()) {
                return; // length mismatch: dropped, as a real LNS does
            }
            pos += 2;
        }
        pos += 4; // tunnel id, session id
        int ns = 0;
        if (hasSeq) {
            ns = in.getShort(pos);
            pos += 4;
        }
        if ((flags & 0x0200) != 0) {
            pos += 2 + (in.getShort(pos) & 0xFFFF);
        }
        if (!ctl) {
            Tunnel t = tunnels.get(from);
            if (t != null) {
                in.position(pos);
                onPpp(t, in);
            }
            return;
        }
        if (pos == in.limit()) {
            return; // ZLB
        }
        Map<Integer, byte[]> avps = parseAvps(in, pos);
        int type = ByteBuffer.wrap(avps.get(0)).getShort();
        Tunnel t = tunnels.get(from);
        if (type == 1) { // SCCRQ
            if (t != null && t.peerTid == ByteBuffer.wrap(avps.get(9)).getShort() && ns < t.nr) {
                send(from, t.lastReply);
                return;
            }
            t = new Tunnel();
            t.peer = from;
            t.peerTid = ByteBuffer.wrap(avps.get(9)).getShort();
            t.ownTid = nonZero();
            tunnels.put(from, t);
        } else if (t == null) {
            return;
        }
        if (ns != t.nr) {
            if (ns < t.nr && t.lastReply != null) {
                send(from, t.lastReply); // a retransmission: our answer was lost
            }
            return;
        }
        t.nr++;
        switch (type) {
            case 1:
                control(t, (short) 0, 2, avp(2, (short) 0x0100), avp(3, 1), avp(7, "vpdn-stand-in".getBytes()),
                        avp(9, t.ownTid));
                break;
            case 10: // ICRQ
                t.peerSid = ByteBuffer.wrap(avps.get(14)).getShort();
                t.ownSid = nonZero();
                control(t, t.peerSid, 11, avp(14, t.ownSid));
                break;
            case 12: // ICCN: the session is up, PPP starts with our LCP request
                zlb(t);
                t.pppId = (byte) random.nextInt(100);
                sendPpp(t, 0xC021, 1, ++t.pppId, new byte[] {3, 5, (byte) 0xC2, 0x23, 5, 5, 6, 0, 0, 0x1F, 0x40});
                break;
            case 4: // StopCCN
                zlb(t);
                stopped(t);
                tunnels.remove(from);
                break;
            default: // SCCCN, Hello, CDN
                if (type == 6) {
                    hellos++;
                } else if (type == 14) {
                    stopped(t);
                }
                zlb(t);
                break;
        }
    }

    private static Map<Integer, byte[]> parseAvps(ByteBuffer in, int pos) {
        Map<Integer, byte[]> avps = new HashMap<>();
        while (pos + 6 <= in.limit()) {
            int len = ((in.get(pos) & 0x03) << 8) | (in.get(pos + 1) & 0xFF);
            if (len < 6 || pos + len > in.limit()) {
                break;
            }
            int vendor = in.getShort(pos + 2), type = in.getShort(pos + 4) & 0xFFFF;
            // Hidden AVPs and vendor AVPs are skipped here, as are unknown AVPs marked mandatory.
            // RFC 2661 has an LNS decode hidden AVPs with the tunnel secret, and end the tunnel or
            // session on an unrecognized mandatory AVP.
            if (vendor == 0 && (in.get(pos) & 0x40) == 0) { // hidden AVPs carry nothing we read
                avps.put(type, Arrays.copyOfRange(in.array(), pos + 6, pos + len));
            }
            pos += len;
        }
        return avps;
    }

    private static byte[] avp(int type, byte[] value) {
        return ByteBuffer.allocate(6 + value.length).put((byte) 0x80).put((byte) (6 + value.length))
                .putShort((short) 0).putShort((short) type).put(value).array();
    }

    private static byte[] avp(int type, short value) {
        return avp(type, ByteBuffer.allocate(2).putShort(value).array());
    }

    private static byte[] avp(int type, int value) {
        return avp(type, ByteBuffer.allocate(4).putInt(value).array());
    }

    private void control(Tunnel t, short sid, int type, byte[]... avps) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(1024);
        b.putShort((short) 0xC802).putShort((short) 0).putShort(t.peerTid).putShort(sid)
                .putShort(t.ns++).putShort(t.nr).put(avp(0, (short) type));
        for (byte[] a : avps) {
            b.put(a);
        }
        b.putShort(2, (short) b.position());
        // Only the last control message is kept, and it is resent only when the client
        // retransmits. The stub never retransmits on a timeout, unlike the reliable control
        // channel in RFC 2661.
        t.lastReply = Arrays.copyOf(b.array(), b.position());
        send(t.peer, t.lastReply);
    }

    private void zlb(Tunnel t) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(12);
        b.putShort((short) 0xC802).putShort((short) 12).putShort(t.peerTid).putShort((short) 0)
                .putShort(t.ns).putShort(t.nr);
        send(t.peer, b.array());
    }

    private void send(SocketAddress to, byte[] data) throws IOException {
        l2tp.send(new DatagramPacket(data, data.length, to));
    }

    // ---------------------------------------------------------------- PPP

    private void sendPpp(Tunnel t, int proto, int code, byte id, byte[] body) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(16 + body.length);
        b.putShort((short) 0x4002).putShort((short) (16 + body.length)).putShort(t.peerTid).putShort(t.peerSid)
                .putShort((short) 0xFF03).putShort((short) proto)
                .put((byte) code).put(id).putShort((short) (4 + body.length)).put(body);
        send(t.peer, b.array());
    }

    private void onPpp(Tunnel t, ByteBuffer in) throws IOException {
        if (in.remaining() < 8 || in.getShort() != (short) 0xFF03) {
            return;
        }
        int proto = in.getShort() & 0xFFFF;
        int code = in.get(), id = in.get(), len = in.getShort() & 0xFFFF;
        byte[] body = new byte[Math.max(0, Math.min(len - 4, in.remaining()))];
        in.get(body);
        if (proto == 0xC021) {
            onLcp(t, code, (byte) id, body);
        } else if (proto == 0xC223 && code == 2) {
            onChapResponse(t, (byte) id, body);
        } else if (proto == 0x8021) {
            onIpcp(t, code, (byte) id, body);
        }
    }

    private void onLcp(Tunnel t, int code, byte id, byte[] body) throws IOException {
        switch (code) {
            // Every option in the request is acked as sent, without being checked. A real PPP
            // peer, per RFC 1661, answers unacceptable values with Configure-Nak and unknown
            // options with Configure-Reject.
            case 1: // the client's Configure-Request (MRU, magic): all acceptable
                sendPpp(t, 0xC021, 2, id, body);
                t.lcpAckSent = true;
                break;
            case 2:
                t.lcpAcked = true;
                break;
            case 5:
                sendPpp(t, 0xC021, 6, id, new byte[0]);
                // Both this Terminate-Request and a later CDN or StopCCN reach stopped(), which
                // counts a tunnel only once.
                stopped(t);
                break;
            case 10:
                echoReplies++;
                break;
            default:
                break;
        }
        if (t.lcpAckSent && t.lcpAcked && t.challenge == null) {
            t.challenge = new byte[16];
            random.nextBytes(t.challenge);
            t.chapId = ++t.pppId;
            ByteBuffer c = ByteBuffer.allocate(1 + 16 + 4).put((byte) 16).put(t.challenge).put("vpdn".getBytes());
            sendPpp(t, 0xC223, 1, t.chapId, c.array());
        }
    }

    private void onChapResponse(Tunnel t, byte id, byte[] body) throws IOException {
        int size = body[0] & 0xFF;
        byte[] value = Arrays.copyOfRange(body, 1, 1 + size);
        String user = new String(body, 1 + size, body.length - 1 - size, StandardCharsets.UTF_8);
        String pass = users.get(user);
        boolean ok = false;
        if (pass != null && id == t.chapId) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(id);
                md5.update(pass.getBytes(StandardCharsets.UTF_8));
                md5.update(t.challenge);
                ok = Arrays.equals(md5.digest(), value);
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        if (ok) {
            sendPpp(t, 0xC223, 3, id, "Welcome".getBytes());
            lastUser = user;
            t.ip = nextIp++;
            sendPpp(t, 0x8021, 1, ++t.pppId, ByteBuffer.allocate(6).put((byte) 3).put((byte) 6).putInt(LNS_IP).array());
        } else {
            sendPpp(t, 0xC223, 4, id, "Authentication failed".getBytes());
            // the call is cleared: CDN with Result Code 2 (general error), error 0
            control(t, t.peerSid, 14, avp(14, t.ownSid), avp(1, 0x00020000));
        }
    }

    private void onIpcp(Tunnel t, int code, byte id, byte[] body) throws IOException {
        if (code == 1) {
            ByteBuffer opts = ByteBuffer.wrap(body), nak = ByteBuffer.allocate(body.length);
            // Each option is read as one type byte, one length byte and a 4-byte value, whatever
            // its length byte says. Option types other than 3, 0x81 and 0x83 are acked unchanged,
            // where RFC 1332 peers would send Configure-Reject for options they do not know.
            while (opts.remaining() >= 6) {
                int type = opts.get() & 0xFF, len = opts.get();
                int value = opts.getInt();
                int want = type == 3 ? t.ip : type == 0x81 ? DNS1 : type == 0x83 ? DNS2 : value;
                if (value != want) {
                    nak.put((byte) type).put((byte) len).putInt(want);
                }
            }
            if (nak.position() > 0) {
                sendPpp(t, 0x8021, 3, id, Arrays.copyOf(nak.array(), nak.position()));
            } else {
                sendPpp(t, 0x8021, 2, id, body);
                t.ipcpAckSent = true;
            }
        } else if (code == 2) {
            t.ipcpAcked = true;
        } else if (code == 5) {
            sendPpp(t, 0x8021, 6, id, new byte[0]);
        }
        if (t.ipcpAckSent && t.ipcpAcked && !t.open) {
            t.open = true;
            opened++;
        }
    }

    private void stopped(Tunnel t) {
        if (!t.stopped) {
            t.stopped = true;
            stops++;
        }
    }

    private short nonZero() {
        return (short) (1 + random.nextInt(0xFFFE));
    }

    // ---------------------------------------------------------------- password service

    private void onPasswd(SocketAddress from, ByteBuffer in) throws IOException {
        if (in.limit() < 3 || in.getShort(0) != (short) 0xFFEE) {
            return;
        }
        byte[] key = L2tpLog.xorWithKey(new String(new char[25])); // the client's own key
        String[] fields = new String[4];
        int pos = 3;
        while (pos + 2 <= in.limit()) {
            int type = in.get(pos), len = in.get(pos + 1) & 0xFF;
            if (len < 2 || type < 1 || type > 3 || pos + len > in.limit()) {
                break;
            }
            byte[] v = Arrays.copyOfRange(in.array(), pos + 2, pos + len);
            for (int i = 0; i < v.length && i < key.length; i++) {
                v[i] ^= key[i];
            }
            fields[type] = new String(v, StandardCharsets.UTF_8);
            pos += len;
        }
        char result;
        String stored = fields[1] == null ? null : users.get(fields[1]);
        if (stored == null) {
            result = '2';
        } else if (!stored.equals(fields[2])) {
            result = '1';
        } else if (fields[3] == null || fields[3].length() < 6 || fields[3].length() > 25) {
            result = '3';
        } else {
            users.put(fields[1], fields[3]);
            result = '0';
        }
        byte[] reply = {(byte) 0xFF, (byte) 0xEE, (byte) result};
        passwd.send(new DatagramPacket(reply, reply.length, from));
    }
}
