/*
 * Holds the file name an attachment had when it was uploaded; this single field is null until set.
 */
package com.galvovex.fix.apputil.to.steam;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 附件对象（上传时的原文件名）
 */
public class AttachmentTO extends BaseTO {
	private static final long serialVersionUID = 1L;

	//原文件名
	private String fileOldName;

	public String getFileOldName() {
		return fileOldName;
	}

	public void setFileOldName(String fileOldName) {
		this.fileOldName = fileOldName;
	}
}
