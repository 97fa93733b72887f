/*
 * Walks a tree of DataTables depth first, where each DataRow can carry related child tables. Each
 * call to next() returns one row; the call after that enters the row's child tables through
 * findChild, then climbs back to the parent cursor once a child table is used up. Each CursorInfo
 * holds one table's position, and currentCursor marks the one being read. The end of the walk is
 * signalled by a FixException with code 20020, which next() also catches internally when a row has
 * no children.
 */
package com.galvovex.fix.dbcore.dataTable;

import com.galvovex.fix.apputil.exception.ExceptionFactory;
import com.galvovex.fix.apputil.exception.FixException;
import com.galvovex.fix.dbcore.DataTable;
import com.galvovex.fix.dbcore.DataTable.DataRow;

import java.util.ArrayList;
import java.util.List;

public class Cursor {
	// 指向根表
	private CursorInfo top;
	/**
	 * Moved down to a child by findChild or move2RelTable, and back to ParentCursor by next().
	 */
	private CursorInfo currentCursor;
	private DataRow nowDataRow;
	public class CursorInfo {

		/**
		 * Index of the last row returned, -1 before the first.
		 */
		private int rowNum;
		/**
		 * Index in ChildCursors of the child being walked, -1 when none.
		 */
		private int relNum;
		/**
		 * Set when a row is returned, so the following next() first looks at that row's children.
		 */
		private boolean needChildCheck;
		private DataTable relDataTable;
		private List<CursorInfo> ChildCursors = new ArrayList<CursorInfo>();
		private CursorInfo ParentCursor;
		/**
		 * Set once a child lookup has run in this table; on the last row it lets next() climb to
		 * the parent.
		 */
		private boolean checked;

		public CursorInfo(DataTable dataTable) {
			super();
			rowNum = -1;
			relNum = -1;
			ParentCursor = null;
			this.relDataTable = dataTable;
			this.needChildCheck = false;
			this.checked = false;
		}

		public CursorInfo(DataTable dataTable, CursorInfo parent) {
			super();
			rowNum = -1;
			relNum = -1;
			this.relDataTable = dataTable;
			this.ParentCursor = parent;
			this.needChildCheck = false;
			this.checked = false;
		}

		public int getRowNum() {
			return rowNum;
		}

		public void setRowNum(int rowNum) {
			this.rowNum = rowNum;
		}

		public int getRelNum() {
			return relNum;
		}

		public void setRelNum(int relNum) {
			this.relNum = relNum;
		}

		public DataTable getRelDataTable() {
			return relDataTable;
		}

		public void setRelDataTable(DataTable relDataTable) {
			this.relDataTable = relDataTable;
		}

		public List<CursorInfo> getChildCursors() {
			return ChildCursors;
		}

		public void setChildCursors(List<CursorInfo> childCursors) {
			ChildCursors = childCursors;
		}

		public CursorInfo getParentCursor() {
			return ParentCursor;
		}

		public void setParentCursor(CursorInfo parentCursor) {
			ParentCursor = parentCursor;
		}

		public boolean isNeedChildCheck() {
			return needChildCheck;
		}

		public void setNeedChildCheck(boolean needChildCheck) {
			this.needChildCheck = needChildCheck;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}
		
		
	}

	public Cursor(DataTable dataTable) {
		super();
		CursorInfo cursorInfo = new CursorInfo(dataTable);
		this.nowDataTable = dataTable;
		this.top = cursorInfo;
		this.currentCursor = cursorInfo;
	}

	/**
	 * Puts the root before its first row and drops every child cursor; needChildCheck and checked
	 * are left as they are.
	 */
	public void toTop() {
		// 当前表指入根表
		currentCursor = top;
		top.setChildCursors(new ArrayList<CursorInfo>());
		top.setParentCursor(null);
		top.setRowNum(-1);
		top.setRelNum(-1);
	}

	// 移动当前表到下一行
	public DataRow tableNext() {

		// Moves within the current table only, skipping children, and returns null once past the
		// last row.
		DataRow result = null;
		int nowRowLength = currentCursor.getRelDataTable().Rows.length;
		if (currentCursor.rowNum < nowRowLength - 1) {
			currentCursor.rowNum++;
			result = currentCursor.getRelDataTable().Rows[currentCursor.rowNum];

		}
		return result;
	}

	// 切换到某个子表
	public boolean move2RelTable(String tableName) {

		boolean result = false;
		DataTable dataTable = currentCursor.getRelDataTable();
		int nowCursor = currentCursor.getRowNum();
		int nowRel = currentCursor.getRelNum();
		// Needs a positioned row: with rowNum still -1 this index throws.
		DataRow nowRow = dataTable.Rows[nowCursor];
		List<DataTable> relTables = nowRow.getRelDataTables();

		// 如果此行第一次遍历关联节点,则新建生成关联游标并加入里面

		if (nowRel == -1 && relTables.size() > 0) {
			// Unlike findChild, this adds a cursor for every related table, empty ones included.
			for (DataTable table : relTables) {
				CursorInfo tmp = new CursorInfo(table, currentCursor);
				currentCursor.getChildCursors().add(tmp);
			}
		}

		List<CursorInfo> cursorList = currentCursor.getChildCursors();
		// There is no break, so with repeated names the last match becomes current; false leaves
		// the cursor where it was.
		for (CursorInfo cursor : cursorList) {
			if (cursor.getRelDataTable().TableName.equals(tableName)) {
				currentCursor = cursor;
				result = true;
			}

		}
		return result;
	}

	// 到结尾
	public boolean isEof() {

		return isEof(currentCursor);

	}

	public boolean isEof(CursorInfo cursor) {
		boolean result = true;
		DataTable dataTable = cursor.getRelDataTable();
		int nowCursor = cursor.getRowNum();
		int nowSize = dataTable.Rows.length;
		// An empty table counts as ended, and the root also ends once rowNum reaches its size.
		if(nowSize == 0)
		{
			return result ;
		}
		if (cursor.getParentCursor() == null && nowCursor >= nowSize)
			return true;
		if (nowCursor < nowSize - 1)
			return false;
		// On the last row, a later related table that still has rows means the walk is not over.
		if (nowCursor == nowSize - 1) {
			DataRow dr = dataTable.Rows[nowCursor];
			List<DataTable> relTables = dr.getRelDataTables();
			if (relTables != null && relTables.size() > 0) {

				// 查询相关表

				if (cursor.relNum < relTables.size() - 1) {

					int rel = cursor.relNum;
					if (rel == -1)
						rel++;
					for (int i = rel; i < relTables.size(); i++) {
						DataTable dt = relTables.get(i);
						if (i > rel) {
							if (dt.Rows.length > 0)
								return false;
						}
					}
					if (cursor.rowNum < relTables.get(rel).Rows.length) {
						if (cursor.rowNum < relTables.get(rel).Rows.length - 1)
							return false;
						else if (cursor.rowNum == relTables.get(rel).Rows.length - 1)
							return false;
					}

				}
				// 所有子表结果集已经遍历完
				else {
					result = true;
				}

			} else {
				result = true;
			}

		}
		// A child's answer is replaced by its parent's, so the decision rises to the root.
		CursorInfo parent = cursor.getParentCursor();
		if (parent != null) {
			result = isEof(parent);
		}

		return result;

	}

	public DataRow findChild() throws FixException {

		DataRow result = null;
		DataTable dataTable = currentCursor.getRelDataTable();
		int nowCursor = currentCursor.getRowNum();
		int nowSize = dataTable.Rows.length;
		int nowRel = currentCursor.getRelNum();
		DataRow nowRow = dataTable.Rows[nowCursor];
		List<DataTable> relTables = nowRow.getRelDataTables();
		// Cursors are built only for related tables with rows; then the next child in order is
		// entered and its first row read through next().
		if (nowRel == -1) {
			for (DataTable table : relTables) {
				if(table.Rows !=null && table.Rows.length>0)
				{
					CursorInfo tmp = new CursorInfo(table, currentCursor);
					currentCursor.getChildCursors().add(tmp);					
				}
			}
		}

		List<CursorInfo> childCursors = currentCursor.getChildCursors();
		if (childCursors.size() > 0) {

			if (nowRel == -1) {
				nowRel++;
				CursorInfo child = childCursors.get(nowRel);
				currentCursor.setRelNum(nowRel);
				currentCursor = child;
				result = next();
			} else {
				if (nowRel >= childCursors.size()) {
					throw ExceptionFactory.createSystemFixException("20020");
				} else {
					nowRel++;
					CursorInfo child = childCursors.get(nowRel);
					currentCursor.setRelNum(nowRel);
					currentCursor = child;

					result = next();
				}
			}

		}else{
			
			// A row without non-empty children lands here; next() catches it and moves past the
			// row.
			throw ExceptionFactory.createSystemFixException("20020");
		}

		return result;
	}

	public DataRow next() throws FixException {

		DataRow result = null;
		DataTable dataTable = currentCursor.getRelDataTable();
		this.setNowDataTable(dataTable);
		int nowCursor = currentCursor.getRowNum();
		int nowSize = dataTable.Rows.length;
		// First visit: an empty table throws, otherwise row 0 is returned and marked for a child
		// check.
		if (nowCursor == -1) {
			if (nowSize == 0)
				throw ExceptionFactory.createSystemFixException("20020");
			else {
				nowCursor++;
				result = dataTable.Rows[nowCursor];
				currentCursor.setRowNum(nowCursor);				
				nowDataRow = result;				
				currentCursor.setNeedChildCheck(true);			
			}
		} else if (nowCursor < nowSize) {

			if (currentCursor.isNeedChildCheck()) {
				try {
					currentCursor.checked = true;
					result = findChild();
					return result;
				} catch (FixException e) {

					// The child lookup failed, so the flag is cleared and next() advances or
					// climbs.
					currentCursor.setNeedChildCheck(false);
					result = next();
					nowDataRow = result;
					return result;
				}
			} else {

				// 最后一行，且 flag 为已经检查，所以需要跳回到父结点执行next
				if ((nowCursor == nowSize - 1) && currentCursor.checked == true) {

					// When the child just finished was the parent's last, the parent's relNum
					// resets and next() advances the parent's row; otherwise next() enters the
					// parent's next child.
					if (currentCursor.getParentCursor() != null) {
						currentCursor = currentCursor.getParentCursor();
						// 如果是某行关联的最后一个节点
						if( currentCursor.relNum == currentCursor.ChildCursors.size() - 1)
						{
							currentCursor.setNeedChildCheck(false);
							currentCursor.relNum = -1;						
						}					
						result = next();
						
						return result;
					} else {
						// 说明无法往上执行。，而本行也需要check ，继续往下执行，所以抛出异常处理
						throw ExceptionFactory.createSystemFixException("20020");
					}

				} else {
					// Advances one row; its children are looked up on the following call.
					nowCursor++;
					result = dataTable.Rows[nowCursor];
					// 设置本行需要做check
					currentCursor.setNeedChildCheck(true);
				}
			}

		} else {

			if (currentCursor.getParentCursor() != null) {
				currentCursor = currentCursor.getParentCursor();
				// 子表扫完 置为false
				if( currentCursor.relNum == currentCursor.ChildCursors.size() - 1)
				{
					currentCursor.setNeedChildCheck(false);
					currentCursor.relNum = -1;			
				}				
				result = next();

			} else {
				throw ExceptionFactory.createSystemFixException("20020");
			}

		}

		currentCursor.setRowNum(nowCursor);
		nowDataRow = result;
		return result;
	}

	/**
	 * Set by next() to the table it is reading; starts as the root table.
	 */
	private DataTable nowDataTable;

	public DataTable getNowDataTable() {
	
		return nowDataTable;
	}

	public void setNowDataTable(DataTable nowDataTable) {
		this.nowDataTable = nowDataTable;
	}
	
	
	

}
