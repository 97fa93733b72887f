/*
 * Declares no fields or methods beyond its serialization version id.
 */
package com.galvovex.fix.apputil.to.console;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 内存信息（控制台）；PerformanceInfoTo 只用到此类型本身
 */
public class PRamInfoTo extends BaseTO {

	private static final long serialVersionUID = 1L;

}
