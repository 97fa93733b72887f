/*
 * Plain data for the JS verification referenced by VerifyDefinationTo: an entry function name, a
 * trigger, a list of reference strings and the ErrorTipsTo that governs how its errors are
 * displayed.
 */
package com.galvovex.fix.apputil.to.view.verify;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.List;

public class JsVerifyTo extends BaseTO {

	private static final long serialVersionUID = -2798684199445851964L;
	private String entryFunc;
	private String trigger;
	private List<String> refs;	  
	private ErrorTipsTo errorTips;
	
	public ErrorTipsTo getErrorTips() {
		return errorTips;
	}
	public void setErrorTips(ErrorTipsTo errorTips) {
		this.errorTips = errorTips;
	}
	public String getEntryFunc() {
		return entryFunc;
	}
	public void setEntryFunc(String entryFunc) {
		this.entryFunc = entryFunc;
	}
	public List<String> getRefs() {
		return refs;
	}
	public void setRefs(List<String> refs) {
		this.refs = refs;
	}
	public String getTrigger() {
		return trigger;
	}
	public void setTrigger(String trigger) {
		this.trigger = trigger;
	}
	
}
