/*
 * Mutable holder for one update check's type, URL and parameter map; UpdateManager and
 * CheckUpdateTask fill it before it is sent.
 */
package com.dorderex.sdk.update;

import java.util.Map;

/**
 * 检查更新的HTTP请求
 * 
 */
class UpdateRequest {

	/** 请求类型，默认为1 */
	private int type = 1;
	/** 请求URL */
	private String url;
	/** 请求参数 */
	private Map params;

	public UpdateRequest() {
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setParams(Map params) {
		// The map is kept by reference, so later changes made through the caller's map stay
		// visible here.
		this.params = params;
	}

	public int getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public Map getParams() {
		return this.params;
	}
}
