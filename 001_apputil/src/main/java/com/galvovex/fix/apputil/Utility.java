/*
 * Static helpers with no state of their own: a case-insensitive regex search, formatting of a
 * Date, re-formatting of loosely written date text, copying JDBC connection metadata into a
 * Const.DBInfo, mapping a JDBC product name to a Const.DBMS value, UTF-8 decoding and a licence
 * check. DATE_PATTERNS is the only shared field, and only the text-based FormatDateTime reads it.
 * That method tries its patterns in order and hands the first parsed Date to the Date-based
 * overload.
 */
package com.galvovex.fix.apputil;

import java.io.UnsupportedEncodingException;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.apache.oro.text.regex.MalformedPatternException;
import org.apache.oro.text.regex.MatchResult;
import org.apache.oro.text.regex.Pattern;
import org.apache.oro.text.regex.Perl5Compiler;
import org.apache.oro.text.regex.Perl5Matcher;

/**
 * 公共方法
 */
public class Utility {

	// 日期文本可识别的格式, 先长后短
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/**
	 * 正则匹配(不区分大小写), 匹配不到返回null
	 */
	public static MatchResult BaseRegex(String input, String regex) {
		Pattern pattern;
		try {
			// SINGLELINE_MASK lets '.' match line breaks too. A pattern that fails to compile is
			// printed and returns null, which looks the same as no match.
			pattern = new Perl5Compiler().compile(regex, Perl5Compiler.CASE_INSENSITIVE_MASK | Perl5Compiler.SINGLELINE_MASK);
		} catch (MalformedPatternException e) {
			e.printStackTrace();
			return null;
		}
		Perl5Matcher matcher = new Perl5Matcher();
		// contains() finds the first match anywhere in input, not a match of the whole string.
		if (matcher.contains(input, pattern)) {
			return matcher.getMatch();
		}
		return null;
	}

	public static String FormatDateTime(Date date, String pattern) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads; it uses the JVM's default time zone.
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 日期文本(如2020-01-02、2020/01/02 10:11:12.0)按指定格式重新格式化; 不能识别时原样返回
	 */
	public static String FormatDateTime(String text, String pattern) {
		// Slashes become dashes so one pattern list covers both styles. For example, "2020/01/02
		// 10:11" becomes "2020-01-02 10:11", fails the seconds pattern, and parses with the second
		// pattern.
		String value = text.trim().replace('/', '-');
		// Longest pattern first, because parse() ignores trailing text: trying yyyy-MM-dd first
		// would accept "2020-01-02 10:11:12" and drop its time.
		for (String datePattern : DATE_PATTERNS) {
			try {
				return FormatDateTime(new SimpleDateFormat(datePattern).parse(value), pattern);
			} catch (ParseException e) {
				// 试下一个格式
			}
		}
		// Returns the untrimmed original, not the slash-replaced value; null text fails earlier at
		// trim().
		return text;
	}

	public static Const.DBInfo GetDBInfo(String beanId, DatabaseMetaData metaData) throws SQLException {
		// DBInfo is an inner class of Const, so a Const instance is created to enclose it.
		Const.DBInfo dbInfo = new Const().new DBInfo();
		dbInfo.Name = beanId;
		dbInfo.Url = metaData.getURL();
		// An unrecognised product name leaves Dbms null.
		dbInfo.Dbms = DbmsInfo(metaData.getDatabaseProductName());
		dbInfo.UID = metaData.getUserName();
		dbInfo.DriverName = metaData.getDriverName();
		return dbInfo;
	}

	public static Const.DBInfo GetDBInfo(DatabaseMetaData metaData) throws SQLException {
		// The bean id, and so Name, stays null in this form.
		return GetDBInfo(null, metaData);
	}

	/**
	 * JDBC的数据库产品名转为数据库类别, 不能识别时返回null
	 */
	public static Const.DBMS DbmsInfo(String productName) {
		if (productName == null) {
			return null;
		}
		// Matching is on a lower-cased prefix: "Microsoft SQL Server" gives MSQL and "MariaDB 10"
		// gives MYSQL.
		String name = productName.toLowerCase();
		if (name.startsWith("oracle")) {
			return Const.DBMS.Oracle;
		} else if (name.startsWith("microsoft sql server")) {
			return Const.DBMS.MSQL;
		} else if (name.startsWith("db2")) {
			return Const.DBMS.DB2;
		} else if (name.startsWith("sybase") || name.startsWith("adaptive server")) {
			return Const.DBMS.SYBASE;
		} else if (name.startsWith("mysql") || name.startsWith("mariadb")) {
			return Const.DBMS.MYSQL;
		}
		return null;
	}

	public static String toString(byte[] bytes) throws UnsupportedEncodingException {
		// Malformed byte sequences are replaced with the replacement character, not rejected.
		return new String(bytes, "UTF-8");
	}

	/**
	 * 系统许可校验: 没有经过校验的许可, 一律不通过
	 */
	public static boolean SystemValidityVerify(OnlineUser user, HttpServletRequest request) {
		return false;
	}
}
