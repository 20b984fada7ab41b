/*
 * Holds one parsed list page: row maps, extra data, finished flag, next index, total count and
 * page step.
 */
package com.taobao.tao.weblist;

import java.util.Map;
import java.util.Vector;

public class PaseredData {
	
	public Vector<Map<String, String>> data;
	public Object extenddata;
	public boolean isFinshed = false;
	public int NextIndex = -1;
	public int 	totalnum;
	public int pageStep = 1;
}
