package com.galvovex.fix.apputil.exception;

import com.galvovex.fix.apputil.repository.ErrorMessageRepository;

/**
 * 
 * 异常
 * 
 * 
 * 
 */
public class NetException extends Exception {
	
	private static final long serialVersionUID = -1644716413196663818L;
	
	// 消息ID
	private String msgID = null;
	
	// 消息内参数组
	private String[] args = null;
	
	// 继承Exception 不允许new，只供其继承子类使用
	protected NetException(String msgID) {
		// The message text is resolved from msgID when the exception is built; args stay null on
		// this path.
		super(ErrorMessageRepository.getMessage(msgID));
		this.msgID = msgID;
	}
	
	/**
	 * 构造, 无内部异常
	 * 
	 * @param msgID 消息码
	 * @param parameters 预定义错误消息的内的参数
	 */
	public NetException(String msgID, String... parameters) {
		super(ErrorMessageRepository.getMessage(msgID, parameters));
		this.msgID = msgID;
		// The caller's array is stored as given, so getArgs returns that same array.
		this.args = parameters;
	}
	
	/**
	 * 构造，创建有内部异常
	 * 
	 * @param cause 内部异常
	 * @param msgID 消息码
	 */
	public NetException(Throwable cause, String msgID) {
		// No parameters on this path, so getArgs returns null.
		super(ErrorMessageRepository.getMessage(msgID), cause);
		this.msgID = msgID;
	}
	
	/**
	 * 构造，创建有内部异常
	 * 
	 * @param cause
	 *            内部异常
	 * @param msgID
	 *             消息码
	 * @param parameters
	 *            预定义错误消息的内的参数
	 */
	public NetException(Throwable cause, String msgID, String... parameters) {
		super(ErrorMessageRepository.getMessage(msgID, parameters), cause);
		this.msgID = msgID;
		this.args = parameters;
	}
	
	/**
	 * 获取消息内参数
	 * 
	 * @return 返回消息内参数数组
	 */
	public Object[] getArgs() {
		return this.args;
	}
	
	/**
	 * 获取消息ID
	 * 
	 * @return 返回消息码或为空
	 */
	public String getMsgID() {
		return this.msgID;
	}
	
	/**
	 * 判断是否有消息码
	 * 
	 * @return 有消息码返回true，否则返回false
	 */
	public boolean hasMsgID() {
		// A code made only of whitespace counts as having no code.
		if (this.msgID == null || "".equals(this.msgID.trim())) {
			return false;
		}
		return true;
	}
}
