/*
 * Pairs an AttachmentTO record with the guid of a transfer record, so that attachment data
 * gathered on one server can be sent on to another.
 */
package com.galvovex.fix.apputil.to.steam;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 文件上传下载网络传输数据封装类
 *     跨网络传输时，服务端收集参数后，封装到此类，再发往另一台服务器
 */
public class AttachmentNetTO extends BaseTO {
	private static final long serialVersionUID = -6864278471703196855L;
	
	/**
	 * Starts as an empty record, so getAttachmentTo returns a non-null value until null is set.
	 */
	private AttachmentTO attachmentTo = new AttachmentTO();;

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

	private String transferGuid;

	/**
	 * 传输记录guid
	 * @return
	 */
	public String getTransferGuid() {
		return transferGuid;
	}
	
	public void setTransferGuid(String guid) {
		this.transferGuid = guid;
	}
	
}
