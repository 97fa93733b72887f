/*
 * Wraps an Apache Commons Net FTP connection that the constructor opens, logs in and switches to
 * binary and passive mode. download enters the directory part of a remote path, lists it and
 * copies the first case-insensitive name match into a new file under tempPath. Every upload and
 * append variant ends in the private upload, which either appends in the current directory or
 * enters the given path, creating missing levels through makeAndGotoDirectory, and then stores the
 * stream. The server's working directory is shared state: download and path uploads change it,
 * while append and delete use relative names resolved against whatever directory the previous call
 * left.
 */
package com.galvovex.fix.apputil.util.ftp;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;
import com.galvovex.fix.apputil.util.ConfFileLoader;
import com.galvovex.fix.apputil.util.FileUtil;
import com.galvovex.fix.apputil.util.GuidUtil;
import com.galvovex.fix.apputil.util.StringUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;

import org.apache.commons.net.ftp.FTPFile;

public class FTPClient {

	private static final OperationLog log = LogFactory.getOperationLog(FTPClient.class);

	/**
	 * The one connection used by every method; the constructor logs it in and close drops it.
	 */
	private org.apache.commons.net.ftp.FTPClient ftp;
	
	/**
	 * Local directory for downloaded files, read on each download, so setTempPath must be called
	 * before download to take effect.
	 */
	private String tempPath = AppInfo.getUploadFileDirectory();
	
	/**
	 * 
	 * @param ip
	 * @param port
	 * @param userName
	 * @param password
	 * @throws SocketException
	 * @throws IOException
	 */
	public FTPClient(String ip,int port,String userName,String password) throws SocketException,IOException{
		ftp = new org.apache.commons.net.ftp.FTPClient();
		ftp.connect(ip,port);
		if(ftp.login(userName,password)){
		    // Binary type keeps bytes unchanged, and passive mode has the client open each data
		    // connection to the server.
		    ftp.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
		}else{
			// Disconnect before throwing, since no instance is returned on which close could be
			// called.
			ftp.disconnect();
			throw new IOException("FTP登录失败:"+userName);
		}
	}

	/**
	 * 关闭连接
	 * 
	 * 
	 * @see
	 */
	public void close(){
		if(ftp!=null){
			try {
				// Drops the socket without a logout; any IOException is printed and swallowed, so
				// close never throws.
				ftp.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * @return the tempPath
	 */
	public String getTempPath() {
		return tempPath;
	}
	/**
	 * @param tempPath the tempPath to set
	 */
	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}
	
	public boolean isAvailable(){
		if(ftp.isAvailable() && ftp.isConnected()){
			return true;
		}
		return false;
	}

	/**
	 * 下载ftp文件
	 * 
	 * @param targetFile
	 * @return 返回本地文件路径
	 * @throws IOException
	 * @see
	 */
	public String download(String targetFile)throws IOException {
		// The directory part is entered only when non-empty; otherwise the current working
		// directory is listed.
		String ftpPath = FileUtil.getFilePath(targetFile);
		String ftpName = FileUtil.getFileName(targetFile);
		String res = null;
		if(StringUtil.isNotEmpty(ftpPath)&&!ftp.changeWorkingDirectory(ftpPath)){
			// Throws an unchecked RuntimeException, not an IOException, when the directory cannot
			// be entered.
			throw new RuntimeException("找不到该目录:"+ftpPath);
		}
		
		FTPFile[] files = ftp.listFiles();
		for (FTPFile file : files) {
			String fileName = file.getName();
		    if(file.getName().equalsIgnoreCase(ftpName)){
		        BufferedOutputStream out = null;
		        String guid = GuidUtil.getRandomGUID(true);
		        // The same random GUID fills several name parts so each download gets a distinct
		        // local file under tempPath.
		        String localFilePath = FileUtil.getTempAttachmentName(guid, guid, 0L, fileName, guid);
		        try {
		            out = new BufferedOutputStream(new FileOutputStream(new File(tempPath,localFilePath)));
		            localFilePath = new File(tempPath,localFilePath).getPath();
		            // A false result becomes an IOException, so a failed transfer never yields a
		            // returned path.
		            if(!ftp.retrieveFile(file.getName(), out)){
		            	throw new IOException("下载文件失败:"+file.getName());
		            }
		            // Closing here flushes the buffer before success is logged; the second close
		            // in finally does no harm.
		            out.close();
		            
		            log.info("下载文件:"+file.getName()+"到本地路径:"+localFilePath);
		            res = localFilePath;
		        }finally{
		        	try{
		        		if(out != null)
		        			out.close();
		        	}catch(Exception e){
		        		log.error("");
		        	}
		        }
		        // Stops after the first match, so later files whose names differ only in case are
		        // ignored.
		        break;
		    }
		}
		// null when no listed file matches the name.
		return res;
	}
	
	/**
	 * 上传文件
	 * 
	 * @param file
	 * @return 上传成功与否
	 * @throws IOException
	 * @see
	 */
	public boolean upload(File file,String ftpPath) throws IOException{
		
		  // The stream opened here is closed by the private upload.
		  return upload(new FileInputStream(file), file.getName(), ftpPath);
	}
	
	
	
	public boolean append(File file) throws IOException{
		
		  return append(new FileInputStream(file), file.getName());
	}
	
	/**
	 * 追加文件
	 * @param is
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public boolean append(InputStream is, String fileName) throws IOException {
		// Append ignores the empty path and writes into the current working directory.
		return upload(is,fileName,"",true);
	}
	/**
	 * 上传文件
	 * 
	 * @param is  上传文件的InputStream
	 * @param fileName 希望上传后的文件名，如 index.jsp
	 * @param ftpPath  上传到ftp主机的path，如   /UpDir1/UpDir2/
	 * @return
	 * @throws IOException
	 * @see
	 */
	public boolean upload(InputStream is, String fileName, String ftpPath) throws IOException {
		return upload(is,fileName,ftpPath,false);
	}
	
	/**
	 * 删除文件
	 * 
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public boolean delete(String fileName)throws IOException{
		// The name resolves against the current working directory; a refusal returns false instead
		// of throwing.
		return ftp.deleteFile(fileName);
	}

    /**
     * Manual trial run that uploads one local file to a nested remote path and prints any failure.
     */
    public static void main(String[] args) {
	try {
	    FTPClient myFtp = new FTPClient("203.0.113.10", 21, "ftp_user", "ftp_password");
	    myFtp.upload(ConfFileLoader.getInputStreamForFullPath("E:\\手机\\IMAG0098.jpg"), "aac.jpg",
		    "/123ab/sbsb/es3e/srr");
	} catch (SocketException e) {
	    e.printStackTrace();
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    // 逐级创建目录后切换到该目录
    private static boolean makeAndGotoDirectory(org.apache.commons.net.ftp.FTPClient ftp, String path)
	    throws IOException {
	// Backslashes become slashes so Windows-style paths split into levels.
	path = path.replaceAll("\\\\", "/");
	boolean result = false;
	String[] infos = StringUtil.str2Array(path, "/");
	StringBuffer sb = new StringBuffer();
	// Start at the root so each level is built from an absolute prefix.
	ftp.changeWorkingDirectory("/");
	for (String dir : infos) {
	    sb.append("/").append(dir).append("/");
	    String dirPath = sb.toString();
	    // A level is created only when it cannot be entered; a failed create stops the loop, and
	    // the final change into path then decides the result.
	    if (!ftp.changeWorkingDirectory(dirPath)) {
		result = ftp.makeDirectory(dirPath);
		if (!result) {
		    break;
		}
	    }
	}
	result = ftp.changeWorkingDirectory(path);
	return result;
    }
	    
	/**
	 * 上传文件
	 * 
	 * @param is
	 * @param filename
	 * @param ftpPath 当ftpPath为null的时候，表示上传到ftp当前目录，而不是根目录
	 * @param append false：none，true：append
	 * @return
	 * @throws IOException
	 * @see
	 */
	private boolean upload(InputStream is, String filename , String ftpPath , boolean append) throws IOException {
		boolean result = false;
		// With a null stream nothing is sent and false is returned.
		if(is != null){
			try{
				if(append){
					result = ftp.appendFile(filename, is);
				}else{
					// A null ftpPath keeps the current directory; levels are created only when
					// entering the path fails.
					if(ftpPath != null && !ftp.changeWorkingDirectory(ftpPath)){
						result = makeAndGotoDirectory(ftp,ftpPath);
						if(!result){
							return result;
						}
					}
					// If the binary type is refused, storeFile is skipped and false is returned.
					if(ftp.setFileType(org.apache.commons.net.ftp.FTPClient.BINARY_FILE_TYPE)){
						result = ftp.storeFile(filename, is);
					}
				}
				log.info("上传文件成功:"+result);
			}catch(IOException ioe){
				log.error("ftp上传文件失败:");
				throw ioe;
			}finally{
				// The stream is closed in every case, so the caller must not use it afterwards.
				if(is != null){
					 try {
						 is.close();
					} catch (IOException e) {
						 e.printStackTrace();
					}
				}
				
			}
			
		}
		return result;
	}
	
}
