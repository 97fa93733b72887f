/*
 * Prints where "pagesize" starts in a sample string, here index 6.
 */
package com.galvovex.fix.apputil.util.mapCache;

public class Test {

	public static void main(String[] args) {
		System.out.println("asdasdpagesizeasd".indexOf("pagesize"));

	}

}
