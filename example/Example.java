/*
 * Runs three library features in order on one input PDF. StructureInfo reports the lines on each
 * page. EditorServices then stamps a highlight and a text field as one layer and saves a copy.
 * Last, EditorUtil.insertText writes a second copy with a paragraph inserted. Stamping needs
 * setDocumentAndField, then mergePdfAndLayer, then savePDF. Both outputs are built from the
 * unchanged input, so the inserted copy holds no stamps.
 */
import com.almelix.digieditor.model.Field;
import com.almelix.digieditor.model.Layer;
import com.almelix.digieditor.model.WizDoc;
import com.almelix.digieditor.pdflib.EditorServices;
import com.almelix.digieditor.pdflib.EditorUtil;
import com.almelix.digieditor.pdflib.model.StructureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Reads a PDF's line structure, stamps a highlight and a text field onto page 1, and inserts a
 * text that pushes the rest of page 1 down. Run from the project root with the PDF's path.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		File input = new File(args.length > 0 ? args[0] : "example/sample.pdf");

		Map<Integer, StructureInfo> pages = new StructureInfo(input, 1).getStructureInfoMap();
		for (Map.Entry<Integer, StructureInfo> page : pages.entrySet()) {
			System.out.println("page " + page.getKey() + ": " + page.getValue().getLineContents().size() + " lines");
		}

		Field highlight = new Field();
		highlight.setFieldType(10);
		highlight.setPageNo(1);
		highlight.setLocationX(1f);
		// Locations are inches up from the page bottom and mark the top edge, so 9.8 with a height
		// of 0.3 gives a band from 684 to 705.6 points.
		highlight.setLocationY(9.8f);
		highlight.setSizeWidth(3f);
		highlight.setSizeHeight(0.3f);
		highlight.setColor("#FFFF00");

		Field text = new Field();
		text.setFieldType(20);
		text.setPageNo(1);
		text.setLocationX(4.5f);
		text.setLocationY(10.5f);
		text.setSizeWidth(3f);
		text.setSizeHeight(0.5f);
		text.setFont("boldFont");
		text.setColor("0000FF");
		text.setFontSize(10);
		text.setDataContent("Reviewed and approved");

		Layer layer = new Layer();
		layer.setFields(Arrays.asList(highlight, text));
		WizDoc doc = new WizDoc();
		doc.setLayers(Arrays.asList(layer));
		doc.setFilePath(input.getPath());
		doc.setOutputPath("stamped.pdf");

		EditorServices services = new EditorServices();
		services.setDocumentAndField(doc, new ArrayList<Field>(), new ArrayList<Field>());
		// Its boolean result is ignored here; it is false when the input can't be loaded.
		services.mergePdfAndLayer();
		// savePDF returns temporaryFilePath joined to the output name, or an empty string when the
		// file can't be written.
		System.out.println("stamped: " + services.savePDF());

		Field insert = new Field();
		insert.setPageNo(1);
		insert.setLocationX(1f);
		insert.setLocationY(6f);
		insert.setSizeWidth(6f);
		insert.setSizeHeight(1f);
		insert.setFontSize(12);
		insert.setDataContent("This paragraph is inserted here; the lines below it move down and the last ones flow onto page 2.");
		File expanded = new EditorUtil().insertText(input.getPath(), EditorUtil.temporaryFilePath + "expanded.pdf", insert);
		System.out.println("inserted: " + expanded.getPath());
	}
}
