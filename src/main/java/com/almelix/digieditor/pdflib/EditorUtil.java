package com.almelix.digieditor.pdflib;

import com.almelix.digieditor.model.Field;
import com.almelix.digieditor.pdflib.model.Sequence;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.tools.TextToPDF;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.junit.Test;

public class EditorUtil {

	/**
	 * Every method of every instance works on this one static document. Calling createDocument
	 * replaces it for all of them.
	 */
	public static PDDocument document = new PDDocument();
	
	public static PDFont boldFont = null;
	public static PDFont regularFont = null;
	public static PDFont italicFont = null;
	public static PDFont boldItalicFont = null;
	public static PDFont weeklyFont = null;
	public static String temporaryFilePath = null;
	
	
	static {
		
	        Properties pro = new Properties();
	        // report.properties must be on the classpath. Font entries are file system paths.
	        InputStream in =  EditorUtil.class.getClassLoader().getResourceAsStream("report.properties");
	        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
	        try {
				pro.load(reader);
			} catch (IOException e) {
				e.printStackTrace();
			}
	        temporaryFilePath = pro.getProperty("temporaryFilePath");
	        try {
	            InputStream boldFontIs = new FileInputStream(pro.getProperty("boldFont"));
	            InputStream regularFontIs = new FileInputStream(pro.getProperty("regularFont"));
	            InputStream weeklyFontIs = new FileInputStream(pro.getProperty("weeklyFont"));
	            InputStream italicFontIs = new FileInputStream(pro.getProperty("italicFont"));
	            // All five streams are opened before any font is loaded, so one unreadable font
	            // path leaves every font null. A load failure leaves the fonts after it null.
	            InputStream boldItalicFontIs = new FileInputStream(pro.getProperty("boldItalicFont"));
	            // Passing false embeds each font whole rather than as a subset. The fonts belong
	            // to the document created at class load.
	            boldFont= PDType0Font.load(document, boldFontIs, false);
	            regularFont=PDType0Font.load(document, regularFontIs, false);
	            weeklyFont=PDType0Font.load(document, weeklyFontIs, false);
	            italicFont=PDType0Font.load(document, italicFontIs, false);
	            boldItalicFont=PDType0Font.load(document, boldItalicFontIs, false);
			} catch (IOException e2) {
				e2.printStackTrace();
			}
	}
	

	/**
	 * @throws IOException 
	* <p>Title: createDocument</p>  
	* <p>Description: create a new PDocument by file</p>  
	* @param baseFile
 	* @return
	 */
	public  PDDocument createDocument(File baseFile) throws IOException{
		document = PDDocument.load(baseFile);
	
		return document;
	}
	
	
	/**
	* <p>Title: addPageNumber</p>  
	* <p>Description: </p>  
	* @param pageno
	 * @return 
	 */
	public  PDPage addPageNumber(int pageno){
		// pageno is 1-based.
		PDPage page = document.getPage(pageno-1);
		return page;
	}
	

	/**
	* <p>Title: getPage</p>  
	* <p>Description: get a PDPage by page no</p>  
	* @param pageNumber
 	* @return
	 */
	public  PDPage getPage(int pageNumber){
		// Only one page is added per call, copying the media box of the current last page, so
		// pageNumber may exceed the page count by at most one.
		if(pageNumber>document.getNumberOfPages()){
			PDPage page = document.getPage(document.getNumberOfPages()-1);
			PDPage newPage = new PDPage(page.getMediaBox());
			document.addPage(newPage);
		}
		PDPage page = document.getPage(pageNumber-1);
		return page;
	}

	public  PDPage getPageByIndex(int pageNumber) {
		if (pageNumber > document.getNumberOfPages()) {
			throw new IndexOutOfBoundsException("page number of document is error");
		}
		PDPage page = document.getPage(pageNumber-1);
		return page;
	}
	
	/**
	* <p>Title: createPDStream</p>  
	* <p>Description:create a new PdPageContentStream by a PdPage </p>  
	* @param page
 	* @return
	 * @throws IOException 
	 */
	public  PDPageContentStream createPDStream(PDPage page) throws IOException{

		// The new stream appends after the page's existing content, uncompressed. The last
		// argument resets the graphics state, so transforms left by earlier content do not move
		// what is drawn here.
		return new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, false, true);
	}
	
	/**
	* <p>Title: close</p>  
	* <p>Description: close the stream</p>  
	* @param pdStream
	 * @throws IOException 
	 */
	public  void close(PDPageContentStream pdStream) throws IOException{
		
			pdStream.close();
		
	}
	
	/**
	* <p>Title: save</p>  
	* <p>Description: Save document to file</p>  
	* @param file
	 * @throws IOException 
	 */
	public  void save(File file) throws IOException{
		
		if(!file.getParentFile().exists()){
			file.getParentFile().mkdirs();
			file.createNewFile();
		}
		if(!file.exists()){
			file.createNewFile();
		}
		
		try {
			
			// A save error is thrown to the caller once the document is closed.
			document.save(file);
		} finally {
			try {
				// The shared document is closed even if saving failed, so it cannot be used
				// again until createDocument loads another.
				document.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	* <p>Title: beginText</p>  
	* <p>Description:begin typing </p>  
	* @param pdStream
	 * @throws IOException 
	 */
	public  void beginText(PDPageContentStream pdStream) throws IOException{
		pdStream.beginText();
	}
	
	/**
	* <p>Title: showText</p>  
	* <p>Description: show the text after it was pdfied</p>  
	* @param pdStream
	* @param text
	 * @throws IOException 
	 */
	 public  void showText(PDPageContentStream pdStream,String text) throws IOException{
		try {
			// Null is drawn as empty text.
			if(text==null){
				text = "";
			}
		try {
			
				pdStream.showText(text);
			} catch (IllegalArgumentException e) {
				// the font cannot encode the text, retry with its bytes reinterpreted as UTF-8
				text = new String(text.getBytes("iso_8859_1"), "utf-8");
				pdStream.showText(text);
			}
		} catch (IOException e) {
			throw e;
		}
	}
	

	/**
	* <p>Title: getTextWidth</p>  
	* <p>Description: get width when text was pdfied,also be used for fix the text is in a specical pos</p>  
	* @param text
	* @param font
	* @param fontSize
	* @return
	* @throws IOException
	 */
	public  float getTextWidth(String text, PDFont font,  float fontSize) throws IOException{
		if(text==null){
			text = "";
		}
		float result = 0;
		try {
			try {
				// Widths come in thousandths of a text-space unit. A string width of 5000 at 12 pt
				// gives 5000 / 1000 × 12 = 60.
				result =  font.getStringWidth(text) / 1000f * fontSize;
			} catch (IllegalArgumentException e) {
				// This is the same retry as in showText, so the measured width matches the text
				// that gets drawn.
				text = new String(text.getBytes("iso_8859_1"), "utf-8");
				result =  font.getStringWidth(text) / 1000f * fontSize;
			}	
		} catch (IOException e) {
			throw e;
		}
		return result;
	}
	
	
	/**
	* <p>Title: setFont</p>  
	* <p>Description: set font by the pdfont</p>  
	* @param pdStream
	* @param font
	 * @throws IOException 
	 */
	 public  void setFont(PDPageContentStream pdStream, PDFont font, float size, Color fontColor) throws IOException {
		pdStream.setFont(font, size);
		pdStream.setNonStrokingColor(fontColor);
	}


	 public  void setFont(PDPageContentStream pdStream, PDFont font, float size, PDColor fontColor) throws IOException {
		pdStream.setFont(font, size);
		pdStream.setNonStrokingColor(fontColor);
	}
	 
	public  int getNum(String input,int length,float fontSize) throws IOException {
		PDFont font = regularFont;
		float titleWidth = getTextWidth(input,font,fontSize);
		int i = 0;
		// The result is the longest prefix that fits. For a 10-character input whose first 8
		// characters fit, it measures lengths 9 and 8, then returns 8. It returns 0 when no prefix
		// fits, and the full length when the input already fits.
		while(titleWidth>length){
			i++;
			if(input.length()-i<1) return 0;
			titleWidth = getTextWidth(input.substring(0, input.length()-i),font,fontSize);
		}
		return input.length()-i;
	}
	

	/**
	* <p>Title: endText</p>  
	* <p>Description: </p>  
	* @param pdStream
	 * @throws IOException 
	 */
	 public  void endText(PDPageContentStream pdStream) throws IOException{
		pdStream.endText();
	}
	


	/**
	* <p>Title: generateImg</p>  
	* <p>Description: </p>  
	* @param inputStream
	* @param bytes
	* @return
	* @throws IOException
	 */
	public  File generateImg(InputStream inputStream, byte[] bytes) throws IOException {
		File file;
		// The name is joined by plain concatenation, so temporaryFilePath must end with a
		// separator.
		String fileName = temporaryFilePath+"signature.png";
		file = new File(fileName);
		 // Files.copy without REPLACE_EXISTING fails if the target exists, so any earlier file is
		 // removed first. Every call writes the same signature.png, replacing the previous one. A
		 // failed copy is thrown to the caller.
		 if(file.exists()){  
		        file.delete();  
		  } 
		Path path = FileSystems.getDefault().getPath(fileName);
		try {
			Files.createDirectories(path.getParent());
			Files.copy(inputStream, path);  
		} catch (IOException e) {
			throw e;
		}
		
		return file;
	}

	/**
	* <p>Title: getContent</p>  
	* <p>Description: get font style from  html text </p>  
	* @param field
	* @return
	 */
	public  Field getContent(Field field) {
		String htmlStr = field.getHtmlText();
		Document document = Jsoup.parse(htmlStr);
		field.setDataContent(document.text());
		Elements elements = document.select("span");
        for (Element element:elements){
        	String str = element.attr("style");
        	// Each "name:value" declaration, split at ";", is trimmed. "font-size: 12px;" gives
        	// 12, while "font-size:12.5px" throws NumberFormatException. A later span overrides
        	// values set by an earlier one.
        	for (String declaration : str.split(";")) {
        		String[] styles = declaration.split(":");
        		switch (styles[0].trim()) {
				case "color":
					field.setColor(styles[1].trim().replace("#", ""));
					break;
				case "font-size":
					field.setFontSize(Integer.parseInt(styles[1].trim().replace("px","")));
					break;
				case "font-family":
					field.setFont(styles[1].trim());
					break;
				default:
					break;
				}
        	}
        }
		return field;
	}


	
	/**
	* <p>Title: mergeDocument</p>  
	* <p>Description: </p>  
	* @param base
	* @param append
	* @return
	 */
	public  InputStream mergeDocument(File base,File append) throws IOException {
		
		PDFMergerUtility PDFmerger = new PDFMergerUtility();
		try {
			PDFmerger.addSource(base);
			PDFmerger.addSource(append); 
			PDFmerger.setDestinationStream(new ByteArrayOutputStream());
				PDFmerger.mergeDocuments(null);	
		} catch (IOException e) {
			throw e;
		}
		// The cast holds because the destination was set to a ByteArrayOutputStream above.
		ByteArrayOutputStream  os = (ByteArrayOutputStream) PDFmerger.getDestinationStream();
		InputStream is = new ByteArrayInputStream(os.toByteArray());
		os.close();
		return is;
	}
	
	/**
	* <p>Title: mergeDocument</p>  
	* <p>Description: </p>  
	* @param base
	* @param append
	* @return
	 */
	public  InputStream mergeDocument(File base,InputStream append) throws IOException {

		PDFMergerUtility PDFmerger = new PDFMergerUtility();
		try {
			PDFmerger.addSource(base);
			PDFmerger.addSource(append); 
			PDFmerger.setDestinationStream(new ByteArrayOutputStream());
				PDFmerger.mergeDocuments(null);	
		} catch (IOException e) {
			throw e;
		}
		ByteArrayOutputStream  os = (ByteArrayOutputStream) PDFmerger.getDestinationStream();
		InputStream is = new ByteArrayInputStream(os.toByteArray());
		os.close();
		return is;
	}
	
	/**
	* <p>Title: mergeDocumentWithPath</p>  
	* <p>Description: </p>  
	* @param list
	* @return
	 */
	public  InputStream mergeDocumentWithPath(List<String> list) throws IOException {

		PDFMergerUtility PDFmerger = new PDFMergerUtility();
		try {
			for(String path:list){
				File file = new File(path);
				// Paths that do not exist are skipped without notice.
				if(!file.exists()){
					continue;
				}
				PDFmerger.addSource(file); 
			}
			PDFmerger.setDestinationStream(new ByteArrayOutputStream());
				PDFmerger.mergeDocuments(null);	
		} catch (IOException e) {
			throw e;
		}
		ByteArrayOutputStream  os = (ByteArrayOutputStream) PDFmerger.getDestinationStream();
		InputStream is = new ByteArrayInputStream(os.toByteArray());
		os.close();
		return is;
	}
	
	/**
	* <p>Title: mergeDocumentWithFile</p>  
	* <p>Description: </p>  
	* @param list
	* @return
	* @throws IOException
	 */
	public  InputStream mergeDocumentWithFile(List<File> list) throws IOException {
		
		PDFMergerUtility PDFmerger = new PDFMergerUtility();
		try {
			for(File file:list){
				if(!file.exists()){
					continue;
				}
				PDFmerger.addSource(file); 
			}
			PDFmerger.setDestinationStream(new ByteArrayOutputStream());
				PDFmerger.mergeDocuments(null);	
		} catch (IOException e) {
			throw e;
		}
		ByteArrayOutputStream  os = (ByteArrayOutputStream) PDFmerger.getDestinationStream();
		InputStream is = new ByteArrayInputStream(os.toByteArray());
		os.close();
		return is;
	}
	
	/**
	* <p>Title: mergeDocumentWithInputStream</p>  
	* <p>Description: </p>  
	* @param list
	* @return
	* @throws IOException
	 */
	public  InputStream mergeDocumentWithInputStream(List<InputStream> list) throws IOException {
		
		PDFMergerUtility PDFmerger = new PDFMergerUtility();
		try {
			for(InputStream is:list){
				// Empty streams are left out. The first byte is read and pushed back, since a
				// stream may report no available bytes before it is read.
				PushbackInputStream in = new PushbackInputStream(is);
				int first = in.read();
				if(first==-1){
					continue;
				}
				in.unread(first);
				PDFmerger.addSource(in); 
			}
			PDFmerger.setDestinationStream(new ByteArrayOutputStream());
				PDFmerger.mergeDocuments(null);	
		} catch (IOException e) {
			throw e;
		}
		ByteArrayOutputStream  os = (ByteArrayOutputStream) PDFmerger.getDestinationStream();
		InputStream is = new ByteArrayInputStream(os.toByteArray());
		os.close();
		return is;
	}
	
	/**
	* <p>Title: appendText</p>  
	* <p>Description: </p>  
	* @param base
	* @param append
	* @return
	 */
	public  InputStream appendText(File base,String append) throws IOException {
		
		PDDocument gen;
		PDDocument bas;
		
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		TextToPDF pdfCreator = new TextToPDF();
		pdfCreator.setFont(regularFont);
		pdfCreator.setFontSize(14);
		PDDocument pdfDoc;
		try(StringReader reader = new StringReader(append)){
		try {
			// If conversion fails, for example on a character the font has no glyph for, the
			// error is thrown to the caller.
			pdfDoc = pdfCreator.createPDFFromText(reader);
			} catch (Exception e) {
				throw new IOException(e);
			} 
		}
		
		
			pdfDoc.save(os);
			InputStream is = new ByteArrayInputStream(os.toByteArray());
			
			pdfDoc.close();
			os.close();
			
			gen = PDDocument.load(is);
			bas = PDDocument.load(base);
			PDFMergerUtility PDFmerger = new PDFMergerUtility();
			ByteArrayOutputStream os2;
			os2 = new ByteArrayOutputStream();
			// The pages of gen are appended after those of bas. Both documents stay open until bas
			// is saved, because the appended pages still read from gen's streams.
			PDFmerger.appendDocument(bas, gen);
			bas.save(os2);
			InputStream is2 = new ByteArrayInputStream(os2.toByteArray());
				gen.close();
				bas.close(); 
		
		return is2;
	}
	

	@Test
	public void appendTest() throws IOException {
		String input = "E:\\pdftools\\pdflib\\sample.pdf";
		String output = "E:\\pdftools\\pdflib\\expand3.pdf";
		Field field = new Field();
		field.setFieldName("ExpandText");
		field.setFieldType(20);
		field.setLocationX(3.1f);
		field.setLocationY(4.1f);
		field.setSizeWidth(3.1f);
		field.setSizeHeight(2.1f);
		field.setDataContent("5463246432643165jfjjjjjjjjjjjjjjjjjjjjjjjjj");
		field.setPageNo(3);
		field.setFontSize(12);

		File file = insertText(input,output,field);
		if(file.exists()){
			System.out.println(true);
		}
	}
	
	/**
	* <p>Title: insertText</p>  
	* <p>Description: </p>  
	* @param inputPath
	* @param outputPath
	* @param field
	* @return
	 */
	public File insertText(String inputPath,String outputPath,Field field) throws IOException {
		EditorServices services = new EditorServices();
		services.expandText(inputPath, outputPath, field);
		return new File(outputPath);
		
	}

	/**
	 * 
	* <p>Title: mergeDocumentWithInfosAndDocs</p>  
	* <p>Description: </p>  
	* @param infos
	* @param docs
	* @param sequences
	* @return
	* @throws IOException
	 */
	public  InputStream mergeDocumentWithInfosAndDocs(List<String> infos,List<File> docs,List<Sequence> sequences) throws IOException {
		
		// All three lists must be non-empty, even when the sequences refer to only one kind of
		// source.
		if (infos==null || infos.size()==0 || sequences==null || sequences.size()==0 || docs == null || docs.size() == 0) {
			throw new NullPointerException("input param is empty");
		}
		
		PDFMergerUtility PDFmerger = new PDFMergerUtility();
		
			// The output follows the order of sequences, not the order of the lists. The same
			// index may be used more than once.
			for(Sequence sequence:sequences){
				int index = sequence.getIndex();
				// type 10: text from infos, type 20: document from docs
				if(sequence.getType()==10){
					// Only the upper bound is checked here. A negative index is left to List.get
					// to reject.
					if(index>infos.size()-1){
						throw new IndexOutOfBoundsException("index of list is error");
					}
					String text = infos.get(index);
                    InputStream is = textToInputStream(text, sequence.getFont(), sequence.getFontSize());
					PDFmerger.addSource(is);
				}else if (sequence.getType()==20) {
					if(index>docs.size()-1){
						throw new IndexOutOfBoundsException("index of list is error");
					}
					PDFmerger.addSource(docs.get(index));
				}
				
			}
			PDFmerger.setDestinationStream(new ByteArrayOutputStream());
				PDFmerger.mergeDocuments(null);	
	
		ByteArrayOutputStream  os = (ByteArrayOutputStream) PDFmerger.getDestinationStream();
		InputStream is = new ByteArrayInputStream(os.toByteArray());
		os.close();
		return is;
	}

	/**
	 *
	 * <p>Title: textToInputStream</p>
	 * <p>Description: </p>
	 * @param text
	 * @param font
	 * @param fontSize
	 * @return
	 */
	private InputStream textToInputStream(String text, int font, int fontSize) throws IOException {
        PDDocument pdfDoc;

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        TextToPDF pdfCreator = new TextToPDF();
        // 10 regular, 20 bold, 30 italic, 40 bold italic
        switch (font) {
            case 10:
                pdfCreator.setFont(regularFont);
                break;
            case 20:
                pdfCreator.setFont(boldFont);
                break;
            case 30:
                pdfCreator.setFont(italicFont);
                break;
            case 40:
                pdfCreator.setFont(boldItalicFont);
                break;
            default:
                pdfCreator.setFont(regularFont);
                break;
        }
        pdfCreator.setFontSize(fontSize);
        try (StringReader reader = new StringReader(text)) {
            pdfDoc = pdfCreator.createPDFFromText(reader);
        } catch (IOException e) {
            throw new IOException(e);
        }
        pdfDoc.save(os);
        InputStream is = new ByteArrayInputStream(os.toByteArray());
        pdfDoc.close();
        os.close();
        return is;
    }


}
