/*
 * Static helpers for the app's screens: converting date-time text between dashed, compact and Date
 * forms, filtering double clicks, writing amounts in Chinese capital numerals, sizing a ListView
 * to its rows, looking up invoice types in AppContext.settingsRecords, stopping services, deleting
 * folders, MD5 hex digests and splitting key-value text. The amount path runs
 * formatAmountInChinese into integerToChineseWords and numberToChineseWords, which map digits
 * through digitToChinese and the unit tables. The only mutable state is lastClickTime, kept by
 * isDoubleClick. Many helpers print an exception and return a fallback such as "", null or -1
 * instead of throwing.
 */
package com.solreto.TaxInvoice.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.service.AutoUpdateVersionService;
import com.solreto.TaxInvoice.service.MessageService;
import com.solreto.TaxInvoice.service.UpdateSystemTimeService;
import com.solreto.TaxInvoice.service.UploadInvoiceService;
import com.solreto.invoice.model.SettingsRecord;

import java.io.File;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AppUtils
{
	/**
	 * Time in milliseconds of the last click isDoubleClick accepted; it starts at 0, so the first
	 * call counts as a single click.
	 */
	private static long lastClickTime;
	
	/**
	 * Label numbers
	 */
	private static String[] units = { "", "拾", "佰", "仟", "万", "拾万", "佰万", "仟万", "亿", "拾亿", "佰亿", "仟亿", "万亿" };
	/**
	 * Index 0 is 分 and index 1 is 角; numberToChineseWords picks the index from the digit's
	 * position.
	 */
	private static String[] fractionUnits = { "分", "角" };
	private static final String hexDigits[] =
	{ "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" in the default locale and time zone; text that does not parse
	 * yields null after the stack trace is printed.
	 */
	public static Date parseDateTime(String strDateTime)
	{
		Date date = null;
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			date = sdf.parse(strDateTime);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return date;
	}

	/**
	 * A click under 1000 ms after the last accepted one returns true without moving lastClickTime,
	 * so rejected clicks do not extend the window: after an accepted click at 0 ms, one at 600
	 * returns true and one at 1200 returns false and becomes the new reference.
	 */
	public static boolean isDoubleClick()
	{
		long currentTime = System.currentTimeMillis();
		long intervalTime = currentTime - lastClickTime;
		if (0 < intervalTime && intervalTime < 1000)
		{
			return true;
		}
		lastClickTime = currentTime;
		return false;
	}

	public static String removeDateSeparators(String dateTime)
	{
		String returnValue = "";
		try
		{
			returnValue = dateTime.replace("-", "").replace(":", "").replace(" ", "");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Reads the first eight characters as yyyyMMdd and adds dashes, so any time part is dropped;
	 * null or shorter text gives null.
	 */
	public static String compactDateToDashed(String compactDate)
	{
		String formateDate = null;
		try
		{
			String year = compactDate.substring(0, 4);
			String month = compactDate.substring(4, 6);
			String day = compactDate.substring(6, 8);
			formateDate = year + "-" + month + "-" + day;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return formateDate;
	}

	public static String compactTimeFromString(String dateTime)
	{
		String returnValue = "";
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			returnValue = sdf.format(parseDateTime(dateTime));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return returnValue;
	}

	public static ProgressDialog showProgressDialog(Context context, boolean cancelable, String message)
	{
		ProgressDialog progressDialog = ProgressDialog.show(context, "提示", message);
		progressDialog.setCancelable(cancelable);
		return progressDialog;
	}

	public static String formatDateTime(Date dateTime)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return sdf.format(dateTime);
	}

	public static String nowCompactTime()
	{
		String returnValue = "";
		try
		{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
			String dateTime = sdf.format(new Date());
			return dateTime;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return returnValue;
	}

	/**
	 * Left-pads the number with zeros to at least 8 digits.
	 */
	public static String padNumber(Long number)
	{
		// Numbers with more than eight digits come back unchanged, e.g. 123 gives "00000123" and
		// 123456789 stays "123456789".
		StringBuilder sb = new StringBuilder();
		String returnValue = "00000000";
		try
		{
			sb.append(number);
			while (sb.toString().length() < 8)
			{
				sb.insert(0, "0");
			}
		}
		catch (Exception ex)
		{
			return returnValue;
		}
		returnValue = sb.toString();
		return returnValue;
	}

	public static String formatDate(Date date)
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Same slicing as compactDateToDashed but without a catch, so null or text shorter than eight
	 * characters throws.
	 */
	public static String formatCompactDate(String compactDate)
	{
		String year = compactDate.substring(0, 4);
		String month = compactDate.substring(4, 6);
		String day = compactDate.substring(6, 8);
		StringBuffer date = new StringBuffer();
		date.append(year).append("-").append(month).append("-").append(day);
		return date.toString();
	}

	/**
	 * DecimalFormat rounds half-even by default and uses the default locale's separator, e.g. 1.5
	 * gives "1.50" and 0.125 gives "0.12".
	 */
	public static String formatDecimal2(double value)
	{
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
	}

	/**
	 * Digits with an optional dot and one or two decimals: "12", "12.5" and "12.50" pass; ".5",
	 * "12.", "12.505" and "-1" fail.
	 */
	public static boolean isValidAmount(String amount)
	{
		return amount.matches("^[\\d]+(\\.[\\d]{1,2})?$");
	}

	/**
	 * The amount is rounded half-up to cents first. e.g. 0.05 gives "05", then "零伍分", and the leading
	 * 零 is dropped to give "伍分". 12.00 gives "壹拾贰圆整".
	 */
	public static String formatAmountInChinese(double amount)
	{
		String returnValue = "";
		// String.valueOf gives the double's shortest decimal text, and scale 2 leaves exactly two
		// fraction digits, so sub[1] has length 2.
		String s = "" + new BigDecimal(String.valueOf(amount)).setScale(2, BigDecimal.ROUND_HALF_UP);
		String[] sub = s.split("\\.");
		// Integer part zero: only the fraction is spelled, and "00" comes back as "整", which
		// becomes "零圆整".
		if (sub[0].equals("0"))
		{
			returnValue = numberToChineseWords(sub[1]);
			if (returnValue.substring(0, 1).toString().equals("零"))
			{
				returnValue = numberToChineseWords(sub[1]).substring(1);
			}
			if (returnValue.equals("整"))
			{
				returnValue = "零圆整";
			}
		}
		else
		{
			// e.g. 12.50 gives "壹拾贰" + "圆" + "伍角整".
			returnValue = integerToChineseWords(sub[0]) + "圆" + numberToChineseWords(sub[1]);
		}
		return returnValue;
	}

	/**
	 * Writes each nonzero digit followed by units[count of digits after it], collapses a run of
	 * zeros into one 零 and drops a trailing 零. A nonzero digit with 13 or more digits after it
	 * indexes past units and throws.
	 */
	public static String integerToChineseWords(String num)
	{
		char[] val = num.toCharArray();
		StringBuffer chinese = new StringBuffer();
		int len = val.length;
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < val.length; i++)
		{
			// A zero right after another zero only consumes its position, so "1005" gives "壹仟零伍".
			if (i > 0 && val[i] == '0' && val[i] == val[i - 1])
			{
				len--;
			}
			else
			{
				chinese.append(digitToChinese(val[i]));
				if (!digitToChinese(val[i]).equals("零"))
				{
					String u = units[--len];
					list.add(u);
					chinese.append(u);
				}
				else
				{
					len--;
				}
			}
		}

		String v = chinese.toString();
		// Removes the repeated 万 or 亿 from compound units when a lower unit of the same group also
		// appears (for 亿, the group unit itself).
		// e.g. "120000" first builds "壹拾万贰万零" and ends as "壹拾贰万".
		if (list.contains("万") && list.contains("拾万"))
		{
			v = v.replaceAll("拾万", "拾");
		}

		if ((list.contains("万") || list.contains("拾万")) && list.contains("佰万"))
		{
			v = v.replaceAll("佰万", "佰");
		}

		if ((list.contains("万") || list.contains("拾万") || list.contains("佰万")) && list.contains("仟万"))
		{
			v = v.replaceAll("仟万", "仟");
		}

		if (list.contains("亿") && list.contains("拾亿"))
		{
			v = v.replaceAll("拾亿", "拾");
		}

		if (list.contains("亿") && list.contains("佰亿"))
		{
			v = v.replaceAll("佰亿", "佰");
		}

		if (list.contains("亿") && list.contains("仟亿"))
		{
			v = v.replaceAll("仟亿", "仟");
		}

		if (list.contains("亿") && list.contains("万亿"))
		{
			v = v.replaceAll("万亿", "万");
		}

		// Trailing zeros leave one 零 at the end, e.g. "120" builds "壹佰贰拾零", cut here to "壹佰贰拾".
		char lch = chinese.charAt(chinese.length() - 1);
		if (lch == '零')
		{
			v = v.substring(0, v.length() - 1);
		}

		return v;
	}

	/**
	 * Spells a one- or two-digit fraction: with two digits the first takes 角 and the second 分, a
	 * single digit takes 角, so "5" gives "伍角整"; 整 is appended whenever no 分 is written.
	 */
	public static String numberToChineseWords(String val)
	{
		char[] value = val.toCharArray();
		int len = value.length;
		String v = "";
		for (int i = 0; i < value.length; i++)
		{
			if (i > 0 && value[i] == '0' && value[i] == value[i - 1])
			{
				len--;
			}
			else
			{
				v += digitToChinese(value[i]);
				if (!digitToChinese(value[i]).equals("零"))
				{
					String f = value.length == 2 ? fractionUnits[--len] : fractionUnits[len];
					v = v + f;
				}
				else
				{
					len--;
				}
			}
		}

		// A fraction such as "50" reaches here as "伍角零"; the 零 is cut before 整 is added.
		char lv = v.charAt(v.length() - 1);
		if (lv == '零')
		{
			v = v.substring(0, v.length() - 1);
		}

		int index = v.indexOf("分");
		if (index == -1)
		{
			v = v + "整";
		}

		return v;
	}

	/**
	 * Any char other than '0' to '9' maps to "", which callers treat as a nonzero digit.
	 */
	public static String digitToChinese(char val)
	{
		String c = "";
		switch (val)
		{
			case '0':
				c = "零";
				break;
			case '1':
				c = "壹";
				break;
			case '2':
				c = "贰";
				break;
			case '3':
				c = "叁";
				break;
			case '4':
				c = "肆";
				break;
			case '5':
				c = "伍";
				break;
			case '6':
				c = "陆";
				break;
			case '7':
				c = "柒";
				break;
			case '8':
				c = "捌";
				break;
			case '9':
				c = "玖";
				break;
		}
		return c;
	}

	/**
	 * Sums each row's height, measured from a fresh adapter view with unspecified size (measure(0,
	 * 0)), plus one divider between each pair of rows, and sets it as the list height: 3 rows of
	 * 40 px with 1 px dividers give 122 px. A null adapter leaves the list untouched.
	 */
	public static void setListViewHeightByChildren(ListView listView)
	{
		try
		{
			// get listview adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter == null)
			{
				return;
			}
			int totalHeight = 0;
			for (int i = 0, len = listAdapter.getCount(); i < len; i++)
			{
				// create child to measure
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			listView.setLayoutParams(params);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Result order follows AppContext.settingsRecords, not invoiceType. Each record matches only the
	 * first equal entry, and equal maps are added once.
	 */
	public static List buildInvoiceTypeList(List invoiceType)
	{
		// Entries are HashMap<String, String> with "InvoiceType" set to the record's status text
		// and "InvoiceTypeValue" to the matched title.
		List lstIndex = new ArrayList();
		SettingsRecord[] allSettings = AppContext.settingsRecords;
		for (int i = 0; i < allSettings.length; i++)
		{
			for (int idx = 0; idx < invoiceType.size(); idx++)
			{
				if (allSettings[i].getTitle().equals(invoiceType.get(idx)))
				{
					Map<String, String> item = new HashMap<String, String>();
					item.put("InvoiceType", allSettings[i].getStatus().toString());
					item.put("InvoiceTypeValue", invoiceType.get(idx).toString());
					if (!lstIndex.contains(item))
					{
						lstIndex.add(item);
					}
					break;
				}
			}
		}
		return lstIndex;
	}

	/**
	 * One try covers all four calls, so an exception in one skips the services after it.
	 */
	public static void stopAllServices(Context context)
	{
		try
		{
			context.stopService(new Intent(context, UpdateSystemTimeService.class));
			context.stopService(new Intent(context, MessageService.class));
			context.stopService(new Intent(context, AutoUpdateVersionService.class));
			context.stopService(new Intent(context, UploadInvoiceService.class));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Status text of the first record whose title equals invoiceTypeValue, "" when none matches,
	 * and invoiceTypeValue itself when the lookup throws, as with a null settingsRecords array.
	 */
	public static String getInvoiceTypeName(String invoiceTypeValue)
	{
        String invoiceType = "";
        SettingsRecord[] allSettings = AppContext.settingsRecords;
        try {
            for (int i = 0; i < allSettings.length; i++) {
                if (allSettings[i].getTitle().equals(invoiceTypeValue)) {
                    invoiceType = allSettings[i].getStatus().toString();
                    break;
                }
            }
        } catch (Exception e) {
            invoiceType = invoiceTypeValue;
        }
        return invoiceType;
	}

	/**
	 * Deletes files and subfolders under folderName but keeps the folder; a missing path or a
	 * plain file is left alone, and failed deletes go unreported.
	 */
	public static void deleteFolderContents(String folderName)
	{
		File f = new File(folderName);
		if ((f.exists()) && (f.isDirectory()))
		{
			String[] fileNames = f.list();
			for (int i = 0; i < fileNames.length; i++)
			{
				File delFile;
				if (folderName.endsWith(File.separator))
				{
					delFile = new File(folderName + fileNames[i]);
				}
				else
				{
					delFile = new File(folderName + File.separator + fileNames[i]);
				}
				if (delFile.isFile())
				{
					delFile.delete();
				}
				// File.delete removes only empty directories, so each subfolder is emptied first;
				// deleteFolder then empties it again before deleting it.
				if (delFile.isDirectory())
				{
					// empty the subfolder, then remove it
					deleteFolderContents(folderName + "/" + fileNames[i]);
					deleteFolder(folderName + "/" + fileNames[i]);
				}
			}
		}
	}

	public static void deleteFolder(String folderName)
	{
		try
		{
			deleteFolderContents(folderName);
			String filePathName = folderName.toString();
			File delFolder = new File(filePathName);
			delFolder.delete();
		}
		catch (Exception e)
		{
			System.out.println("删除文件夹操作出错");
			e.printStackTrace();
		}

	}

	/**
	 * Maps the signed byte to 0–255 and writes two lowercase hex digits, e.g. -1 becomes 255,
	 * "ff", and 10 becomes "0a".
	 */
	private static String byteToHex(byte b)
	{
		int n = b;
		if (n < 0)
		{
			n = 256 + n;
		}
		int divNum = n / 16;
		int modNum = n % 16;
		return hexDigits[divNum] + hexDigits[modNum];
	}

	private static String bytesToHex(byte[] source)
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < source.length; i++)
		{
			s.append(byteToHex(source[i]));
		}
		return s.toString();
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of origin's bytes in the platform default
	 * charset.
	 */
	public static String md5(String origin)
	{
		String resultString = null;
		try
		{
			resultString = new String(origin);
			MessageDigest md = MessageDigest.getInstance("MD5");
			resultString = bytesToHex(md.digest(origin.getBytes()));
		}
		catch (NoSuchAlgorithmException ex)
		{
			ex.printStackTrace();
		}
		return resultString;
	}

	public static void showToast(Context context, String message, int duration)
	{
		Toast.makeText(context, message, duration).show();
	}

	/**
	 * Returns 0 for equal times, -1 when start is later or either text fails to parse, 3 when
	 * start is earlier within the same calendar month, and 2 when start falls in an earlier month;
	 * start before end with year and month both at least the end's can only be the same month.
	 */
	public static int compareDateMonth(String startDate, String endDate)
	{
		int method = -1;
		try
		{
			Date dateStart = parseDateTime(startDate);
			Date dateEnd = parseDateTime(endDate);
			if (dateStart.before(dateEnd))
			{
				if (dateStart.getYear() >= dateEnd.getYear() && dateStart.getMonth() >= dateEnd.getMonth())
				{
					method = 3;
				}
				else
				{
					method = 2;
				}
			}
			else 
			{
			   if (dateStart.after(dateEnd))
			   {
				   method = -1;
			   }
			   else
			   {
				   method = 0;
			   }
			}
		}
		catch(Exception ex)
		{
		}
		
		return method;
	}
	
	/**
	 * Picks one separator: CRLF if found after the first character, else LF, else ';'. Each item
	 * is split at its last colon, so "MECARD:N:name;TEL:123;" maps "MECARD:N" to "name" and "TEL"
	 * to "123"; split drops trailing empty items. An item with no colon makes substring throw, and
	 * that is rethrown. Empty input returns null; a repeated key keeps its last value.
	 */
	public static Map parseKeyValueString(String strSource)
	{
		// e.g. MECARD:N:name;ADR:address;TEL:phone;EMAIL:mail;;
		Map map = null;
		try
		{
			if (TextUtils.isEmpty(strSource))
			{
				return null;
			}
			if (strSource.indexOf("\r\n") > 0)
			{
				strSource = strSource.replace("\r\n", "|@|");
			}
			else if (strSource.indexOf("\n") > 0)
			{
				strSource = strSource.replace("\n", "|@|");
			}
			else
			{
				strSource = strSource.replace(";", "|@|");
			}
			strSource = strSource.replace(":", ":");
			map = new HashMap();
			String[] item = strSource.split("\\|@\\|");
			for (int i = 0; i < item.length; i++)
			{
				int position = item[i].lastIndexOf(":") + 1;
				map.put(item[i].substring(0, position - 1), item[i].substring(position, item[i].length()));
			}
		}
		catch (Exception ex)
		{
			throw ex;
		}
		return map;
	}
	
	/**
	 * Keys are cut at the last colon, so a name in "MECARD:N:name" sits under "MECARD:N", read
	 * when "N" is missing or empty; the result is null if neither key exists, and "" for empty
	 * text or a parse exception.
	 */
	public static String parseMeCardName(String strSource)
	{
		String strName = "";
		try
		{
			Map map = parseKeyValueString(strSource);
			if (map != null)
			{	
				strName = (String)map.get("N");
				if (strName == null || strName.equals(""))
				{
					return (String)map.get("MECARD:N");
				}
			}
		}
		catch(Exception ex)
		{
		}
		return strName;
	}
}
