/*
 * Holds how a verification error tip is shown: a kind, the HTML element id that the kind comment
 * says custom needs, and a display mode, with nothing but getters and setters.
 */
package com.galvovex.fix.apputil.to.view.verify;

import com.galvovex.fix.apputil.to.BaseTO;

public class ErrorTipsTo extends BaseTO {

	private static final long serialVersionUID = 9041141133578582626L;
	/**
	 * normal、element、custom
	 */
	private String type;
	
	/**
	 * custom是必填
	 */
	private String customHtmlID;
	
	private String displayMode;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCustomHtmlID() {
		return customHtmlID;
	}
	public void setCustomHtmlID(String customHtmlID) {
		this.customHtmlID = customHtmlID;
	}
	public String getDisplayMode() {
		return displayMode;
	}
	public void setDisplayMode(String displayMode) {
		this.displayMode = displayMode;
	}
	
}
