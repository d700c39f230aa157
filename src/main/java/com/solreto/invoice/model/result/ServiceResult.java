/*
 * status starts as "" and message as null until a caller assigns them.
 */
package com.solreto.invoice.model.result;

/**
 * 请求结果：InvoiceApi 写入 status（"ok"、"err"、"4"、"5"）和服务器返回的信息。
 */
public class ServiceResult {

	public String status = "";

	public String message;
}
