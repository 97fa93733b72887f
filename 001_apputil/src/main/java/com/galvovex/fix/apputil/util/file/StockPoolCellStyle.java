/*
 * Builds six cell styles in the given HSSF workbook for drawing an outlined block of cells: three
 * for the left column (top, middle and bottom row) and three for the right column. Every style
 * sets all four borders, using value 2 on edges that face outside the block and 1 on inner edges,
 * so the block gets a heavier outer frame. Only the left-column styles get a solid fill, with
 * colour index 22, and all six align text left. Getters hand the styles to code that writes cells,
 * and setters let a caller swap any of them.
 */
package com.galvovex.fix.apputil.util.file;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StockPoolCellStyle {
	//首行首列
	private HSSFCellStyle styleTopLeft;
	//首列
	private HSSFCellStyle styleLeft;
	//尾行首列
	private HSSFCellStyle styleBottomLeft;
	//首行尾列
	private HSSFCellStyle styleTopRight;
	//尾列
	private HSSFCellStyle styleRight;
	//尾行尾列
	private HSSFCellStyle styleBottomRight;
	
	/**
	 * Each call adds six new styles to wb, and those styles apply only to cells of that workbook,
	 * so build one instance per workbook and reuse it rather than making one per cell.
	 */
	public StockPoolCellStyle(HSSFWorkbook wb){
		//左上角
		styleTopLeft = wb.createCellStyle();
		styleTopLeft.setFillForegroundColor((short) 22);
		// The fill colour set above only shows once the solid foreground pattern is set.
		styleTopLeft.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		
		// Upper-left corner: top and left are outer edges and get 2, while bottom and right meet
		// neighbouring cells and get 1.
		styleTopLeft.setBorderTop((short) 2);
		styleTopLeft.setBorderBottom((short) 1);
		styleTopLeft.setBorderLeft((short) 2);
		styleTopLeft.setBorderRight((short) 1);
		// 内容左对齐
		styleTopLeft.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		
		//最左侧
		styleLeft = wb.createCellStyle();
		styleLeft.setFillForegroundColor((short) 22);
		styleLeft.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		
		// Middle rows of the left column: only the left edge is outer, so only it gets 2.
		styleLeft.setBorderTop((short) 1);
		styleLeft.setBorderBottom((short) 1);
		styleLeft.setBorderLeft((short) 2);
		styleLeft.setBorderRight((short) 1);
		// 内容左对齐
		styleLeft.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		
		//左下角
		styleBottomLeft = wb.createCellStyle();
		styleBottomLeft.setFillForegroundColor((short) 22);
		styleBottomLeft.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
		
		// Lower-left corner: bottom and left get 2.
		styleBottomLeft.setBorderTop((short) 1);
		styleBottomLeft.setBorderBottom((short) 2);
		styleBottomLeft.setBorderLeft((short) 2);
		styleBottomLeft.setBorderRight((short) 1);
		// 内容左对齐
		styleBottomLeft.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		
		
		//右上角
		styleTopRight = wb.createCellStyle();
		
		// Right-column styles set no fill pattern, so these cells keep the default background; top
		// and right get 2 here.
		styleTopRight.setBorderTop((short) 2);
		styleTopRight.setBorderBottom((short) 1);
		styleTopRight.setBorderLeft((short) 1);
		styleTopRight.setBorderRight((short) 2);
		// 内容左对齐
		styleTopRight.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		
		//最右侧
		styleRight = wb.createCellStyle();
		
		// Only the right edge is outer for middle rows of the right column.
		styleRight.setBorderTop((short) 1);
		styleRight.setBorderBottom((short) 1);
		styleRight.setBorderLeft((short) 1);
		styleRight.setBorderRight((short) 2);
		// 内容左对齐
		styleRight.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		
		//右下角
		styleBottomRight = wb.createCellStyle();
		
		// Lower-right corner: bottom and right get 2.
		styleBottomRight.setBorderTop((short) 1);
		styleBottomRight.setBorderBottom((short) 2);
		styleBottomRight.setBorderLeft((short) 1);
		styleBottomRight.setBorderRight((short) 2);
		// 内容左对齐
		styleBottomRight.setAlignment(HSSFCellStyle.ALIGN_LEFT);
	}

	/**
	 * @return the styleTopLeft
	 */
	public HSSFCellStyle getStyleTopLeft() {
		return styleTopLeft;
	}

	/**
	 * @param styleTopLeft the styleTopLeft to set
	 */
	public void setStyleTopLeft(HSSFCellStyle styleTopLeft) {
		this.styleTopLeft = styleTopLeft;
	}

	/**
	 * @return the styleLeft
	 */
	public HSSFCellStyle getStyleLeft() {
		return styleLeft;
	}

	/**
	 * @param styleLeft the styleLeft to set
	 */
	public void setStyleLeft(HSSFCellStyle styleLeft) {
		this.styleLeft = styleLeft;
	}

	/**
	 * @return the styleBottomLeft
	 */
	public HSSFCellStyle getStyleBottomLeft() {
		return styleBottomLeft;
	}

	/**
	 * @param styleBottomLeft the styleBottomLeft to set
	 */
	public void setStyleBottomLeft(HSSFCellStyle styleBottomLeft) {
		this.styleBottomLeft = styleBottomLeft;
	}
	
	/**
	 * @return the styleTopRight
	 */
	public HSSFCellStyle getStyleTopRight() {
		return styleTopRight;
	}

	/**
	 * @param styleTopRight the styleTopRight to set
	 */
	public void setStyleTopRight(HSSFCellStyle styleTopRight) {
		this.styleTopRight = styleTopRight;
	}

	/**
	 * @return the styleRight
	 */
	public HSSFCellStyle getStyleRight() {
		return styleRight;
	}

	/**
	 * @param styleRight the styleRight to set
	 */
	public void setStyleRight(HSSFCellStyle styleRight) {
		this.styleRight = styleRight;
	}

	/**
	 * @return the styleBottomRight
	 */
	public HSSFCellStyle getStyleBottomRight() {
		return styleBottomRight;
	}

	/**
	 * @param styleBottomRight the styleBottomRight to set
	 */
	public void setStyleBottomRight(HSSFCellStyle styleBottomRight) {
		this.styleBottomRight = styleBottomRight;
	}
}
