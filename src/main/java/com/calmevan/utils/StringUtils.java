/*
 * Holds static string checks and formatting: emptiness and equality tests, colour highlighting,
 * plate and scan-code validation, and byte-size text. checkCode and getWaybillNoOrTagBillNo work
 * as a pair: the second validates through the first and then takes the part before the dash.
 * getInteger turns any parse failure into 0, so the positive-number checks reject it.
 */
package com.calmevan.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.DecimalFormat;

/**
 * @description 字符串帮助类
 */
public class StringUtils {

	/**
	 * True for null, for whitespace-only text and for the word null in any case after trimming,
	 * e.g. " NULL ".
	 */
	public static boolean isEmpty(String input) {
		if (input == null || "".equalsIgnoreCase(input.trim())
				|| "null".equalsIgnoreCase(input.trim()))
			return true;

		return false;
	}

	/**
	 * Every argument must be non-empty and match the first ignoring case, e.g. ("ab", "AB") is
	 * true and ("ab", "") is false; with no arguments the loop never runs and the result is true.
	 */
	public static boolean isEquals(String... actual) {
		String lasts = null;
		for (String str : actual) {
			if (isEmpty(str)) {
				return false;
			}
			if (lasts == null) {
				lasts = str;
			} else {
				if (!str.equalsIgnoreCase(lasts)) {
					return false;
				}
			}
		}
		return true;
	}

	public static CharSequence getHighLightText(String content, int color,
			int start, int end) {
		if (TextUtils.isEmpty(content))
			return "";
		// Out-of-range bounds are clamped: for "hello" with start -2 and end 10 the span covers 0
		// to 5.
		if (start < 0) {
			start = 0;
		}
		int len = content.length();
		if (end > len) {
			end = len;
		}
		SpannableString sp = new SpannableString(content);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		sp.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}

	public static boolean isRightPlateNum(String plateNum) {
		if (plateNum.length() == 7) {
			return plateNum
					.matches("^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4}[A-Z0-9挂学警港澳]{1}$");
		} else if (plateNum.length() == 8) {
			return plateNum
					.matches("[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}(([0-9]{5}[DF])|([DF][A-HJ-NP-Z0-9][0-9]{4}))");
		}
		return false;
	}

	/**
	 * 转换文件大小
	 */
	public static String formatFileSize(long filesize) {
		return formatFileSize(filesize, false);
	}

	/**
	 * 转换文件大小,isSubNumber 为 true 时用固定小数位格式化
	 */
	public static String formatFileSize(long filesize, boolean isSubNumber) {
		DecimalFormat df = new DecimalFormat("#.00");
		DecimalFormat df1 = new DecimalFormat("#.0");
		String fileSizeString = "";
		if (filesize < 1024) {
			fileSizeString = filesize + "B";
		} else if (filesize < 10 * 1024) {
			// Integer division runs before the float division, so extra digits are cut off, not
			// rounded: 1536 bytes gives 150 / 100f = 1.5KB, and 2048 gives 2.0KB.
			fileSizeString = (filesize * 100 / 1024 / 100f) + "KB";

		} else if (filesize < 100 * 1024) {
			fileSizeString = (filesize * 10 / 1024 / 10f) + "KB";
		} else if (filesize < 1024 * 1024) {
			fileSizeString = (filesize / 1024) + "KB";

		} else if (filesize < 10 * 1024 * 1024) {
			if (isSubNumber) {
				// 3,500,000 bytes gives 350,000,000 / 1024 / 1024 = 333, so 3.33MB. The #.00
				// format only changes whole values, printing 2.00 where plain text gives 2.0.
				fileSizeString = df.format(filesize * 100 / 1024 / 1024 / 100f)
						+ "MB";
			} else {
				fileSizeString = (filesize * 100 / 1024 / 1024 / 100f) + "MB";
			}
		} else if (filesize < 100 * 1024 * 1024) {
			if (isSubNumber) {
				fileSizeString = df1.format(filesize * 10 / 1024 / 1024 / 10f)
						+ "MB";
			} else {
				fileSizeString = (filesize * 10 / 1024 / 1024 / 10f) + "MB";
			}
		} else if (filesize < 1024L * 1024 * 1024) {
			fileSizeString = (filesize / 1024L / 1024L) + "MB";
		} else {
			fileSizeString = (filesize * 100 / 1024 / 1024L / 1024L / 100f)
					+ "GB";
		}
		return fileSizeString;

	}

	public static boolean checkCode(String code) {
		if (code == null) {
			return false;
		}
		// This text is a backslash followed by n, not a newline, and it is removed before
		// splitting.
		if (code.contains("\\n")) {
			code = code.replace("\\n", "");
		}

		if (code.contains("-")) {
			String strs[] = code.split("-");
			// 缺少 "-" 两侧的任一部分都视为无效
			if (strs.length < 2) {
				return false;
			}
			int first = getInteger(strs[0]);
			if (first <= 0) {
				return false;
			}
			// The second piece is cut at its first newline before parsing; "0000001-0000001"
			// yields 1 and 1 and passes.
			int new_str = getInteger(strs[1].split("\\n")[0]);
			if (new_str <= 0) {
				return false;
			}
		} else {
			if (getInteger(code) <= 0)
				return false;
		}
		return true;
	}

	/**
	 * Trims and parses; anything unparsable, including values past the int range such as
	 * 3000000000, becomes 0.
	 */
	private static int getInteger(String input) {// 将 input 转成整数
		String trimmed = input.trim();
		int num;
		try {
			num = Integer.parseInt(trimmed);

		} catch (Exception e) {
			e.printStackTrace();
			num = 0;
		}

		return num;
	}

	/**
	 * 获取时候正常委托单号，扫描的格式有 0000001-0000001 电子标签单号 0001001 查到就行
	 */
	public static String getWaybillNoOrTagBillNo(String code) throws Exception {
		// Returns the text before the first dash of the unmodified code, or the whole code when
		// there is no dash, e.g. "0001001". An invalid code throws a RuntimeException with no
		// message.
		boolean validCode = StringUtils.checkCode(code);
		if (validCode) {
			String[] strs = code.split("-");
			String waybillNo = strs[0];
			return waybillNo;
		} else {
			throw new RuntimeException();
		}
	}

	/**
	 * 过滤普通码枪“\r”,过滤ScannerBlue制度的条码"\n"
	 */
	public static String formatScanCode(String scanCode) {
		// Only one kind is removed: if any carriage return is present, newlines in the same code
		// are kept.
		if (scanCode.contains("\r")) {
			return scanCode.replace("\r", "");
		} else if (scanCode.contains("\n")) {
			return scanCode.replace("\n", "");
		}
		return scanCode;
	}

	public static boolean checkAssetCode(String assetNo) {
		return true;
	}
}
