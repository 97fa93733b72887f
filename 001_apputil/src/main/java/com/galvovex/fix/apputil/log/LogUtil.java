package com.galvovex.fix.apputil.log;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.to.SystemLogTo;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * 系统日志信息处理类
 *
 * 
 * 
 */
public class LogUtil {
	
	private static String path = null;
	
	/**
	 * 获取系统日志路径
	 * 
	 * @return 返回系统日志路径
	 */
	public static String getPath() {
		// 赋值
		if (path == null) {
			// Computed on first call and then cached; later changes to AppInfo are not picked up.
			// The null check is not synchronized.
			path = AppInfo.getAppPath() + AppInfo.getPathChar()
					+ AppInfo.getLogFolder();
		}
		return path;
	}
	
	/**
	 * 获取系统的日志信息对象
	 * 
	 * @param file
	 *            日志文件
	 * @param start
	 *            开始的行数
	 * @param end
	 *            结束的行数
	 * @return 返回系统的日志信息对象
	 * @throws IOException
	 *             异常信息
	 */
	public static SystemLogTo getSystemLogInfo(String file, Integer start, Integer end) throws IOException {
	    File logFile = resolveLogFile(file);
		return readAppointedLineNumber(logFile, start, end);
	}

	/**
	 * 获取系统日志目录下的指定日志文件
	 * 
	 * @param file
	 *            日志文件名
	 * @return 日志文件
	 * @throws IOException
	 *             文件不在系统日志目录内时
	 */
	private static File resolveLogFile(String file) throws IOException {
		// The requested name is joined to the log directory, then checked against that directory's
		// canonical form.
		File logFile = new File(getPath() + AppInfo.getPathChar() + file);
		String basePath = new File(getPath()).getCanonicalPath();
		// A trailing separator is added so that a sibling such as "logs2" does not pass a prefix
		// check against "logs".
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// Names containing "..", or symlinks that lead outside the log directory, are refused
		// here.
		if (!logFile.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("日志文件不在日志目录内: " + file);
		}
		return logFile;
	}
	
	/**
	 * 获取系统日志目录下的所有文件
	 * 
	 * @return 返回系统日志文件的数组
	 */
	
	public static String[] getLogFiles() {
		File file = new File(getPath());
		// Returns null if the directory does not exist or cannot be read.
		return file.list();
	}
	
	/**
	 * 获取指定数量的日志信息
	 * 
	 * @param file 文件名
	 * @param start 开始行数
	 * @param end 结束行数
	 * @return 返回系统日志信息串
	 * @throws IOException 异常信息
	 */
	public static String getLogInfo(String file, Integer start, Integer end) throws IOException {
	    File logFile = resolveLogFile(file);
		return (readAppointedLineNumber(logFile, start, end)).getLogInfo();
	}
	
	/**
     * 读取 sourceFile文件 从lineNumber行到end行的内容
     * 
     * @param sourceFile
     *            : 源文件File类型
     * @param lineNumber
     *            : 起始行
     * @param end
     *            : 结束行
     * @return 日志信息对象
     * @throws IOException
     */

	static SystemLogTo readAppointedLineNumber(File sourceFile, int lineNumber, int end) throws IOException {
		// 用来保存结果
		StringBuffer sb = new StringBuffer();
		FileReader in = new FileReader(sourceFile);
		LineNumberReader reader = new LineNumberReader(in);
		SystemLogTo log = new SystemLogTo();
		try {
			// Line 1 has already been consumed here, so the reader's line number is 1 before any
			// skipping.
			String s = reader.readLine();
			// 查找总行数
			log.setSize(getTotalLines(sourceFile));
			// A start of 0 or less, or one past the total, gives empty logInfo with only the
			// size set. For example, with 10 lines, a start of 11 returns nothing.
			if (lineNumber > 0 && lineNumber <= log.getSize()) {
				// 跳过起始行之前的内容
				while (s != null && reader.getLineNumber() < lineNumber) {
					s = reader.readLine();
				}
				// Reading begins at the start line. With start=3 and end=5, lines 3 to 5 are
				// returned.
				int i = lineNumber;
				// 逐行读取
				while (s != null && i <= end) {
					// 添加到 StringBuffer中
					sb.append(s);
					sb.append("\n");
					s = reader.readLine();
					i++;
				}
			}
		} finally {
			// 关闭读取流
			reader.close();
			in.close();
		}
		// Each returned line ends with "\n", including the last one.
		log.setLogInfo(sb.toString());
		return log;
	}
	
	/**
	 * 获取文件的总行数
	 * 
	 * @param file
	 *            文件
	 * @return 返回文件的总行数
	 * @throws IOException
	 *             异常信息
	 */
	static long getTotalLines(File file) throws IOException {
		FileReader in = new FileReader(file);
		LineNumberReader reader = new LineNumberReader(in);
		String s = reader.readLine();
		// An empty file counts as 0 lines. The reader is not closed if readLine throws.
		int lines = 0;
		while (s != null) {
			lines++;
			s = reader.readLine();
		}
		reader.close();
		in.close();
		return lines;
	}
}
