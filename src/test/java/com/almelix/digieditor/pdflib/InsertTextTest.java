/*
 * Checks EditorUtil.insertText and EditorServices.expandText, which place text and shift the rest
 * of the page down, flowing overflow onto later pages. One insertion into the sample is made
 * before all tests and read back per page with StructureInfo, whose y values run down from the
 * page top. Further tests cover fitting text, a reused services object, writeExpandText's returned
 * height and a missing input.
 */
package com.almelix.digieditor.pdflib;

import static com.almelix.digieditor.pdflib.Pdfs.SAMPLE;
import static com.almelix.digieditor.pdflib.Pdfs.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almelix.digieditor.model.Field;
import com.almelix.digieditor.pdflib.model.StructureInfo;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.junit.BeforeClass;
import org.junit.Test;

public class InsertTextTest {

	/** Two blue lines of 12 point text at 6 inches up page 1: lines below it move down 2 * (12 + 14). */
	private static Map<Integer, StructureInfo> inserted;

	private static Field insertion(float y, String text) {
		Field field = field(20, 1, y, 6, 1);
		field.setFontSize(12);
		field.setDataContent(text);
		return field;
	}

	/**
	 * Start y of the first line beginning with the prefix; fails the test with the page's lines if
	 * none does.
	 */
	private static float yOf(StructureInfo page, String prefix) {
		List<String> lines = page.getLineContents();
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).startsWith(prefix)) {
				return page.getLineStartYs().get(i);
			}
		}
		throw new AssertionError(prefix + " not found in " + lines);
	}

	@BeforeClass
	public static void insert() throws IOException {
		Field field = insertion(6,
				"This paragraph is inserted here; the lines below it move down and the last ones flow onto page 2.");
		field.setColor("#0000FF");
		// The output path is used as given here, not joined to temporaryFilePath.
		File out = new EditorUtil().insertText(SAMPLE, "target/insert.pdf", field);
		inserted = new StructureInfo(out, 1).getStructureInfoMap();
	}

	@Test
	public void insertedTextPushesLinesDownOntoAnAddedPage() throws IOException {
		Map<Integer, StructureInfo> original = new StructureInfo(new File(SAMPLE), 1).getStructureInfoMap();
		StructureInfo first = inserted.get(1);
		int line = first.getLineContents().indexOf("This paragraph is inserted here; the lines below it move down and the l");
		assertArrayEquals(new float[] { 0, 0, 1 }, first.getColors().get(line).getComponents(), 0.001f);
		assertEquals(yOf(original.get(1), "Page 1 line 17:"), yOf(first, "Page 1 line 17:"), 0.01f);
		assertEquals(yOf(original.get(1), "Page 1 line 18:") + 52, yOf(first, "Page 1 line 18:"), 0.01f);
		// Overflow pushed off page 1 comes before page 2's own lines, and the cascade adds a
		// fourth page.
		assertTrue(yOf(inserted.get(2), "Page 1 line 38:") < yOf(inserted.get(2), "Page 2 line 1:"));
		assertEquals(4, inserted.size());
		// Index 1 is used because index 0 is the header.
		assertTrue(inserted.get(4).getLineContents().get(1).startsWith("Page 3 line"));
	}

	@Test
	public void headerAndPageNumberFooterStayInPlace() {
		for (int page = 1; page <= 4; page++) {
			assertEquals("Quarterly Report", inserted.get(page).getLineContents().get(0));
			// The header stays at y 42 on every page, the added one included; the footer holds 752
			// on the three original pages.
			assertEquals(42, inserted.get(page).getLineStartYs().get(0), 0.01f);
		}
		for (int page = 1; page <= 3; page++) {
			List<String> lines = inserted.get(page).getLineContents();
			assertEquals("Page" + page, lines.get(lines.size() - 1));
			assertEquals(752, inserted.get(page).getLineStartYs().get(lines.size() - 1), 0.01f);
		}
	}

	@Test
	public void textThatFitsKeepsThePageCount() throws IOException {
		// A one-word insertion 1.1 inches above the bottom fits on page 1, so no page is added and
		// page 2 is untouched.
		File out = new EditorUtil().insertText(SAMPLE, "target/fits.pdf", insertion(1.1f, "Footnote"));
		try (PDDocument doc = PDDocument.load(out); PDDocument sample = PDDocument.load(new File(SAMPLE))) {
			assertEquals(3, doc.getNumberOfPages());
			assertTrue(Pdfs.pageText(doc, 1).contains("Footnote"));
			assertEquals(Pdfs.pageText(sample, 2), Pdfs.pageText(doc, 2));
		}
	}

	@Test
	public void blankPagesAndAnEarlierDocumentLeaveNoHeaderOrTail() throws IOException {
		EditorServices services = new EditorServices();
		// The same services object handles a second document next, so nothing from the sample,
		// such as its header or footer, may carry over.
		services.expandText(SAMPLE, "target/first.pdf", insertion(6, "First"));
		File twoLines = Pdfs.lines("target/two-lines.pdf", new String[] { "Alpha", "Beta" }, new String[0]);
		services.expandText(twoLines.getPath(), "target/second.pdf", insertion(9.9f, "Second"));
		StructureInfo page = new StructureInfo(new File("target/second.pdf"), 1).getStructureInfoMap().get(1);
		assertEquals(Arrays.asList("Second", "Alpha", "Beta"), page.getLineContents());
		// Beta starts 700 up a 792 point page, at 92 + 16 from the top, then drops 26 for the one
		// inserted 12 point line.
		assertEquals(92 + 16 + 26, page.getLineStartYs().get(2), 0.01f);
	}

	@Test
	public void eachExpandedLineTakesTheLeading() throws IOException {
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			try (PDPageContentStream stream = new PDPageContentStream(doc, page)) {
				// Returns 14 points per written line, three here for a 150 point width.
				assertEquals(3 * 14, new EditorManipulater().writeExpandText(stream, 72, 700,
						"one two three four five six seven eight nine ten eleven twelve", EditorUtil.regularFont, 12,
						Color.BLACK, 150), 0.01f);
			}
		}
	}

	@Test(expected = FileNotFoundException.class)
	public void missingInputIsReported() throws IOException {
		new EditorUtil().insertText("target/no-such.pdf", "target/missing.pdf", insertion(6, "x"));
	}
}
