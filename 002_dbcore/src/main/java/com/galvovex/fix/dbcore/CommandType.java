package com.galvovex.fix.dbcore;

/**
 * 命令类型
 */
public enum CommandType {
	/**
	 * SQL文类型
	 */
    SQL, 
    /**
     * 存储过程类型
     */
    PROC;
}
