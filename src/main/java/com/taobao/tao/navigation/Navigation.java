/*
 * Builds the navigation tabs once from a fixed list of five items and serves them from one static
 * list shared by all callers. init is synchronized and guarded by a flag, and every lookup method
 * calls it first. updateMessageCount does not call init, so an earlier init or lookup must have
 * filled the list. Each item's two icon strings, title, URL, message count, dot flag and activity
 * class name are copied into a NavigationTab through its builder. getFromRaw separately reads a
 * raw resource as UTF-8 text.
 */
package com.taobao.tao.navigation;

import com.taobao.tao.Globals;
import com.taobao.taobaocompat.R;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;

public class Navigation {

	/**
	 * getNavigatonTabs returns this same list rather than a copy, so every caller sees and can
	 * change the shared tabs.
	 */
	private static ArrayList<NavigationTab> navigationTabs = new ArrayList<NavigationTab>();
	private static boolean init = false;

	private static void addNavigationTab(NavigationTab tab) {
		navigationTabs.add(tab);
	}

	/**
	 * Copies the varargs into a new list sized to their count; init always passes exactly two
	 * strings.
	 */
	private static ArrayList<String> listFrom(String... icons) {
		ArrayList<String> list = new ArrayList<String>(icons.length);
		for (String icon : icons) {
			list.add(icon);
		}
		return list;
	}

	public static synchronized void init() {
		// Once the flag is set, repeat calls do nothing, so tabs are never added twice.
		if (!init) {
			// 本地配置
			NavigationData data = new NavigationData();

			ArrayList<NavigationData.NavigationItem> navigationItems = new ArrayList<NavigationData.NavigationItem>();
			// The insertion order here fixes each tab's index; for example, the fourth item added
			// becomes index 3 in getNavigationIndex.
			navigationItems.add(new NavigationData.NavigationItem("首页",
					"http://m.taobao.com/index.htm", listFrom("\uA01A",
							"\uA01B"), 0, false, // 默认无小圆点
					"com.taobao.tao.homepage.MainActivity3"));
			navigationItems.add(new NavigationData.NavigationItem("微淘",
					"http://h5.m.taobao.com/we/index.htm", listFrom(
							"\uA02A", "\uA02B"), 0, true, // 添加小圆点
					"com.taobao.allspark.activity.AllSparkMainActivity"));
			navigationItems.add(new NavigationData.NavigationItem("发现",
					"http://h5.m.taobao.com/discover/index.htm", listFrom(
							"\uA03A", "\uA03B"), 0, true, // 添加小圆点
					"com.taobao.tao.explore.ExploreActivity"));
			navigationItems.add(new NavigationData.NavigationItem("购物车",
					"http://h5.m.taobao.com/awp/base/cart.htm", listFrom(
							"\uA04A", "\uA04B"), 0, false,
					"com.taobao.android.trade.cart.CartActivity"));// 默认无小圆点
			navigationItems.add(new NavigationData.NavigationItem("我的淘宝",
					"http://i.taobao.com/my_taobao.htm", listFrom(
							"\uA05A", "\uA05B"), 0, false, // 默认无小圆点
					"com.taobao.tao.mytaobao.MyTaoBaoActivity"));
			data.setNavigationData(navigationItems);

			if (data != null) {
				ArrayList<NavigationData.NavigationItem> items = data.getNavigationData();
				for (int x = 0; x < items.size(); x++) {
					NavigationTab.Builder builder = new NavigationTab.Builder();
					// Only icons 0 and 1 are read, so each item must carry at least two icon
					// strings.
					Object[] iconIds = new Object[2];
					iconIds[0] = items.get(x).getIcon().get(0);
					iconIds[1] = items.get(x).getIcon().get(1);
					builder.setIcon(iconIds)
							.setTitle(items.get(x).getTitle())
							.setNavUrl(items.get(x).getUrl())
							.setLabelMessageCount(items.get(x).getMessageCount())
							.setLabelShowAsDot(items.get(x).isDot())
							.setActivityClassName(items.get(x).getClassName());
					addNavigationTab(builder.build());

				}
			}
			init = true;
		}
	}

	public static ArrayList<NavigationTab> getNavigatonTabs() {
		init();
		return navigationTabs;
	}

	/**
	 * Returns the position of the first tab whose activity class name equals className, or -1 if
	 * none match; a null className also gives -1 because String.equals(null) is false.
	 */
	public static int getNavigationIndex(String className) {
		init();
		for (int x = 0; x < navigationTabs.size(); x++) {
			if (navigationTabs.get(x).getActivityClassName().equals(className))
				return x;
		}
		return -1;
	}

	/**
	 * index must lie within the list built by init; an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public static void updateMessageCount(int index, int messageCount) {
		if (null != navigationTabs) {
			navigationTabs.get(index).setMessageCount(messageCount);
		}
	}

	/**
	 * 判断bar data中是否配置了当前url
	 * 
	 * @param url
	 */
	public static boolean contains(String url) {
		init();
		// A tab matches when its stored URL contains the lowercased argument as a substring, so a
		// partial path also matches; the stored URLs themselves are not lowercased.
		for (int x = 0; x < navigationTabs.size(); x++) {
			if (navigationTabs.get(x).getNavUrl()
					.contains(url.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public static String getFromRaw() {
		String result = "";
		// Sizes the buffer from available() and fills it with a single read call. If any exception
		// occurs, it returns an empty string. Try-with-resources closes the stream either way.
		try (InputStream in = Globals.getApplication().getResources()
					.openRawResource(R.raw.navigation_data)) {
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
