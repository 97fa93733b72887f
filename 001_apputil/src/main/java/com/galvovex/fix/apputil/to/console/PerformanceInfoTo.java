/*
 * Groups one CPU snapshot and one RAM snapshot into a single performance record; both stay null
 * until their setters are called.
 */
package com.galvovex.fix.apputil.to.console;

import com.galvovex.fix.apputil.to.BaseTO;

public class PerformanceInfoTo extends BaseTO {
	
	private static final long serialVersionUID = 7251347189232611205L;
	private PCpuInfoTo cpuInfo;
	private PRamInfoTo ramInfo;
	 
	public PCpuInfoTo getCpuInfo() {
		return cpuInfo;
	}
	public void setCpuInfo(PCpuInfoTo cpuInfo) {
		this.cpuInfo = cpuInfo;
	}
	public PRamInfoTo getRamInfo() {
		return ramInfo;
	}
	public void setRamInfo(PRamInfoTo ramInfo) {
		this.ramInfo = ramInfo;
	}
}
