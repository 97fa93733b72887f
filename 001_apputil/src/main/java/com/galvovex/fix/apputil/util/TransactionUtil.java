/*
 * Keeps static lookups between data-source names and transaction names in both directions, plus a
 * list of default transaction names. The two maps are filled separately, so a pair put in one
 * direction is not found in the other.
 */
package com.galvovex.fix.apputil.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事务管理
 */
public class TransactionUtil {

	private static List<String> defaultTransactions = new ArrayList<String>();
	
	private static Map<String, String> DataSource2Transaction = new HashMap<String, String>();

	private static Map<String, String> Transaction2DataSource = new HashMap<String, String>();


	public static void putD2T(String d, String t) {
		// A pair with an empty value on either side is dropped without notice, so getTbyD later
		// returns null for that data source.
		if (StringUtil.isNotEmpty(d) && StringUtil.isNotEmpty(t)) {
			DataSource2Transaction.put(d, t);
		}
	}
	
	public static String getTbyD(String d){
		return DataSource2Transaction.get(d);
	}

	public static void putT2D(String t, String d) {
		if (StringUtil.isNotEmpty(d) && StringUtil.isNotEmpty(t)) {
			Transaction2DataSource.put(t, d);
		}
	}
	
	public static String getDbyT(String t){
		return Transaction2DataSource.get(t);
	}
	
	public static void addDefaultTran(String t){
		// Unlike the put methods, this adds the name without any empty or duplicate check.
		defaultTransactions.add(t);
	}
	
	public static List<String> getDTransactions(){
		// The shared list itself is returned, so any change a caller makes alters the defaults for
		// everyone.
		return defaultTransactions;
	}
}
