/*
 * Tracks paging state for a list request and mirrors it into one parameter map. In index mode it
 * writes nextIndex, and in page or num mode it writes page and n. Every setter ends by calling
 * getParam, so a map returned earlier is updated in place. The finished flag is raised when the
 * index or page passes the known total.
 */
package com.taobao.tao.welcome;

import com.taobao.tao.weblist.PaseredData;

import java.util.HashMap;
import java.util.Map;

public class WebListHelper {
	public final static String PAGE_SIZE_NUM = "12";
	public final static String PAGE = "page";
	public final static String PAGE_SIZE = "n";
	public final static String NEXTINDEX = "nextIndex";
	/**
	 * This is the same map instance getParam returns; setParam replaces its contents and then
	 * re-adds the paging keys.
	 */
	private Map<String, String> data = new HashMap<String, String>();
	private int nextIndex = 0;
	private int totalPage = 0;
	private int currentPage = 1;
	private int totalNum = 0;
	private int pageSize = 12;
	public final static int PAGEMODE_INDEX = 1;
	public final static int PAGEMODE_PAGE = 2;
	public final static int PAGEMODE_NUM = 4;
	private int pageMode = PAGEMODE_INDEX;

	private int step = 1;
	private boolean finshed = false;

	public void setPageInfo(PaseredData pageInfo) {
	}

	public Map<String, String> getParam() {
		if (pageMode == PAGEMODE_INDEX) {
			data.put(WebListHelper.NEXTINDEX, Integer.toString(nextIndex));
		} else if (pageMode == PAGEMODE_PAGE) {
			data.put(WebListHelper.PAGE, Integer.toString(currentPage));
			data.put(WebListHelper.PAGE_SIZE, Integer.toString(pageSize));
		} else if (pageMode == PAGEMODE_NUM) {
			data.put(WebListHelper.PAGE, Integer.toString(currentPage));
			data.put(WebListHelper.PAGE_SIZE, Integer.toString(pageSize));
		}

		return data;
	}

	public void setPageMode(int mode) {
		pageMode = mode;
		getParam();
	}

	public void setParam(Map<String, String> data) {
		this.data.clear();
		this.data.putAll(data);
		getParam();
	}

	public void clearState() {
		nextIndex = 0;
		totalPage = 0;
		currentPage = 1;
		totalNum = 0;
		finshed = false;
		getParam();
	}

	public void addIndex() {
		nextIndex += step;
		getParam();
	}

	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
		// Example: with totalNum 12, setNextIndex(11) gives 12 >= 12 and marks finished; an index
		// of -1 also marks finished.
		if (nextIndex + 1 >= totalNum || nextIndex == -1) {
			setFinshed(true);
		}
		getParam();
	}

	public void addCurrentPage() {
		if (totalPage != 0) {
			// Example: with totalPage 3, currentPage 3 and step 1, the test 4 < 4 is false, so
			// currentPage becomes 4. The check below then marks finished because 4 > 3.
			if (totalPage + 1 < currentPage + step) {
				currentPage = totalPage+1;
				setFinshed(true);
			} else {
				currentPage += step;
			}
		} else {
			currentPage += step;
			
		}
		// While totalPage is still 0, any positive currentPage marks finished here.
		if(currentPage > totalPage){
			setFinshed(true);
		}
		getParam();

	}

	public void setCurrentPage(int page) {
		if (totalPage != 0) {
			if (totalPage + 1 < page) {
				currentPage = totalPage+1;
				setFinshed(true);
			} else {
				currentPage = page;
			}
		} else {
			currentPage = page;
		}
		if(currentPage > totalPage){
			finshed = true;
		}

		getParam();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getNextIndex() {
		return nextIndex;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;

		getParam();
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
		setFinshed(false);
		if (pageSize != 0) {

			// This is ceiling division: 25 items at page size 12 gives 2 full pages plus one, so 3
			// pages.
			if (totalNum % pageSize == 0) {
				setTotalPage(totalNum / pageSize);
			} else {
				setTotalPage(totalNum / pageSize + 1);
			}
		}
		// Zero items marks finished at once; otherwise finished is cleared, even if the page
		// cursor is already past the new total.
		if (totalNum == 0) {
			setFinshed(true);
		} else {
			setFinshed(false);
		}
		getParam();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;

		getParam();
	}

	public void setFinshed(boolean finshed) {
		this.finshed = finshed;
	}

	public boolean isfinshed() {
		return finshed;
	}

}
