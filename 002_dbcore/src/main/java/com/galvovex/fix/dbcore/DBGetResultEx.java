/*
 * Declares an empty class whose main method does nothing.
 */
package com.galvovex.fix.dbcore;

/**
 * DBGetResult的扩展
 *
 */
public class DBGetResultEx {
	
	public static void main(String[] args) {
	}

}
