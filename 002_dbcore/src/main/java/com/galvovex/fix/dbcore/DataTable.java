/*
 * Holds tabular data in memory as parallel arrays of column definitions, rows and per-cell items,
 * built from a JDBC result set, a table name, or a list of maps. The constructors fill Columns
 * first, then create one DataItem per row and column that points back to both its row and its
 * column. Items[i] holds the same DataItem objects as Rows[i].Items, and each insert or remove
 * method rebuilds both arrays together so they stay aligned. Loading from a result set supports
 * paging by begin, end and total, and records the full count in OwnerRowsCount. Compute aggregates
 * one column over rows picked by a simple filter, and searchColumnValue collects one column's
 * values from this table or, through a Cursor, from tables whose name matches.
 */
package com.galvovex.fix.dbcore;

import com.galvovex.fix.apputil.Utility;
import com.galvovex.fix.apputil.exception.FixException;
import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;
import com.galvovex.fix.apputil.to.bizobj.ObjColumnTo;
import com.galvovex.fix.apputil.util.ListUtil;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.dbcore.dataTable.Cursor;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.NamingException;

public  class DataTable extends BaseTO {

	private static final long serialVersionUID = 4403552242281876063L;
	
	/**
	 * Copies only the column definitions into a new table, and the copied columns name the new
	 * table as their parent; the copy has no rows or items, and TableName, codeTable and
	 * categoryValue are not carried over.
	 */
	@Override
	public DataTable clone() throws CloneNotSupportedException {
		DataTable newDT = new DataTable();
		newDT.Columns = new DataColumn[this.Columns.length];
		for (int j = 0; j < this.Columns.length; j++) {
			DataColumn sourceColumn = this.Columns[j];
			DataColumn tmpColumn = new DataColumn(newDT);
			tmpColumn.ColumnIndex = j;
			tmpColumn.ColumnName = sourceColumn.ColumnName;
			tmpColumn.DataType = sourceColumn.DataType;
			tmpColumn.DataSqlType = sourceColumn.DataSqlType;
			tmpColumn.Caption = sourceColumn.Caption;
			tmpColumn.MaxLength = sourceColumn.MaxLength;
			newDT.Columns[j] = tmpColumn;
		}
		return newDT;
	}

	/**
	 * 在数据表中循环查找某字段的值
	 * 
	 * @param bizId
	 *            要查询的业务类的ID
	 * @param columnName
	 *            要查询字段的名称
	 * 
	 * @return 查询结果
	 * 
	 * @throws FixException
	 */

	public List<Object> searchColumnValue(String bizId, String columnName) throws FixException {
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = new Cursor(this);
		// A blank column name or a table with no rows gives an empty list.
		if (!StringUtil.isNotEmpty(columnName) || !ListUtil.isNotEmpty(this.Rows)) {
			return result;
		}
		// With no bizId, or a bizId equal to this table's name, only this table's own rows are
		// read, giving one value per row, with null where the column is missing.
		if (StringUtil.isEmpty(bizId) || bizId.equals(this.TableName)) {
			for (DataRow row : Rows) {
				Object tmp = row.ItemValue(columnName);
				result.add(tmp);
			}
			return result;
		}
		// Otherwise the Cursor is stepped until isEof, and a row adds its value only when
		// getNowDataTable has a TableName equal to bizId; main builds such a chain of related
		// tables.
		while (!cursor.isEof()) {
			DataRow row = cursor.next();
			if (cursor.getNowDataTable().TableName.equals(bizId)) {
				Object tmp = row.ItemValue(columnName);
				result.add(tmp);
			}
		}
		return result;

	}

	/**
	 * 通过数据列表创建 DataTable，列取自第一条数据的键
	 * 
	 * @param dataInfoList
	 *            数据列表
	 */
	public DataTable(List<Map<String, Object>> dataInfoList) {
		DataTableUtil.log.debug("---封装DataTable开始---");
		// Columns come only from the key set of the first map, in that map's iteration order; a
		// later map that lacks one of those keys gives a null cell, and extra keys are ignored. A
		// null or empty list leaves the default empty arrays.
		if (dataInfoList != null && dataInfoList.size() > 0) {
			List<Map<String, Object>> columnInfoList = new ArrayList<Map<String, Object>>();
			this.Columns = new DataColumn[dataInfoList.get(0).keySet().size()];
			this.Rows = new DataRow[dataInfoList.size()];
			this.Items = new DataItem[this.Rows.length][this.Columns.length];
			Map<String, Object> tmpMap = dataInfoList.get(0);
			Iterator<String> iterator = tmpMap.keySet().iterator();
			while (iterator.hasNext()) {
				Map<String, Object> columnInfoMap = new HashMap<String, Object>();
				String key = iterator.next();
				columnInfoMap.put("ccode", key);
				columnInfoList.add(columnInfoMap);
			}
			for (int i = 0; i < columnInfoList.size(); i++) {
				Map<String, Object> columnInfoMap = columnInfoList.get(i);
				DataColumn tmpColumn = new DataColumn(this);
				tmpColumn.ColumnIndex = i;
				// Names are upper-cased so that Item, which upper-cases its argument, can find
				// them, while cell values are still fetched below with the original key.
				tmpColumn.ColumnName = ((String) columnInfoMap.get("ccode")).toUpperCase();
				tmpColumn.Caption = (String) columnInfoMap.get("cname");
				this.Columns[i] = tmpColumn;
			}
			for (int i = 0; i < dataInfoList.size(); i++) {
				Map<String, Object> dataInfoMap = dataInfoList.get(i);
				DataRow tmpRow = new DataRow(this);
				for (int j = 0; j < columnInfoList.size(); j++) {
					Map<String, Object> columnInfoMap = columnInfoList.get(j);
					DataItem tmpItem = new DataItem(tmpRow, this.Columns[j]);
					tmpItem.DataType = tmpItem.ParentDataColumn.DataType;
					tmpItem.DataSqlType = tmpItem.ParentDataColumn.DataSqlType;
					Object tmpFieldValue = dataInfoMap.get(columnInfoMap.get("ccode"));
					// ExValue gets the derived form of the value (a formatted date or Blob bytes);
					// OriginalValue is left unset on this path, unlike in the result-set loader.
					Object tmpFieldExValue = getDataTableValue(tmpFieldValue);
					tmpItem.Value = tmpFieldValue;
					tmpItem.ExValue = tmpFieldExValue;
					this.Items[i][j] = tmpItem;
				}
				// The row shares the very array stored in Items[i], so a cell replaced through
				// either one is seen by both.
				tmpRow.Items = this.Items[i];
				this.Rows[i] = tmpRow;
			}
		}
		DataTableUtil.log.debug("---封装DataTable结束---");
	}

	/**
	 * Demo: builds three two-column tables, hangs dt2 under the first row of dt and dt3 under the
	 * second row of dt2 through relDataTables, then prints the id values returned by searching dt
	 * for dt3.
	 */
	public static void main(String[] args) {
		List<Map<String, Object>> dataInfoList = new ArrayList<Map<String, Object>>();
		Map<String, Object> columnInfoMap = new HashMap<String, Object>();
		columnInfoMap.put("id", "123");
		columnInfoMap.put("name", "阿三");
		dataInfoList.add(columnInfoMap);
		columnInfoMap = new HashMap<String, Object>();
		columnInfoMap.put("id", "456");
		columnInfoMap.put("name", "李四");
		dataInfoList.add(columnInfoMap);
		DataTable dt = new DataTable(dataInfoList);
		dt.TableName = "dt1";

		// Reusing the list is harmless because each constructor has already copied the map values
		// into its own item arrays.
		dataInfoList.clear();
		Map<String, Object> columnInfoMap2 = new HashMap<String, Object>();
		columnInfoMap2.put("id", "ss1");
		columnInfoMap2.put("name", "ee1");
		dataInfoList.add(columnInfoMap2);
		columnInfoMap2 = new HashMap<String, Object>();
		columnInfoMap2.put("id", "ss2");
		columnInfoMap2.put("name", "ee2");
		dataInfoList.add(columnInfoMap2);
		columnInfoMap2 = new HashMap<String, Object>();
		columnInfoMap2.put("id", "ss3");
		columnInfoMap2.put("name", "ee3");
		dataInfoList.add(columnInfoMap2);
		DataTable dt2 = new DataTable(dataInfoList);
		dt2.TableName = "dt2";
		dataInfoList.clear();
		Map<String, Object> columnInfoMap3 = new HashMap<String, Object>();
		columnInfoMap3.put("id", "sdf1");
		columnInfoMap3.put("name", "sdf1");
		dataInfoList.add(columnInfoMap3);
		columnInfoMap3 = new HashMap<String, Object>();
		columnInfoMap3.put("id", "fds2");
		columnInfoMap3.put("name", "fds2");
		dataInfoList.add(columnInfoMap3);

		DataTable dt3 = new DataTable(dataInfoList);
		dt3.TableName = "dt3";
		dt.Rows[0].relDataTables.add(dt2);
		dt2.Rows[1].relDataTables.add(dt3);

		try {
			List res = dt.searchColumnValue("dt3", "id");
			for (Object tmp : res) {
				System.out.println(tmp);
			}
		} catch (FixException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过结果集创建 DataTable
	 */
	public DataTable(ResultSet DataSource) throws SQLException {
		// Passing -1 for begin, end and total turns paging off and reads every row.
		NewDataTable(DataSource, -1, -1, -1);
	}

	/**
	 * 通过结果集创建 DataTable
	 * 
	 * @param DataSource
	 *            结果集
	 * @param begin
	 *            数据表的起始行
	 * @param end
	 *            数据表的结束行
	 * @param total
	 *            最大行数
	 */
	public DataTable(ResultSet DataSource, int begin, int end,
			int total) throws SQLException {
		NewDataTable(DataSource, begin, end, total);
	}

	/**
	 * 通过结果集创建 DataTable
	 * 
	 * @param DataSource
	 *            结果集
	 * @param begin
	 *            数据表的起始行
	 * @param end
	 *            数据表的结束行
	 * @param total
	 *            最大行数
	 * @param autoCount
	 *            自动计算Rows的全部数量
	 */
	public DataTable(ResultSet DataSource, int begin, int end,
			int total, boolean autoCount) throws SQLException {
		// AutoCount must be set before loading, because NewDataTable reads it once the scan passes
		// the page end.
		this.AutoCount = autoCount;
		NewDataTable(DataSource, begin, end, total);
	}

	public DataTable() {
	}

	public DataTable(String tableName) throws SQLException,
			ClassNotFoundException, NamingException {
		// Loads every row of the named table with a select * query; NewDataTable closes the result
		// set, and the finally block closes the connection even when loading fails.
		DBGetResult dbgr = new DBGetResult();
		dbgr.openConn();
		try {
			ResultSet cachedRowSet = dbgr.GetResultSet("select * from "
					+ tableName);
			this.TableName = tableName;
			NewDataTable(cachedRowSet, -1, -1, -1);
		} finally {
			dbgr.closeConn();
		}
	}

	/**
	 * 初始化DataTable的列的代码表、类别信息
	 * 
	 * @param bizObj
	 */
	public void initColumnCodeInfo(BizObjTo bizObj) {
		// pks is reset to a new empty list on each call. Columns with an empty code table are
		// ignored, and matching to DataColumn names ignores case.
		this.pks = new ArrayList<String>();
		List<ObjColumnTo> columns = bizObj.getColumns();
		List<ObjColumnTo> codeColumn = new ArrayList<ObjColumnTo>();
		for (ObjColumnTo tmp : columns) {
			if (StringUtil.isNotEmpty(tmp.getCodetable())) {
				codeColumn.add(tmp);
			}
		}
		for (ObjColumnTo tmpColumn : codeColumn) {
			for (DataColumn column : Columns) {
				if (column.ColumnName.equalsIgnoreCase(tmpColumn.getId())) {
					column.codeTable = tmpColumn.getCodetable();
					column.categoryValue = tmpColumn.getCategoryvalue();
				}
			}
		}

	}

	/**
	 * 读取结果集填充 DataTable，begin 大于 -1 时只保留 begin 到 end 之间的行，结束后关闭结果集
	 */
	private void NewDataTable(ResultSet DataSource, int begin, int end,
			int total) throws SQLException {
		try {
			ResultSetMetaData rsMetaData = DataSource.getMetaData();
			ArrayList<DataRow> DataRowList = new ArrayList<DataRow>();
			int DSColumnCount = rsMetaData.getColumnCount();
			// The page size comes from inclusive bounds: begin 20 and end 29 give 10. With both
			// set to -1 it is 1, but it is not used because paging is off.
			int DSRowCount = end - begin + 1;
			// With no columns it returns with the default empty arrays, and the finally block
			// still closes the result set.
			if (DSColumnCount == 0)
				return;
			// 总行数不足时收缩本页要读取的行数
			if (total >= 0) {
				// With total 25, begin 20 and end 29: 25 is not below 10 but is below 29, so only
				// 25 - 20 = 5 rows are kept. With begin 0, end 9 and total 5, the first branch
				// gives 5.
				if (total < DSRowCount && total >= 0) {
					DSRowCount = total;
				} else if (total < end) {
					DSRowCount = total - begin;
				}
			}
			this.Columns = new DataColumn[DSColumnCount];
			for (int j = 1; j <= rsMetaData.getColumnCount(); j++) {
				DataColumn tmpColumn = new DataColumn(this);
				tmpColumn.ColumnIndex = j - 1;
				// Labels (aliases) are used rather than raw column names; they are upper-cased and
				// also serve as the caption.
				String cn = rsMetaData.getColumnLabel(j).toUpperCase();
				tmpColumn.ColumnName = cn;
				tmpColumn.DataType = rsMetaData.getColumnTypeName(j);
				tmpColumn.DataSqlType = rsMetaData.getColumnType(j);
				tmpColumn.Caption = cn;
				tmpColumn.MaxLength = rsMetaData.getColumnDisplaySize(j);
				this.Columns[j - 1] = tmpColumn;
			}
			// tmpIndex counts every row moved over in the result set, while RowIndex counts only
			// rows kept for this page; both start at -1.
			int RowIndex = -1;
			int tmpIndex = -1;
			while (DataSource.next()) {
				tmpIndex++;
				if (begin > -1) {
					if (tmpIndex < begin)
						continue;
					// 超出本页后，AutoCount 且未给定总数时继续遍历以统计总行数
					if (tmpIndex > end) {
						// With AutoCount false the scan stops at the first row past end. With
						// AutoCount true and no total, it keeps moving to count rows but adds
						// none.
						if (!this.AutoCount)
							break;
						if (total < 0)
							continue;
						if (total >= 0)
							break;
					}
				}
				RowIndex++;
				// Once the page holds DSRowCount rows, further rows are skipped but still counted
				// when total is unknown, and the scan stops when total is given; in the total 25
				// case above, the row at index 25 stops it.
				if (begin > -1 && DSRowCount <= RowIndex) {
					if (total < 0)
						continue;
					if (total >= 0)
						break;
				}
				DataRow tmpRow = new DataRow(this);
				tmpRow.RowIndex = RowIndex;
				DataItem[] RowItems = new DataItem[DSColumnCount];
				for (int i = 1; i <= rsMetaData.getColumnCount(); i++) {
					DataItem tmpItem = new DataItem(tmpRow, this.Columns[i - 1]);
					tmpItem.DataType = tmpItem.ParentDataColumn.DataType;
					tmpItem.DataSqlType = tmpItem.ParentDataColumn.DataSqlType;
					Object tmpFieldValue = null;
					// DATE and TIMESTAMP columns are read as Timestamp so the time of day is kept.
					// Other columns use getObject, and Clob text is read into a String here, so it
					// is still available after the result set is closed below.
					if (!"DATE".equals(tmpItem.DataType)
							&& !"TIMESTAMP".equals(tmpItem.DataType)) {
						tmpFieldValue = DataSource.getObject(i);
						if (tmpFieldValue instanceof Clob) {
							tmpFieldValue = getClobValue(tmpFieldValue);
						}
					} else {
						tmpFieldValue = DataSource.getTimestamp(i);
					}
					Object tmpFieldExValue = getDataTableValue(tmpFieldValue);
					tmpItem.Value = tmpFieldValue;
					// OriginalValue starts as the same object as Value, so it keeps the loaded
					// value if Value is later reassigned.
					tmpItem.OriginalValue = tmpFieldValue;
					tmpItem.ExValue = tmpFieldExValue;
					RowItems[i - 1] = tmpItem;
				}
				tmpRow.Items = RowItems;
				DataRowList.add(tmpRow);
			}
			// Items is rebuilt from the collected rows and holds the same DataItem objects as each
			// row's Items array, though not the same array.
			DSRowCount = DataRowList.size();
			this.Rows = new DataRow[DSRowCount];
			this.Items = new DataItem[DSRowCount][DSColumnCount];
			for (int i = 0; i < DataRowList.size(); i++) {
				DataRow tmpDR = DataRowList.get(i);
				this.Rows[i] = tmpDR;
				for (int j = 0; j < tmpDR.Items.length; j++) {
					this.Items[i][j] = tmpDR.Items[j];
				}
			}
			// Without a total, OwnerRowsCount is tmpIndex + 1, the number of rows moved over. When
			// the whole set was scanned that is every row (35 rows give 35, none give 0); when
			// AutoCount is false it stops at the first row past end.
			if (total < 0) {
				tmpIndex++;
				this.OwnerRowsCount = tmpIndex;
			} else if (total >= 0) {
				this.OwnerRowsCount = total;
			}
			// A total smaller than the number of rows read truncates the table to total rows:
			// begin -1 and total 3 on a 10-row result keeps the first 3 rows.
			if (this.Rows.length > this.OwnerRowsCount) {
				DataRow[] _Rows = new DataRow[this.OwnerRowsCount];
				DataItem[][] _Items = new DataItem[this.OwnerRowsCount][this.Columns.length];
				for (int i = 0; i < this.OwnerRowsCount; i++) {
					DataRow tmpRow = this.Rows[i];
					_Rows[i] = tmpRow;
					for (int j = 0; j < tmpRow.Items.length; j++) {
						DataItem tmpItem = tmpRow.Items[j];
						_Items[i][j] = tmpItem;
					}
				}
				this.Rows = _Rows;
				this.Items = _Items;
			}
		} finally {
			// The result set is closed on every path, so callers must not use it after
			// construction.
			DataSource.close();
			DataSource = null;
		}
	}

	/**
	 * 读取Clob的字符串内容
	 */
	public String getClobValue(Object value) throws SQLException {
		// Reads the whole Clob starting at position 1, since JDBC positions are 1-based. A null
		// value gives null, and an empty Clob gives "".
		String returnVal = null;
		if (value != null) {
			Clob sc = (Clob) value;
			long startIndex = 1L;
			int lengthCount = (int) sc.length();
			if (lengthCount != 0) {
				returnVal = sc.getSubString(startIndex, lengthCount);
				return returnVal;
			}
			return "";
		}
		return returnVal;
	}

	/**
	 * 取数据项的替代值：Blob转为字节数组，日期和时间戳转为格式化字符串
	 */
	private Object getDataTableValue(Object value) {
		Object returnVal = null;
		if (value == null)
			return returnVal;
		// Blob content is copied into a byte array starting at position 1. An empty Blob gives "",
		// and a read error is printed and gives null.
		if (value instanceof Blob) {
			try {
				Blob blob = (Blob) value;
				long startIndex = 1L;
				int lengthCount = (int) blob.length();
				if (lengthCount != 0) {
					returnVal = blob.getBytes(startIndex, lengthCount);
					return returnVal;
				}
				return "";
			} catch (Exception e) {
				e.printStackTrace();
				return returnVal;
			}
		}
		// Timestamp does not extend java.sql.Date, so it reaches the second branch. Both kinds are
		// turned into strings with toString and reformatted by Utility.FormatDateTime; any other
		// type gives a null ExValue.
		if (value instanceof Date) {
			returnVal = Utility.FormatDateTime(((Date) value).toString(), "yyyy-MM-dd");
		} else if (value instanceof Timestamp) {
			returnVal = Utility.FormatDateTime(((Timestamp) value).toString(), "yyyy-MM-dd HH:mm:ss");
		}
		return returnVal;
	}

	/**
	 * One row of a DataTable. Its Items array holds one DataItem per column in column order, and
	 * Parent is the owning table, fixed at construction.
	 */
	public class DataRow extends BaseTO {

		private static final long serialVersionUID = 7464774415912943229L;

		public DataRow(DataTable parent) {
			Parent = parent;
		}

		public final DataTable Parent;

		/**
		 * 行号
		 */
		public int RowIndex = 0;

		/**
		 * 行数据项
		 */

		public DataItem[] Items;

		/**
		 * 深度索引
		 */
		public String deepIndex = "";

		/**
		 * 关联表
		 */
		private List<DataTable> relDataTables = new ArrayList<DataTable>();

		/**
		 * Returns the live list, so anything added through it changes the row's related tables;
		 * main adds child tables this way.
		 */
		public List<DataTable> getRelDataTables() {
			return relDataTables;
		}

		public void setRelDataTables(List<DataTable> relDataTables) {
			this.relDataTables = relDataTables;
		}

		/**
		 * 行中数据项的值
		 * 
		 * @param ColumnName
		 *            数据列名
		 */
		public Object ItemValue(String ColumnName) {
			// Returns null both when the column is missing and when the cell holds null; use Item
			// to tell the two apart.
			DataItem tmpItem = this.Item(ColumnName);
			if (tmpItem != null)
				return tmpItem.Value;
			else
				return null;
		}

		/**
		 * 数据行中的项的原始值
		 * 
		 * @param ColumnName
		 *            数据列名
		 */
		public Object ItemOriginalValue(String ColumnName) {
			DataItem tmpItem = this.Item(ColumnName);
			if (tmpItem != null)
				return tmpItem.OriginalValue;
			else
				return null;
		}

		/**
		 * 数据行属性
		 */
		public Map<String, Object> Attributes = new HashMap<String, Object>();

		/**
		 * 数据行中指定的数据项
		 * 
		 * @param ColumnName
		 *            数据列名
		 */
		public DataItem Item(String ColumnName) {
			// Searches the row's items in order for the upper-cased name, so it finds only stored
			// names that are upper-case. ColumnName must not be null, and a miss logs a warning
			// naming the table before returning null.
			if (Items != null) {
				for (int i = 0; i < Items.length; i++) {
					String tmpName = Items[i].ParentDataColumn.ColumnName;
					if (tmpName.equals(ColumnName.toUpperCase())) {
						return Items[i];
					}
				}
			}
			DataTableUtil.log.warn("在Table:" + Parent.TableName
					+ "中Items为空,或ColumnName:" + ColumnName + "中未找到.");
			return null;
		}

	}

	/**
	 * Column definition; a DataSqlType of -8888 marks an unset SQL type that getDataType works out
	 * from the DataType name.
	 */
	public class DataColumn extends BaseTO {

		private static final long serialVersionUID = 326498821374744302L;

		public DataColumn(DataTable parent) {
			Parent = parent;
		}

		public final DataTable Parent;

		/**
		 * 字段索引
		 */
		public int ColumnIndex = 0;

		/**
		 * 字段名
		 */
		public String ColumnName = "";

		/**
		 * 字段类型
		 */
		public String DataType = "";

		/**
		 * 字段的SQL类型（java.sql.Types）
		 */
		public int DataSqlType = -8888;

		/**
		 * 字段标题
		 */
		public String Caption = "";

		/**
		 * 字段最大长度
		 */
		public int MaxLength = 0;

		public Map<String, Object> Attributes = new HashMap<String, Object>();

		public String codeTable;
		public String categoryValue;

		/**
		 * Table from type name to java.sql.Types, filled on the first lookup and held separately
		 * by each column.
		 */
		private Map<String, Integer> types = new HashMap<String, Integer>();

		public int getDataType(String dataType) {
			if (types.size() == 0) {
				types.put("BIT", Types.BIT);
				types.put("TINYINT", Types.TINYINT);
				types.put("SMALLINT", Types.SMALLINT);
				types.put("INTEGER", Types.INTEGER);
				types.put("BIGINT", Types.BIGINT);
				types.put("FLOAT", Types.FLOAT);
				types.put("REAL", Types.REAL);
				types.put("DOUBLE", Types.DOUBLE);
				types.put("NUMERIC", Types.NUMERIC);
				types.put("NUMBER", Types.NUMERIC);
				types.put("DECIMAL", Types.DECIMAL);
				types.put("CHAR", Types.CHAR);
				types.put("VARCHAR", Types.VARCHAR);
				types.put("VARCHAR2", Types.VARCHAR);
				types.put("LONGVARCHAR", Types.LONGVARCHAR);
				types.put("DATE", Types.DATE);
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
			// Unknown or null names default to VARCHAR. Lookup ignores case, so "varchar2" gives
			// Types.VARCHAR, NUMBER gives NUMERIC and DATETIME gives DATE.
			int returnType = Types.VARCHAR;
			if (dataType != null&&types.containsKey(dataType.toUpperCase())) {
				returnType = types.get(dataType.toUpperCase());
			}
			return returnType;
		}

		/**
		 * 返回字段的SQL类型，未设置时按DataType推算
		 * 
		 * @return
		 */
		public int getDataType() {
			// The derived type is stored in DataSqlType, so once it is set, later changes to
			// DataType are not reflected.
			if (this.DataSqlType == -8888) {
				this.DataSqlType = this.getDataType(this.DataType);
			}
			return this.DataSqlType;
		}

	}

	/**
	 * One cell, tied to its row and column: Value is the working value, OriginalValue the loaded
	 * value, and ExValue a derived form.
	 */
	public class DataItem extends BaseTO {

		private static final long serialVersionUID = -4198465725179594177L;

		public DataItem(DataRow row, DataColumn column) {
			ParentDataRow = row;
			ParentDataColumn = column;
		}

		public final DataRow ParentDataRow;

		public final DataColumn ParentDataColumn;

		/**
		 * 数据项的值
		 */
		public Object Value;

		/**
		 * 数据项的原始值
		 */
		public Object OriginalValue;

		/**
		 * 替代数据项的值
		 */
		public Object ExValue;

		/**
		 * 字段类型
		 */
		public String DataType = "";

		/**
		 * 字段的SQL类型（java.sql.Types）
		 */
		public int DataSqlType = -8888;

		public int getDataType() {
			if (this.DataSqlType == -8888) {
				// Uses the parent column's name table with this item's own DataType, then stores
				// the result.
				this.DataSqlType = ParentDataColumn.getDataType(this.DataType);
			}
			return this.DataSqlType;
		}

		public String ToString() throws UnsupportedEncodingException {
			if (Value != null) {
				
				// "[B" is the runtime class name of byte[], so byte values go through
				// Utility.toString; a null Value gives an empty string.
				String Cls = Value.getClass().getName();
				if (Cls.equals("[B")) {
					byte[] tmpVal = (byte[]) Value;
					return Utility.toString(tmpVal);
				} else
					return Value.toString();
			} else {
				return "";
			}
		}

	}

	/**
	 * 返回DataTable对象的名称
	 */
	public String TableName = "";

	/**
	 * 记录的总行数
	 */
	public int OwnerRowsCount = 0;

	/**
	 * 分页读取时是否继续读取结果集以统计全部行数
	 */
	public boolean AutoCount = true;

	/**
	 * 当前DataTable对应的SQL命令的内容
	 */
	public String SQL = null;

	/**
	 * sql命令的类型
	 */
	public CommandType commandType = null;

	/**
	 * 参数结构
	 */
	public List<Parm_Struct> Params = null;

	/**
	 * 返回或设置 DataTable 中字段的集合
	 */

	public DataColumn[] Columns = new DataColumn[0];

	/**
	 * 返回或设置 DataTable 中行的集合
	 */
	public DataRow[] Rows = new DataRow[0];

	/**
	 * 数据项
	 */
	public DataItem[][] Items = new DataItem[0][0];

	/**
	 * 主键
	 */
	public List<String> pks = new ArrayList<String>();

	/**
	 * 深度索引
	 */
	public String deepIndex = "";

	/**
	 * 根据列定义信息创建新行
	 */
	public DataRow NewRow() {
		// The new row is not added to the table: its items take the column types and null values,
		// and it must be passed to AddRow or InsertRow. Returns null when there are no columns.
		if (Columns == null || Columns.length == 0)
			return null;
		DataRow tmpRow = new DataRow(this);
		DataItem[] tmpItems = new DataItem[Columns.length];
		for (int i = 0; i < Columns.length; i++) {
			DataItem tmpItem = new DataItem(tmpRow, Columns[i]);
			tmpItem.DataType = Columns[i].DataType;
			tmpItem.DataSqlType = Columns[i].DataSqlType;
			tmpItems[i] = tmpItem;
		}
		tmpRow.Items = tmpItems;
		return tmpRow;
	}

	/**
	 * 将新数据行添加到 DataTable 的指定行
	 */
	public void InsertRow(DataRow newrow, int rowindex) {
		// An out-of-range index is clamped: -3 becomes 0, and anything past the end appends.
		if (rowindex < 0)
			rowindex = 0;
		if (rowindex > Rows.length)
			rowindex = Rows.length;
		// For Rows [R0, R1] and index 1, the loop gives [R0, new, R1], reading Rows[i - 1] once
		// the new row is placed. The new row's Items must not be longer than Columns, and RowIndex
		// values are not renumbered.
		DataRow[] _Rows = new DataRow[Rows.length + 1];
		DataItem[][] _Items = new DataItem[Rows.length + 1][Columns.length];
		int inRow = 0;
		for (int i = 0; i < _Rows.length; i++) {
			DataRow tmpRow = null;
			if (i == rowindex) {
				inRow = 1;
				tmpRow = newrow;
			} else {
				tmpRow = Rows[i - inRow];
			}
			_Rows[i] = tmpRow;

			for (int j = 0; j < tmpRow.Items.length; j++) {
				DataItem tmpItem = tmpRow.Items[j];
				_Items[i][j] = tmpItem;
			}

		}
		Rows = _Rows;
		Items = _Items;
	}

	/**
	 * 将新数据行添加到 DataTable 的最后一行
	 */
	public void AddRow(DataRow newrow) {
		InsertRow(newrow, Rows.length);
	}

	/**
	 * 删除指定位置的DataTable行对象
	 */
	public void RemoveRowAt(int rowindex) {
		// Out-of-range indexes are ignored. The remaining rows keep their order and their RowIndex
		// values, and inRow is the next slot to write.
		if (rowindex < 0)
			return;
		if (rowindex >= Rows.length)
			return;
		DataRow[] _Rows = new DataRow[Rows.length - 1];
		DataItem[][] _Items = new DataItem[Rows.length - 1][Columns.length];
		int inRow = -1;
		for (int i = 0; i < Rows.length; i++) {
			if (i != rowindex) {
				inRow++;
				DataRow tmpRow = Rows[i];
				_Rows[inRow] = tmpRow;
				for (int j = 0; j < tmpRow.Items.length; j++) {
					DataItem tmpItem = tmpRow.Items[j];
					_Items[inRow][j] = tmpItem;
				}
			}
		}
		Rows = _Rows;
		Items = _Items;
	}

	/**
	 * 定义新的字段。
	 */
	public DataColumn NewColumn() {
		// Only creates a definition bound to this table; it joins Columns through AddColumn or
		// InsertColumn.
		return new DataColumn(this);

	}

	/**
	 * 将新数据列添加到列集合中的指定位置
	 */
	public void InsertColumn(DataColumn newcolumn, int columnindex) {
		// The index is clamped the same way as in InsertRow.
		if (columnindex < 0)
			columnindex = 0;
		if (columnindex > Columns.length)
			columnindex = Columns.length;
		DataColumn[] _Columns = new DataColumn[Columns.length + 1];
		DataItem[][] _Items = new DataItem[Rows.length][Columns.length + 1];
		int inColumn = 0;
		for (int i = 0; i < _Columns.length; i++) {
			DataColumn tmpColumn = null;
			if (i == columnindex) {
				inColumn = 1;
				tmpColumn = newcolumn;
			} else
				tmpColumn = Columns[i - inColumn];
			_Columns[i] = tmpColumn;
		}
		// Each existing row gets a new empty item at the insert position, and items at or after it
		// shift right by one via Items[i][j - 1]. Each row's Items is then replaced by the shared
		// Items row, so this relies on Items matching Rows; ColumnIndex values are not updated.
		for (int i = 0; i < Rows.length; i++) {
			DataRow tmpRow = Rows[i];
			for (int j = 0; j < _Columns.length; j++) {
				DataItem tmpItem = null;
				if (j == columnindex) {
					tmpItem = new DataItem(tmpRow, _Columns[j]);
					tmpItem.DataType = _Columns[j].DataType;
					tmpItem.DataSqlType = _Columns[j].DataSqlType;
				} else {
					tmpItem = Items[i][j > columnindex ? j - 1 : j];
				}
				_Items[i][j] = tmpItem;
			}
			tmpRow.Items = _Items[i];
		}
		Columns = _Columns;
		Items = _Items;
	}

	/**
	 * Matches stored names exactly and case-sensitively, unlike Item, which upper-cases its
	 * argument: for a loaded column ID, hasColumn("id") is false.
	 */
	public boolean hasColumn(String column) {
		boolean result = false;
		for (DataColumn col : this.Columns) {
			if(column.equals(col.ColumnName)){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 将新数据列添加到列集合的末尾
	 */
	public void AddColumn(DataColumn newcolumn) {
		InsertColumn(newcolumn, Columns.length);
	}

	/**
	 * 删除指定位置的DataTable列对象
	 */
	public void RemoveColumnAt(int columnindex) {
		// Out-of-range indexes are ignored. The column's item is dropped from every row, and each
		// row's Items is replaced by the new shared row.
		if (columnindex < 0)
			return;
		if (columnindex >= Columns.length)
			return;
		DataColumn[] _Columns = new DataColumn[Columns.length - 1];
		DataItem[][] _Items = new DataItem[Rows.length][Columns.length - 1];
		int inColumn = -1;
		for (int i = 0; i < Columns.length; i++) {
			if (i != columnindex) {
				inColumn++;
				DataColumn tmpColumn = Columns[i];
				_Columns[inColumn] = tmpColumn;
			}
		}
		for (int i = 0; i < Rows.length; i++) {
			DataRow tmpRow = Rows[i];
			inColumn = -1;
			for (int j = 0; j < Columns.length; j++) {
				if (j != columnindex) {
					inColumn++;
					DataItem tmpItem = Items[i][j];
					_Items[i][inColumn] = tmpItem;
				}
			}
			tmpRow.Items = _Items[i];
		}
		Columns = _Columns;
		Items = _Items;
	}

	/**
	 * 删除指定名称的DataTable列对象
	 */
	public void RemoveColumnAt(String columnname) {
		// Compares the upper-cased argument with the stored names and removes the matching column
		// by index.
		for (int i = 0; i < Columns.length; i++) {
			String ColumnName = Columns[i].ColumnName;
			if (columnname.toUpperCase().equals(ColumnName)) {
				RemoveColumnAt(i);
			}
		}
	}

	/**
	 * 计算表达式：对过滤出的行求一个字段的聚合值，如 Compute("SUM(AMOUNT)", "DEPT = 'A'")。
	 * 支持 SUM、AVG（BigDecimal）、COUNT（Integer，COUNT(*)计行数）、MIN、MAX；空值不计入，
	 * 无可计算的值时 SUM/AVG/MIN/MAX 返回null；表达式无法识别时返回空字符串
	 * 
	 * @param expression
	 *            要计算的字段表达式
	 * @param filter
	 *            计算过滤条件或范围：空则全部行，否则为 字段 运算符 值（=、<>、!=、>、<、>=、<=，值可加单引号）
	 */
	public Object Compute(String expression, String filter) {
		Object CalcVal = "";
		Matcher exp = COMPUTE_EXP.matcher(StringUtil.getString(expression));
		Matcher cond = COMPUTE_FILTER.matcher(StringUtil.getString(filter));
		// An expression not of the form FUNC(column), or a non-empty filter the filter pattern
		// cannot match, gives the empty string.
		if (!exp.matches() || (StringUtil.isNotEmpty(filter) && !cond.matches()))
			return CalcVal;
		String func = exp.group(1).toUpperCase();
		String column = exp.group(2);
		int count = 0;
		BigDecimal sum = BigDecimal.ZERO;
		Object best = null;
		for (DataRow row : Rows) {
			if (StringUtil.isNotEmpty(filter) && !filterMatches(row, cond))
				continue;
			// COUNT(*) counts every filtered row because it uses the row object itself, which is
			// never null; a missing column or a null cell is skipped.
			Object value = "*".equals(column) ? row : row.ItemValue(column);
			if (value == null)
				continue;
			count++;
			if ("SUM".equals(func) || "AVG".equals(func)) {
				// Non-numeric text makes the BigDecimal constructor throw NumberFormatException,
				// which Compute does not catch.
				sum = sum.add(new BigDecimal(value.toString()));
			} else if (best == null || ("MIN".equals(func) && compareValue(value, best) < 0)
					|| ("MAX".equals(func) && compareValue(value, best) > 0)) {
				// The first counted value becomes best; later values replace it only on a strict
				// comparison, so a tie keeps the earlier value.
				best = value;
			}
		}
		// Example: with AMOUNT 10, 20 and null in rows where DEPT is 'A', SUM gives 30, COUNT
		// gives 2, AVG gives 30/2 = 15 at DECIMAL64 precision, MIN gives 10 and MAX gives 20. If
		// no row passes, COUNT gives 0 and the others give null.
		if ("COUNT".equals(func))
			CalcVal = count;
		else if (count == 0)
			CalcVal = null;
		else if ("SUM".equals(func))
			CalcVal = sum;
		else if ("AVG".equals(func))
			CalcVal = sum.divide(new BigDecimal(count), MathContext.DECIMAL64);
		else
			CalcVal = best;
		return CalcVal;
	}

	/**
	 * Group 1 is the function name in any case; group 2 is either * or a column name made of word
	 * characters, dots, $ or #.
	 */
	private static final Pattern COMPUTE_EXP = Pattern.compile(
			"\\s*(SUM|AVG|COUNT|MIN|MAX)\\s*\\(\\s*([\\w.$#]+|\\*)\\s*\\)\\s*", Pattern.CASE_INSENSITIVE);

	/**
	 * Group 1 is the column, group 2 the operator and group 3 the value without surrounding
	 * quotes: "DEPT = 'A'" gives DEPT, = and A. Two-character operators are tried before > and <;
	 * otherwise "A >= 5" would match > with the value "= 5".
	 */
	private static final Pattern COMPUTE_FILTER = Pattern.compile(
			"\\s*([\\w.$#]+)\\s*(=|<>|!=|>=|<=|>|<)\\s*'?(.*?)'?\\s*");

	private boolean filterMatches(DataRow row, Matcher cond) {
		// A null cell or a missing column fails every operator, including <> and !=.
		Object value = row.ItemValue(cond.group(1));
		if (value == null)
			return false;
		int cmp = compareValue(value, cond.group(3));
		String op = cond.group(2);
		if ("=".equals(op))
			return cmp == 0;
		if ("<>".equals(op) || "!=".equals(op))
			return cmp != 0;
		if (">".equals(op))
			return cmp > 0;
		if ("<".equals(op))
			return cmp < 0;
		// Only >= and <= are left at this point.
		return ">=".equals(op) ? cmp >= 0 : cmp <= 0;
	}

	/**
	 * 两个值都是数字时按数值比较，否则按字符串比较
	 */
	private int compareValue(Object a, Object b) {
		// Both sides are trimmed and compared as BigDecimal, which ignores scale: "2.0" equals
		// "2", and 10 is above 9. If either side is not numeric, the untrimmed strings are
		// compared by character, and then "10" sorts before "9".
		try {
			return new BigDecimal(a.toString().trim()).compareTo(new BigDecimal(b.toString().trim()));
		} catch (NumberFormatException e) {
			return a.toString().compareTo(b.toString());
		}
	}

}
