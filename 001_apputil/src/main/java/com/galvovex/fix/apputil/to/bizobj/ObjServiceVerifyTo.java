/*
 * Describes one check that runs before a service: its id, name, type, expression, expected value,
 * error message and parameter list, with a reference to the owning ObjServiceTo. clone copies the
 * plain fields, clones each parameter into a new list and shares the parent.
 */
package com.galvovex.fix.apputil.to.bizobj;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.ArrayList;
import java.util.List;

public class ObjServiceVerifyTo extends BaseTO implements Cloneable{

	private static final long serialVersionUID = -785005552802163019L;
	/**
	 * 检验id
	 */
	private String id;
	/**
	 * 检测名
	 */
	private String name;
	/**
	 * 检测类型
	 */
	private String type;
	/**
	 * 检验表达式
	 */
	private String exp;
	/**
	 * 期望值
	 */
	private String expectValue;
	/**
	 * 错误信息
	 */
	private String errorMsg;
	/**
	 * 参数列表
	 */
	private List<ObjServiceParameterTo> params;

	
	private ObjServiceTo parent;
	
	@Override
	public ObjServiceVerifyTo clone(){
		ObjServiceVerifyTo res = new ObjServiceVerifyTo();
		res.setId(this.id);
		res.setName(this.name);
		res.setType(this.type);
		res.setExp(this.exp);
		res.setExpectValue(this.expectValue);
		res.setErrorMsg(this.errorMsg);
		// The copy always gets a list, which is empty when the source params is null.
		// ObjServiceTo.clone instead keeps null lists null. Code reading a copy can iterate params
		// without a null check.
		List<ObjServiceParameterTo> newparams = new ArrayList<ObjServiceParameterTo>();
		if(this.params != null){
			for(ObjServiceParameterTo para : this.params){
				newparams.add(para.clone());
			}
		}
		res.setParams(newparams);
		// The parent service is shared, not cloned. When ObjServiceTo.clone clones its pre-checks,
		// each copy still points at the source service, not at the new one.
		res.setParent(this.parent);
		return res;
	}
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExp() {
		return exp;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public String getExpectValue() {
		return expectValue;
	}

	public void setExpectValue(String expectValue) {
		this.expectValue = expectValue;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}


	public ObjServiceTo getParent() {
		return parent;
	}

	public void setParent(ObjServiceTo parent) {
		this.parent = parent;
	}

	public List<ObjServiceParameterTo> getParams() {
		return params;
	}

	public void setParams(List<ObjServiceParameterTo> params) {
		this.params = params;
	}

}
