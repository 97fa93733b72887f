package com.galvovex.fix.apputil.to.file;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * One stored file of a FileStoreTo.
 */
public class FileStoreItem extends BaseTO {

	/**
	 * Declares no fields of its own beyond the serial version.
	 */
	private static final long serialVersionUID = 1L;
}
