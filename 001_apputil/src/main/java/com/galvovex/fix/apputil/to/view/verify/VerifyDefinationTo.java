/*
 * Describes one verification definition: an id, description and group, a type from
 * Const.VerifyDefType, a JS variant and a service variant, parameters, a message and a conf
 * string. The class itself does nothing to tie the type to whichever variant is filled in, so both
 * may be set or neither. VerifyTo extends it with a target and a rule, and its clone copies all
 * nine fields declared here through these getters and setters.
 */
package com.galvovex.fix.apputil.to.view.verify;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.BaseTO;

import java.util.List;

public class VerifyDefinationTo extends BaseTO {

	private static final long serialVersionUID = 4212139613185204969L;
	private String id;
	private String desc;
	private String group;
	//invoke、jsverify、serviceverify
	private Const.VerifyDefType type;
	/**
	 * Held by reference: VerifyTo.clone hands this same object, the parameter list and the service
	 * verification to the copy, while the message is the only field it duplicates.
	 */
	private JsVerifyTo jsVerify;
	private ServiceVerifyTo serviceVerify;	
	private List<VerifyParameterTo> parameters;
	private VerifyMessageTo message;
	
	private String conf;

	public String getConf() {
		return conf;
	}
	public void setConf(String conf) {
		this.conf = conf;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	
	public Const.VerifyDefType getType() {
		return type;
	}
	public void setType(Const.VerifyDefType type) {
		this.type = type;
	}
	public JsVerifyTo getJsVerify() {
		return jsVerify;
	}
	public void setJsVerify(JsVerifyTo jsVerify) {
		this.jsVerify = jsVerify;
	}
	public ServiceVerifyTo getServiceVerify() {
		return serviceVerify;
	}
	public void setServiceVerify(ServiceVerifyTo serviceVerify) {
		this.serviceVerify = serviceVerify;
	}
	public List<VerifyParameterTo> getParameters() {
		return parameters;
	}
	public void setParameters(List<VerifyParameterTo> parameters) {
		this.parameters = parameters;
	}
	public VerifyMessageTo getMessage() {
		return message;
	}
	public void setMessage(VerifyMessageTo message) {
		this.message = message;
	}
	
}
