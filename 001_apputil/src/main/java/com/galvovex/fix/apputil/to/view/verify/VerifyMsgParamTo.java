/*
 * Holds one parameter of a verify message: its id, its value and a Const.VerifyMsgParamSource.
 */
package com.galvovex.fix.apputil.to.view.verify;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 提示信息参数: a parameter of a verify message and where its value comes from.
 */
public class VerifyMsgParamTo extends BaseTO implements Cloneable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;
	private Const.VerifyMsgParamSource source;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Const.VerifyMsgParamSource getSource() {
		return source;
	}

	public void setSource(Const.VerifyMsgParamSource source) {
		this.source = source;
	}

	/**
	 * Copies the fields.
	 */
	@Override
	public VerifyMsgParamTo clone(){
		// Builds the copy with the constructor, not super.clone(), so any field added to the class
		// must also be copied here or it will be null in copies. id and value are immutable
		// Strings; source is copied as the same reference.
		VerifyMsgParamTo res = new VerifyMsgParamTo();
		res.id = this.id;
		res.value = this.value;
		res.source = this.source;
		return res;
	}
}
