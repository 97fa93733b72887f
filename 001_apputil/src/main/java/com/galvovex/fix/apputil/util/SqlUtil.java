package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.Const;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * sql和java数据类型的映射关系
 */
public class SqlUtil {

	private static Map<String, String> java2Sql = new HashMap<String, String>();

	private static Map<String, String> sql2java = new HashMap<String, String>();

	private static Map<String, Integer> types = new HashMap<String, Integer>();

	/**
	 * Order-by field names must match this pattern before they are put into SQL: one or more
	 * identifiers joined by dots, each starting with a letter or underscore, e.g. "t.create_time".
	 * Spaces, quotes, parentheses and commas are rejected.
	 */
	private static final Pattern ORDER_FIELD_PATTERN =
			Pattern.compile("[\\p{L}_][\\p{L}\\p{N}_$#]*(\\.[\\p{L}_][\\p{L}\\p{N}_$#]*)*");

	static{
		synchronized (SqlUtil.class) {
			// 初始化java和sql数据类型的映射
			java2Sql.put("BOOLEAN", "BIT"); // 布尔型
			java2Sql.put("BYTE", "TINYINT"); // 8位数据(-128 ~ +127)
			java2Sql.put("SHORT", "SMALLINT"); // 定点定点数; 16位数据(-32768 ~ +32767)
			java2Sql.put("INT", "INTEGER"); // 32位数据
			java2Sql.put("LONG", "BIGINT"); // 64位数据
			java2Sql.put("FLOAT", "FLOAT"); // 单精度浮点数;32位数据
			java2Sql.put("DOUBLE", "DOUBLE"); // 双精度浮点数;64位数据
			java2Sql.put("STRING", "VARCHAR"); // 字符型
			java2Sql.put("DATE", "DATE"); // 日期类型
			java2Sql.put("TIME", "TIME"); // 时间类型
			java2Sql.put("TIMESTAMP", "TIMESTAMP"); // 时间戳类型
			java2Sql.put("BYTE[]", "BINARY"); // 二进制数据
			java2Sql.put("BLOB", "BLOB"); // 大对象(BLOB)
			java2Sql.put("CLOB", "CLOB"); // 大对像(CLOB)
			java2Sql.put("BIGDECIMAL", "NUMERIC");

			// 初始化sql和java数据类型的映射
			sql2java.put("BIT", "boolean");
			sql2java.put("TINYINT", "byte");
			sql2java.put("SMALLINT", "short");
			sql2java.put("NUMERIC", "BigDecimal");
			sql2java.put("DECIMAL", "BigDecimal");
			sql2java.put("INTEGER", "int");
			sql2java.put("BIGINT", "long");
			sql2java.put("FLOAT", "float");
			sql2java.put("DOUBLE", "double");
			sql2java.put("CHAR", "String");
			sql2java.put("VARCHAR", "String");
			sql2java.put("LONGVARCHAR", "String");
			sql2java.put("DATE", "Date");
			sql2java.put("TIME", "Time");
			sql2java.put("TIMESTAMP", "Timestamp");
			sql2java.put("BINARY", "byte[]");
			sql2java.put("VARBINARY", "byte[]");
			sql2java.put("BLOB", "Blob");
			sql2java.put("CLOB", "Clob");

			// 初始化数据库数据类型到jdbc数据类型的映射
			types.put("BIT", Types.BIT);
			types.put("TINYINT", Types.TINYINT);
			types.put("SMALLINT", Types.SMALLINT);
			types.put("INTEGER", Types.INTEGER);
			types.put("BIGINT", Types.BIGINT);
			types.put("FLOAT", Types.FLOAT);
			types.put("REAL", Types.REAL);
			types.put("DOUBLE", Types.DOUBLE);
			types.put("NUMERIC", Types.NUMERIC);
			//oracle
			types.put("NUMBER", Types.NUMERIC);
			
			types.put("DECIMAL", Types.DECIMAL);
			types.put("CHAR", Types.CHAR);
			types.put("VARCHAR", Types.VARCHAR);
			//oracle等
			types.put("VARCHAR2", Types.VARCHAR);
			types.put("LONGVARCHAR", Types.LONGVARCHAR);
			types.put("DATE", Types.DATE);
			//sqlserver
			types.put("DATETIME", Types.DATE);
			
			types.put("TIME", Types.TIME);
			types.put("TIMESTAMP", Types.TIMESTAMP);
			types.put("BINARY", Types.BINARY);
			types.put("VARBINARY", Types.VARBINARY);
			types.put("LONGVARBINARY", Types.LONGVARBINARY);
			types.put("NULL", Types.NULL);
			types.put("OTHER", Types.OTHER);
			types.put("JAVA_OBJECT", Types.JAVA_OBJECT);
			types.put("DISTINCT", Types.DISTINCT);
			types.put("STRUCT", Types.STRUCT);
			types.put("ARRAY", Types.ARRAY);
			types.put("BLOB", Types.BLOB);
			types.put("CLOB", Types.CLOB);
			types.put("REF", Types.REF);
			types.put("DATALINK", Types.DATALINK);
			types.put("BOOLEAN", Types.BOOLEAN);
		}
	}
	
	/**
	 * 根据名字获得jdbc数据类型。
	 * @param javaType java name
	 * @return jdbc的类型值
	 * @see java.sql.Types
	 */
	public static int getJavaSqlType(String javaType){
		// Java name to SQL name to Types code, e.g. "long" gives "BIGINT" and then Types.BIGINT; a
		// Java name with no mapping gives null, which then falls back to VARCHAR.
		return getDataType(getSqlType(javaType));
	}
	
	/**
	 * 获取java.sql.Types的数据。
	 * @param datatype 类型名称
	 * @return
	 */
	public static int getDataType(String datatype){
		// Unknown or null type names fall back to VARCHAR instead of failing, e.g. "UUID" or null
		// both give Types.VARCHAR.
		int returnType = Types.VARCHAR;
		if(datatype != null && types.containsKey(datatype.toUpperCase())){
			returnType = types.get(datatype.toUpperCase());
		}
		return returnType;
	}

	/**
	 * 获取sql类型
	 * @param name
	 * 			java类型
	 * @return
	 * 		sql类型
	 */
	public static String getSqlType(String name){
		// Lookup is case-insensitive because keys are stored upper case; a null name is passed
		// through StringUtil.getString before upper-casing.
		return java2Sql.get(StringUtil.getString(name).toUpperCase());
	}
	
	/**
	 * 获取java类型
	 * @param name
	 * 			sql类型
	 * @return
	 * 		java类型
	 */
	public static String getJavaType(String name){
		return sql2java.get(StringUtil.getString(name).toUpperCase());
	}

	public static void main(String[] args) {
		
		System.out.println(canAppendWhere("select where"));
	}
	
	/**
	 * 判断where子句是否可以追加搜索条件
	 * @param where
	 * 			where子句
	 * @return
	 */
	public static boolean canAppendWhere(String where){
		boolean result = false;
		if(StringUtil.isNotEmpty(where) && where.indexOf("where") != -1){
			// Five is the length of "where", so this is the index "where" has when the text, without
			// surrounding blanks, ends with it, e.g. "select where" has length 12 and "where" at
			// index 7. Conditions may be appended only when "where" is present and is not at that
			// end position.
			String text = where.trim();
			int num = text.length() - 5;
			if(text.lastIndexOf("where") != num){
				result = true;
				return result;
			}
		}
		return result;
	}

	/**
	 * 将Blob对象读成byte数组
	 * @param blob
	 * 			要读取byte的Blob对象
	 * @return
	 * 		byte数组
	 * @throws IOException
	 * @throws SQLException
	 */
	public static byte[] getBytesInfo(Object blob) throws IOException, SQLException{
		byte[] imgdata = null;
		if(blob instanceof Blob){
			Blob blobValue = (Blob)blob;
			DataInputStream is = new DataInputStream(blobValue.getBinaryStream());
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
	        try{
	        	// The blob is read in 1024-byte chunks, with a shorter last chunk, e.g. 2500 bytes
	        	// gives 3 chunks of 1024, 1024 and 452; each chunk is read in full, however few bytes a
	        	// single read of the stream returns.
	        	long length = blobValue.length();
	            int bufferSize = 1024; 
	        	long chunks = length/bufferSize; 
	        	long lastBufferSize = length%bufferSize; 
	        	if(lastBufferSize!=0){
	        		chunks += 1; 
	        	}
	        	for (int i = 1; i <= chunks; i++) {
	        		int size = bufferSize;
		        	if(i==chunks && lastBufferSize!=0){
		        		size=(int)lastBufferSize;
		        	}
		            byte[] buffer = new byte[size];
		            is.readFully(buffer);
		            bytestream.write(buffer);
	        	}
	            imgdata = bytestream.toByteArray();  
	        }finally{
	        	bytestream.close();
	        	is.close();
	        }
		}else if(blob instanceof byte[]){
			imgdata = (byte[])blob;
		}
		return imgdata;
	}
	
	/**
	 * Returns an empty string for a null or empty list, otherwise " order by f1 asc,f2 desc".
	 * Every field and direction is checked first, so a bad entry throws IllegalArgumentException
	 * and no clause is built.
	 */
	public static String buildSqlOrder(List<Const.OrderData> orders){
		StringBuffer orderExp = new StringBuffer();
		if(orders!=null&&orders.size()>0){
			orderExp.append(" order by ");
			for (int i = 0; i < orders.size(); i++) {
				Const.OrderData tmp = orders.get( i );
				if( i > 0 ){
					orderExp.append( "," );
				}
				orderExp.append( checkOrderField( tmp.getField() ) );
				orderExp.append( " " );
				orderExp.append( checkOrderDirection( tmp.getOrder() ) );
			}
		}
		return orderExp.toString();
	}

	private static String checkOrderField(Object field){
		String name = field == null ? "" : field.toString().trim();
		if(!ORDER_FIELD_PATTERN.matcher(name).matches()){
			throw new IllegalArgumentException("Invalid order field: " + name);
		}
		return name;
	}

	/**
	 * An empty or null direction is allowed and gives just a trailing space, so the database's
	 * default order applies; otherwise only asc or desc in any case is accepted.
	 */
	private static String checkOrderDirection(Object order){
		String dir = order == null ? "" : order.toString().trim();
		if(dir.length() > 0 && !"asc".equalsIgnoreCase(dir) && !"desc".equalsIgnoreCase(dir)){
			throw new IllegalArgumentException("Invalid order direction: " + dir);
		}
		return dir;
	}
}
