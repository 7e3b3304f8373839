/*
 * Names the pages that should close; a receiver passes its own name to hasName, and a null or
 * empty list matches no name, so the result is false.
 */
package com.peldadex.ysrjlapp.external.eventbus;

import java.util.List;

public class ClosePageEvent {
	private List<String> pageNameList;
	
	public ClosePageEvent() {
		
	}
	
	public ClosePageEvent(List<String> pageNameList) {
		super();
		this.pageNameList = pageNameList;
	}

	public List<String> getPageNameList() { 
		return pageNameList;
	}

	public void setPageNameList(List<String> pageNameList) {
		this.pageNameList = pageNameList;
	}
	
	public boolean hasName(String name) {
		return pageNameList == null || pageNameList.size() == 0 ? false : pageNameList.contains(name);
	}
}
