/*
 * Exercises EditorUtil's page-level operations by loading each returned stream with PDFBox and
 * reading its page text. It covers merging two or many PDFs, appending text as a page, and
 * composing texts and documents in Sequence order. It also covers the errors composition throws on
 * bad input and reading styled HTML into a Field. Page counts follow from the inputs: the sample
 * is three pages and the blank file one.
 */
package com.almelix.digieditor.pdflib;

import static com.almelix.digieditor.pdflib.Pdfs.SAMPLE;
import static com.almelix.digieditor.pdflib.Pdfs.blankPage;
import static com.almelix.digieditor.pdflib.Pdfs.pageText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.almelix.digieditor.model.Field;
import com.almelix.digieditor.pdflib.model.Sequence;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Test;

public class EditorUtilTest {

	private final EditorUtil util = new EditorUtil();

	private final File sample = new File(SAMPLE);

	/** The text of each page, in page order. */
	private static String[] pages(InputStream pdf) throws IOException {
		// Loads and closes the stream's PDF, returning trimmed text so a blank page compares equal
		// to an empty string.
		try (PDDocument doc = PDDocument.load(pdf)) {
			String[] texts = new String[doc.getNumberOfPages()];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = pageText(doc, i + 1).trim();
			}
			return texts;
		}
	}

	private static Sequence sequence(int type, int index, int font) {
		Sequence sequence = new Sequence();
		sequence.setType(type);
		sequence.setIndex(index);
		sequence.setFont(font);
		sequence.setFontSize(14);
		return sequence;
	}

	@Test
	public void mergesTwoDocumentsInOrder() throws IOException {
		File blank = blankPage();
		// Sample then blank gives 3 + 1 = 4 pages, with the blank last.
		String[] merged = pages(util.mergeDocument(sample, blank));
		assertEquals(4, merged.length);
		assertTrue(merged[0].startsWith("Quarterly Report"));
		assertEquals("", merged[3]);
		merged = pages(util.mergeDocument(blank, new FileInputStream(sample)));
		assertEquals("", merged[0]);
		assertTrue(merged[3].endsWith("Page3"));
	}

	@Test
	public void mergingListsSkipsMissingPathsAndEmptyStreams() throws IOException {
		File blank = blankPage();
		// The missing path adds nothing, so 3 + 0 + 1 = 4 pages.
		assertEquals(4, pages(util.mergeDocumentWithPath(Arrays.asList(SAMPLE, "target/none.pdf", blank.getPath()))).length);
		assertEquals(4, pages(util.mergeDocumentWithFile(Arrays.asList(new File("target/none.pdf"), blank, sample))).length);
		// A channel's stream holds a PDF yet reports no available bytes.
		String[] merged = pages(util.mergeDocumentWithInputStream(Arrays.<InputStream>asList(
				new ByteArrayInputStream(new byte[0]), new FileInputStream(blank), new FileInputStream(sample),
				Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(Files.readAllBytes(blank.toPath())))))));
		// The empty stream is skipped; blank, sample and the channel copy give 1 + 3 + 1 = 5
		// pages, starting with the blank.
		assertEquals(5, merged.length);
		assertEquals("", merged[0]);
	}

	@Test
	public void appendsTextAsNewPages() throws IOException {
		String[] pages = pages(util.appendText(sample, "Appended note"));
		assertEquals(4, pages.length);
		assertEquals("Appended note", pages[3]);
	}

	@Test
	public void composesTextsAndDocumentsInSequenceOrder() throws IOException {
		List<String> infos = Arrays.asList("First text", "Second text");
		// Text 1 in bold, then the sample's 3 pages, then text 0 in italic: pages 1, 2 to 4, and
		// 5.
		List<Sequence> sequences = Arrays.asList(sequence(10, 1, 20), sequence(20, 0, 0), sequence(10, 0, 30));
		InputStream composed = util.mergeDocumentWithInfosAndDocs(infos, Arrays.asList(sample), sequences);
		try (PDDocument doc = PDDocument.load(composed)) {
			assertEquals(5, doc.getNumberOfPages());
			assertEquals("Second text", pageText(doc, 1).trim());
			assertTrue(pageText(doc, 2).startsWith("Quarterly Report"));
			assertEquals("First text", pageText(doc, 5).trim());
			// Compared by name, since the font is read back from the saved file.
			assertEquals(EditorUtil.boldFont.getName(), firstFont(doc, 1).getName());
			assertEquals(EditorUtil.italicFont.getName(), firstFont(doc, 5).getName());
		}
	}

	private static PDFont firstFont(PDDocument doc, int page) throws IOException {
		// A one-slot array lets the anonymous stripper store a value the method can return; only
		// the first glyph's font is kept.
		final PDFont[] font = new PDFont[1];
		PDFTextStripper stripper = new PDFTextStripper() {
			@Override
			protected void processTextPosition(TextPosition text) {
				if (font[0] == null) {
					font[0] = text.getFont();
				}
			}
		};
		stripper.setStartPage(page);
		stripper.setEndPage(page);
		stripper.getText(doc);
		return font[0];
	}

	@Test
	public void composingRejectsEmptyListsAndIndexesPastTheEnd() throws IOException {
		List<String> infos = Collections.singletonList("Only text");
		List<File> docs = Collections.singletonList(sample);
		try {
			// Empty infos fail with this NullPointerException even though the only sequence step
			// refers to a document.
			util.mergeDocumentWithInfosAndDocs(Collections.<String>emptyList(), docs, Arrays.asList(sequence(20, 0, 0)));
			throw new AssertionError("empty infos accepted");
		} catch (NullPointerException e) {
			assertEquals("input param is empty", e.getMessage());
		}
		// Index 1 is past the end of both one-element lists, for a text step and a document step
		// alike.
		for (Sequence past : Arrays.asList(sequence(10, 1, 10), sequence(20, 1, 0))) {
			try {
				util.mergeDocumentWithInfosAndDocs(infos, docs, Arrays.asList(past));
				throw new AssertionError("index past the end accepted");
			} catch (IndexOutOfBoundsException e) {
				assertEquals("index of list is error", e.getMessage());
			}
		}
	}

	@Test
	public void readsStyledHtmlIntoTheField() {
		Field field = new Field();
		field.setHtmlText("<p><span style=\"color:#FF0000\">Red</span> <span style=\"font-size:14px\">big</span>"
				+ " <span style=\"font-family:boldFont\">bold</span></p>");
		// getContent writes its results into the field: the span texts joined with spaces, the
		// colour without #, the px size as an int and the font-family name as given.
		util.getContent(field);
		assertEquals("Red big bold", field.getDataContent());
		assertEquals("FF0000", field.getColor());
		assertEquals(14, field.getFontSize());
		assertEquals("boldFont", field.getFont());
		// Spaces after colons and several properties in one style attribute are read too.
		field.setHtmlText("<span style=\"font-size: 16px; color: #00FF00;\">x</span>");
		util.getContent(field);
		assertEquals(16, field.getFontSize());
		assertEquals("00FF00", field.getColor());
	}
}
