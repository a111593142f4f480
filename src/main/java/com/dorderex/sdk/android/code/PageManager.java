/*
 * Keeps a single, process-wide record of open SDK activities: a list of page instances and a map
 * from name to page class. addPage puts a page into both, and removePage takes it out of both by
 * its screen name. finishAllPages calls finish on each page still listed. getPageCount reports the
 * map size rather than the list size.
 */
package com.dorderex.sdk.android.code;

import com.dorderex.android.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PageManager {
	private static PageManager instance;
	private List<BaseActivity> pages = new ArrayList<BaseActivity>();
	//开始的时候需要注册所有的需要退出的页面
	private HashMap<String, Class<? extends BaseActivity>> pageClassMap = new HashMap<String, Class<? extends BaseActivity>>();

	private PageManager() {
	}
	
	public synchronized static PageManager getInstance() {
		if(instance==null) {
			instance = new PageManager();
		}
		return instance;
	}
	
	/**
	 * A page goes into both collections; removePage takes it out of both.
	 */
	public void addPage(BaseActivity page) {
		pages.add(page);
		// Keyed by screen name, so two pages with the same name share one map entry while both
		// stay in the list.
		pageClassMap.put(page.getScreenName(), page.getClass());
	}
	
	public void registerPageClass(Class<? extends BaseActivity> pageName) {
		// Keyed by simple class name, not screen name, so removePage drops it only when the two
		// match.
		pageClassMap.put(pageName.getSimpleName(), pageName);
	}
	
	public void removePage(BaseActivity page) {
		Logger.log("before remove page size=="+pageClassMap.size());
		pageClassMap.remove(page.getScreenName());
		pages.remove(page);
		Logger.log("after remove page size=="+pageClassMap.size());
	}
	
	public void finishAllPages() {
		for(BaseActivity page : pages) {
			if(page != null) {
				page.finish();
			}
		}
	}
	
	public int getPageCount() {
		return pageClassMap.size();
	}
}
