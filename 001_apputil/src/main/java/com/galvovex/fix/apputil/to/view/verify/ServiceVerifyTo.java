package com.galvovex.fix.apputil.to.view.verify;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 服务校验: the service a verify definition calls.
 */
public class ServiceVerifyTo extends BaseTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; this class does not check the service name.
	 */
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
