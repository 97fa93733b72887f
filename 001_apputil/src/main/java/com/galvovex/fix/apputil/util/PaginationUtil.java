/*
 * Keeps the start and end rows of the current page in a ThreadLocal, so code on the same thread
 * can read them without passing them along. initPagiRowInfo stores them, getPagiRowInfo reads them
 * and cancelPagiRowInfo clears them.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.to.PagiRowInfo;

/**
 * 
 * @ClassName: PaginationUtil
 * @Description: 在当前线程中保存分页的起止行信息
 */
public class PaginationUtil {
	
	private static final ThreadLocal threadlocal = new ThreadLocal();
	
	private PaginationUtil(){
		
	}
	
	private static ThreadLocal initialThreadLocal(){
		if(threadlocal != null){
			return threadlocal;
		}else{
			return new ThreadLocal();
		}
	}

	public static PagiRowInfo getPagiRowInfo(){
		return (PagiRowInfo)initialThreadLocal().get();
	}
	
	public static void setPagiRowInfo(PagiRowInfo pagiRowInfo){	
		initialThreadLocal().set(pagiRowInfo);
	}
	
	/**
	 * 清除相关信息
	 */
	public static void cancelPagiRowInfo(){
		// Clearing matters on reused threads; otherwise a later task there would still see the old
		// row range.
		setPagiRowInfo(null);
	}
	
	public static void initPagiRowInfo(int start,int end){
		PagiRowInfo page = new PagiRowInfo();
		page.setStartRow(start);			
		page.setEndRow(end);
		setPagiRowInfo(page);
	}

}
