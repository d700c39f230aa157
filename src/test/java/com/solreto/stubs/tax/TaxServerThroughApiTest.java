package com.solreto.stubs.tax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solreto.TaxInvoice.util.AppState;
import com.solreto.invoice.ClientConfig;
import com.solreto.invoice.InvoiceApi;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's InvoiceApi against the stand-in tax server, in test-server mode (no signature). */
@RunWith(RobolectricTestRunner.class)
public class TaxServerThroughApiTest {

    private static final String SHOP = "370102100088001", CODE = "137011560101";
    private TaxServer server;
    private final InvoiceApi api = new InvoiceApi();

    @Before
    public void start() throws Exception {
        server = new TaxServer().start(0, 0);
        AppState.forceReconnect = true;
    }

    @After
    public void stop() {
        AppState.forceReconnect = false;
        server.stop();
    }

    private ClientConfig session(String user, String password) {
        ClientConfig c = new ClientConfig();
        c.setMacAddress("127.0.0.1");
        c.setRetryCount(server.getTcpPort());
        c.setServerHost(user);
        c.setAccountName(password);
        return c;
    }

    @Test
    public void loginChecksThePassword() {
        ServiceResult ok = new ServiceResult();
        ClientConfig c = api.login(session(SHOP, "shop12345"), ok);
        assertEquals("ok", ok.status);
        assertEquals("370102100088", c.getDeviceId());
        assertEquals("李开票", c.getServerAddress());

        ServiceResult wrong = new ServiceResult();
        assertNull(api.login(session(SHOP, "shop00000"), wrong));
        assertEquals("err", wrong.status);
        assertEquals("密码错误", wrong.message);
    }

    @Test
    public void issuedInvoiceIsFoundAgainAndVoided() {
        ClientConfig c = api.login(session(SHOP, "shop12345"), new ServiceResult());
        ReportRow head = new ReportRow();
        head.setName(CODE);
        head.setCode("00001002");
        head.setGroup(c.getDeviceId());
        head.setRemark("张三");
        head.setPrice("35.50");
        head.setPrefix(SHOP);
        head.setStatus("1");
        SummaryRow item = new SummaryRow();
        item.setHeader("1");
        item.setTitle(CODE);
        item.setSubtitle("00001002");
        item.setFooter("餐费");
        item.setOpeningBalance("1");
        item.setClosingBalance("35.50");
        item.setDebit("35.50");
        item.setFourth("A");
        ServiceResult upload = new ServiceResult();
        api.uploadInvoiceVerbose(c, upload, head, Collections.singletonList(item));
        assertEquals("ok", upload.status);
        ServiceResult again = new ServiceResult();
        api.uploadInvoiceVerbose(c, again, head, Collections.singletonList(item));
        assertEquals("发票号码00001002已使用", again.message);

        assertEquals("1", fetch(c, "00001002").getStatus());
        ServiceResult voided = new ServiceResult();
        api.updateInvoiceStatus(c, voided, CODE, "00001002", "2", SHOP, "20261216120000");
        assertEquals("ok", voided.status);
        ReportRow found = fetch(c, "00001002");
        assertEquals("2", found.getStatus());
        assertEquals("35.50", found.getPrice());

        ServiceResult unknown = new ServiceResult();
        api.fetchInvoiceDetail(c, unknown, CODE, "00001499", "1", new ReportRow(), new ArrayList());
        assertEquals("发票137011560101-00001499不存在", unknown.message);
    }

    private ReportRow fetch(ClientConfig c, String number) {
        ServiceResult r = new ServiceResult();
        ReportRow head = new ReportRow();
        List items = new ArrayList();
        api.fetchInvoiceDetail(c, r, CODE, number, "1", head, items);
        assertEquals("ok", r.status);
        assertEquals(1, items.size());
        return head;
    }
}
