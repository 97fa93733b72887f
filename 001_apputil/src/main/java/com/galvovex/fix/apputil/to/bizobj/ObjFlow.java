/*
 * Holds a process binding: a process definition key, the business field it uses, a name and an
 * enable flag.
 */
package com.galvovex.fix.apputil.to.bizobj;

public class ObjFlow {

	
	/**
	 * Fields start as empty strings rather than null, and enable starts as 1, so a new instance is
	 * enabled.
	 */
	private String processDefinitionKey = "";
	
	private String processBusinessField = "";
	
	private String name = "";
	
	/**
	 * 是否启用流程。0：阻止;1：启用
	 */
	private String enable = "1";

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getProcessDefinitionKey() {
		return processDefinitionKey;
	}

	public void setProcessDefinitionKey(String processDefinitionKey) {
		this.processDefinitionKey = processDefinitionKey;
	}

	public String getProcessBusinessField() {
		return processBusinessField;
	}

	public void setProcessBusinessField(String processBusinessField) {
		this.processBusinessField = processBusinessField;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
