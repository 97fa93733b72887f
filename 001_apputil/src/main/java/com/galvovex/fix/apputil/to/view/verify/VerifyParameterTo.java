/*
 * Holds one verify parameter: its id, its value and a Const.VerifyParameterSource. Unlike the
 * message parameter class, it has no clone, so code that shares an instance also shares its state.
 */
package com.galvovex.fix.apputil.to.view.verify;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 校验参数: a parameter of a verify definition and where its value comes from.
 */
public class VerifyParameterTo extends BaseTO {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;
	private Const.VerifyParameterSource source;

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

	public Const.VerifyParameterSource getSource() {
		return source;
	}

	public void setSource(Const.VerifyParameterSource source) {
		this.source = source;
	}
}
