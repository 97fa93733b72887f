/*
 * Builds a three-row, two-column sheet where each cell gets one of the six styles from
 * StockPoolCellStyle. It writes the workbook to memory in the binary .xls format, reads it back,
 * and checks that each style's borders, alignment and fill survived. Border widths are compared as
 * the plain codes POI reads back from the file: the wider edge is 2 and the others are 1.
 */
package com.galvovex.fix.apputil.util.file;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

public class StockPoolCellStyleTest {

	/** expected borders (top, bottom, left, right), left alignment, and fill colour 22 when filled */
	private static void check(HSSFCellStyle s, int top, int bottom, int left, int right, boolean filled) {
		assertEquals(top, s.getBorderTop());
		assertEquals(bottom, s.getBorderBottom());
		assertEquals(left, s.getBorderLeft());
		assertEquals(right, s.getBorderRight());
		assertEquals(HSSFCellStyle.ALIGN_LEFT, s.getAlignment());
		if (filled) {
			assertEquals(HSSFCellStyle.SOLID_FOREGROUND, s.getFillPattern());
			assertEquals(22, s.getFillForegroundColor());
		} else {
			assertEquals(HSSFCellStyle.NO_FILL, s.getFillPattern());
		}
	}

	@Test
	public void sixBorderedStylesWriteAndReopen() throws Exception {
		HSSFWorkbook wb = new HSSFWorkbook();
		StockPoolCellStyle st = new StockPoolCellStyle(wb);
		// Rows of the grid follow the sheet rows (top, middle, bottom) and columns follow the
		// sheet columns, so grid[r][c] is the style expected at row r, column c below.
		HSSFCellStyle[][] grid = {
				{ st.getStyleTopLeft(), st.getStyleTopRight() },
				{ st.getStyleLeft(), st.getStyleRight() },
				{ st.getStyleBottomLeft(), st.getStyleBottomRight() } };
		HSSFSheet sheet = wb.createSheet("pool");
		for (int r = 0; r < 3; r++) {
			HSSFRow row = sheet.createRow(r);
			for (int c = 0; c < 2; c++) {
				row.createCell(c).setCellValue("r" + r + "c" + c);
				row.getCell(c).setCellStyle(grid[r][c]);
			}
		}
		// Writing to bytes and reopening checks the styles as stored in the file rather than the
		// in-memory objects; the first workbook is closed before the copy is read.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		wb.write(out);
		wb.close();

		HSSFWorkbook back = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
		HSSFSheet s = back.getSheet("pool");
		// left column: thick left edge, filled; right column: thick right edge, no fill
		check(s.getRow(0).getCell(0).getCellStyle(), 2, 1, 2, 1, true);
		check(s.getRow(1).getCell(0).getCellStyle(), 1, 1, 2, 1, true);
		check(s.getRow(2).getCell(0).getCellStyle(), 1, 2, 2, 1, true);
		check(s.getRow(0).getCell(1).getCellStyle(), 2, 1, 1, 2, false);
		check(s.getRow(1).getCell(1).getCellStyle(), 1, 1, 1, 2, false);
		check(s.getRow(2).getCell(1).getCellStyle(), 1, 2, 1, 2, false);
		// The cell text shows that the last cell of the grid kept its value as well as its style.
		assertEquals("r2c1", s.getRow(2).getCell(1).getStringCellValue());
		back.close();
	}
}
