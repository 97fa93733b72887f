/*
 * Holds a verification message: a code, an expression string and a list of message parameters,
 * plus a clone that builds a new parameter list.
 */
package com.galvovex.fix.apputil.to.view.verify;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.ArrayList;
import java.util.List;

public class VerifyMessageTo extends BaseTO {
	private static final long serialVersionUID = 3482736503563076644L;
	private String code;
	private String exp;
	private List<VerifyMsgParamTo> params;
	
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public List<VerifyMsgParamTo> getParams() {
		return params;
	}
	public void setParams(List<VerifyMsgParamTo> params) {
		this.params = params;
	}

	
	/**
	 * Copies code and exp, then fills a new ArrayList with each parameter's own clone; a null
	 * params list becomes an empty list, so the copy's list is never null and edits to it leave
	 * the original's list alone.
	 */
	public VerifyMessageTo clone(){
		VerifyMessageTo vmt=new VerifyMessageTo();
		
		vmt.setCode(this.code);
		vmt.setExp(this.exp);
		List<VerifyMsgParamTo> vmpts=new ArrayList<VerifyMsgParamTo>();
		if(this.params!=null){
			for(VerifyMsgParamTo tmp:this.params){	
				vmpts.add(tmp.clone());
			}
		}
		vmt.setParams(vmpts);
		return vmt;
	}
	
}
