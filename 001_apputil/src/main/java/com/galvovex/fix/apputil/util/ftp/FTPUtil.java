/*
 * Static helpers that each open a new FTPClient session, perform one transfer and disconnect in
 * finally, so the connection closes even when the transfer throws. download returns the local
 * path, or null when no remote file matches.
 */
package com.galvovex.fix.apputil.util.ftp;

import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;

public class FTPUtil {
	
private static final OperationLog log = LogFactory.getOperationLog(FTPUtil.class);
	
	public static String download(String ip ,int port ,String userName, String password ,String target) throws SocketException, IOException{
		FTPClient ftp = openFTPConnection(ip, port, userName, password);
		String localPath = null;
		
		try {
			localPath = ftp.download(target);
		} finally{
			disConnect(ftp);
		}

		return localPath;
	}
	
	public static void uploadFile(String ip ,int port ,String userName, String password ,String localFile) throws SocketException, IOException{
		FTPClient ftp = openFTPConnection(ip, port, userName, password);
		try {
			// 追加文件
			ftp.append(new File(localFile));
		} finally{
			disConnect(ftp);
		}
	}
	
	/**
	 * 上传文件
	 *
	 * @param ip
	 * @param port
	 * @param userName
	 * @param password
	 * @param path
	 * @param remotePath
	 * @throws SocketException
	 * @throws IOException
	 * @see
	 */
	public static void upload(String ip ,int port ,String userName, String password ,String path ,String remotePath) throws SocketException, IOException{
		upload(ip, port, userName, password, new File(path), remotePath);
	}
	
	public static void upload(String ip ,int port ,String userName, String password ,File localFile,String remotePath) throws SocketException, IOException{
		FTPClient ftp = openFTPConnection(ip, port, userName, password);
		try {
			// The client reports failure as false, which is turned into an IOException here.
			if(!ftp.upload(localFile,remotePath)){
				throw new IOException("上传文件失败:"+localFile.getName());
			}
		} finally{
			disConnect(ftp);
		}
	}
	
	public static FTPClient openFTPConnection(String ip ,int port ,String userName, String password) throws SocketException, IOException{
		// Throws if connecting or logging in fails, so no half-open client is returned.
		return new FTPClient(ip, port, userName, password);
	}
	
	public static void disConnect(FTPClient ftp) {
		ftp.close();
	}

}
