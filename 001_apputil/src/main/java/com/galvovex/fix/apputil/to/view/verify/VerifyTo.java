/*
 * Adds a target and a rule to a verification definition and can copy itself field by field.
 */
package com.galvovex.fix.apputil.to.view.verify;

public class VerifyTo extends VerifyDefinationTo {
	private static final long serialVersionUID = 2885528790131669718L;
	private String target;
	private String rule;	

	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}
	public String getRule() {
		return rule;
	}
	public void setRule(String rule) {
		this.rule = rule;
	}
	
	
	/**
	 * Only the message is duplicated; jsVerify, parameters and serviceVerify are shared with the
	 * original. The message must be non-null, because its clone is called directly.
	 */
	public VerifyTo clone(){
		VerifyTo vt=new VerifyTo();
		
		vt.setTarget(this.target);
		vt.setRule(this.rule);
		vt.setConf(this.getConf());
		vt.setDesc(this.getDesc());
		vt.setGroup(this.getGroup());
		vt.setId(this.getId());
		vt.setJsVerify(this.getJsVerify());
		vt.setMessage(this.getMessage().clone());
		vt.setParameters(this.getParameters());
		vt.setServiceVerify(this.getServiceVerify());
		vt.setType(this.getType());
		
		return vt;
	}
	
}
