/*
 * Converts between DataTable and plain Java values, and reshapes tables. Values and captions are
 * read by a "table.column" path. DataTables map to and from nested maps keyed TableName, Rows,
 * Items, relDataTables and pks. Maps, beans and lists of them become tables, and tables become
 * lists of string maps. DataTableReCstrct folds runs of rows that share group values into wide
 * rows: ReConstruct lays out numbered copies of the repeated columns (B1, C1, B2, ...), and
 * FillData or FillDataMulColumnGrp fills them. TableReCstrctColumnToRow unfolds that same naming
 * scheme back into narrow rows.
 */
package com.galvovex.fix.dbcore;

import com.galvovex.fix.apputil.exception.FixException;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.dbcore.DataTable.DataColumn;
import com.galvovex.fix.dbcore.DataTable.DataItem;
import com.galvovex.fix.dbcore.DataTable.DataRow;
import com.galvovex.fix.dbcore.dataTable.Cursor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;

public class DataTableUtil {
	public static OnlineLog log = LogFactory.getOnlineLog(DataTable.class);

	/**
	 * Every member is static, and the private constructor blocks instantiation.
	 */
	private DataTableUtil() {}
	
	/*
	 * 根据<tableName>.<colName>格式的字符串读取出对应DataTable中对应列的声明（Caption）
	 */
	public static String getDataTableDeclare(DataTable dt, String tableField) throws FixException{
		String result = null;
		// tableField must contain a "."; otherwise parts[1] throws.
		String[] parts = tableField.split("\\.");
		// Only the first two dot-separated parts are read: "ORDERS.AMOUNT.X" gives table ORDERS
		// and column AMOUNT, and the rest is ignored.
		String tableName = parts[0];
		String field = parts[1];
		Cursor cursor = new Cursor(dt);
		DataRow dr;
		// Rows from the Cursor are matched by the TableName of their Parent table. The first match
		// supplies the column caption and ends the search, so null comes back when no row matches,
		// including for a table with no rows.
		while (!cursor.isEof()) {
			dr = cursor.next();
			String nowTable = dr.Parent.TableName;
			if (nowTable.equals(tableName)){
				result = dr.Item(field).ParentDataColumn.Caption;
				break;
			}
		}
		return result;
	}

	/*
	 * 按照<tableName>.<colName>格式的字符串取出DataTable中对应列的值 
	 *      当DataTable为1条记录时，返回这条记录对应列的值，
	 *      当DataTable为多条记录时，返回对应列的值组成的List
	 *  
	 */
	public static Object getDataTableValue(DataTable dt, String tableField) throws FixException {
		// Stays null when no row from the cursor belongs to the named table.
		Object result = null;
		String[] parts = tableField.split("\\.");
		String tableName = parts[0];
		String field = parts[1];
		Cursor cursor = new Cursor(dt);
		List<Object> valueList = new ArrayList<Object>();
		DataRow dr;
		while (!cursor.isEof()) {
			dr = cursor.next();
			String nowTable = dr.Parent.TableName;
			if (!nowTable.equals(tableName)){
				continue;
			}
			// The row count of the matched row's parent table picks the shape. With more than one
			// row, the column is read from every row of that parent in Rows order, so a three-row
			// table gives a three-element List. Otherwise the single value is returned as it is.
			if (dr.Parent.Rows.length > 1){
				for(DataRow tmp : dr.Parent.Rows){
					valueList.add(tmp.ItemValue(field));
				}
				result = valueList;
				return result;
			} else {
				result = dr.ItemValue(field);
				break;
			}
		}
		return result;
	}
	
	/**
	 * 判断DataTable是否为空
	 * @param dt
	 * @return
	 */
	public static boolean isEmpty(DataTable dt) {
		// A table that has columns but no rows still counts as empty.
		if (dt == null || dt.Rows.length==0)
			return true;
		return false;
	}
	/**
	 * 判断DataTable是否不为空
	 * @param dt
	 * @return
	 */
	public static boolean isNotEmpty(DataTable dt) {
		return !isEmpty(dt);
	}
	/**
	 * DataTable 转为map
	 * @param table
	 * @return
	 */
	public static Map<String, Object> parseDT2Map(DataTable table){
		if (table == null){
			return null;
		}
		// The result holds "TableName", "Rows" (one map per row, added to the list below after the
		// list is already in the map) and "pks". parseMap2DT reads these same keys back.
		Map<String, Object> ret = new HashMap<String, Object>();
		ret.put("TableName", table.TableName);
		List<Object> data = new ArrayList<Object>();
		ret.put("Rows", data);
		Map<String, Object> row;
		Map<String, Object> items;
		Map<String, Object> item;
		for(DataTable.DataRow dtRow : table.Rows){
			row = new HashMap<String, Object>();
			items = new HashMap<String, Object>();
			for(DataTable.DataItem dtItem : dtRow.Items) {
				// Items whose data type appears in __FILETER_DATATYPES__ are left out. The code is
				// wrapped in "$" before the lookup so only whole codes match: type 2 becomes
				// "$2$", which is not found inside "$2000$".
				if (__FILETER_DATATYPES__.indexOf("$" + String.valueOf(dtItem.getDataType()) + "$") == -1) {
					item = new HashMap<String, Object>();
					// Each kept item becomes a map with keys "value", "OriginalValue" and
					// "DataType", stored under its column name. ExValue and column captions are
					// not carried over.
					item.put("value", dtItem.Value);
					item.put("OriginalValue",dtItem.OriginalValue);
					item.put("DataType",dtItem.DataType);
					items.put(dtItem.ParentDataColumn.ColumnName, item);
				}
			}
			row.put("Items", items);
			
			// Related tables are converted by recursion, and the "relDataTables" key is written
			// only when the row's list is non-null.
			if (dtRow.getRelDataTables() != null){
				List<Object> relDataTables = new ArrayList<Object>();
				for (DataTable tableInner : dtRow.getRelDataTables()){
					relDataTables.add(parseDT2Map(tableInner));
				}
				row.put("relDataTables", relDataTables);
			}
			
			data.add(row); 
		}
		ret.put("pks", table.pks);
		return ret;
	}
	/**
	 * map转为DataTable
	 * @param table
	 * @return
	 */
	public static DataTable parseMap2DT(Map<String, Object> table){
		if (table == null){
			return null;
		}
		DataTable ret = new DataTable();
		// The casts assume the layout that parseDT2Map writes; a value of another type fails with
		// ClassCastException.
		ret.TableName = (String)table.get("TableName");
		List<Object> data = (List<Object>)table.get("Rows");
		if (data != null && data.size() > 0){
			// Columns come only from the first row's item keys, upper-cased, in that map's
			// iteration order. For the HashMap that parseDT2Map builds, that order is unspecified,
			// so column positions can differ from the source table.
			Map<String, Object> row = (Map<String, Object>) data.get(0);
			Map<String, Object> items = (Map<String, Object>) row.get("Items");
			int p = 0;
			Set<String> keys = items.keySet();
			for(String itemKey : keys){
				DataColumn dtColumn = ret.NewColumn();
				dtColumn.ColumnName = itemKey.toUpperCase();
				ret.InsertColumn(dtColumn, p);
				p++;
			}
			for (int i = 0; i < data.size(); i++){
				row = (Map<String, Object>) data.get(i);
				items = (Map<String, Object>) row.get("Items");
				DataRow dtRow = ret.NewRow();
				// Each item is looked up by its stored key and gets Value, OriginalValue and
				// DataType from the nested map.
				for(String itemKey : items.keySet()){
					Map<String, Object> item = (Map<String, Object>) items.get(itemKey);
					dtRow.Item(itemKey).Value = item.get("value");
					dtRow.Item(itemKey).OriginalValue = item.get("OriginalValue");
					dtRow.Item(itemKey).DataType = (String) item.get("DataType");
				}
				
				// Nested table maps are converted back by recursion and attached to the row before
				// the row is inserted at position i.
				List<Object> relDataTables = (List<Object>)row.get("relDataTables");
				if (relDataTables != null){
					List<DataTable> relTBs = new ArrayList<DataTable>();
					for(Object relDTObj : relDataTables){
						relTBs.add(parseMap2DT((Map<String, Object>)relDTObj));
					}
					dtRow.setRelDataTables(relTBs);
				}
				ret.InsertRow(dtRow, i);
			}
		}
		// pks is copied even when there are no rows, so a map holding only TableName and pks gives
		// an empty table that keeps its keys.
		ret.pks = (List<String>)table.get("pks");
		return ret;
	}
	/**
	 * Object to DataTable
	 * @param obj Object or Map
	 * @return
	 */
	public static DataTable parseObj2DT(Object obj){
		if (obj==null)
			return null;
		DataTable ret = new DataTable();
		// A Map becomes a one-row table with one upper-cased column per key, and each value is
		// stored as both Value and OriginalValue. Keys are cast to String as they are iterated, so
		// a map with other key types throws ClassCastException.
		if (obj instanceof Map){
			Map mapTo = (Map)obj;
			Set<String> keys = mapTo.keySet();
			int p = 0;
			DataColumn dtColumn;
			for(String key : keys){
				dtColumn = ret.NewColumn();
				dtColumn.ColumnName = key.toUpperCase();
				ret.InsertColumn(dtColumn, p);
				p++;
			}
			DataRow dtRow = ret.NewRow();
			for(String key : keys){
				dtRow.Item(key).Value = mapTo.get(key);
				dtRow.Item(key).OriginalValue = mapTo.get(key);
			}
			ret.InsertRow(dtRow, 0);
			return ret;
		}

		// Any other object is read by reflection. getDeclaredFields lists the fields of the
		// runtime class only, not inherited ones, and each of them, private or static included,
		// becomes an upper-cased column.
		Class clazz=obj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String propertyName=fields[i].getName();
			DataColumn dtColumn = ret.NewColumn();
			dtColumn.ColumnName = propertyName.toUpperCase();
			ret.InsertColumn(dtColumn, i);
		}
		DataRow dtRow = ret.NewRow();
		for (int i = 0; i < fields.length; i++) {
			String propertyName=fields[i].getName();
			// A field gets a value only when PropertyUtils finds a readable property of that name,
			// usually a getter; otherwise its column keeps the new row's default. Read errors are
			// printed and skipped, so the row is still inserted.
			if (PropertyUtils.isReadable(obj, propertyName)) {
				try {
					Object property = PropertyUtils.getProperty(obj, propertyName);
					dtRow.Item(propertyName).Value = property;
					dtRow.Item(propertyName).OriginalValue = property;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		ret.InsertRow(dtRow, 0);
		return ret;
	}
	public static DataTable parseObjList2DT(List objlist){
		// Returns null for a null or empty list, unlike parseDataTable2List, which returns an
		// empty list.
		if((objlist == null) || objlist.size() == 0){
			return null;
		}
		DataTable ret = new DataTable();
		Object topObj = objlist.get(0);
		// The first element alone fixes the column layout and the kind of conversion. Every later
		// element is cast to Map or read with the first element's field names.
		if (topObj instanceof Map){
			Map mapTo = (Map)topObj;
			Set<String> keys = mapTo.keySet();
			int p = 0;
			DataColumn dtColumn;
			for(String key : keys){
				dtColumn = ret.NewColumn();
				dtColumn.ColumnName = key.toUpperCase();
				// Only this path keeps the original key as Caption next to the upper-cased
				// ColumnName.
				dtColumn.Caption = key;
				ret.InsertColumn(dtColumn, p);
				p++;
			}
			for (int i = 0; i < objlist.size(); i++){
				Object obj = objlist.get(i);
				Map objMap = (Map)obj;
				DataRow dtRow = ret.NewRow();
				for(String key : keys){
					dtRow.Item(key).Value = objMap.get(key);
					dtRow.Item(key).OriginalValue = objMap.get(key);
				}
				ret.InsertRow(dtRow, i);
			}
			return ret;
		}
		
		Class clazz=topObj.getClass();
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String propertyName=fields[i].getName();
			DataColumn dtColumn = ret.NewColumn();
			dtColumn.ColumnName = propertyName.toUpperCase();
			ret.InsertColumn(dtColumn, i);
		}
		for (int i = 0; i < objlist.size(); i++){
			Object obj = objlist.get(i);
			DataRow dtRow = ret.NewRow();
			for (int j = 0; j < fields.length; j++) {
				String propertyName=fields[j].getName();
				
				// A field that a later object does not expose as a readable property stays at its
				// default in that row.
				if (PropertyUtils.isReadable(obj, propertyName)) {
					try {
						Object property = PropertyUtils.getProperty(obj, propertyName);
						dtRow.Item(propertyName).Value = property;
						dtRow.Item(propertyName).OriginalValue = property;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			ret.InsertRow(dtRow, i);
		}
		return ret;
	}
	/**
	 * 合并DataTable的相同行记录得相关列  从dt2到dt1
	 * @param dt1
	 * @param dt2
	 * @return
	 */
	public static DataTable mergeDataTableColumn(DataTable dt1,DataTable dt2){
		// dt2's column objects are added to dt1 one at a time; dt1 is changed in place and also
		// returned.
		for(DataColumn column : dt2.Columns){
			dt1.AddColumn(column);
		}
		// Rows are paired by position, not by key: row i of dt1 takes row i of dt2. With a
		// five-row dt1 and a three-row dt2, rows 3 and 4 of dt1 gain the new columns but no values
		// from dt2.
		for (int i = 0; i < dt1.Rows.length; i++){
			if (dt2.Rows.length > i){
				DataRow dt2row = dt2.Rows[i];
				DataRow row = dt1.Rows[i];
				for(DataColumn column : dt2.Columns){
					row.Item(column.ColumnName).OriginalValue = dt2row.ItemOriginalValue(column.ColumnName);
					row.Item(column.ColumnName).Value = dt2row.ItemValue(column.ColumnName);
				}
			}
		}
		return dt1;
	}
	/**
	 * 将DataTable 转化为 List<Map<String, Object>>  即会考虑ExValue列
	 * @param dataTable
	 * @return
	 */
	public static List<Map<String, Object>> parseDataTable2ListForMerge(DataTable dataTable){
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		// A null or row-less table yields an empty list, never null.
		if(dataTable ==null||dataTable.Rows.length==0){
			return dataList;
		}
		Map<String, Object> dataMap;
		for (int i = 0; i < dataTable.Rows.length; i++) {
			dataMap = new HashMap<String, Object>();
			for (int j = 0; j < dataTable.Columns.length; j++) {
				// Items is indexed [row][column], in step with the positions in Rows and Columns.
				DataTable.DataItem item = dataTable.Items[i][j];
				Object obj = null;
				// ExValue wins over Value whenever it is non-null. Either one goes through
				// StringUtil.getString, and the result is keyed by the column name.
				if(dataTable.Items[i][j].ExValue!=null){
					obj = StringUtil.getString(item.ExValue);
				}else{
					obj = StringUtil.getString(item.Value);
				}
				dataMap.put(dataTable.Columns[j].ColumnName, obj);
			}
			dataList.add(dataMap);
		}
		return dataList;
	}
	/**
	 * 将DataTable 转化为 List<Map<String, Object>>
	 * @param dataTable
	 * @return
	 */
	public static List<Map<String, Object>> parseDataTable2List(DataTable dataTable){
		List<Map<String, Object>> dataList = new ArrayList<Map<String, Object>>();
		if(dataTable ==null||dataTable.Rows.length==0){
			return dataList;
		}
		Map<String, Object> dataMap;
		for (int i = 0; i < dataTable.Rows.length; i++) {
			dataMap = new HashMap<String, Object>();
			for (int j = 0; j < dataTable.Columns.length; j++) {
				DataTable.DataItem item = dataTable.Items[i][j];
				// Same walk as parseDataTable2ListForMerge, but it always reads Value and ignores
				// ExValue.
				dataMap.put(dataTable.Columns[j].ColumnName, StringUtil.getString(item.Value));
			}
			dataList.add(dataMap);
		}
		return dataList;
	}
	/**
	 * Data-type codes that parseDT2Map leaves out, each closed by "$" so that a lookup of "$code$"
	 * matches whole codes only.
	 */
	private static String __FILETER_DATATYPES__ = "$-2$-3$-4$2000$2004$70$";
	
	/**
	 * 对DB数据进行重构
	 * 将相应的几行合并成一行 如 重复10行 ，相应合并之后只有一行 。
	 * @param BegChangeDtb         开始的dtb DataTable
	 * @param GroupByColumnNames   合并几行所对应的列 如0 1 2列
	 * @param RpColumnNames        要重复到 结果中的几列内容 如 0 1 
	 * @param reShowCount          重复次数
	 * @return
	 */
	public static DataTable DataTableReCstrct(DataTable BegChangeDtb, String[] GroupByColumnNames, String[] RpColumnNames, int reShowCount) {
		DataTable afterChangeTable = new DataTable();
		afterChangeTable.TableName = BegChangeDtb.TableName;
		
		String[] arrColumnNames = new String[BegChangeDtb.Columns.length];
		
		for (int i = 0; i < BegChangeDtb.Columns.length; i++) {
			arrColumnNames[i] = BegChangeDtb.Columns[i].ColumnName;
		}
		
		// A reShowCount of zero or less returns the input table itself, not a copy. The branch for
		// 1 and the branch for more than 1 run the same steps.
		if (reShowCount <= 0) {
			afterChangeTable = BegChangeDtb;
		}else if (reShowCount <= 1) {
			ReConstruct(afterChangeTable, BegChangeDtb, RpColumnNames, reShowCount);
			// Only neighbouring rows are compared, so source rows must already be ordered by the
			// group columns. A single group column uses FillData. Any other count, an empty array
			// included, uses FillDataMulColumnGrp, where an empty array makes every row compare as
			// the same group.
			if(GroupByColumnNames.length==1){
				FillData(afterChangeTable, BegChangeDtb, GroupByColumnNames[0], RpColumnNames, reShowCount);
			}else{
				FillDataMulColumnGrp(afterChangeTable, BegChangeDtb, GroupByColumnNames, RpColumnNames, reShowCount);
			}
		}else{
			ReConstruct(afterChangeTable, BegChangeDtb, RpColumnNames, reShowCount);
			
			if(GroupByColumnNames.length==1){
				FillData(afterChangeTable, BegChangeDtb, GroupByColumnNames[0], RpColumnNames, reShowCount);
			}else{
				FillDataMulColumnGrp(afterChangeTable, BegChangeDtb, GroupByColumnNames, RpColumnNames, reShowCount);
			}
		}
		
		// Every item's ExValue and its column's codeTable are written to standard output before
		// returning, in the zero-count case too.
		for(DataRow row : afterChangeTable.Rows){
			for(DataItem item : row.Items){
				System.out.println(item.ExValue + "    " + item.ParentDataColumn.codeTable);
			}
			System.out.println("----------------------------------------");
		}
		return afterChangeTable;
	}

	/**  将多行记录转化成一行
	 *重新定义新的DataTable table
	 * @param afterChangeTable
	 * @param begChangeDtb
	 * @param AddColumnNames
	 * @param reShowCount
	 */
	private static void ReConstruct(DataTable afterChangeTable,
			DataTable begChangeDtb, String[] AddColumnNames, int reShowCount) {
		// First copies every source column with its name upper-cased and its codeTable.
		for (int i = 0; i < begChangeDtb.Columns.length; i++) {
			DataTable.DataColumn newColumn = afterChangeTable.NewColumn();
			newColumn.ColumnIndex = i;
			newColumn.ColumnName = begChangeDtb.Columns[i].ColumnName.toUpperCase();
			newColumn.codeTable = begChangeDtb.Columns[i].codeTable;
			afterChangeTable.AddColumn(newColumn);
		}
		
		// Then appends reShowCount numbered copies of the repeated columns, grouped by copy
		// number. Source columns A,B,C with AddColumnNames {B,C} and reShowCount 2 give
		// A,B,C,B1,C1,B2,C2, and FillData relies on this order to find slot positions.
		for (int m = 1; m <= reShowCount; m++) {
			for (int j = 0; j < AddColumnNames.length; j++) {
				DataTable.DataColumn newColumn = afterChangeTable.NewColumn();
				newColumn.ColumnIndex = j + begChangeDtb.Columns.length;
				newColumn.ColumnName = AddColumnNames[j] + Integer.toString(m);
				for(DataColumn begColumn : begChangeDtb.Columns){
					// codeTable comes from the source column whose name equals the repeated name
					// exactly, case included; with no match it stays unset.
					if(begColumn.ColumnName.equals(AddColumnNames[j])){
						newColumn.codeTable = begColumn.codeTable;
						System.out.println(newColumn.codeTable);
						break;
					}
				}
				afterChangeTable.AddColumn(newColumn);
			}
		}
	}
	
	/**
	 * Folds each run of equal groupByColumnName values into output rows of the ReConstruct layout.
	 * The run's first row fills the base columns, and up to reShowCount following rows fill the
	 * numbered slots. A run longer than reShowCount + 1 rows spills into a further output row.
	 */
	private static void FillData(DataTable afterChangeTable, DataTable BegChangeDtb, String groupByColumnName, String[] ColumnNames, int reShowCount){
		// Both start as "", so a first row with a non-empty group value looks like a change of
		// group and opens the first output row.
		Object sOldValue = "";
		Object sNewValue = "";
		// reCount is how many source rows one output row can hold: one for the base columns plus
		// reShowCount for the slots.
		int reCount = reShowCount + 1;
		int iCount = 0;
		DataTable.DataRow newrow = null;

		for (int m = 0; m < BegChangeDtb.Rows.length; m++) {
			sOldValue = sNewValue;
			sNewValue = BegChangeDtb.Rows[m].ItemValue(groupByColumnName);
			if (!sOldValue.equals(sNewValue)) {
				if (sOldValue.equals("")) {
					newrow = afterChangeTable.NewRow();
					for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
						newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
						newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
						newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
						newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
					}
					iCount++;
				}else if (iCount == 0) {
					for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
						newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
						newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
						newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
						newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
					}
					iCount++;
				} else {
					// A new group while a row is pending: the pending row is added, and this
					// source row starts the next one.
					afterChangeTable.AddRow(newrow);
					iCount = 0;
					newrow = afterChangeTable.NewRow();
					for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
						newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
						newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
						newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
						newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
					}
					iCount++;
				}
			} else { // 分组相等 添加字段
				// Slot index is base + n + (iCount - 1) * ColumnNames.length. With base A,B,C,
				// ColumnNames {B,C} and reShowCount 2, the run's second row writes 3 and 4
				// (B1,C1). The third writes 5 and 6 (B2,C2) and brings iCount to 3, which flushes
				// the row. The highest slot is the last column ReConstruct made, so both calls
				// must get the same names and count.
				if (iCount < reCount && iCount > 0) { //不大于要重复的行数
					for (int n = 0; n < ColumnNames.length; n++) {
						newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].DataType = BegChangeDtb.Rows[m].Item(ColumnNames[n]).DataType;
						newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].Value = BegChangeDtb.Rows[m].Item(ColumnNames[n]).Value;
						newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].OriginalValue = BegChangeDtb.Rows[m].Item(ColumnNames[n]).OriginalValue;
						newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].ExValue = BegChangeDtb.Rows[m].Item(ColumnNames[n]).ExValue;
					}
					iCount++;
					if (iCount == reCount) {
						afterChangeTable.AddRow(newrow);
						iCount = 0;
						newrow = afterChangeTable.NewRow();
					}
				}else if (iCount == 0) {
					for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
						newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
						newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
						newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
						newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
					}
					iCount++;
				}
			}
		}
		// The pending row is added only if it holds source rows (iCount > 0), so a blank row left
		// after a flush is dropped.
		if (newrow != null && iCount > 0) {
			afterChangeTable.AddRow(newrow);
			newrow = afterChangeTable.NewRow();
		}
	}
	
	/**
	 * Same folding as FillData, but a row continues the run only when every group column equals
	 * the previous row's value. The first row always opens the first output row, so no "" marker
	 * is needed.
	 */
	private static void FillDataMulColumnGrp(DataTable afterChangeTable, DataTable BegChangeDtb, String[] GroupByColumnNames, String[] ColumnNames, int reShowCount){
		Object[] sOldValue = new Object[GroupByColumnNames.length];
		Object[] sNewValue = new Object[GroupByColumnNames.length];
		int reCount = reShowCount + 1;
		int iCount = 0;
		DataTable.DataRow newrow = null;

		for (int m = 0; m < BegChangeDtb.Rows.length; m++) {
			for(int a =0;a<GroupByColumnNames.length;a++){
				sOldValue[a] = sNewValue[a];
				// A null group value is stored as "", so the equals checks below always run on a
				// non-null value.
				sNewValue[a] = BegChangeDtb.Rows[m].ItemValue(GroupByColumnNames[a])!=null?BegChangeDtb.Rows[m].ItemValue(GroupByColumnNames[a]):"";
			}
			if(m==0){
				newrow = afterChangeTable.NewRow();
				for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
					newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
					newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
					newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
					newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
				}
				iCount++;
			}else{
				boolean isAllSame = true;//用来记录是否全部列都相同
				for(int i=0;i<GroupByColumnNames.length;i++){
					// Uses equals, so values of different types, such as an Integer and a Long
					// holding the same number, count as different groups.
					if(!sOldValue[i].equals(sNewValue[i])){
						isAllSame =false;
						break;
					}
				}
				if(isAllSame){
					if (iCount < reCount && iCount > 0) { //不大于要重复的行数
						for (int n = 0; n < ColumnNames.length; n++) {
							newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].DataType = BegChangeDtb.Rows[m].Item(ColumnNames[n]).DataType;
							newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].Value = BegChangeDtb.Rows[m].Item(ColumnNames[n]).Value;
							newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].OriginalValue = BegChangeDtb.Rows[m].Item(ColumnNames[n]).OriginalValue;
							newrow.Items[BegChangeDtb.Columns.length + n	+ (iCount - 1) * ColumnNames.length].ExValue = BegChangeDtb.Rows[m].Item(ColumnNames[n]).ExValue;
						}
						iCount++;
						if (iCount == reCount) {
							afterChangeTable.AddRow(newrow);
							iCount = 0;
							newrow = afterChangeTable.NewRow();
						}
					}else if (iCount == 0) {
						for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
							newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
							newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
							newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
							newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
						}
						iCount++;
					}
				}else{
					// iCount 0 after a flush: the waiting blank row takes this row as its base;
					// otherwise the pending row is added first.
					if (iCount == 0) {
						for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
							newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
							newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
							newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
							newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
						}
						iCount++;
					} else {
						afterChangeTable.AddRow(newrow);
						iCount = 0;
						newrow = afterChangeTable.NewRow();
						for (int n = 0; n < BegChangeDtb.Columns.length; n++) {
							newrow.Items[n].DataType = BegChangeDtb.Items[m][n].DataType;
							newrow.Items[n].Value = BegChangeDtb.Items[m][n].Value;
							newrow.Items[n].OriginalValue = BegChangeDtb.Items[m][n].OriginalValue;
							newrow.Items[n].ExValue = BegChangeDtb.Items[m][n].ExValue;
						}
						iCount++;
					}
				}
			}
		}
		// As in FillData, the trailing row is added only when it holds source data.
		if (newrow != null && iCount > 0) {
			afterChangeTable.AddRow(newrow);
			newrow = afterChangeTable.NewRow();
		}
	}
	
	/**
	 * 重构数据将表格中多行的相关结构列依次存放到一行中
	 * @param BegChangeDtb
	 * @param RpColumnNames 要重复到 结果中的几列内容 如 0 1 
	 * @param iRepeatCount   重复行数 
	 * @return
	 */
	public static DataTable TableReCstrctColumnToRow(DataTable BegChangeDtb, String[] RpColumnNames, int iRepeatCount){
		DataTable afterChangeTable = new DataTable();
		afterChangeTable.TableName = BegChangeDtb.TableName;
		
		StringBuilder strbuilder = new StringBuilder("");//非结构列name
		StringBuilder builder = new StringBuilder("");
		// builder lists every repeated name and its numbered copies, each followed by a comma:
		// RpColumnNames {B,C} with iRepeatCount 2 gives "B,C,B1,C1,B2,C2,".
		for (int j = 0; j < RpColumnNames.length; j++) {
			builder.append(RpColumnNames[j]).append(",");
		}
		for (int i = 1; i <= iRepeatCount; i++) {
			for (int j = 0; j < RpColumnNames.length; j++) {
				builder.append(RpColumnNames[j] + Integer.toString(i)).append(",");
			}
		}
		// Columns not found in that list are kept as plain columns; for source columns
		// A,B,C,B1,C1,B2,C2 only A remains.
		for (int i = 0; i < BegChangeDtb.Columns.length; i++) {
			// A column counts as structural when its whole name is one of the comma-joined names;
			// with RpColumnNames {"AB"}, a column named "A" is not.
			if(("," + builder).indexOf("," + BegChangeDtb.Columns[i].ColumnName + ",")==-1){//不是结构列
				strbuilder.append(BegChangeDtb.Columns[i].ColumnName).append(",");
			}
		}
		
		//其他列数据不变
		String[] OtherColumnNames = strbuilder.length() == 0 ? new String[0] : strbuilder.toString().substring(0,strbuilder.toString().length()-1).split(",");//其他的列name
		// The unnumbered repeated names are appended after the plain names, so the example's
		// output layout is A,B,C: plain columns first, then one copy of each repeated column.
		for(int m=0;m<RpColumnNames.length;m++){
			strbuilder.append(RpColumnNames[m]).append(",");
		}
		
		String[] arrColumnNames =strbuilder.toString().substring(0,strbuilder.toString().length()-1).split(",");//全部的列name
		
		// With iRepeatCount 0 or less, the input table itself is returned, not a copy.
		if(iRepeatCount>0){
			ColumnToRowReConstruct(afterChangeTable, arrColumnNames);
			FillDataColumnToRow(BegChangeDtb, afterChangeTable, OtherColumnNames, RpColumnNames, iRepeatCount);
		}else{
			afterChangeTable = BegChangeDtb;
		}
		
		return afterChangeTable;
	}
	
	/**  按给定的列名重新定义新的DataTable的列
	 * @param afterChangeTable
	 * @param arrColumnNames
	 */
	private static void ColumnToRowReConstruct(DataTable afterChangeTable, String[] arrColumnNames){
		// Columns are added in array order, with ColumnIndex equal to their position.
		for (int i = 0; i < arrColumnNames.length ; i++) {
			DataTable.DataColumn newColumn = afterChangeTable.NewColumn();
			newColumn.ColumnIndex = i;
			newColumn.ColumnName = arrColumnNames[i];
			afterChangeTable.AddColumn(newColumn);
		}
	}
	
	/**
	 * Unfolds each wide source row into one or more narrow rows, keeping source order. The plain
	 * columns are copied into every row produced from the same source row.
	 */
	private static void FillDataColumnToRow(DataTable BegChangeDtb, DataTable afterChangeTable, String[] OtherColumnNames, String[] RpColumnNames, int iRepeatCount){
		DataTable.DataRow newrow = null;
		
		for (int i = 0; i < BegChangeDtb.Rows.length; i++) {
			// The first output row for a source row always exists and takes the unnumbered
			// repeated columns as they are.
			newrow = afterChangeTable.NewRow();
			for(int j=0;j<OtherColumnNames.length;j++){
				newrow.Item(OtherColumnNames[j]).DataType = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).DataType;
				newrow.Item(OtherColumnNames[j]).Value = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).Value;
				newrow.Item(OtherColumnNames[j]).OriginalValue = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).OriginalValue;
				newrow.Item(OtherColumnNames[j]).ExValue = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).ExValue;
			}
			
			for(int k=0;k<RpColumnNames.length;k++){
				newrow.Item(RpColumnNames[k]).DataType = BegChangeDtb.Rows[i].Item(RpColumnNames[k]).DataType;
				newrow.Item(RpColumnNames[k]).Value = BegChangeDtb.Rows[i].Item(RpColumnNames[k]).Value;
				newrow.Item(RpColumnNames[k]).OriginalValue = BegChangeDtb.Rows[i].Item(RpColumnNames[k]).OriginalValue;
				newrow.Item(RpColumnNames[k]).ExValue = BegChangeDtb.Rows[i].Item(RpColumnNames[k]).ExValue;
			}
			
			afterChangeTable.AddRow(newrow);  
			
			for(int m=1;m<=iRepeatCount;m++){//结构数据
				String sTmpItemName = RpColumnNames[0] + Integer.toString(m);
				// Only the first repeated column decides whether copy m exists: its numbered value
				// must be non-null and not equal to "". A row A=1,B=x,C=y,B1=p,C1=q,B2="" yields
				// (1,x,y) and (1,p,q), and copy 2 is skipped even if C2 holds data. A non-String
				// value never equals "", so it always counts as present.
				if(BegChangeDtb.Rows[i].Item(sTmpItemName).Value !=null && !BegChangeDtb.Rows[i].Item(sTmpItemName).Value.equals("")){
					newrow = afterChangeTable.NewRow();
					for(int j=0;j<OtherColumnNames.length;j++){
						newrow.Item(OtherColumnNames[j]).DataType = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).DataType;
						newrow.Item(OtherColumnNames[j]).Value = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).Value;
						newrow.Item(OtherColumnNames[j]).OriginalValue = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).OriginalValue;
						newrow.Item(OtherColumnNames[j]).ExValue = BegChangeDtb.Rows[i].Item(OtherColumnNames[j]).ExValue;
					}
					// Numbered values are written back under the unnumbered names, so every output
					// row has the same narrow columns.
					for(int k=0;k<RpColumnNames.length;k++){
						String sItemName = RpColumnNames[k] + Integer.toString(m);
						newrow.Item(RpColumnNames[k]).DataType = BegChangeDtb.Rows[i].Item(sItemName).DataType;
						newrow.Item(RpColumnNames[k]).Value = BegChangeDtb.Rows[i].Item(sItemName).Value;
						newrow.Item(RpColumnNames[k]).OriginalValue = BegChangeDtb.Rows[i].Item(sItemName).OriginalValue;
						newrow.Item(RpColumnNames[k]).ExValue = BegChangeDtb.Rows[i].Item(sItemName).ExValue;
					}
					afterChangeTable.AddRow(newrow);  
				}
			}
		}
	}
}
