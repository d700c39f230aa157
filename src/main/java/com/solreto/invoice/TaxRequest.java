/*
 * Builds line-based request messages for numbered business operations, sends them over TCP with
 * retries, and parses the replies; a separate path posts to an HTTP interface. dispatchRequest
 * picks the comobj keys that a business number needs. buildSignedRequest turns them into header
 * and key:value lines with an RSA signature, and sendRequest passes that text to sendWithRetry for
 * the server named in the ClientConfig. changePassword instead uses the unsigned buildRequest and
 * the static password server fields. Replies are split by parseResponseFields into per-line values
 * and by parseTable into rows and cells, while requestData and requestHttp post a parameter table
 * to the static interfaceUrl.
 */
package com.solreto.invoice;

import com.solreto.TaxInvoice.util.AppState;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.crypto.RsaSigner;

import java.util.Hashtable;

public class TaxRequest {
	// 登录界面修改密码（37013）的服务器和HTTP接口地址；由设置改写，缺省为原地址
	public static String passwordServerIp = "203.0.113.10";
	/**
	 * Read by changePassword on every call, so a value written here by the settings applies to the
	 * next password request.
	 */
	public static int passwordServerPort = 12367;
	/**
	 * Read by requestHttp on every call, so reassigning it redirects later HTTP requests.
	 */
	public static String interfaceUrl = "http://203.0.113.20:6000/interface/index";

	/**
	 * 修改密码，业务号 37013
	 */
	public static String changePassword(int bussid, String appid, String ip, String port, Hashtable comobj)
			throws Exception {
		String outmsg = null;
		try {
			// Any other business number skips the block, so the method returns null without
			// sending anything.
			if (bussid == 37013) {
				// 数据封装
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_ccode:" + comobj.get("as_ccode").toString(), "as_oldpwd:" + comobj.get("as_oldpwd").toString(),
						"as_newpwd:" + comobj.get("as_newpwd").toString() };
				// Each value is read with get(...).toString(), so a key missing from comobj raises
				// a NullPointerException, which the catch rethrows unchanged. The message goes to
				// passwordServerIp and passwordServerPort; the ip and port arguments end up in the
				// userid and userpwd lines built by buildRequest.
				outmsg = sendWithRetry(passwordServerIp, passwordServerPort, bussid, comobj, buildRequest(bussid, appid, ip, port, appparam));
			}
		} catch (Exception e) {
			// 抛出异常
			throw e;
		}
		return outmsg;
	}

	/**
	 * 拼接请求报文
	 */
	public static String buildRequest(int bussid, String appid, String ip, String port, String[] appparam) throws Exception {
		String inmsg = null;
		try {
			// 输入平台参数
			StringBuffer incomobj = new StringBuffer();
			// Lines end in CRLF and come in a fixed order: msgid, bussid, sendtime, userid,
			// userpwd, clinetid, then each parameter. The message closes with |EOF|, the same
			// marker that sendWithRetry requires in a reply. Here msgid is the literal 11, a bar
			// and the current compact time.
			incomobj.append("msgid:" + "11" + "|" + AppUtils.nowCompactTime() + "\r\n");
			incomobj.append("bussid:" + bussid + "\r\n");
			incomobj.append("sendtime:" + AppUtils.nowCompactTime() + "\r\n");
			// The ip and port arguments are written under userid and userpwd exactly as given.
			incomobj.append("userid:" + ip + "\r\n");
			incomobj.append("userpwd:" + port + "\r\n");
			incomobj.append("clinetid:2.3\r\n");
			// A null or empty appparam adds no parameter lines; each entry must already be in
			// key:value form because it is appended verbatim.
			if (appparam != null && appparam.length > 0) {
				for (int i = 0; i < appparam.length; i++) {
					incomobj.append(appparam[i] + "\r\n");
				}
			}
			incomobj.append("|EOF|");
			inmsg = incomobj.toString();
		} catch (Exception e) {
			throw e;
		}
		return inmsg;
	}

	/**
	 * 按业务号组装参数并发送请求，未知业务号返回null
	 */
	public static String dispatchRequest(ClientConfig config, int bussid, Hashtable comobj) throws Exception {
		// Stays null for any business number without a branch below, so such calls return null
		// rather than throw.
		String outmsg = null;
		try {
			// Each branch reads its own fixed set of comobj keys, in the order the lines will
			// appear, as key:value strings. A key missing from comobj makes toString() throw a
			// NullPointerException, which reaches the caller. All branches then sign and send in
			// the same way, so a new operation needs only a branch with its key list.
			if (bussid == 18425) {
				String[] appparam = new String[] { "as_ccode:" + comobj.get("as_ccode").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}
			else if (bussid == 77777) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_xtxxdm:" + comobj.get("as_xtxxdm").toString(), "as_dmpre:" + comobj.get("as_dmpre").toString(),
						"as_onlygetmaxid:" + comobj.get("as_onlygetmaxid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}
			else if (bussid == 87037) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}
			else if (bussid == 95001) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_xtxxdm:" + comobj.get("as_xtxxdm").toString(), "as_dmpre:" + comobj.get("as_dmpre").toString(),
						"as_onlygetmaxid:" + comobj.get("as_onlygetmaxid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}
			else if (bussid == -99) {
				// No parameter lines for this number: buildSignedRequest skips its loop on null,
				// so the message holds only the header lines, the casign line and |EOF|.
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, (String[]) null));
			}
			else if (bussid == -88) {
				// 数据封装
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_bsmx:" + comobj.get("as_bsmx").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}
			else if (bussid == -100) {
				// Same header-only request as -99, differing only in the bussid line.
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, (String[]) null));
			}else if (bussid == 41101) {
				String[] appparam = new String[] { "as_nsrbm:" + comobj.get("as_nsrbm").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}else if (bussid == 37013) {
				// 密码修改
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_ccode:" + comobj.get("as_ccode").toString(), "as_oldpwd:" + comobj.get("as_oldpwd").toString(),
						"as_newpwd:" + comobj.get("as_newpwd").toString() };
				// Unlike changePassword, this branch sends a signed message to the server held in
				// config.
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}else if (bussid == 11633) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_fpxx:" + comobj.get("as_fpxx").toString(), "as_fpmx:" + comobj.get("as_fpmx").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 76129) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_fpdm:" + comobj.get("as_fpdm").toString(), "as_fphm:" + comobj.get("as_fphm").toString(),
						"as_fpzt:" + comobj.get("as_fpzt").toString(), "as_kpr:" + comobj.get("as_kpr").toString(),
						"as_zfrq:" + comobj.get("as_zfrq").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 72109) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_fpdm:" + comobj.get("as_fpdm").toString(), "as_fpqh:" + comobj.get("as_fpqh").toString(),
						"as_fpzh:" + comobj.get("as_fpzh").toString(), "as_kpr:" + comobj.get("as_kpr").toString(),
						"as_zfrq:" + comobj.get("as_zfrq").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 90239) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_fpdm:" + comobj.get("as_fpdm").toString(), "as_fphm:" + comobj.get("as_fphm").toString(),
						"as_getinfo:" + comobj.get("as_getinfo").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 54401) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_sxh:" + comobj.get("as_sxh").toString(), "as_cname:" + comobj.get("as_cname").toString(),
						"as_pyzj:" + comobj.get("as_pyzj").toString(), "as_type:" + comobj.get("as_type").toString(),
						"as_cflag:" + comobj.get("as_cflag").toString(), "as_lc_no:" + comobj.get("as_lc_no").toString(),
						"as_bz:" + comobj.get("as_bz").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 27701) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_ccode:" + comobj.get("as_ccode").toString(), "as_cflag:" + comobj.get("as_cflag").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 14401) {
				String[] appparam = new String[] { "as_nsrbm:" + comobj.get("as_nsrbm").toString(),
						"as_id:" + comobj.get("as_id").toString(), "as_ccode:" + comobj.get("as_ccode").toString(),
						"as_fpzlbm:" + comobj.get("as_fpzlbm").toString(), "as_zmdm:" + comobj.get("as_zmdm").toString(),
						"as_cdebsje:" + comobj.get("as_cdebsje").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 65501) {
				String[] appparam = new String[] { "as_nsrbm:" + comobj.get("as_nsrbm").toString(),
						"as_id:" + comobj.get("as_id").toString(), "as_fpzlbm:" + comobj.get("as_fpzlbm").toString(),
						"as_fpdm:" + comobj.get("as_fpdm").toString(), "as_ccode:" + comobj.get("as_ccode").toString(),
						"as_fpqh:" + comobj.get("as_fpqh").toString(), "as_fpzh:" + comobj.get("as_fpzh").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 74401) {
				String[] appparam = new String[] { "as_nsrbm:" + comobj.get("as_nsrbm").toString(),
						"as_ccode1:" + comobj.get("as_ccode1").toString(), "as_ccode2:" + comobj.get("as_ccode2").toString(),
						"as_fpzlbm:" + comobj.get("as_fpzlbm").toString(), "as_fpzlbm1:" + comobj.get("as_fpzlbm1").toString(),
						"as_zmdm:" + comobj.get("as_zmdm").toString(), "as_hcje:" + comobj.get("as_hcje").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 73301) {
				String[] appparam = new String[] { "as_nsrbm:" + comobj.get("as_nsrbm").toString(),
						"as_ccode1:" + comobj.get("as_ccode1").toString(), "as_ccode2:" + comobj.get("as_ccode2").toString(),
						"as_fpzlbm:" + comobj.get("as_fpzlbm").toString(), "as_zmdm:" + comobj.get("as_zmdm").toString(),
						"as_hcje:" + comobj.get("as_hcje").toString(), "as_hcfsje:" + comobj.get("as_hcfsje").toString(),
						"as_cdebsje:" + comobj.get("as_cdebsje").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 57149) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 63073) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_bsid:" + comobj.get("as_bsid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 25501) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_wldwqh:" + comobj.get("as_wldwqh").toString(), "as_wldwzh:" + comobj.get("as_wldwzh").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 54844) {
				String[] appparam = new String[] { "as_ccode:" + comobj.get("as_ccode").toString(),
						"as_sxh:" + comobj.get("as_sxh").toString(), "as_pwd:" + comobj.get("as_pwd").toString(),
						"as_cname:" + comobj.get("as_cname").toString(), "as_cflag:" + comobj.get("as_cflag").toString(),
						"as_phone:" + comobj.get("as_phone").toString(), "as_address:" + comobj.get("as_address").toString(),
						"as_remark:" + comobj.get("as_remark").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 92201) {
				String[] appparam = new String[] { "as_code:" + comobj.get("as_code").toString(),
						"as_sxh:" + comobj.get("as_sxh").toString(), "as_cname:" + comobj.get("as_cname").toString(),
						"as_pyzj:" + comobj.get("as_pyzj").toString(), "as_type:" + comobj.get("as_type").toString(),
						"as_lc_no:" + comobj.get("as_lc_no").toString(), "as_bz:" + comobj.get("as_bz").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 50261) {
				String[] appparam = new String[] { "as_zsxlh:" + comobj.get("as_zsxlh").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 50263) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_zsxlh:" + comobj.get("as_zsxlh").toString(), "as_flag:" + comobj.get("as_flag").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 72161) {
				String[] appparam = new String[] { "as_bllb:" + comobj.get("as_bllb").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 25501) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_wldwqh:" + comobj.get("as_wldwqh").toString(), "as_wldwzh:" + comobj.get("as_wldwzh").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 55103) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_pwd:" + comobj.get("as_pwd").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 41161) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_fpzldm:" + comobj.get("as_fpzldm").toString(), "as_fpdm:" + comobj.get("as_fpdm").toString(),
						"as_bjbz:" + comobj.get("as_bjbz").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 51413) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 61751) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 94501) {
				String[] appparam = new String[] { "as_ccode:" + comobj.get("as_ccode").toString(),
						"as_sxh:" + comobj.get("as_sxh").toString(), "as_pwd:" + comobj.get("as_pwd").toString(),
						"as_cname:" + comobj.get("as_cname").toString(), "as_cflag:" + comobj.get("as_cflag").toString(),
						"as_phone:" + comobj.get("as_phone").toString(), "as_address:" + comobj.get("as_address").toString(),
						"as_remark:" + comobj.get("as_remark").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 48157) {
				String[] appparam = new String[] { "as_ccode:" + comobj.get("as_ccode").toString(),
						"as_cflag:" + comobj.get("as_cflag").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 72201) {
				String[] appparam = new String[] { "as_nsrbm:" + comobj.get("as_nsrbm").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 43301) {
				String[] appparam = new String[] { "as_nsrbm:" + comobj.get("as_nsrbm").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 87223) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 60889) {
				String[] appparam = new String[] { "as_userid:" + comobj.get("as_userid").toString(),
						"as_bsmx:" + comobj.get("as_bsmx").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 94005) {
				String[] appparam = new String[] { "as_kpybm:" + comobj.get("as_kpybm").toString(),
						"as_telephone:" + comobj.get("as_telephone").toString(), "as_vpdn:" + comobj.get("as_vpdn").toString(),
						"as_vpdntype:" + comobj.get("as_vpdntype").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			} else if (bussid == 94006) {
				String[] appparam = new String[] { "as_kpybm:" + comobj.get("as_kpybm").toString(),
						"as_telephone:" + comobj.get("as_telephone").toString(), "as_vpdn:" + comobj.get("as_vpdn").toString(),
						"as_yzm:" + comobj.get("as_yzm").toString() };
				outmsg = sendRequest(config, bussid, comobj, buildSignedRequest(config, bussid, appparam));
			}
		} catch (Exception e) {
			// 抛出异常
			throw e;
		}
		return outmsg;
	}

	/**
	 * Sends the finished message text to the server address and port from config, going through
	 * the retry loop, and returns its reply.
	 */
	private static String sendRequest(ClientConfig config, int bussid, Hashtable about, String appparam) throws Exception {
		String msgtext = null;
		try {

			msgtext = sendWithRetry(config.getServerIp(), config.getServerPort(), bussid, about, appparam);
		} catch (Exception e) {
			throw e;
		}
		return msgtext;
	}

	/**
	 * Builds the signed message: header lines from config and AppState, then parameter lines, then
	 * a casign line, then |EOF|.
	 */
	public static String buildSignedRequest(ClientConfig config, int bussid, String[] appparam) throws Exception {
		String inmsg = null;
		try {
			// A new RsaSigner is made for each message; its sign call takes the certificate,
			// serial number, password and SIM ICCID from config.
			RsaSigner rsa = new RsaSigner();
			// 输入平台参数
			StringBuffer incomobj = new StringBuffer();
			// msgid joins the protocol version, the literal 1.1., the app version name, a bar and
			// the login time. The sendtime line reuses that login time from config instead of
			// reading the clock.
			incomobj.append("msgid:" + config.getProtocolVersion()
					+ "1.1." + AppState.versionName + "|"
					+ config.getLoginTime() + "\r\n");
			incomobj.append("bussid:" + bussid + "\r\n");
			incomobj.append("sendtime:" + config.getLoginTime() + "\r\n");
			incomobj.append("userid:" + config.getOperatorCode() + "\r\n");
			incomobj.append("userpwd:" + config.getUserPassword() + "\r\n");
			// The cliname value depends on AppState.forceReconnect: test when it is set,
			// Android1.0 otherwise.
			if(AppState.forceReconnect){
				incomobj.append("cliname:" + "test" + "\r\n");
			}else{
				incomobj.append("cliname:" + "Android1.0" + "\r\n");
			}
			incomobj.append("vpntype:" + config.getVpnType() + "\r\n");
			incomobj.append("vpnid:" + config.getVpdnUser() + "\r\n");
			incomobj.append("vpnpwd:" + config.getVpdnPassword() + "\r\n");
			// clinetid carries AppState.phoneInfo here, whereas buildRequest writes the fixed 2.3.
			incomobj.append("clinetid:").append(AppState.phoneInfo).append("\r\n");
			if (appparam != null && appparam.length > 0) {
				for (int i = 0; i < appparam.length; i++) {
					incomobj.append(appparam[i] + "\r\n");
				}
			}
			// 数字签名
			String sginresult = rsa.sign(incomobj.toString(), config.getCertificate(), config.getSerialNumber(),
					config.getPassword(), config.getSimIccid());
			// 加入证书序列号、数字签名
			incomobj.append("casign:" + sginresult + config.getSerialNumber() + "\r\n");
			// The casign line above joins the signature and the serial number with no separator.
			// It is appended only after the sign call, so the signature covers just the header and
			// parameter lines; moving either append before sign would change the signed text.
			incomobj.append("|EOF|");
			inmsg = incomobj.toString();
		} catch (Exception e) {
			throw e;
		}
		return inmsg;
	}

	/**
	 * Repeats TcpClient.sendRequest until the reply is usable or the attempts run out, then turns
	 * a reply equal to ERROR_RESULT into an exception.
	 */
	private static String sendWithRetry(String ip, int port, int bussid, Hashtable comobj, String appparam) throws Exception {
		String msgtest = null;
		try {
			System.out.println("____ip______" + ip);
			System.out.println("____port______" + port);
			int retry = 0;
			// 返回为空、含错误标识或不完整时重发，最多6次；业务号60889只发一次
			do {
				// 记录当前发送次数
				System.out.println("___重试次数_____" + bussid + "________" + retry);
				// retry is incremented before each send, and the loop continues only while retry <
				// 6, so there are at most six sends. A reply counts as bad when it is null,
				// contains any of the three error constants, lacks |EOF|, or is blank. Example:
				// five bad replies followed by a good one end the loop at retry 6 with the good
				// reply, while six bad replies end it returning the sixth as is. Business 60889
				// always stops after one attempt. The 100 ms pause follows every attempt,
				// including the last one.
				retry++;
				// 发送请求
				msgtest = TcpClient.sendRequest(ip, port, appparam);
				System.out.println("____服务器返回数据___"+bussid+"______" + msgtest);
				// 睡眠100ms
				Thread.sleep(100);
			} while ((msgtest == null || msgtest.contains(Constants.ERROR_CONNECT) || msgtest.contains(Constants.ERROR_TIMEOUT)
					|| msgtest.contains(Constants.ERROR_BUSY) || !msgtest.contains("|EOF|") || msgtest.trim().length() == 0) && retry < 6
					&& bussid != 60889);
			// Only a reply exactly equal to ERROR_RESULT becomes an exception carrying
			// noResponseMessage. A null, blank or error-marked reply left after the last attempt
			// is returned as is.
			if (Constants.ERROR_RESULT.equals(msgtest)) {
				throw new Exception(Constants.noResponseMessage);
			}
		} catch (Exception e) {
			throw e;
		}
		return msgtest;
	}


	/**
	 * 解析返回报文，取每行冒号后的值（最后一行除外）
	 * 
	 */
	public static String[] parseResponseFields(String strXml, int flag) throws Exception {
		String[] splitemsg = null;

		try {
			// Null or blank input returns null, not an empty array.
			if (strXml == null || strXml.trim().length() == 0) {
				return splitemsg;
			}
			// Splits on CRLF and drops the last piece, which is expected to be the |EOF| line.
			// Each other line keeps the text after its first colon, or the whole line when it has
			// none, because indexOf gives -1 and the start becomes 0. Example:
			// "code:0\r\nmsg:a:b\r\n|EOF|" gives ["0", "a:b"]. Since split discards trailing empty
			// strings, "a:1\r\n|EOF|\r\n" still gives ["1"]. Text with no CRLF yields an empty
			// array.
			String[] allSplitemsg = strXml.split("\\r\\n");
			splitemsg = new String[allSplitemsg.length - 1];
			for (int i = 0; i < allSplitemsg.length - 1; i++) {
				int indx = allSplitemsg[i].indexOf(":") + 1;
				splitemsg[i] = allSplitemsg[i].substring(indx, allSplitemsg[i].length());
			}
		} catch (Exception e) {
			throw e;
		}
		return splitemsg;
	}

	/**
	 * 拼接返回的数据列表
	 * 
	 * @param strTable
	 * @return
	 * @throws Exception
	 */
	public static String[][] parseTable(String strTable) throws Exception {
		String msgtbtable[][] = null;
		try {
			// Rows are separated by |&| and cells by |@|, and both are escaped because split takes
			// a regex. Example: "a|@|b|&|c" gives [[a, b], [c]]. A null strTable throws a
			// NullPointerException, which is rethrown.
			String[] strall = strTable.split("\\|&\\|");
			msgtbtable = new String[strall.length][];
			for (int i = 0; i < strall.length; i++) {
				String[] strtmp = strall[i].split("\\|@\\|");
				msgtbtable[i] = new String[strtmp.length];
				for (int j = 0; j < strtmp.length; j++) {
					msgtbtable[i][j] = strtmp[j];
				}
			}
			// Blank input, empty or only spaces, splits into a single row holding a single cell,
			// so [0][0] exists here and is overwritten with "4".
			if (strTable.trim().length() < 1) {
				msgtbtable[0][0] = "4";
			}
		} catch (Exception e) {
			throw e;
		}
		return msgtbtable;
	}

	/**
	 * 网络请求
	 * 
	 * @param config
	 * @param dataType
	 * @param param
	 * @return
	 */
	public static String requestData(ClientConfig config, int dataType, Hashtable param) {
		String res = null;
		try {
			// Only data types 100001, 100002 and 100003 reach requestHttp, all through the same
			// call; any other value returns null. Exceptions are printed and not rethrown, so null
			// also stands for failure.
			if (dataType == 100002) {
				res = requestHttp(config, dataType, param);
			} else if (dataType == 100001) {
				res = requestHttp(config, dataType, param);
			} else if (dataType == 100003) {
				res = requestHttp(config, dataType, param);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		return res;
	}

	/**
	 * 发包
	 */
	private static String requestHttp(ClientConfig config, int datatype, Hashtable param) {
		String res = null;
		try {
			try {
				// Posts param to the current interfaceUrl through Constants.queryInterface. An
				// Exception is printed, any other Throwable is caught by the outer block, and
				// either way the method returns null.
				res = Constants.queryInterface(interfaceUrl, param);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
		} catch (Throwable e) {
		}
		return res;
	}

}
