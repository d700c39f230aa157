/*
 * Tests the invoice request layer against a real loopback socket. serve starts a thread that
 * answers one connection per canned reply, in order, and records each request, so one test can
 * drive several calls in turn. The other tests check the reply parsing rules: field and table
 * splitting, error and missing-table outcomes, and the decoder that joins reads split inside the
 * |EOF| delimiter.
 */
package com.solreto.invoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solreto.invoice.model.ContactRecord;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The request layer against a one-shot server socket on 127.0.0.1, and the reply rules. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceApiTest {
    private ServerSocket server;
    /**
     * Filled on the server thread, one entry per connection in arrival order, so requests.get(2)
     * is the third call's request.
     */
    private final List<String> requests = new ArrayList<String>();

    /** Answers one connection per reply: reads the request up to |EOF|, writes the reply, waits for close. */
    private ClientConfig serve(final String... replies) throws Exception {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread() {
            public void run() {
                try {
                    for (String reply : replies) {
                        Socket s = server.accept();
                        InputStream in = s.getInputStream();
                        ByteArrayOutputStream req = new ByteArrayOutputStream();
                        // The suffix is tested before each byte is read, so reading stops right
                        // after |EOF| and never blocks waiting for bytes the client will not send.
                        for (int b; !req.toString("UTF-8").endsWith("|EOF|") && (b = in.read()) >= 0;) {
                            req.write(b);
                        }
                        synchronized (requests) {
                            requests.add(req.toString("UTF-8"));
                        }
                        s.getOutputStream().write(reply.getBytes("UTF-8"));
                        // Drains until the client closes its side, so the socket is not closed
                        // before the client has read the whole reply.
                        while (in.read() >= 0) {
                        }
                        s.close();
                    }
                } catch (Exception e) {
                }
            }
        };
        // As a daemon, a thread still blocked in accept does not keep the JVM alive; closing the
        // server in close() makes accept throw and ends the loop.
        t.setDaemon(true);
        t.start();
        ClientConfig cfg = new ClientConfig();
        cfg.setServerIp("127.0.0.1");
        cfg.setServerPort(server.getLocalPort());
        cfg.setOperatorCode("T001");
        cfg.setUserPassword("pass1234");
        return cfg;
    }

    @After
    public void close() throws Exception {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void cachePermissionsTravelOverMinaIntoTheModel() throws Exception {
        // status rows: row 0 carries "ok" in front; Dzxk is the last cell
        ClientConfig cfg = serve("f0:ok|@|a|@|01|@|b|@|c|@|d|@|500.00|&|a|@|02|@|b|@|c|@|d|@|800.00\r\n"
                + "f1:T001|@|02|@|3|@|t|@|s|@|o|@|r|@|1010|@|202401|@|100|@|0"
                + "|&|T001|@|01|@|5|@|t|@|s|@|o|@|r|@|1020|@|202401|@|90|@|0\r\n|EOF|");
        ServiceResult result = new ServiceResult();
        ContactRecord[] records = new InvoiceApi().queryCachePermissions(cfg, result);

        // The status is the first cell of row 0 of the f0 table.
        assertEquals("ok", result.status);
        assertTrue(requests.get(0).contains("bussid:51413\r\n"));
        assertTrue(requests.get(0).contains("as_userid:T001\r\n"));
        assertTrue(requests.get(0).contains("\r\ncasign:"));
        assertEquals(2, records.length);
        // The city comes from the eighth cell of an f1 row.
        assertEquals("1010", records[0].getCity());
        // The limit is matched by code, not by position. Record 0 has code 02 and takes 800.00
        // from the f0 row with 02; record 1 has code 01 and takes 500.00.
        assertEquals("800.00", records[0].getEmail());
        assertEquals("500.00", records[1].getEmail());
    }

    @Test
    public void outcomesOkErrAndFour() throws Exception {
        // The three replies answer the three queryOperators calls below, in this order.
        ClientConfig cfg = serve("f0:err|@|无此纳税人\r\n|EOF|", "f0:ok\r\n|EOF|",
                "f0:ok\r\nf1:T001|@|T|@|张三|@|1|@|pw123456\r\n|EOF|");
        InvoiceApi api = new InvoiceApi();

        ServiceResult err = new ServiceResult();
        assertNull(api.queryOperators(cfg, err, "T"));
        assertEquals("err", err.status);
        // On err, the message is the second cell of the f0 row.
        assertEquals("无此纳税人", err.message);

        ServiceResult missingTable = new ServiceResult();
        assertNull(api.queryOperators(cfg, missingTable, "T"));
        // An ok reply with no f1 table still yields null, with status 4.
        assertEquals("4", missingTable.status);

        ServiceResult ok = new ServiceResult();
        DetailRow[] rows = api.queryOperators(cfg, ok, "T");
        assertEquals("ok", ok.status);
        assertEquals("T001", rows[0].getId());
        // 张三 is the third cell of the f1 row.
        assertEquals("张三", rows[0].getNotes());
        // The third argument goes out as the as_ccode field.
        assertTrue(requests.get(2).contains("as_ccode:T\r\n"));

        // nobody listening: after its resends the client reports a connection failure ("4")
        int port = cfg.getServerPort();
        server.close();
        ClientConfig gone = new ClientConfig();
        gone.setServerIp("127.0.0.1");
        gone.setServerPort(port);
        // The config points at the port just closed, so every connection attempt is refused.
        gone.setOperatorCode("T001");
        ServiceResult down = new ServiceResult();
        api.queryOperators(gone, down, "T");
        assertEquals("4", down.status);
        assertEquals(Constants.noResponseMessage, down.message);
    }

    @Test
    public void replyFieldsAndTables() throws Exception {
        // With start 0, each field is returned without its fN: prefix, and the |@| separators
        // inside a field are left in place.
        assertArrayEquals(new String[] { "ok|@|12:30", "a" },
                TaxRequest.parseResponseFields("f0:ok|@|12:30\r\nf1:a\r\n|EOF|", 0));
        // a field not ended by \r\n before |EOF| is lost
        assertArrayEquals(new String[] { "ok" }, TaxRequest.parseResponseFields("f0:ok\r\nf1:a|EOF|", 0));
        // A reply with no field at all gives null rather than an empty array.
        assertNull(TaxRequest.parseResponseFields(" ", 0));

        // Rows split on |&|, cells on |@|; the trailing |@| adds no empty cell, so row 1 has two
        // cells.
        String[][] table = TaxRequest.parseTable("ok|@|x|&|y|@|z|@|");
        assertArrayEquals(new String[] { "ok", "x" }, table[0]);
        assertArrayEquals(new String[] { "y", "z" }, table[1]);
        // An empty table reads as a single row holding status 4, the same code as a missing table.
        assertArrayEquals(new String[] { "4" }, TaxRequest.parseTable("")[0]);
    }

    @Test
    public void decoderJoinsReadsWhenEofIsSplit() throws Exception {
        Charset utf8 = Charset.forName("UTF-8");
        DelimiterDecoder decoder = new DelimiterDecoder(utf8, "");
        ProtocolCodecSession session = new ProtocolCodecSession();
        // "|E" of "|@|E1" is carried as a partial delimiter into a read that does not go on with "OF|"
        for (String part : new String[] { "f0:ok|@|E", "1\r\n|EO", "F|" }) {
            decoder.decode(session, IoBuffer.wrap(part.getBytes(utf8)), session.getDecoderOutput());
        }
        // The three reads come out as one message without the delimiter. This works although "|E"
        // at the end of the first read looked like the start of |EOF| and the next read went on
        // with "1".
        assertEquals("f0:ok|@|E1\r\n", session.getDecoderOutputQueue().poll());
        assertTrue(session.getDecoderOutputQueue().isEmpty());

        // no charset given: UTF-8 is used
        ProtocolCodecSession defaulted = new ProtocolCodecSession();
        // 好 takes three UTF-8 bytes, so getting it back whole shows the decoder fell back to UTF-8
        // for the null charset.
        new DelimiterDecoder(null, "").decode(defaulted, IoBuffer.wrap("f0:好|EOF|".getBytes(utf8)), defaulted.getDecoderOutput());
        assertEquals("f0:好", defaulted.getDecoderOutputQueue().poll());
    }
}
