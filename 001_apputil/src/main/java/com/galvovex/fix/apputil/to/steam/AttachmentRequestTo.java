/*
 * Serializable parameter holder for an attachment network request: a page token, an array of field
 * tokens, a related data object, an array of related fields and a primary key. Each has a getter
 * and setter with no checks or defaults.
 */
package com.galvovex.fix.apputil.to.steam;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 文件上传下载网络传输接口参数封装
 */
public class AttachmentRequestTo extends BaseTO {
	private static final long serialVersionUID = -7335616496723801006L;

	private String pageToken;
	/**
	 * The array fields are stored and returned as the same references that were passed in.
	 */
	private String[] fieldToken;
	private String relDataObj;
	private String[] relFields;
	private String pk;

	public String getPageToken() {
		return pageToken;
	}

	public void setPageToken(String pageToken) {
		this.pageToken = pageToken;
	}

	public String[] getFieldToken() {
		return fieldToken;
	}

	public void setFieldToken(String[] fieldToken) {
		this.fieldToken = fieldToken;
	}

	public String getRelDataObj() {
		return relDataObj;
	}

	public void setRelDataObj(String relDataObj) {
		this.relDataObj = relDataObj;
	}

	public String[] getRelFields() {
		return relFields;
	}

	public void setRelFields(String[] relFields) {
		this.relFields = relFields;
	}

	public String getPk() {
		return pk;
	}

	public void setPk(String pk) {
		this.pk = pk;
	}
}
