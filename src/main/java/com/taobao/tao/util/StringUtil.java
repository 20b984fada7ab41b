/*
 * Small string helpers; the emptiness test and both contains checks accept null and return a
 * result instead of throwing.
 */
package com.taobao.tao.util;

import java.util.Collection;

public class StringUtil {
	/**
	 * arg为空，返回true
	 * 
	 * @param arg
	 * @return
	 */
	public static boolean isEmpty(String arg) {
		return arg == null || "".equals(arg);
	}

	public static String safeSetString(String src) {
		if (src == null) {
			return "";
		} else {
			return src;
		}
	}


	public static boolean contains(final String str, final String searchStr) {

		if (str == null || searchStr == null) {
			return false;
		}
		// An empty searchStr is found at index 0, so contains("abc", "") is true.
		return str.indexOf(searchStr) >= 0;

	}

	/**
	 * 判断数组中是否有相同的字符串
	 * @param array
	 * @param str
	 * @return
	 */
	public static boolean contains(final String[] array, final String str) {
		if (array == null || str == null) {
			return false;
		}

		for (final String item : array) {
			// Calling equals on str lets null entries in the array compare as false.
			if (str.equals(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 将集合中的元素用分隔符连接起来
	 * 
	 * @param collection
	 * @param split
	 * @return
	 */
	public static String join(final Collection collection, final String split) {
		boolean isFirst = true;
		final StringBuffer sb = new StringBuffer();
		for (final Object tmp : collection) {
			// The separator precedes every element but the first, so ["a","b"] with "," gives
			// "a,b".
			if (!isFirst) {
				sb.append(split);
			}
			sb.append(tmp.toString());
			isFirst = false;
		}
		return sb.toString();
	}
}
