/*
 * STAND-IN for the tax office's server (not the real thing): login, SMS enrolment, password change
 * and the downloads that follow a login (55103, 94005, 94006, 37013, 72161, 61751, 87037, 41161,
 * 57149, 51413). Layouts as InvoiceApi reads them.
 */
package com.solreto.stubs.tax;

import static com.solreto.stubs.tax.TaxState.*;

import com.solreto.stubs.tax.TaxServer.Request;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V1CertificateGenerator;

final class ShellCodes {

    private ShellCodes() {
    }

    static void register(TaxServer s) {
        s.on(55103, ShellCodes::login);
        s.on(94005, ShellCodes::sendSmsCode);
        s.on(94006, ShellCodes::issueCertificate);
        s.on(37013, ShellCodes::changePassword);
        s.on(72161, ShellCodes::systemVariables);
        s.on(61751, ShellCodes::permissions);
        s.on(87037, ShellCodes::items);
        s.on(41161, ShellCodes::segments);
        s.on(57149, ShellCodes::invoiceTypes);
        s.on(51413, ShellCodes::cachePermissions);
    }

    /** 55103: the password and the enabled flag are checked; row 0 carries 20 cells for ClientConfig. */
    static String login(Request q) {
        TaxState st = q.state;
        String[] op = st.operator(q.p("as_userid"));
        if (op == null) return Wire.err("开票员" + q.p("as_userid") + "不存在");
        if (!op[OP_PWD].equals(q.p("as_pwd"))) return Wire.err("密码错误");
        if (!"1".equals(op[OP_FLAG])) return Wire.err("开票员已被禁用");
        String[] t = st.taxpayer(op[OP_DJXH]);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // cells 1, 9 and 12 are not read by the app: operator code, its phone, tax-office code
        return Wire.reply(Wire.row("ok", op[OP_CODE], t[0], t[1], t[2], t[3], t[4], t[5], op[OP_NAME], op[OP_PHONE], now,
                op[OP_ADMIN], t[2], t[6], t[7], t[8], t[9], t[10], t[11], t[12]));
    }

    /** 94005: makes a six-digit code and "sends" it to the operator's phone (read it with TaxServer.getSmsCode). */
    static String sendSmsCode(Request q) {
        String[] op = q.state.operator(q.p("as_kpybm"));
        if (op == null) return Wire.err("开票员" + q.p("as_kpybm") + "不存在");
        String code = String.format("%06d", new SecureRandom().nextInt(1000000));
        q.state.smsCodes.put(op[OP_CODE], code);
        String phone = op[OP_PHONE];
        return Wire.reply(Wire.row("ok", "验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4)));
    }

    /**
     * 94006: checks the code, then issues a key pair and a certificate in a BKS keystore (store and
     * key password as the app opens it), one line of padded Base64; the certificate is kept to
     * check this operator's later casign lines.
     */
    static String issueCertificate(Request q) throws Exception {
        TaxState st = q.state;
        String user = q.p("as_kpybm");
        String expected = st.smsCodes.get(user);
        if (expected == null || !expected.equals(q.p("as_yzm"))) return Wire.err("验证码错误");
        st.smsCodes.remove(user);
        BouncyCastleProvider bc = new BouncyCastleProvider();
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(Integer.parseInt(st.setting("keySize")));
        KeyPair kp = gen.generateKeyPair();
        X509V1CertificateGenerator cg = new X509V1CertificateGenerator();
        long serial = System.currentTimeMillis();
        cg.setSerialNumber(BigInteger.valueOf(serial));
        cg.setIssuerDN(new X500Principal("CN=Tax stand-in CA"));
        cg.setSubjectDN(new X500Principal("CN=" + user));
        cg.setNotBefore(new Date(serial - 86400000L));
        cg.setNotAfter(new Date(serial + 3650L * 86400000L));
        cg.setPublicKey(kp.getPublic());
        cg.setSignatureAlgorithm("SHA1WithRSA");
        X509Certificate cert = cg.generate(kp.getPrivate(), new SecureRandom());
        String alias = "SA" + user + "T" + serial;
        char[] pwd = st.setting("storePassword").toCharArray();
        KeyStore ks = KeyStore.getInstance("BKS", bc);
        ks.load(null, pwd);
        ks.setKeyEntry(alias, kp.getPrivate(), pwd, new Certificate[] { cert });
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ks.store(out, pwd);
        st.certs.put(user, cert);
        st.aliases.put(user, alias);
        return Wire.reply(Wire.row("ok", alias, Base64.getEncoder().encodeToString(out.toByteArray())));
    }

    /**
     * 37013: as_ccode is the operator; as_userid is its taxpayer, by taxpayer code or Djxh (one
     * value in this seed). The old password must match.
     */
    static String changePassword(Request q) {
        TaxState st = q.state;
        String[] op = st.operator(q.p("as_ccode"));
        if (op == null || !op[OP_DJXH].equals(st.djxhOf(q.p("as_userid")))) return Wire.err("开票员不存在");
        if (!op[OP_PWD].equals(q.p("as_oldpwd"))) return Wire.err("原密码错误");
        op[OP_PWD] = q.p("as_newpwd");
        return Wire.ok();
    }

    /** 72161: sysvar rows of category as_bllb, key and value, the first in the status row. */
    static String systemVariables(Request q) {
        List<String[]> rows = new ArrayList<>();
        for (String[] v : q.state.findAll("sysvar", 0, q.p("as_bllb"))) {
            rows.add(new String[] { v[1], v[2].replace("${http}", q.state.httpBase) });
        }
        if (rows.isEmpty()) return Wire.err("没有该类别的系统变量");
        return Wire.reply(Wire.okThen(rows));
    }

    /** 61751: the operator's permission rows Fpzl_dm|Zmbm|Kpje|Chje|Cdeje, the first in the status row. */
    static String permissions(Request q) {
        List<String[]> rows = new ArrayList<>();
        for (String[] r : q.state.findAll("permission", 0, q.p("as_userid"))) {
            rows.add(new String[] { r[1], r[2], r[3], r[4], r[5] });
        }
        if (rows.isEmpty()) return Wire.err("当前开票员未被分配有效的开票权限！");
        return Wire.reply(Wire.okThen(rows));
    }

    /** 87037: the taxpayer's item catalogue (as_userid = Djxh), 8 cells a row, the first in the status row. */
    static String items(Request q) {
        List<String[]> rows = q.state.findAll("item", 3, q.p("as_userid"));
        if (rows.isEmpty()) return Wire.err("纳税人没有可用的品目");
        return Wire.reply(Wire.okThen(rows));
    }

    /**
     * 41161: the operator's segments in field 2, 11 cells (the 10 segment cells and, in the
     * unread cell 10, how many numbers are left). "%" matches any type or code; as_bjbz "0" gives
     * the segments not used up. Field 1 (not read) carries the count.
     */
    static String segments(Request q) {
        List<String[]> rows = new ArrayList<>();
        for (String[] g : q.state.findAll("segment", 5, q.p("as_userid"))) {
            if (!matches(q.p("as_fpzldm"), g[1]) || !matches(q.p("as_fpdm"), g[2]) || !matches(q.p("as_bjbz"), g[9])) continue;
            String[] r = new String[11];
            System.arraycopy(g, 0, r, 0, 10);
            long used = g[8].isEmpty() ? Long.parseLong(g[6]) - 1 : Long.parseLong(g[8]);
            r[10] = String.valueOf(Long.parseLong(g[7]) - used);
            rows.add(r);
        }
        if (rows.isEmpty()) return Wire.err("当前开票员未被分配有效的发票号段！");
        return Wire.reply("ok", String.valueOf(rows.size()), Wire.table(rows));
    }

    private static boolean matches(String pattern, String value) {
        return pattern.equals("%") || pattern.equals(value);
    }

    /**
     * 57149: field 0 is the type catalogue (fpzl|full name|short name, the first in the status
     * row), field 1 the taxpayer's own types as x|fpzl (x = Djxh).
     */
    static String invoiceTypes(Request q) {
        List<String[]> mine = new ArrayList<>();
        for (String[] t : q.state.findAll("taxpayertype", 0, q.p("as_userid"))) {
            mine.add(new String[] { t[0], t[1] });
        }
        if (mine.isEmpty()) return Wire.err("纳税人没有可用的发票种类");
        return Wire.reply(Wire.okThen(q.state.rows("invtype")), Wire.table(mine));
    }

    /**
     * 51413: status rows a|Fpzl_dm|b|c|d|Dzxk (7 cells each, also after row 0, where
     * queryCachePermissions reads Dzxk from cell 5) and field 1 the 11-cell cache limits of the
     * operator.
     */
    static String cachePermissions(Request q) {
        String user = q.p("as_userid");
        List<String[]> head = new ArrayList<>();
        for (String[] c : q.state.findAll("cacheperm", 0, user)) {
            // rows after row 0 repeat Dzxk in a 7th cell, so every row has the 7 cells the app reads
            head.add(new String[] { c[1], c[2], c[3], c[4], c[5], c[6], c[6] });
        }
        List<String[]> limits = q.state.findAll("cachelimit", 0, user);
        if (head.isEmpty() || limits.isEmpty()) return Wire.err("当前开票员未被分配缓存开票权限！");
        head.set(0, Arrays.copyOf(head.get(0), 6));
        return Wire.reply(Wire.okThen(head), Wire.table(limits));
    }
}
