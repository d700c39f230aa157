/*
 * Calls a remote tax invoicing server and turns its replies into model objects. Most methods fill
 * a Hashtable with named "as_..." parameters and pass it with a numeric request code to
 * TaxRequest.dispatchRequest. They split the reply with TaxRequest.parseResponseFields and read
 * each field as a table through TaxRequest.parseTable. Field 0 is a status table: cell [0][0] is
 * "ok" on success, and otherwise cell [0][1] carries the server's error text; later fields hold
 * data rows that are mapped column by column into records. Each method reports through the
 * caller's ServiceResult, whose status ends as "ok", "err" or "4" (a thrown exception and, in
 * several methods, a missing reply), and through a return value that is null on failure.
 * fetchNotice and submitFeedback exchange JSON through TaxRequest.requestData without a
 * ClientConfig, and private helpers encode invoice heads and item lists as "|@|"-delimited text
 * and decode them back.
 */
package com.solreto.invoice;

import com.solreto.invoice.model.AccountRecord;
import com.solreto.invoice.model.CodeRecord;
import com.solreto.invoice.model.ContactRecord;
import com.solreto.invoice.model.DetailRow;
import com.solreto.invoice.model.InvoiceRow;
import com.solreto.invoice.model.ItemRow;
import com.solreto.invoice.model.LabelRecord;
import com.solreto.invoice.model.NoteRecord;
import com.solreto.invoice.model.PeriodRecord;
import com.solreto.invoice.model.ReportRow;
import com.solreto.invoice.model.SettingsRecord;
import com.solreto.invoice.model.SummaryRow;
import com.solreto.invoice.model.result.ServiceResult;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class InvoiceApi {
    /**
     * Copies the first row of a parsed table into the caller's ReportRow, column i to the i-th
     * setter, and returns that same object. The row therefore needs at least 36 columns (0 to 35),
     * or an ArrayIndexOutOfBoundsException is thrown; callers catch this as status "4". The setter
     * order is the field order that encodeInvoiceHead writes. Rows after the first are never read.
     */
    private ReportRow fillInvoiceHead(String[][] as_fpxx, ReportRow fpxxInfo) {
        fpxxInfo.setName(as_fpxx[0][0]);
        fpxxInfo.setCode(as_fpxx[0][1]);
        fpxxInfo.setDescription(as_fpxx[0][2]);
        fpxxInfo.setType(as_fpxx[0][3]);
        fpxxInfo.setCategory(as_fpxx[0][4]);
        fpxxInfo.setGroup(as_fpxx[0][5]);
        fpxxInfo.setReference(as_fpxx[0][6]);
        fpxxInfo.setRemark(as_fpxx[0][7]);
        fpxxInfo.setMemo(as_fpxx[0][8]);
        fpxxInfo.setNote(as_fpxx[0][9]);
        fpxxInfo.setCount(as_fpxx[0][10]);
        fpxxInfo.setSubtotal(as_fpxx[0][11]);
        fpxxInfo.setAmount(as_fpxx[0][12]);
        fpxxInfo.setTax(as_fpxx[0][13]);
        fpxxInfo.setDiscount(as_fpxx[0][14]);
        fpxxInfo.setQuantity(as_fpxx[0][15]);
        fpxxInfo.setPrice(as_fpxx[0][16]);
        fpxxInfo.setRate(as_fpxx[0][17]);
        fpxxInfo.setCost(as_fpxx[0][18]);
        fpxxInfo.setMargin(as_fpxx[0][19]);
        fpxxInfo.setBalance(as_fpxx[0][20]);
        fpxxInfo.setStartDate(as_fpxx[0][21]);
        fpxxInfo.setEndDate(as_fpxx[0][22]);
        fpxxInfo.setPeriod(as_fpxx[0][23]);
        fpxxInfo.setOpening(as_fpxx[0][24]);
        fpxxInfo.setLevel(as_fpxx[0][25]);
        fpxxInfo.setPrefix(as_fpxx[0][26]);
        fpxxInfo.setSuffix(as_fpxx[0][27]);
        fpxxInfo.setUnit(as_fpxx[0][28]);
        fpxxInfo.setSource(as_fpxx[0][29]);
        fpxxInfo.setTarget(as_fpxx[0][30]);
        fpxxInfo.setOwner(as_fpxx[0][31]);
        fpxxInfo.setStatus(as_fpxx[0][32]);
        fpxxInfo.setSerial(as_fpxx[0][33]);
        fpxxInfo.setFlag(as_fpxx[0][34]);
        fpxxInfo.setRatio(as_fpxx[0][35]);
        return fpxxInfo;
    }

    /**
     * Joins the 36 ReportRow fields, in the order fillInvoiceHead reads them, and follows each
     * field with "|@|", so the text always ends with a delimiter. Because this is string
     * concatenation, a getter that returns null is written as the four letters "null". A null row
     * gives the empty string, which the upload methods still send as as_fpxx.
     */
    private String encodeInvoiceHead(ReportRow reportInfo) {
        if (reportInfo == null) {
            return "";
        }
        String str = "";
        String ls_delimiter = "|@|";
        return str + reportInfo.getName() + ls_delimiter
                + reportInfo.getCode() + ls_delimiter
                + reportInfo.getDescription() + ls_delimiter
                + reportInfo.getType() + ls_delimiter
                + reportInfo.getCategory() + ls_delimiter
                + reportInfo.getGroup() + ls_delimiter
                + reportInfo.getReference() + ls_delimiter
                + reportInfo.getRemark() + ls_delimiter
                + reportInfo.getMemo() + ls_delimiter
                + reportInfo.getNote() + ls_delimiter
                + reportInfo.getCount() + ls_delimiter
                + reportInfo.getSubtotal() + ls_delimiter
                + reportInfo.getAmount() + ls_delimiter
                + reportInfo.getTax() + ls_delimiter
                + reportInfo.getDiscount() + ls_delimiter
                + reportInfo.getQuantity() + ls_delimiter
                + reportInfo.getPrice() + ls_delimiter
                + reportInfo.getRate() + ls_delimiter
                + reportInfo.getCost() + ls_delimiter
                + reportInfo.getMargin() + ls_delimiter
                + reportInfo.getBalance() + ls_delimiter
                + reportInfo.getStartDate() + ls_delimiter
                + reportInfo.getEndDate() + ls_delimiter
                + reportInfo.getPeriod() + ls_delimiter
                + reportInfo.getOpening() + ls_delimiter
                + reportInfo.getLevel() + ls_delimiter
                + reportInfo.getPrefix() + ls_delimiter
                + reportInfo.getSuffix() + ls_delimiter
                + reportInfo.getUnit() + ls_delimiter
                + reportInfo.getSource() + ls_delimiter
                + reportInfo.getTarget() + ls_delimiter
                + reportInfo.getOwner() + ls_delimiter
                + reportInfo.getStatus() + ls_delimiter
                + reportInfo.getSerial() + ls_delimiter
                + reportInfo.getFlag() + ls_delimiter
                + reportInfo.getRatio() + ls_delimiter;
    }

    /**
     * Builds a three-part record: the literal "02", then first, then second, each closed by "|@|".
     * For example, ("A", "B") gives "02|@|A|@|B|@|". Null arguments appear as "null". Both
     * submitSalesRecord methods send this as as_bsmx.
     */
    private String encodePair(String first, String second) {
        String str = "";
        String ls_delimiter = "|@|";
        str += "02" + ls_delimiter;

        str += first + ls_delimiter;
        str += second + ls_delimiter;

        return str;
    }

    /**
     * Writes 19 fields per SummaryRow: the first 18 are each followed by "|@|", and the grand
     * total is appended with no delimiter. Rows are joined by " |&|" with a leading space, so two
     * rows read "...grandA |&|headerB|@|...". A null or empty list gives "". An element that is
     * not a SummaryRow fails the cast with ClassCastException, which the upload methods catch as
     * status "4".
     */
    private String encodeInvoiceItems(List listData) {
        if (listData == null || listData.size() < 1) {
            return "";
        }
        // A single buffer for all rows avoids building a new String for every appended field.
        StringBuffer strBuf = new StringBuffer();
        String ls_delimiter = "|@|";
        for (int i = 0; i < listData.size(); i++) {
            strBuf.append(((SummaryRow) listData.get(i)).getHeader() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getTitle() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getSubtitle() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getFooter() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getCaption() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getLegend() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getNote() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getOpeningBalance() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getClosingBalance() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getRemark() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getDebit() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getCredit() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getTotal() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getBalance() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getFirst() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getSecond() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getThird() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getFourth() + ls_delimiter);
            strBuf.append(((SummaryRow) listData.get(i)).getGrandTotal());
            // rows are separated, the last one has no separator
            if (listData.size() - 1 > i) {
                strBuf.append(" |&|");
            }
        }
        return strBuf.toString();
    }

    /**
     * Appends one new SummaryRow per table row to the caller's list and returns the same list, so
     * earlier contents are kept. Only columns 0 to 11, 17 and 18 are read (header through credit,
     * then total and balance), so each row needs at least 19 columns. The other SummaryRow fields,
     * such as grandTotal, stay unset. An empty table leaves the list as it was, and a null list
     * throws NullPointerException on the first row.
     */
    private List fillInvoiceItems(String[][] as_fpmx, List listData) {
        for (int i = 0; i < as_fpmx.length; i++) {
            SummaryRow rowInfo = new SummaryRow();
            rowInfo.setHeader(as_fpmx[i][0]);
            rowInfo.setTitle(as_fpmx[i][1]);
            rowInfo.setSubtitle(as_fpmx[i][2]);
            rowInfo.setFooter(as_fpmx[i][3]);
            rowInfo.setCaption(as_fpmx[i][4]);
            rowInfo.setLegend(as_fpmx[i][5]);
            rowInfo.setNote(as_fpmx[i][6]);
            rowInfo.setOpeningBalance(as_fpmx[i][7]);
            rowInfo.setClosingBalance(as_fpmx[i][8]);
            rowInfo.setRemark(as_fpmx[i][9]);
            rowInfo.setDebit(as_fpmx[i][10]);
            rowInfo.setCredit(as_fpmx[i][11]);
            rowInfo.setTotal(as_fpmx[i][17]);
            rowInfo.setBalance(as_fpmx[i][18]);
            listData.add(rowInfo);
        }
        return listData;
    }

    /**
     * Requests one system-information record chosen by extra, with a single-space code prefix and
     * the caller's onlyGetMaxId flag. On success the record is read from the status row itself and
     * returned as a new InvoiceRow. Every failure returns null, and the status tells the cases
     * apart.
     */
    public InvoiceRow querySystemInfo(ClientConfig objClientConfig, ServiceResult objReturnValue, String extra, String ccode, String onlyGetMaxId) {
        String ls_responseText = null;
        try {
            // Hashtable rejects null values. A null operator code, extra or onlyGetMaxId therefore
            // throws NullPointerException before anything is sent, and the catch below turns that
            // into status "4".
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());// 用户识别码;
            objParameters.put("as_xtxxdm", extra);// 系统信息代码;
            objParameters.put("as_dmpre", " ");// 代码前缀;
            objParameters.put("as_onlygetmaxid", onlyGetMaxId);// 仅获取最大编号;
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 77777, objParameters);
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 77777);
            String[][] ls_result01;

            // When parseResponseFields gives null, none of the branches run. The caller's status
            // and message are left as they were, and null is returned.
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                // The status row doubles as the data row: [0][0] is the status and the record
                // starts at column 1. A full record therefore needs columns 1 to 14. A shorter row
                // throws part-way through the setters and ends as status "4".
                if (ls_result01[0][0].equals("ok")) {
                    // A status row with fewer than two columns, or a null column 1, counts as "ok
                    // but no record". This is the only place in the class that sets status "5",
                    // with an empty message and a null result.
                    if (ls_result01[0].length >= 2 && ls_result01[0][1] != null && !ls_result01[0][1].equals(null)) {
                        InvoiceRow systemInfo = new InvoiceRow();
                        systemInfo.setCode(ls_result01[0][1]);
                        systemInfo.setName(ls_result01[0][2]);
                        systemInfo.setType(ls_result01[0][3]);
                        systemInfo.setUnit(ls_result01[0][4]);
                        systemInfo.setPrice(ls_result01[0][5]);
                        systemInfo.setQuantity(ls_result01[0][6]);
                        systemInfo.setTotal(ls_result01[0][7]);
                        systemInfo.setZone(ls_result01[0][8]);
                        systemInfo.setNote(ls_result01[0][9]);
                        systemInfo.setStart(ls_result01[0][10]);
                        systemInfo.setEnd(ls_result01[0][11]);
                        systemInfo.setStatus(ls_result01[0][12]);
                        systemInfo.setOwner(ls_result01[0][13]);
                        systemInfo.setRegion(ls_result01[0][14]);
                        // Tag and label are not taken from the reply. They copy objClientConfig's
                        // Djxh and operator code, so they depend on what login wrote there.
                        systemInfo.setTag(objClientConfig.getDjxh());
                        systemInfo.setLabel(objClientConfig.getOperatorCode());
                        objReturnValue.status = "ok";
                        return systemInfo;
                    } else {
                        objReturnValue.status = "5";
                        objReturnValue.message = "";
                        return null;
                    }
                } else {
                    // The error text sits in column 1 of the status row. This path falls through
                    // to the final return null.
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Sends the operator code and password and, on success, writes the reply into the same
     * ClientConfig that was passed in, then returns it. The status row must reach column 19. A
     * shorter row throws after some setters have already run, so the config can be left partly
     * updated while status becomes "4" and null is returned. The Djxh written here is what
     * queryInvoiceTypes, queryTaxSubjects and changeOperatorPassword later send as their user id.
     */
    public ClientConfig login(ClientConfig objClientConfig, ServiceResult objReturnValue) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());
            objParameters.put("as_pwd", objClientConfig.getUserPassword());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 55103, objParameters);
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 55103);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    // Columns 1, 9 and 12 of the status row are not copied, so the setters below
                    // skip over them.
                    objClientConfig.setDjxh(ls_result01[0][2]);
                    objClientConfig.setTaxpayerName(ls_result01[0][3]);
                    objClientConfig.setTaxOfficeCode(ls_result01[0][4]);
                    objClientConfig.setTaxOfficeName(ls_result01[0][5]);
                    objClientConfig.setTaxpayerNumber(ls_result01[0][6]);
                    // The id type is a fixed label set on every successful login; it is not read
                    // from the reply.
                    objClientConfig.setIdType("纳税人识别号");
                    objClientConfig.setTaxpayerPhone(ls_result01[0][7]);
                    objClientConfig.setOperatorName(ls_result01[0][8]);
                    objClientConfig.setLoginTime(ls_result01[0][10]);
                    // Calling toString on a String gives the same text, so only exactly "1" sets
                    // admin. "01", " 1" or "true" all give false, and a null cell throws
                    // NullPointerException, which is caught as status "4".
                    objClientConfig.setAdmin(ls_result01[0][11].toString().equals("1"));
                    objClientConfig.setIndustryCode(ls_result01[0][13]);
                    objClientConfig.setIndustryName(ls_result01[0][14]);
                    objClientConfig.setBank(ls_result01[0][15]);
                    objClientConfig.setBankAccount(ls_result01[0][16]);
                    objClientConfig.setBusinessRegNo(ls_result01[0][17]);
                    objClientConfig.setAddress(ls_result01[0][18]);
                    // Same rule as the admin flag: only "1" marks a quota-controlled taxpayer (双定户).
                    objClientConfig.setQuotaControlled(ls_result01[0][19].toString().equals("1"));
                    objReturnValue.status = "ok";
                    return objClientConfig;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Uploads an invoice head and its items without reading any server status. The text from
     * buildSignedRequest is returned as it is, and status is "ok" whenever no exception occurs, so
     * callers must interpret the returned reply themselves.
     */
    public String uploadInvoice(ClientConfig objClientConfig, ServiceResult objReturnValue, ReportRow fpxxInfo, List listData) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());// 用户识别码;
            // A null head or an empty item list encodes to "". That value is still put, so the
            // request carries empty as_fpxx or as_fpmx instead of failing here.
            objParameters.put("as_fpxx", encodeInvoiceHead(fpxxInfo));
            objParameters.put("as_fpmx", encodeInvoiceItems(listData));
            // Each entry is "name:value" in the fixed order userid, head, items. The Hashtable
            // here only gives the values back, so a null operator code already fails at put.
            String[] objNamedParams = new String[3];
            objNamedParams[0] = "as_userid" + ":" + objParameters.get("as_userid").toString();
            objNamedParams[1] = "as_fpxx" + ":" + objParameters.get("as_fpxx").toString();
            objNamedParams[2] = "as_fpmx" + ":" + objParameters.get("as_fpmx").toString();
            // buildSignedRequest receives the name:value strings in array order, not the
            // Hashtable, and it gets the same request code that uploadInvoiceVerbose uses with
            // dispatchRequest.
            ls_responseText = TaxRequest.buildSignedRequest(objClientConfig, 11633, objNamedParams);
            // "ok" only means the request was built and sent without throwing. The server's
            // verdict is in ls_responseText.
            objReturnValue.status = "ok";
            return ls_responseText;
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Adds a customer record under request code 54401. as_userid comes from labelInfo's name
     * rather than from ClientConfig. On success the first cell of reply field 1 is returned as a
     * string.
     */
    public String addCustomer(ClientConfig objClientConfig, ServiceResult objReturnValue, LabelRecord labelInfo) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            // Every getter value is put directly into the Hashtable, so any null field in
            // labelInfo throws before the request and ends as status "4".
            objParameters.put("as_userid", labelInfo.getName());
            objParameters.put("as_sxh", labelInfo.getCode());
            objParameters.put("as_cname", labelInfo.getType());
            objParameters.put("as_pyzj", labelInfo.getValue());
            objParameters.put("as_type", labelInfo.getUnit());
            objParameters.put("as_cflag", labelInfo.getLabel());
            objParameters.put("as_lc_no", labelInfo.getExtra());
            objParameters.put("as_bz", labelInfo.getSuffix());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 54401, objParameters);
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 54401);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    objReturnValue.status = "ok";
                    // Status is already "ok" when field 1 is parsed. If the reply has no field 1,
                    // or its table is empty, the exception handler replaces "ok" with "4" and null
                    // is returned.
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    return ls_result02[0][0].toString();

                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Sent through TaxRequest.changePassword with user id, company code and old password instead of a
     * ClientConfig. It always returns null; the outcome is only in objReturnValue.
     */
    public String changePassword(String userId, String ccode, String oldPwd, String newPwd, ServiceResult objReturnValue) {
        // Credentials travel twice: as plain arguments to TaxRequest.changePassword and again
        // inside the parameter table.
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", userId);
            objParameters.put("as_ccode", ccode);
            objParameters.put("as_oldpwd", oldPwd);
            objParameters.put("as_newpwd", newPwd);
            // This is the only call here that does not go through dispatchRequest and takes no
            // ClientConfig, so it can run before login has filled one.
            ls_responseText = TaxRequest.changePassword(37013, userId, ccode, oldPwd, objParameters);
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 37013);
            String[][] ls_result01;
            if (responseFields != null) {

                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "err";
                objReturnValue.message = Constants.noResponseMessage;
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * 拉取APP通知
     */
    public Hashtable fetchNotice() {
        // Fetches one notice as JSON through requestData with no ClientConfig. The returned
        // Hashtable is the only output, because this method never touches a ServiceResult. Both
        // exceptions and throwables are swallowed, so the caller always gets a table back,
        // possibly empty.
        Hashtable getClientInfoModel = new Hashtable();
        try {
            String objReturnDataString = "";
            try {
                Hashtable objParameters = new Hashtable();
                objParameters.put("handle", 88);
                objReturnDataString = TaxRequest.requestData(null, 100002, objParameters);// 调用方法
                // A null reply, or one of five characters or fewer after trimming, is treated as
                // no notice, and the table stays empty.
                if (objReturnDataString != null && objReturnDataString.trim().length() > 5) {
                    String ls_state = "";
                    JSONObject dataObject = null;
                    dataObject = new JSONObject(objReturnDataString);
                    // getString throws if the reply has no state key. The inner catch then prints
                    // the message and the table stays empty.
                    ls_state = dataObject.getString("state");
                    getClientInfoModel.put("state", ls_state);
                    // Only state "1" leads to reading data. Any other state is returned on its
                    // own, so the caller can still see it.
                    if (ls_state.equals("1")) {
                        // If data is not longer than five characters after trimming, the whole
                        // table is cleared, so even the state stored above is dropped.
                        if (dataObject.getString("data") != null && dataObject.getString("data").trim().length() > 5) {
                            JSONObject data = dataObject.getJSONObject("data");
                            getClientInfoModel.put("n_id", data.getString("n_id"));
                            getClientInfoModel.put("n_title", data.getString("n_title"));
                            getClientInfoModel.put("n_create_time", data.getString("n_create_time"));
                            getClientInfoModel.put("n_content", data.getString("n_content"));
                        } else {
                            getClientInfoModel.clear();
                        }
                    }
                }
            } catch (Exception objException) {
                // An exception after state was stored leaves a table holding only state, or state
                // plus some of the n_ fields, which is still returned.
                System.out.println(objException.getMessage());
            }
        } catch (Throwable objThrowable) {
        }
        // Possible results are an empty table, state alone, or state with n_id, n_title,
        // n_create_time and n_content.
        return getClientInfoModel;
    }

    /**
     * 获取列表
     */
    public Hashtable querySystemVariables(ClientConfig objClientConfig, ServiceResult objReturnValue, String bllb) {
        String ls_responseText = null;
        // Builds a key-to-value map from the status table. Each row's first data column is the key
        // and the next column is the value. For example, rows [ok, A, 1] and [B, 2] give {A=1,
        // B=2}. A repeated key keeps the later row's value. A null key or value throws in
        // Hashtable.put, which gives status "4" and null.
        Hashtable queryModel = new Hashtable();
        try {
            Hashtable objParameters = new Hashtable();
            // A null bllb fails at this put, before any request is sent.
            objParameters.put("as_bllb", bllb);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 72161, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 72161);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    objReturnValue.status = "ok";
                    // the first row starts with the status column
                    for (int i = 0; i < ls_result01.length; i++) {
                        if (i == 0) {
                            queryModel.put(ls_result01[i][1], ls_result01[i][2]);
                        } else {
                            queryModel.put(ls_result01[i][0], ls_result01[i][1]);
                        }
                    }
                    return queryModel;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    // 意见提交
    public Hashtable submitFeedback(String u_id, String o_content, String o_commdel) {
        // Joins the three arguments into one o_content text separated by CRLF. The JSON u_id is
        // always sent empty. The text is posted via requestData with no ClientConfig. Only the
        // reply's state is returned.
        Hashtable resultModel = new Hashtable();
        try {
            String sn = "";
            try {
                Hashtable objParameters = new Hashtable();

                JSONObject param = new JSONObject();
                param.put("u_id", "");
                // For example, ("u1", "text", "x") is sent as "u1\r\ntext\r\nx". Null arguments
                // become "null" through string concatenation.
                param.put("o_content", u_id + "\r\n" + o_content + "\r\n" + o_commdel);//反馈内容

                objParameters.put("handle", 20);
                objParameters.put("param", param.toString());
                sn = TaxRequest.requestData(null, 100001, objParameters);// 调用方法
                // A null reply, or one of five characters or fewer after trimming, leaves the
                // table empty. Callers cannot tell that case from a thrown exception.
                if (sn != null && sn.trim().length() > 5) {
                    JSONObject dataObject = new JSONObject(sn);
                    resultModel.put("state", dataObject.getString("state"));
                }
            } catch (Exception objException) {
                // The stack trace goes to standard error, and the empty or partly filled table is
                // still returned.
                objException.printStackTrace();
            }
        } catch (Throwable objThrowable) {
        }
        return resultModel;
    }

    /**
     * 新增企业分店信息
     */
    public void addOperator(ClientConfig objClientConfig, ServiceResult objReturnValue, DetailRow branchInfo) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            // The parameter names do not follow the getter names: name goes as as_ccode,
            // description as as_pwd, notes as as_cname, tag as as_cflag, label as as_phone,
            // caption as as_address and extra as as_remark. A null in any of them throws before
            // sending.
            objParameters.put("as_ccode", branchInfo.getName());
            objParameters.put("as_sxh", branchInfo.getCode());
            objParameters.put("as_pwd", branchInfo.getDescription());
            objParameters.put("as_cname", branchInfo.getNotes());
            objParameters.put("as_cflag", branchInfo.getTag());
            objParameters.put("as_phone", branchInfo.getLabel());
            objParameters.put("as_address", branchInfo.getCaption());
            objParameters.put("as_remark", branchInfo.getExtra());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 94501, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 94501);
            String[][] ls_result01;
            // With no parsed reply, status keeps its earlier value. A caller that reuses one
            // ServiceResult across calls can therefore see a stale "ok" here.
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Looks up one invoice by code and number, and on success fills the caller's fpxx and fpmx in
     * place instead of returning them. The status row's column 1 selects the case: "1" or "2"
     * decode reply fields 1 and 2; "3" sets a fixed voided-invoice message; any other value under
     * ok uses column 2 as the message; a non-ok status uses column 1.
     */
    public void fetchInvoiceDetail(ClientConfig objClientConfig, ServiceResult objReturnValue, String fpdm, String fphm, String getMx, ReportRow fpxx, List fpmx) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            // getMx is sent as as_getinfo. Like the codes, it must not be null, or the put throws.
            objParameters.put("as_userid", objClientConfig.getOperatorCode());// 用户识别码;
            objParameters.put("as_fpdm", fpdm);
            objParameters.put("as_fphm", fphm);
            objParameters.put("as_getinfo", getMx);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 90239, objParameters);
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 90239);
            String[][] ls_result01;
            String[][] ls_result02;
            String[][] ls_result03;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                // The head is filled before the items. If fillInvoiceItems then throws on a short
                // row, fpxx is already updated and fpmx holds the rows added so far, while status
                // becomes "4".
                if (ls_result01[0][0].equals("ok") && (ls_result01[0][1].equals("1") || ls_result01[0][1].equals("2"))) {
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    ls_result03 = TaxRequest.parseTable(responseFields[2]);
                    fillInvoiceHead(ls_result02, fpxx);
                    fillInvoiceItems(ls_result03, fpmx);
                    objReturnValue.status = "ok";
                } else if (ls_result01[0][0].equals("ok") && ls_result01[0][1].equals("3")) {
                    objReturnValue.status = "err";
                    objReturnValue.message = "发票已空白作废！";
                } else if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][2];
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Changes an invoice's status. Note that the fpzl argument is sent under as_fpzt and zfrq
     * under as_zfrq. Only the status row is checked, and nothing is returned.
     */
    public void updateInvoiceStatus(ClientConfig objClientConfig, ServiceResult objReturnValue, String fpdm, String fphm, String fpzl, String kpr, String zfrq) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());// 用户识别码;
            objParameters.put("as_fpdm", fpdm);
            objParameters.put("as_fphm", fphm);
            objParameters.put("as_fpzt", fpzl);
            objParameters.put("as_kpr", kpr);
            objParameters.put("as_zfrq", zfrq);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 76129, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 76129);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Sends the six identifiers and amounts under request code 14401 and maps reply field 1 into
     * ItemRow objects, ten columns each (0 to 9).
     */
    public ItemRow[] moveOverQuota(ClientConfig objClientConfig, ServiceResult objReturnValue, String nsrbm, String id, String customercode, String fpzl, String zmdm, String cdebsje) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_nsrbm", nsrbm);
            objParameters.put("as_id", id);
            objParameters.put("as_ccode", customercode);
            objParameters.put("as_fpzlbm", fpzl);
            objParameters.put("as_zmdm", zmdm);
            objParameters.put("as_cdebsje", cdebsje);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 14401, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 14401);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                // Field 1 is parsed before the status is checked. A failure reply that carries
                // only field 0 therefore ends as "4" from the exception, not as "err" with the
                // server's text.
                ls_result02 = TaxRequest.parseTable(responseFields[1]);
                if (ls_result01[0][0].equals("ok")) {
                    // The first data row must have a non-null column 1. Otherwise the reply counts
                    // as empty, and status "4" with the fixed retry message is set instead of
                    // returning an empty array.
                    if (ls_result02[0].length >= 2 && ls_result02[0][1] != null && !ls_result02[0][1].equals(null)) {
                        ItemRow[] resultInfo = new ItemRow[ls_result02.length];
                        for (int i = 0; i < ls_result02.length; i++) {
                            ItemRow tempInfo = new ItemRow();
                            tempInfo.setTitle(ls_result02[i][0]);
                            tempInfo.setSubtitle(ls_result02[i][1]);
                            tempInfo.setAmount(ls_result02[i][2]);
                            tempInfo.setUnit(ls_result02[i][3]);
                            tempInfo.setPrice(ls_result02[i][4]);
                            tempInfo.setQuantity(ls_result02[i][5]);
                            tempInfo.setTotal(ls_result02[i][6]);
                            tempInfo.setTaxRate(ls_result02[i][7]);
                            tempInfo.setDiscount(ls_result02[i][8]);
                            tempInfo.setNotes(ls_result02[i][9]);
                            resultInfo[i] = tempInfo;
                        }
                        objReturnValue.status = "ok";
                        return resultInfo;
                    } else {
                        objReturnValue.status = "4";
                        objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
                        return null;
                    }
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Sends the two customer codes, type and amounts under request code 73301 and maps reply field
     * 1 into PeriodRecord objects. Each row needs 11 columns (0 to 10), including a close date in
     * column 7.
     */
    public PeriodRecord[] movePermission(ClientConfig objClientConfig, ServiceResult objReturnValue, String nsrbm, String ltCode, String customercode, String fpzl, String zmdm, String hcfsje, String cdebsje) {
        String ls_responseText = null;
        PeriodRecord[] resultObjec = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_nsrbm", nsrbm);
            objParameters.put("as_ccode1", ltCode);
            objParameters.put("as_ccode2", customercode);
            objParameters.put("as_fpzlbm", fpzl);
            objParameters.put("as_zmdm", zmdm);
            // as_hcje is always sent as "0", while the caller's hcfsje goes under as_hcfsje.
            // moveLimit uses the opposite placement.
            objParameters.put("as_hcje", "0");
            objParameters.put("as_hcfsje", hcfsje);
            objParameters.put("as_cdebsje", cdebsje);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 73301, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 73301);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                // As in moveOverQuota, field 1 is parsed before the status check, so a failure
                // reply with a single field surfaces as "4".
                ls_result02 = TaxRequest.parseTable(responseFields[1]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    resultObjec = new PeriodRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        PeriodRecord resultInfo = new PeriodRecord();
                        resultInfo.setCode(ls_result02[i][0]);
                        resultInfo.setName(ls_result02[i][1]);
                        resultInfo.setBegin(ls_result02[i][2]);
                        resultInfo.setFinish(ls_result02[i][3]);
                        resultInfo.setStartDate(ls_result02[i][4]);
                        resultInfo.setEndDate(ls_result02[i][5]);
                        resultInfo.setOpenDate(ls_result02[i][6]);
                        resultInfo.setCloseDate(ls_result02[i][7]);
                        resultInfo.setDuration(ls_result02[i][8]);
                        resultInfo.setRemark(ls_result02[i][9]);
                        resultInfo.setCategory(ls_result02[i][10]);
                        resultObjec[i] = resultInfo;
                    }
                    objReturnValue.status = "ok";
                    return resultObjec;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Uses the same request code 37013 as changePassword, but takes the user from the device id
     * and the company from the operator code. It always returns null.
     */
    public String[][] changeOperatorPassword(ClientConfig objClientConfig, ServiceResult objReturnValue, String oldcode, String newcode) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getDjxh());
            objParameters.put("as_ccode", objClientConfig.getOperatorCode());
            objParameters.put("as_oldpwd", oldcode);
            objParameters.put("as_newpwd", newcode);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 37013, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 37013);
            String[][] ls_result01;
            // With no parsed reply, status is left unchanged here, whereas changePassword reports
            // "err" in that case.
            if (responseFields != null) {

                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Sends the same encoded head and items as uploadInvoice, but through dispatchRequest, and
     * reads the status row instead of returning the reply. Whatever happens, the value handed back
     * is null, and only objReturnValue carries the outcome.
     */
    public String uploadInvoiceVerbose(ClientConfig objClientConfig, ServiceResult objReturnValue, ReportRow fpxxInfo, List listData) {
        String ls_responseText = null;
        String[][] ls_result01;// 处理错误代码
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());// 用户识别码;
            objParameters.put("as_fpxx", encodeInvoiceHead(fpxxInfo));
            objParameters.put("as_fpmx", encodeInvoiceItems(listData));
            // Each encoder runs again here only to print the payloads to standard output, so for a
            // large item list the encoding work is done twice more per call.
            System.out.println("___FPK_KJ_____" + encodeInvoiceHead(fpxxInfo));
            System.out.println("___FPKMX_KJ_____" + encodeInvoiceItems(listData));
            // This uses the same request code 11633 as uploadInvoice's signed request, but the
            // parameters go in the Hashtable and not as ordered name:value strings.
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 11633, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 11633);
            if (responseFields != null) {

                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Same parameter mapping as addOperator, sent under request code 54844.
     */
    public void updateOperator(ClientConfig objClientConfig, ServiceResult objReturnValue, DetailRow branchInfo) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_ccode", branchInfo.getName());
            objParameters.put("as_sxh", branchInfo.getCode());
            objParameters.put("as_pwd", branchInfo.getDescription());
            objParameters.put("as_cname", branchInfo.getNotes());
            objParameters.put("as_cflag", branchInfo.getTag());
            objParameters.put("as_phone", branchInfo.getLabel());
            objParameters.put("as_address", branchInfo.getCaption());
            objParameters.put("as_remark", branchInfo.getExtra());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 54844, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 54844);
            String[][] ls_result01;
            // With no parsed reply, status keeps its earlier value, as in addOperator.
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Updates a customer under request code 92201. Compared with addCustomer, the name goes under
     * as_code instead of as_userid, no as_cflag is sent, and nothing is returned.
     */
    public void updateCustomer(ClientConfig objClientConfig, ServiceResult objReturnValue, LabelRecord labelInfo) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            // Any null field from labelInfo fails at its put and ends as status "4".
            objParameters.put("as_code", labelInfo.getName());
            objParameters.put("as_sxh", labelInfo.getCode());
            objParameters.put("as_cname", labelInfo.getType());
            objParameters.put("as_pyzj", labelInfo.getValue());
            objParameters.put("as_type", labelInfo.getUnit());
            objParameters.put("as_lc_no", labelInfo.getExtra());
            objParameters.put("as_bz", labelInfo.getSuffix());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 92201, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 92201);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Builds one SettingsRecord per row of reply field 1 and attaches a code and status by
     * matching that row's column 1 against the status table. The key is column 1 in row 0 and
     * column 0 in later rows. For example, a type row [u, T] with status rows [ok, X, c0, s0] and
     * [T, c1, s1] gets code c1 and status s1. The first match wins because of the break.
     */
    public SettingsRecord[] queryInvoiceTypes(ClientConfig objClientConfig, ServiceResult objReturnValue) {
        String ls_responseText = null;
        SettingsRecord[] resultObject = null;
        try {
            Hashtable objParameters = new Hashtable();
            // The user id sent is Djxh, which login writes into the config.
            objParameters.put("as_userid", objClientConfig.getDjxh());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 57149, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 57149);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    // The array length equals the number of type rows. A type with no matching
                    // status row leaves its slot null, yet the overall status is still "ok", so
                    // callers must skip null entries.
                    resultObject = new SettingsRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        SettingsRecord resultInfo = new SettingsRecord();
                        resultInfo.setUnit(ls_result02[i][0]);
                        resultInfo.setTitle(ls_result02[i][1]);
                        // the first row of the status table starts with the status column
                        for (int j = 0; j < ls_result01.length; j++) {
                            // Rows after the first hold key, code and status in columns 0 to 2,
                            // one column to the left of row 0.
                            if (j != 0) {
                                if (ls_result02[i][1].equals(ls_result01[j][0])) {
                                    resultInfo.setCode(ls_result01[j][1]);
                                    resultInfo.setStatus(ls_result01[j][2]);
                                    resultObject[i] = resultInfo;
                                    break;
                                }
                            } else {
                                if (ls_result02[i][1].equals(ls_result01[j][1])) {
                                    resultInfo.setCode(ls_result01[j][2]);
                                    resultInfo.setStatus(ls_result01[j][3]);
                                    resultObject[i] = resultInfo;
                                    break;
                                }
                            }
                        }
                    }
                    objReturnValue.status = "ok";
                    return resultObject;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Lists operators for the given code under request code 18425 and maps each row of reply field
     * 1 into a DetailRow. Each row needs five columns (0 to 4).
     */
    public DetailRow[] queryOperators(ClientConfig objClientConfig, ServiceResult objReturnValue, String extra) {
        String ls_responseText = null;
        DetailRow[] resultInfo = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_ccode", extra);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 18425, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 18425);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    resultInfo = new DetailRow[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        DetailRow tempInfo = new DetailRow();
                        tempInfo.setName(ls_result02[i][0]);
                        tempInfo.setCode(ls_result02[i][1]);
                        tempInfo.setNotes(ls_result02[i][2]);
                        tempInfo.setTag(ls_result02[i][3]);
                        tempInfo.setDescription(ls_result02[i][4]);
                        resultInfo[i] = tempInfo;
                    }
                    // [0][0] is already known to equal "ok" here, so this sets the same value the
                    // other methods write as a literal.
                    objReturnValue.status = ls_result01[0][0];
                    return resultInfo;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Rows here need ten columns and carry no close date, unlike movePermission. The caller's
     * hcfsje is sent under as_hcje, not as_hcfsje.
     */
    public PeriodRecord[] moveLimit(ClientConfig objClientConfig, ServiceResult objReturnValue, String nsrbm, String ltCode, String customercode, String fpzl, String fpzl1, String zmdm, String hcfsje) {
        String ls_responseText = null;
        PeriodRecord[] resultInfo = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_nsrbm", nsrbm);
            objParameters.put("as_ccode1", ltCode);
            objParameters.put("as_ccode2", customercode);
            objParameters.put("as_fpzlbm", fpzl);
            // A second type code, fpzl1, is sent under as_fpzlbm1. movePermission has no such
            // parameter.
            objParameters.put("as_fpzlbm1", fpzl1);
            objParameters.put("as_zmdm", zmdm);
            objParameters.put("as_hcje", hcfsje);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 74401, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 74401);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                // Field 1 is parsed before the status is checked, so a one-field failure reply
                // ends as "4".
                ls_result02 = TaxRequest.parseTable(responseFields[1]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    resultInfo = new PeriodRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        PeriodRecord temp = new PeriodRecord();
                        temp.setCode(ls_result02[i][0]);
                        temp.setName(ls_result02[i][1]);
                        temp.setBegin(ls_result02[i][2]);
                        temp.setFinish(ls_result02[i][3]);
                        temp.setStartDate(ls_result02[i][4]);
                        temp.setEndDate(ls_result02[i][5]);
                        temp.setOpenDate(ls_result02[i][6]);
                        temp.setDuration(ls_result02[i][7]);
                        temp.setRemark(ls_result02[i][8]);
                        temp.setCategory(ls_result02[i][9]);
                        resultInfo[i] = temp;
                    }
                    // As in queryOperators, this copies the already-checked "ok" from the status
                    // row.
                    objReturnValue.status = ls_result01[0][0];
                    return resultInfo;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Sends only the operator code and flag. With no reply fields, status is left unchanged.
     */
    public void setOperatorFlag(ClientConfig objClientConfig, ServiceResult objReturnValue, String operatorcode, String code) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_ccode", operatorcode);
            objParameters.put("as_cflag", code);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 48157, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 48157);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Like setOperatorFlag, but the user id is sent too, under request code 27701.
     */
    public void setCustomerFlag(ClientConfig objClientConfig, ServiceResult objReturnValue, String id, String customercode, String code) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", id);
            objParameters.put("as_ccode", customercode);
            objParameters.put("as_cflag", code);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 27701, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 27701);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Lists the invoice rolls assigned to the operator. It reads reply field 2 and never reads
     * field 1. Rows with at least 11 columns become AccountRecord objects, though only columns 0
     * to 9 are copied. Shorter rows leave null slots in the array.
     */
    public AccountRecord[] queryAvailableRolls(ClientConfig objClientConfig, ServiceResult objReturnValue) {
        String ls_responseText = null;
        AccountRecord[] resultObject = null;
        try {
            Boolean boolFlag = false;
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());
            // Both the kind and code filters are the literal "%", and as_bjbz is fixed at "0".
            // None of these depend on the caller.
            objParameters.put("as_fpzldm", "%");// 发票种类代码;
            objParameters.put("as_fpdm", "%");// 发票代码;
            objParameters.put("as_bjbz", "0");
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 41161, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 41161);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    ls_result02 = TaxRequest.parseTable(responseFields[2]);
                    resultObject = new AccountRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        // For example, rows of length 11, 5 and 12 give an array of three: slots 0
                        // and 2 are filled, slot 1 is null, and status is "ok".
                        if (ls_result02[i].length >= 11) {
                            AccountRecord resultInfo = new AccountRecord();
                            resultInfo.setNumber(ls_result02[i][0]);
                            resultInfo.setName(ls_result02[i][1]);
                            resultInfo.setType(ls_result02[i][2]);
                            resultInfo.setDescription(ls_result02[i][3]);
                            resultInfo.setStatus(ls_result02[i][4]);
                            resultInfo.setOwner(ls_result02[i][5]);
                            resultInfo.setRegion(ls_result02[i][6]);
                            resultInfo.setCity(ls_result02[i][7]);
                            resultInfo.setStreet(ls_result02[i][8]);
                            resultInfo.setCount(ls_result02[i][9]);
                            resultObject[i] = resultInfo;
                            boolFlag = true;
                        }
                    }
                    // If no row qualified, status is "err" with a fixed message, but the array of
                    // nulls is still returned and not null. queryPermissions returns null in the
                    // same situation.
                    if (!boolFlag) {
                        objReturnValue.status = "err";
                        objReturnValue.message = "当前开票员未被分配有效的发票号段！";
                        return resultObject;
                    }
                    objReturnValue.status = "ok";
                    return resultObject;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Asks the server to send a verification code to the given phone for the given operator. The
     * VPDN user and type are taken from objClientConfig. The companion call is verifySmsCode.
     */
    public void sendSmsCode(ClientConfig objClientConfig, ServiceResult objReturnValue, String userid, String phonenumber) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_kpybm", userid);
            objParameters.put("as_telephone", phonenumber);
            // A null VPDN user or type in the config fails at this put before any request is made.
            objParameters.put("as_vpdn", objClientConfig.getVpdnUser());
            objParameters.put("as_vpdntype", objClientConfig.getVpnType());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 94005, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 94005);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                    // The server's column 1 text becomes the message on success as well as on
                    // failure, so callers can show it in both cases.
                    objReturnValue.message = ls_result01[0][1];
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                // A missing reply gives "err" with a short fixed message, not "4".
                objReturnValue.status = "err";
                objReturnValue.message = "未收到服务器返回数据";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Moves an invoice segment identified by type, code and start and end numbers (fpqh, fpzh)
     * under request code 65501. Reply field 1 is mapped into AccountRecord objects of ten columns
     * each, with no length check.
     */
    public AccountRecord[] moveSegment(ClientConfig objClientConfig, ServiceResult objReturnValue, String nsrbm, String id, String type, String code, String ccode, String fpqh, String fpzh) {
        String ls_responseText = null;
        AccountRecord[] resultObject = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_nsrbm", nsrbm);
            objParameters.put("as_id", id);
            objParameters.put("as_fpzlbm", type);
            objParameters.put("as_fpdm", code);
            objParameters.put("as_ccode", ccode);
            objParameters.put("as_fpqh", fpqh);
            objParameters.put("as_fpzh", fpzh);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 65501, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 65501);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                // Field 1 is parsed before the status check, as in moveOverQuota. A failure reply
                // without that field therefore surfaces as "4".
                ls_result02 = TaxRequest.parseTable(responseFields[1]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    resultObject = new AccountRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        AccountRecord resultInfo = new AccountRecord();
                        resultInfo.setNumber(ls_result02[i][0]);
                        resultInfo.setName(ls_result02[i][1]);
                        resultInfo.setType(ls_result02[i][2]);
                        resultInfo.setDescription(ls_result02[i][3]);
                        resultInfo.setStatus(ls_result02[i][4]);
                        resultInfo.setOwner(ls_result02[i][5]);
                        resultInfo.setRegion(ls_result02[i][6]);
                        resultInfo.setCity(ls_result02[i][7]);
                        resultInfo.setStreet(ls_result02[i][8]);
                        resultInfo.setCount(ls_result02[i][9]);
                        resultObject[i] = resultInfo;
                    }
                    objReturnValue.status = "ok";
                    return resultObject;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * The same no-data rule as moveOverQuota applies: a first row without a usable column 1 gives
     * status "4" and null. Rows need 11 columns.
     */
    public PeriodRecord[] queryLimits(ClientConfig objClientConfig, ServiceResult objReturnValue, String nsrbm) {
        String ls_responseText = null;
        PeriodRecord[] resultInfo = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_nsrbm", nsrbm);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 72201, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 72201);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    // Unlike moveOverQuota, field 1 is parsed only after the status is ok, so a
                    // server error with a single field is reported as "err" with its text.
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    if (ls_result02[0].length >= 2 && ls_result02[0][1] != null && !ls_result02[0][1].equals(null)) {
                        resultInfo = new PeriodRecord[ls_result02.length];
                        for (int i = 0; i < ls_result02.length; i++) {
                            PeriodRecord resultTemp = new PeriodRecord();
                            resultTemp.setCode(ls_result02[i][0]);
                            resultTemp.setName(ls_result02[i][1]);
                            resultTemp.setBegin(ls_result02[i][2]);
                            resultTemp.setFinish(ls_result02[i][3]);
                            resultTemp.setStartDate(ls_result02[i][4]);
                            resultTemp.setEndDate(ls_result02[i][5]);
                            resultTemp.setOpenDate(ls_result02[i][6]);
                            resultTemp.setCloseDate(ls_result02[i][7]);
                            resultTemp.setDuration(ls_result02[i][8]);
                            resultTemp.setRemark(ls_result02[i][9]);
                            resultTemp.setCategory(ls_result02[i][10]);
                            resultInfo[i] = resultTemp;
                        }
                        objReturnValue.status = "ok";
                        return resultInfo;
                    } else {
                        objReturnValue.status = "4";
                        objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
                        return null;
                    }
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Fetches customers for djxh within the fromRow to toRow range and maps reply field 1 into
     * LabelRecord objects. Each row needs seven columns (0 to 6).
     */
    public LabelRecord[] queryCustomers(ClientConfig objClientConfig, ServiceResult objReturnValue, String djxh, String fromRow, String toRow) {
        String ls_responseText = null;
        LabelRecord[] objPersonMaster = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", djxh);
            objParameters.put("as_wldwqh", fromRow);
            objParameters.put("as_wldwzh", toRow);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 25501, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 25501);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    objPersonMaster = new LabelRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        LabelRecord objPersonInfo = new LabelRecord();
                        // Column 0 goes to setLeader, not setName. addCustomer and updateCustomer
                        // read getName for the key, so a record returned here is not filled the
                        // same way those methods read it.
                        objPersonInfo.setLeader(ls_result02[i][0]);
                        objPersonInfo.setCode(ls_result02[i][1]);
                        objPersonInfo.setType(ls_result02[i][2]);
                        objPersonInfo.setValue(ls_result02[i][3]);
                        objPersonInfo.setUnit(ls_result02[i][4]);
                        objPersonInfo.setLabel(ls_result02[i][5]);
                        objPersonInfo.setExtra(ls_result02[i][6]);
                        objPersonMaster[i] = objPersonInfo;
                    }
                    // On success the message is status-row column 1. A one-column status row
                    // throws here, after the array is built, and ends as "4" with null.
                    objReturnValue.status = ls_result01[0][0];
                    objReturnValue.message = ls_result01[0][1];
                    return objPersonMaster;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Submits one record built by encodePair(firstValue, secondValue) as as_bsmx under request
     * code 60889. On both ok and err, the message is the status row's column 1.
     */
    public void submitSalesRecord(ClientConfig objClientConfig, ServiceResult objReturnValue, String userId, String firstValue, String secondValue) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", userId);
            // For example, ("a", "b") is sent as "02|@|a|@|b|@|".
            objParameters.put("as_bsmx", encodePair(firstValue, secondValue));
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 60889, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 60889);
            String[][] responseInfo01;
            if (responseFields != null) {
                // 解析错误代码
                responseInfo01 = TaxRequest.parseTable(responseFields[0]);
                if (responseInfo01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                    objReturnValue.message = responseInfo01[0][1];
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = responseInfo01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Lists cache permissions for the operator. Each row of reply field 1 is mapped into a
     * ContactRecord of 11 columns (0 to 10), and an email is then attached from the status table.
     */
    public ContactRecord[] queryCachePermissions(ClientConfig objClientConfig, ServiceResult objReturnValue) {
        String ls_responseText = null;
        ContactRecord[] resultInfo = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 51413, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 51413);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {

                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    // Status is set to "ok" before the rows are mapped. An exception in the loop
                    // still ends as "4", because the catch overwrites it.
                    objReturnValue.status = "ok";
                    resultInfo = new ContactRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        ContactRecord resultTemp = new ContactRecord();
                        resultTemp.setCode(ls_result02[i][0]);
                        resultTemp.setName(ls_result02[i][1]);
                        resultTemp.setType(ls_result02[i][2]);
                        resultTemp.setDescription(ls_result02[i][3]);
                        resultTemp.setStatus(ls_result02[i][4]);
                        resultTemp.setOwner(ls_result02[i][5]);
                        resultTemp.setRegion(ls_result02[i][6]);
                        resultTemp.setCity(ls_result02[i][7]);
                        resultTemp.setStreet(ls_result02[i][8]);
                        resultTemp.setZip(ls_result02[i][9]);
                        resultTemp.setPhone(ls_result02[i][10]);
                        // the first row of the status table starts with the status column
                        // The loop does not break, so with several matching status rows the
                        // last one sets the email. With none, the email stays unset.
                        for (int j = 0; j < ls_result01.length; j++) {
                            if (j == 0) {
                                if (ls_result02[i][1].equals(ls_result01[j][2])) {
                                    resultTemp.setEmail(ls_result01[j][6]);
                                }
                            } else {
                                if (ls_result02[i][1].equals(ls_result01[j][1])) {
                                    resultTemp.setEmail(ls_result01[j][5]);
                                }
                            }
                        }
                        resultInfo[i] = resultTemp;
                    }
                    return resultInfo;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Lists all segments for the taxpayer code under request code 43301 and maps reply field 1
     * into AccountRecord objects of ten columns, without the length filter queryAvailableRolls
     * applies.
     */
    public AccountRecord[] queryAllSegments(ClientConfig objClientConfig, ServiceResult objReturnValue, String nsrbm) {
        String ls_responseText = null;
        AccountRecord[] resultObject = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_nsrbm", nsrbm);// 纳税人识别码;
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 43301, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 43301);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    // As in queryCachePermissions, "ok" is set before the loop and is replaced by
                    // "4" if a short row throws.
                    objReturnValue.status = "ok";
                    resultObject = new AccountRecord[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        AccountRecord resultInfo = new AccountRecord();
                        resultInfo.setNumber(ls_result02[i][0]);
                        resultInfo.setName(ls_result02[i][1]);
                        resultInfo.setType(ls_result02[i][2]);
                        resultInfo.setDescription(ls_result02[i][3]);
                        resultInfo.setStatus(ls_result02[i][4]);
                        resultInfo.setOwner(ls_result02[i][5]);
                        resultInfo.setRegion(ls_result02[i][6]);
                        resultInfo.setCity(ls_result02[i][7]);
                        resultInfo.setStreet(ls_result02[i][8]);
                        resultInfo.setCount(ls_result02[i][9]);
                        resultObject[i] = resultInfo;
                    }
                    return resultObject;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * This matches submitSalesRecord except for the request code, which is the negative value -88.
     * The same encodePair payload and message rules apply.
     */
    public void submitSalesRecordLegacy(ClientConfig objClientConfig, ServiceResult objReturnValue, String userId, String firstValue, String secondValue) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", userId);
            objParameters.put("as_bsmx", encodePair(firstValue, secondValue));
            // The same negative code must be given to parseResponseFields as to dispatchRequest.
            // Both calls use -88 here.
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, -88, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, -88);
            String[][] responseInfo01;
            if (responseFields != null) {
                // 解析错误代码
                responseInfo01 = TaxRequest.parseTable(responseFields[0]);
                if (responseInfo01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                    objReturnValue.message = responseInfo01[0][1];
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = responseInfo01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
    }

    /**
     * Rows need ten columns. Unlike moveOverQuota, an empty first row is not tested before the
     * loop.
     */
    public ItemRow[] queryOverQuota(ClientConfig objClientConfig, ServiceResult objReturnValue, String nsrbm) {
        String ls_responseText = null;
        ItemRow[] resultInfo = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_nsrbm", nsrbm);// 纳税人识别码;
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 41101, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 41101);
            String[][] ls_result01;
            String[][] ls_result02;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    // Field 1 is parsed only after the status is ok, and its rows need columns 0
                    // to 9.
                    ls_result02 = TaxRequest.parseTable(responseFields[1]);
                    resultInfo = new ItemRow[ls_result02.length];
                    for (int i = 0; i < ls_result02.length; i++) {
                        ItemRow tempObj = new ItemRow();
                        tempObj.setTitle(ls_result02[i][0]);
                        tempObj.setSubtitle(ls_result02[i][1]);
                        tempObj.setAmount(ls_result02[i][2]);
                        tempObj.setUnit(ls_result02[i][3]);
                        tempObj.setPrice(ls_result02[i][4]);
                        tempObj.setQuantity(ls_result02[i][5]);
                        tempObj.setTotal(ls_result02[i][6]);
                        tempObj.setTaxRate(ls_result02[i][7]);
                        tempObj.setDiscount(ls_result02[i][8]);
                        tempObj.setNotes(ls_result02[i][9]);
                        resultInfo[i] = tempObj;
                    }
                    objReturnValue.status = "ok";
                    return resultInfo;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Builds the operator's permissions from the status table itself, since no second field is
     * read. Row 0 carries its data one column to the right, because column 0 holds the status. For
     * example, [ok, c, n, t, d, s] and [c2, n2, t2, d2, s2] give two CodeRecord objects.
     */
    public CodeRecord[] queryPermissions(ClientConfig objClientConfig, ServiceResult objReturnValue) {
        String ls_responseText = "";
        CodeRecord[] resultObject = null;
        try {
            Boolean boolFlag = false;
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getOperatorCode());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 61751, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 61751);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    // The array has one slot per status-table row, including rows that the length
                    // test below skips.
                    resultObject = new CodeRecord[ls_result01.length];
                    for (int i = 0; i < ls_result01.length; i++) {
                        // Rows with fewer than five columns, or six for the first row, are skipped
                        // and leave a null slot in the array.
                        if (ls_result01[i].length >= (i == 0 ? 6 : 5)) {
                            CodeRecord resultInfo = new CodeRecord();
                            // the first row starts with the status column
                            if (i == 0) {
                                resultInfo.setCode(ls_result01[i][1]);
                                resultInfo.setName(ls_result01[i][2]);
                                resultInfo.setType(ls_result01[i][3]);
                                resultInfo.setDescription(ls_result01[i][4]);
                                resultInfo.setStatus(ls_result01[i][5]);
                            } else {
                                resultInfo.setCode(ls_result01[i][0]);
                                resultInfo.setName(ls_result01[i][1]);
                                resultInfo.setType(ls_result01[i][2]);
                                resultInfo.setDescription(ls_result01[i][3]);
                                resultInfo.setStatus(ls_result01[i][4]);
                            }
                            resultObject[i] = resultInfo;
                            boolFlag = true;
                        }
                    }
                    // For example, a success reply whose only row is [ok, msg] has two columns,
                    // below the six needed. No record is made, and the result is "err" with a
                    // fixed message and null.
                    if (!boolFlag) {
                        objReturnValue.status = "err";
                        objReturnValue.message = "当前开票员未被分配有效的开票权限！";
                        return null;
                    }
                    objReturnValue.status = "ok";
                    return resultObject;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * Checks an SMS code for the given operator and phone. The VPDN user comes from
     * objClientConfig. On success it returns the status row's columns 1 and 2 joined by "|@@|",
     * for example "a|@@|b".
     */
    public String verifySmsCode(ClientConfig objClientConfig, ServiceResult objReturnValue, String kpybm, String telephone, String yzm) {
        String ls_responseText = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_kpybm", kpybm);
            objParameters.put("as_telephone", telephone);
            objParameters.put("as_vpdn", objClientConfig.getVpdnUser());
            objParameters.put("as_yzm", yzm);
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 94006, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 94006);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) {
                    objReturnValue.status = "ok";
                    // Status is already "ok" when this expression runs. A status row without
                    // column 2 throws here, so status becomes "4" and null is returned.
                    return ls_result01[0][1] + "|@@|" + ls_result01[0][2];
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

    /**
     * The user id sent is the device id, not the operator code used by most other queries.
     */
    public NoteRecord[] queryTaxSubjects(ClientConfig objClientConfig, ServiceResult objReturnValue) {
        String ls_responseText = null;
        NoteRecord[] resultObject = null;
        try {
            Hashtable objParameters = new Hashtable();
            objParameters.put("as_userid", objClientConfig.getDjxh());
            ls_responseText = TaxRequest.dispatchRequest(objClientConfig, 87037, objParameters);// 调用方法
            String[] responseFields = TaxRequest.parseResponseFields(ls_responseText, 87037);
            String[][] ls_result01;
            if (responseFields != null) {
                // 解析错误代码
                ls_result01 = TaxRequest.parseTable(responseFields[0]);
                if (ls_result01[0][0].equals("ok")) /* 处理成功 */ {
                    // Records come straight from the status table, one per row. Row 0 needs nine
                    // columns (status plus eight data columns) and later rows need eight. With no
                    // length check, a shorter row throws and ends as "4" with null.
                    resultObject = new NoteRecord[ls_result01.length];
                    for (int i = 0; i < ls_result01.length; i++) {
                        NoteRecord resultInfo = new NoteRecord();
                        // the first row starts with the status column
                        if (i == 0) {
                            // Row 0's data starts at column 1, so every index here is one higher
                            // than in the later-row branch below.
                            resultInfo.setCode(ls_result01[i][1]);
                            resultInfo.setName(ls_result01[i][2]);
                            resultInfo.setType(ls_result01[i][3]);
                            resultInfo.setDescription(ls_result01[i][4]);
                            resultInfo.setStatus(ls_result01[i][5]);
                            resultInfo.setOwner(ls_result01[i][6]);
                            resultInfo.setRegion(ls_result01[i][7]);
                            resultInfo.setNote(ls_result01[i][8]);
                            resultObject[i] = resultInfo;
                        } else {
                            resultInfo.setCode(ls_result01[i][0]);
                            resultInfo.setName(ls_result01[i][1]);
                            resultInfo.setType(ls_result01[i][2]);
                            resultInfo.setDescription(ls_result01[i][3]);
                            resultInfo.setStatus(ls_result01[i][4]);
                            resultInfo.setOwner(ls_result01[i][5]);
                            resultInfo.setRegion(ls_result01[i][6]);
                            resultInfo.setNote(ls_result01[i][7]);
                            resultObject[i] = resultInfo;
                        }
                    }
                    objReturnValue.status = "ok";
                    return resultObject;
                } else {
                    objReturnValue.status = "err";
                    objReturnValue.message = ls_result01[0][1];
                }
            } else {
                objReturnValue.status = "4";
                objReturnValue.message = "未收到服务器返回数据，请重试！\r\n如果还是不能正常使用请致电客服热线000-00000000";
            }
        } catch (Exception objException) {
            objReturnValue.status = "4";
            objReturnValue.message = objException.getMessage();
        }
        return null;
    }

}
