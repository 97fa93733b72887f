/*
 * Carries one attachment for upload or download: an AttachmentTO record, a full file path and an
 * input stream. The file name is not a field of its own; setFileName and getFileName read and
 * write the wrapped record's old-name property.
 */
package com.galvovex.fix.apputil.to.steam;

import com.galvovex.fix.apputil.to.BaseTO;

import java.io.InputStream;

/**
 * 文件上传下载封装
 */
public class AttachmentInfoTo extends BaseTO {
	private static final long serialVersionUID = 2766911981719456923L;

	/**
	 * Created up front, so the file-name accessors work before any setter is called. After
	 * setAttachmentTo(null) they would throw NullPointerException.
	 */
	private AttachmentTO attachmentTo = new AttachmentTO();;
	private String fileFullPath;
	private InputStream stream;

	/**
	 * 附件对象
	 * @return
	 */
	public AttachmentTO getAttachmentTo() {
		return attachmentTo;
	}
	
	public void setAttachmentTo(AttachmentTO attachment) {
		this.attachmentTo = attachment;
	}


	/**
	 * 文件路径
	 * @return
	 */
	public String getFileFullPath() {
		return fileFullPath;
	}

	public void setFileFullPath(String fileFullPath) {
		this.fileFullPath = fileFullPath;
	}

	/**
	 * 上传时的文件流
	 * @return
	 */
	public InputStream getStream() {
		return stream;
	}

	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	public void setFileName(String fileName) {
		this.attachmentTo.setFileOldName(fileName);
	}
	
	public String getFileName() {
		return this.attachmentTo.getFileOldName();
	}
}
