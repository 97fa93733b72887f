/*
 * Holds one CPU usage snapshot: the CPU count as an int and the user, system, emptyCpu, waitCpu
 * and totalUseCpu figures as strings. It has no logic and is held inside PerformanceInfoTo.
 */
package com.galvovex.fix.apputil.to.console;

import com.galvovex.fix.apputil.to.BaseTO;

public class PCpuInfoTo extends BaseTO {
	
	private static final long serialVersionUID = -6204861102734826452L;
	//cpu数量
	private int cpuNumber;
	//用户cpu占用
	private String userCpu;
	//系统cpu使用率
	private String systemCpu;
	/**
	 * Like userCpu and systemCpu, these three fields hold text, so whoever sets them chooses the
	 * number format.
	 */
	private String emptyCpu;
	private String waitCpu;
	private String totalUseCpu;
	
	public int getCpuNumber() {
		return cpuNumber;
	}
	public void setCpuNumber(int cpuNumber) {
		this.cpuNumber = cpuNumber;
	}
	public String getUserCpu() {
		return userCpu;
	}
	public void setUserCpu(String userCpu) {
		this.userCpu = userCpu;
	}
	public String getSystemCpu() {
		return systemCpu;
	}
	public void setSystemCpu(String systemCpu) {
		this.systemCpu = systemCpu;
	}
	public String getEmptyCpu() {
		return emptyCpu;
	}
	public void setEmptyCpu(String emptyCpu) {
		this.emptyCpu = emptyCpu;
	}
	public String getWaitCpu() {
		return waitCpu;
	}
	public void setWaitCpu(String waitCpu) {
		this.waitCpu = waitCpu;
	}
	public String getTotalUseCpu() {
		return totalUseCpu;
	}
	public void setTotalUseCpu(String totalUseCpu) {
		this.totalUseCpu = totalUseCpu;
	}
	
}
