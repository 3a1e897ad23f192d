/*
 * Checks EditorServices end to end on real files. The helpers build a one-layer WizDoc, run
 * setDocumentAndField, mergePdfAndLayer and savePDF, and load the result back with PDFBox. The
 * tests cover what each field type puts on the page, colour parsing, field rectangles and their
 * clamping to the page, failure results on bad input or output, and the height yTextExpand
 * reserves for text.
 */
package com.almelix.digieditor.pdflib;

import static com.almelix.digieditor.pdflib.Pdfs.SAMPLE;
import static com.almelix.digieditor.pdflib.Pdfs.blankPage;
import static com.almelix.digieditor.pdflib.Pdfs.field;
import static com.almelix.digieditor.pdflib.Pdfs.pageText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almelix.digieditor.model.Field;
import com.almelix.digieditor.model.Layer;
import com.almelix.digieditor.model.WizDoc;
import com.almelix.digieditor.pdflib.model.StructureInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.Test;

public class EditorServicesTest {

	/** Services set to stamp the fields as one layer onto the input. */
	private static EditorServices services(String input, String output, Field... fields) {
		Layer layer = new Layer();
		layer.setFields(Arrays.asList(fields));
		WizDoc doc = new WizDoc();
		doc.setLayers(Collections.singletonList(layer));
		doc.setFilePath(input);
		doc.setOutputPath(output);
		EditorServices services = new EditorServices();
		services.setDocumentAndField(doc, new ArrayList<Field>(), new ArrayList<Field>());
		return services;
	}

	/** Stamps the fields onto the input and loads the saved PDF. */
	private static PDDocument stamp(String input, String output, Field... fields) throws IOException {
		EditorServices services = services(input, output, fields);
		assertTrue(services.mergePdfAndLayer());
		String path = services.savePDF();
		// The saved file sits under temporaryFilePath, so each test uses its own output name.
		assertEquals(EditorUtil.temporaryFilePath + output, path);
		return PDDocument.load(new File(path));
	}

	private static InputStream png() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An all-black 40 by 20 PNG in memory, enough to be embedded as an image XObject.
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Test
	public void stampsHighlightTextInitialAndSignature() throws IOException {
		Field text = field(20, 1, 5, 4, 1);
		text.setDataContent("Approved by the board");
		text.setFont("boldFont");
		Field initial = field(30, 1, 3, 1, 0.5f);
		initial.setImgContent(png());
		Field signature = field(40, 4, 3, 2, 1);
		signature.setImgContent(png());
		try (PDDocument doc = stamp(SAMPLE, "stamped.pdf", field(10, 1, 9.8f, 3, 0.3f), text, initial, signature)) {
			// Only the highlight becomes an annotation; text is drawn into the page content, which
			// is why it is found by text extraction.
			assertEquals("Highlight", doc.getPage(0).getAnnotations().get(0).getSubtype());
			assertTrue(pageText(doc, 1).contains("Approved by the board"));
			PDResources resources = doc.getPage(0).getResources();
			int images = 0;
			for (COSName name : resources.getXObjectNames()) {
				images += resources.isImageXObject(name) ? 1 : 0;
			}
			// One image each comes from the initial and the signature field.
			assertEquals(2, images);
		}
	}

	@Test
	public void textTakesAHashColourAndOnlyTheLinesThatFitItsLayer() throws IOException {
		// A blank page limits the page's lines to those stamped. 20/72 inch is 20 points of
		// height, room for only two of the many wrapped 8 point lines.
		Field text = field(20, 5, 10.9f, 2, 20 / 72f);
		text.setFontSize(8);
		text.setColor("#0000FF");
		text.setDataContent("alpha bravo charlie delta echo foxtrot golf hotel india juliet kilo lima mike november"
				+ " oscar papa quebec romeo sierra tango uniform victor whiskey x-ray yankee zulu");
		stamp(blankPage().getPath(), "cut.pdf", text).close();
		StructureInfo page = new StructureInfo(new File(EditorUtil.temporaryFilePath + "cut.pdf"), 1).getStructureInfo();
		assertEquals(2, page.getLineContents().size());
		for (PDColor colour : page.getColors()) {
			assertArrayEquals(new float[] { 0, 0, 1 }, colour.getComponents(), 0.001f);
		}
	}

	@Test
	public void aMissingInputOrAnUnwritableOutputIsReported() throws IOException {
		assertFalse(services("target/no-such.pdf", "missing.pdf").mergePdfAndLayer());
		// A directory under the output name lets merging succeed but makes saving fail, which
		// savePDF reports as an empty string.
		new File(EditorUtil.temporaryFilePath + "folder.pdf").mkdirs();
		EditorServices services = services(SAMPLE, "folder.pdf");
		assertTrue(services.mergePdfAndLayer());
		assertEquals("", services.savePDF());
	}

	@Test
	public void highlightRectangleAndColourFollowTheField() throws IOException {
		Field highlight = field(10, 1, 5, 3, 0.5f);
		highlight.setColor("#FF0000");
		try (PDDocument doc = stamp(SAMPLE, "highlight.pdf", highlight)) {
			PDAnnotation annotation = doc.getPage(0).getAnnotations().get(0);
			PDRectangle rect = annotation.getRectangle();
			// x 1 and width 3 inches give 72 to 288 points; the top at 5 inches is 360, and 0.5
			// inch of height brings the bottom to 324.
			assertArrayEquals(new float[] { 72, 324, 288, 360 }, new float[] { rect.getLowerLeftX(),
					rect.getLowerLeftY(), rect.getUpperRightX(), rect.getUpperRightY() }, 0.01f);
			assertArrayEquals(new float[] { 1, 0, 0 }, annotation.getColor().getComponents(), 0.001f);
		}
	}

	@Test
	public void fieldsOutOfThePageAreSkippedAndOverhangsClamped() throws IOException {
		Field zeroSize = field(10, 1, 5, 0, 1);
		Field atLeftEdge = field(10, 0, 5, 1, 1);
		Field pastWidth = field(10, 9, 5, 1, 1);
		Field pastRightEdge = field(10, 8, 5, 1, 1);
		Field pastBottom = field(10, 1, 0.2f, 1, 0.5f);
		// The zero-width field and the one at x 0 are not stamped, and only two annotations
		// remain. The first has its right edge clamped to the 612 point page width. The second is
		// the bottom field, whose top at 14.4 points less 36 of height is clamped to 0.
		try (PDDocument doc = stamp(SAMPLE, "range.pdf", zeroSize, atLeftEdge, pastWidth, pastRightEdge, pastBottom)) {
			List<PDAnnotation> annotations = doc.getPage(0).getAnnotations();
			assertEquals(2, annotations.size());
			assertEquals(612, annotations.get(0).getRectangle().getUpperRightX(), 0.01f);
			assertEquals(0, annotations.get(1).getRectangle().getLowerLeftY(), 0.01f);
		}
	}

	@Test
	public void measuresOneLineAgainstWrappedLines() throws IOException {
		Field field = field(20, 1, 5, 300, 1);
		field.setFontSize(12);
		field.setDataContent("One short line");
		// yTextExpand reserves fontSize plus 14 per line: 26 for one line and 52 once the text
		// wraps onto a second line.
		assertEquals(12 + 14, new EditorServices().yTextExpand(field), 0.01f);
		field.setDataContent("A much longer line of text that cannot fit into three hundred points and wraps twice.");
		assertEquals(2 * (12 + 14), new EditorServices().yTextExpand(field), 0.01f);
	}
}
