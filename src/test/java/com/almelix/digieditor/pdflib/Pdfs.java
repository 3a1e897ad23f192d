package com.almelix.digieditor.pdflib;

import com.almelix.digieditor.model.Field;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;

/**
 * Inputs and readers shared by the tests. The sample has three Letter pages: the header
 * "Quarterly Report", 39 body lines "Page P line N: ..." (line 3 in red) and the footer "PageP".
 */
final class Pdfs {

	static final String SAMPLE = "example/sample.pdf";

	static Field field(int type, float x, float y, float width, float height) {
		Field field = new Field();
		field.setFieldType(type);
		field.setPageNo(1);
		field.setLocationX(x);
		field.setLocationY(y);
		field.setSizeWidth(width);
		field.setSizeHeight(height);
		return field;
	}

	static String pageText(PDDocument doc, int page) throws IOException {
		PDFTextStripper stripper = new PDFTextStripper();
		stripper.setStartPage(page);
		stripper.setEndPage(page);
		return stripper.getText(doc);
	}

	static File blankPage() throws IOException {
		return lines("target/blank.pdf", new String[0]);
	}

	/** A Letter page for each array, holding its lines in 12 point Helvetica from y 700 down by 16. */
	static File lines(String path, String[]... pages) throws IOException {
		File file = new File(path);
		try (PDDocument doc = new PDDocument()) {
			for (String[] lines : pages) {
				PDPage page = new PDPage();
				doc.addPage(page);
				try (PDPageContentStream stream = new PDPageContentStream(doc, page)) {
					stream.beginText();
					stream.setFont(PDType1Font.HELVETICA, 12);
					stream.setLeading(16);
					stream.newLineAtOffset(72, 700);
					for (String line : lines) {
						stream.showText(line);
						stream.newLine();
					}
					stream.endText();
				}
			}
			doc.save(file);
		}
		return file;
	}
}
