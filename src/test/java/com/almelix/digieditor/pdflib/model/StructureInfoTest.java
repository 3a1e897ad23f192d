/*
 * Reads the three-page sample through StructureInfo. It checks both the all-pages view and the
 * per-page map, with its parallel lists of text, positions, fonts, sizes, widths and colours.
 */
package com.almelix.digieditor.pdflib.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

public class StructureInfoTest {

	private static final File SAMPLE = new File("example/sample.pdf");

	@Test
	public void readsEveryLineOfEveryPage() throws IOException {
		StructureInfo all = new StructureInfo(SAMPLE, 1).getStructureInfo();
		// Each page has a header, 39 body lines and a footer, making 41 lines.
		assertEquals(3 * 41, all.getLineContents().size());
		assertEquals("Quarterly Report", all.getLineContents().get(0));
		assertEquals(72, all.getLineStartXs().get(0), 0.01f);
		assertEquals(42, all.getLineStartYs().get(0), 0.01f);
		assertEquals(12, all.getFontSizes().get(0), 0.01f);
		assertEquals("Helvetica-Bold", all.getFonts().get(0).getName());
		// The width entry is the line's end x: start 72 plus size times 0.001 times the font's
		// string width.
		assertEquals(72 + 12 * 0.001f * all.getFonts().get(0).getStringWidth("Quarterly Report"),
				all.getLineWidths().get(0), 0.5f);

		Map<Integer, StructureInfo> pages = new StructureInfo(SAMPLE, 1).getStructureInfoMap();
		assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), pages.keySet());
		assertEquals("Page2", pages.get(2).getLineContents().get(40));
		assertEquals(2, pages.get(2).getCurrentPage());
	}

	@Test
	public void eachLineKeepsTheFillColourItWasDrawnIn() throws IOException {
		StructureInfo page = new StructureInfo(SAMPLE, 1).getStructureInfoMap().get(1);
		assertArrayEquals(new float[] { 0.8f, 0, 0 }, page.getColors().get(3).getComponents(), 0.001f);
		assertArrayEquals(new float[] { 0, 0, 0 }, page.getColors().get(4).getComponents(), 0.001f);
	}
}
