/*
 * Holds the error marker strings shared by the network layer. It also has a helper that POSTs
 * form-encoded parameters over HTTP and returns the reply body decoded as UTF-8.
 */
package com.solreto.invoice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 网络层常量和HTTP接口调用
 */
public class Constants {

	// 连接异常、超时、服务器繁忙的标记；TaxRequest.sendWithRetry 见到任何一个就重发
	public static final String ERROR_CONNECT = "#ERR_CONNECT#";
	public static final String ERROR_TIMEOUT = "#ERR_TIMEOUT#";
	public static final String ERROR_BUSY = "#ERR_BUSY#";

	// 没有收到回复时的结果：即重发标记；重发后仍是它时 TaxRequest 抛出 noResponseMessage，调用方得到连接失败状态 "4"
	public static final String ERROR_RESULT = ERROR_CONNECT;

	public static final String noResponseMessage = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";

	/**
	 * 以表单POST调用HTTP接口，返回应答正文
	 */
	public static String queryInterface(String url, Hashtable params) throws Exception {
		StringBuffer body = new StringBuffer();
		// Hashtable enumeration order is unspecified, so the order of parameters in the body can
		// vary. Each key and value is URL-encoded as UTF-8 and joined with "=" and "&".
		for (Enumeration keys = params.keys(); keys.hasMoreElements();) {
			Object key = keys.nextElement();
			if (body.length() > 0) {
				body.append("&");
			}
			body.append(URLEncoder.encode(key.toString(), "UTF-8")).append("=")
					.append(URLEncoder.encode(String.valueOf(params.get(key)), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Timeouts come from TcpClient, and a timeout surfaces as an exception to the caller.
			conn.setConnectTimeout(TcpClient.connectTimeout);
			conn.setReadTimeout(TcpClient.readTimeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// For a status of 400 or above, getInputStream throws, so error replies reach the
			// caller as exceptions rather than text.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// The whole body is buffered as bytes before decoding, so a multi-byte character split
			// across two 1 KB reads still decodes correctly.
			for (int n; (n = in.read(buf)) > 0;) {
				data.write(buf, 0, n);
			}
			in.close();
			return data.toString("UTF-8");
		} finally {
			// Runs on success and on any exception, releasing the connection either way.
			conn.disconnect();
		}
	}
}
