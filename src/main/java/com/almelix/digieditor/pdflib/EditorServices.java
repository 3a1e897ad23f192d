package com.almelix.digieditor.pdflib;

import com.almelix.digieditor.model.Field;
import com.almelix.digieditor.model.Layer;
import com.almelix.digieditor.model.WizDoc;
import com.almelix.digieditor.pdflib.model.LineInfo;
import com.almelix.digieditor.pdflib.model.StructureInfo;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;

/**
 * The merge pdf and wizdoc class
 * Used to merge pdf and wizdoc
 * While adding, deleting locations to pdf
 * 
 */
public class EditorServices {
    /**
	 * Declaration of instance
	 */
    private static EditorUtil util = new EditorUtil();
    /**
     * These are static, so every EditorServices instance shares the same EditorUtil and
     * EditorManipulater.
     */
    private static EditorManipulater editorManipulater = new EditorManipulater();

    private WizDoc doc;
    private List<Field> fields;
    private PDPageContentStream pdStream;
    private PDDocument document;
    private StructureInfo structureInfo;

    /**
	 * Declaration of parameter
	 */
    private float startX, startY, layerWidth, layerHeight, fontSize;
    private File baseFile, outPutFile;
    private String outPutPath = "";
    private Color color;
    private ArrayList<Field> dropLayerList;
    private ArrayList<Field> addLayerList;

    /**
	 * Class initialization
	 * 
	 * @param doc
	 */
    public void setDocumentAndField(WizDoc doc,
            ArrayList<Field> addFieldList,
            ArrayList<Field> dropFieldList) {
        this.doc = doc;
        ArrayList<Field> list = new ArrayList<Field>();
        List<Layer> layers = doc.getLayers();
        // With null or empty layers, fields stays empty and the merge draws nothing. Fields keep
        // their layer order.
        if (layers != null && layers.size() > 0) {
            for (Layer layer : layers) {
                list.addAll(layer.getFields());
            }
        }
        fields = list;
        // The output path is the output path of doc with EditorUtil.temporaryFilePath in front.
        this.outPutPath = EditorUtil.temporaryFilePath + doc.getOutputPath();
        outPutFile = new File(outPutPath);
        this.addLayerList = addFieldList;
        this.dropLayerList = dropFieldList;
    }

    /**
	   * Merge pdf and field method
	   * 
	   * @return boolean
	   */
    public boolean mergePdfAndLayer() throws IOException {
        // read pdf file
        File baseFile = new File(doc.getFilePath());
        if (!readPDF(baseFile))
            return false;
        for (Field field : fields) {
            drawLayer(field);
        }
        return true;
    }

    /**
	  * Fill signature image method
	  */
    private void fillSignature(Field field, PDPage page)  throws IOException {
        // startX and startY are already in points. The size goes from inches to points here.
        editorManipulater.insertImg(pdStream, field.getImgContent(), field.getImgbyte(), startX, startY,
                field.getSizeWidth()*EditorConstant.POINTS_PER_INCH, field.getSizeHeight()*EditorConstant.POINTS_PER_INCH);
    }

    private void fillInitial(Field field, PDPage page)  throws IOException {
        editorManipulater.insertImg(pdStream, field.getImgContent(), field.getImgbyte(), startX, startY,
                field.getSizeWidth()*EditorConstant.POINTS_PER_INCH, field.getSizeHeight()*EditorConstant.POINTS_PER_INCH);
    }

    private void insertText(Field field, PDPage page) throws IOException  {
        if (field.getFont() != null && !field.getFont().equalsIgnoreCase("")) {
            switch (field.getFont()) {
                case "regularFont":
                    font = EditorConstant.textRegularFont;
                    break;
                case "boldFont":
                    font = EditorConstant.textBoldFont;
                    break;
                case "italicFont":
                    font = EditorConstant.textItalicFont;
                    break;
                case "boldItalicFont":
                    font = EditorConstant.textBoldItalicFont;
                    break;
                default:
                    font = EditorConstant.textRegularFont;
                    break;
            }
        } else {
            font = EditorConstant.textRegularFont;
        }   
        try{
            // Color(int) uses the low 24 bits as RGB, so "FF0000" and "#FF0000" give red. This
            // replaces the color from setPdfLayer. A null value becomes "null", which throws here
            // and falls back to EditorConstant.color.
            color = new Color(Integer.parseInt(String.valueOf(field.getColor()).replace("#", ""), 16));
        }catch(NumberFormatException e){
            color = EditorConstant.color;
        }
        if(field.getFontSize() !=0){
            fontSize = field.getFontSize();
        }else {
            fontSize = EditorConstant.fontSize;
        }
        // The text is drawn 14 points below the field's top Y.
        editorManipulater.writeFixedText(pdStream, startX, (startY - EditorConstant.leading), field.getDataContent(),
                font, fontSize, color, field.getSizeWidth()*EditorConstant.POINTS_PER_INCH, field.getSizeHeight()*EditorConstant.POINTS_PER_INCH);
        
    }

    private void highLight(Field field, PDPage page)  throws IOException {
        editorManipulater.highLightPdf(page, startX, startY, field.getSizeWidth()*EditorConstant.POINTS_PER_INCH, field.getSizeHeight()*EditorConstant.POINTS_PER_INCH, color);
    }

    private void drawLayer(Field field) throws IOException {
        // Each field opens its own content stream on its page and closes it once drawing is done.
        PDPage page = util.addPageNumber(field.getPageNo());
        pdStream = util.createPDStream(page);
        setPdfLayer(field);
        // The clamping in isInRange happens after setPdfLayer, so the drawing methods read the
        // sizes from the field again.
        if (isInRange(page,field)) {
            switch (field.getFieldType()) {
                case 10:
                    highLight(field, page);
                    break;
                case 20:
                    insertText(field, page);
                    break;
                case 30:
                    fillInitial(field, page);
                    break;
                case 40:
                    fillSignature(field, page);
                    break;
                default:
                    break;
            }
        }  
        if(pdStream != null){
            util.close(pdStream);
        }
    }
    /**
     * The return value is true when the field should be drawn. Width and height must be above 0
     * and below the media box size. X must lie strictly inside the width, and Y must lie between 0
     * (inclusive) and the height. The field is in inches, so the media box is compared in inches.
     * A width that runs past the edge is cut back: with a page width of 8.5, X 8 and width 1, the
     * width becomes 0.5. The Field itself is changed.
     */
    private boolean isInRange(PDPage page, Field field){
        float pageWidth = page.getMediaBox().getWidth() / EditorConstant.POINTS_PER_INCH;
        float pageHeight = page.getMediaBox().getHeight() / EditorConstant.POINTS_PER_INCH;
        //fixed if overrange, not show
        if (field.getSizeWidth() <= 0){
            return false;
        }
        if (field.getSizeWidth() >= pageWidth){
            return false;
        }
        if (field.getSizeHeight() <= 0){
            return false;
        }
        if (field.getSizeHeight() >= pageHeight){
            return false;
        }
        //beyond the width, post the location
        if (field.getLocationX() <= 0 || field.getLocationX() >= pageWidth){
            return false;
        }      
        if(field.getLocationX()+field.getSizeWidth()>= pageWidth){
            field.setSizeWidth(pageWidth-field.getLocationX());
        }

        //height within the scale, displayed
        if (field.getLocationY() < 0 || field.getLocationY() >= pageHeight){
            return false;
        }      
        // If the box would reach the bottom, its height shrinks to Y.
        if(field.getLocationY()-field.getSizeHeight()<= 0){ 
            field.setSizeHeight(field.getLocationY()) ;
        }
        return true;
    }
    /**
	 * Draw layer parameter processing
	 * 
	 * @param field
	 */
    public void setPdfLayer(Field field) {
        startX = field.getLocationX() * EditorConstant.POINTS_PER_INCH;
        startY = field.getLocationY() * EditorConstant.POINTS_PER_INCH;
        layerWidth = field.getSizeWidth() * EditorConstant.POINTS_PER_INCH;
        layerHeight = field.getSizeHeight() * EditorConstant.POINTS_PER_INCH;
        if(field.getFontSize() !=0){
            fontSize = field.getFontSize();
        }else {
            fontSize = EditorConstant.fontSize;
        }
        if(field.getColor() != null && field.getColor().length()>1){
            try{
                // The "#" is stripped, so "#00FF00" gives green. Values of length 1 or less use
                // the default.
                color = new Color(Integer.parseInt(field.getColor().replace("#", ""), 16));
            }catch(NumberFormatException e){
                color = EditorConstant.color;
            }
        }else{
            color = EditorConstant.color;
        }
    }

    /**
	   * Read pdf file method
	   * 
	   * @param file
	   * @return boolean
	   */
    public boolean readPDF(File file) {
        try {
            document = util.createDocument(file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
	   * Save pdf file method
	   * 
	   * @return String
	   */
    public String savePDF() {
        try {
            // A content stream has to be closed before the document is saved.
            if(pdStream != null){
                util.close(pdStream);
            }
            
            util.save(outPutFile);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return outPutPath;
    }

    public void blankfile(Field field) throws IOException {
        PDDocument baseDoc = PDDocument.load(baseFile);
        PDDocument outDoc = new PDDocument();

        // copy the pages before the field page to the output document
        if (field.getPageNo() > 1) {
            for (int i = 0; i < field.getPageNo() - 1; i++) {
                PDPage page = baseDoc.getPage(i);
                outDoc.addPage(page);
            }
        }

        // add blank pages sized like the original pages from the field page on
        for (int i = field.getPageNo() - 1; i < baseDoc.getNumberOfPages(); i++) {
            PDPage page = baseDoc.getPage(i);
            PDPage newPage = new PDPage(page.getMediaBox());
            outDoc.addPage(newPage);
        }

        // Pages copied from baseDoc still use baseDoc's content, so baseDoc is closed only after
        // outDoc has been saved.
        outDoc.save(outPutFile);
        outDoc.close();
        baseDoc.close();
    }

    /**
     * Judge page header and footer
     * @params structureInfoMap
     * @return void
     */
    public void judgePageHeaderAnTail(Map<Integer,StructureInfo> structureInfoMap){

        LineInfo lastStartLine = null;
        LineInfo lastEndLine = null;
        int countHeader = 0;
        int countTail = 0;
        int startPage = 1;
        StructureInfo tempStructInfo = structureInfoMap.get(startPage);
        // Pages are walked from key 1 until the first missing key. A page without lines has
        // neither a header nor a tail.
        while (tempStructInfo != null) {
            List<Float> lineStartXs = tempStructInfo.getLineStartXs();
            List<Float> lineStartYs = tempStructInfo.getLineStartYs();
            List<String> lineContents = tempStructInfo.getLineContents();
            if (lineContents.isEmpty()) {
                tempStructInfo = structureInfoMap.get(++startPage);
                continue;
            }
    
            // judge header
            LineInfo startline = new LineInfo();
            startline.setLineStartX(lineStartXs.get(0));
            startline.setLineStartY(lineStartYs.get(0));
            startline.setLineContent(lineContents.get(0));
            //null, false
            if (lastStartLine == null) {
                lastStartLine = startline;
                countHeader++;
            } else {
                if (lastStartLine.equals(startline))
                    countHeader++;
            }
    
            // judge tail
            LineInfo endline = new LineInfo();
            endline.setLineStartX(lineStartXs.get(lineStartXs.size() - 1));
            // The Y and content lists are indexed by the X list's size, so all the per-line lists
            // must have the same length.
            endline.setLineStartY(lineStartYs.get(lineStartXs.size() - 1));
            String lastLineInfo = lineContents.get(lineStartXs.size() - 1);
            String regex = "^[a-zA-Z]*\\d+[\\s]*$";
            boolean matches = lastLineInfo.matches(regex);
            //null, false
            if (lastEndLine == null) {
                lastEndLine = endline;
                countTail++;
            } else {
                if (lastEndLine.equals(endline) && matches)
                    countTail++;
            }
            startPage++;
            tempStructInfo = structureInfoMap.get(startPage);
        }
    
        // The header counts as found only if every page's first line equals page 1's first line,
        // using LineInfo.equals. The tail also needs each last line to match letters followed by
        // digits and optional spaces, such as "Page12" or "12 ". The first page with lines always
        // counts, whatever its text. An empty map gives 0 == 0 and sets both flags. Keys that are
        // not 1, 2, 3 and so on leave the counts short.
        isHeader = countHeader == structureInfoMap.size();
        isTail = countTail == structureInfoMap.size();
    }
    /**
     * Each call of judgePageHeaderAnTail sets these flags for the document it was given.
     */
    private boolean isHeader = false, isTail = false;

    public float yTextExpand(Field field) throws IOException{
        if (field.getFont() != null && !field.getFont().equalsIgnoreCase("")) {
            switch (field.getFont()) {
                case "regularFont":
                    font = EditorConstant.textRegularFont;
                    break;
                case "boldFont":
                    font = EditorConstant.textBoldFont;
                    break;
                case "italicFont":
                    font = EditorConstant.textItalicFont;
                    break;
                case "boldItalicFont":
                    font = EditorConstant.textBoldItalicFont;
                    break;
                default:
                    font = EditorConstant.textRegularFont;
                    break;
            }
        } else {
            font = EditorConstant.textRegularFont;
        }

        float textHeight = editorManipulater.yExpandText(field.getDataContent(), font, field.getFontSize(), field.getSizeWidth());
        return textHeight;
    }

    private PDFont font;

    /**
     * clear other content and expand text
     * @params inputPath
     * @params outputPath
     * @return void
     */
    public void expandText(String inputPath, String outputPath, Field field) throws IOException {
        // Inches become points at 72 per inch, for example 1.5 becomes 108. The Field is changed
        // in place, so passing the same Field to expandText twice scales it twice.
        field.setLocationX(field.getLocationX()*EditorConstant.POINTS_PER_INCH);
        field.setLocationY(field.getLocationY()*EditorConstant.POINTS_PER_INCH);
        field.setSizeWidth(field.getSizeWidth()*EditorConstant.POINTS_PER_INCH);
        field.setSizeHeight(field.getSizeHeight()*EditorConstant.POINTS_PER_INCH);

        baseFile = new File(inputPath);
        if (!baseFile.exists())
            throw new FileNotFoundException();

        outPutFile = new File(outputPath);
        outPutFile.createNewFile();
        // preprocess
        structureInfo = new StructureInfo(baseFile, field.getPageNo());
        // copy previous pages and blank the pages from the field page on
        blankfile(field);
        // read outfile
        readPDF(outPutFile);

        // get all
        Map<Integer, StructureInfo> structureInfoMap = structureInfo.getStructureInfoMap();
        judgePageHeaderAnTail(structureInfoMap);
        // get which page
        StructureInfo tempStructInfo = structureInfoMap.get(field.getPageNo());

        List<Float> lineStartXs = tempStructInfo.getLineStartXs();
        List<Float> lineStartYs = tempStructInfo.getLineStartYs();
        List<Float> lineWidths = tempStructInfo.getLineWidths();
        List<String> lineContents = tempStructInfo.getLineContents();
        List<PDColor> colors = tempStructInfo.getColors();
        List<Float> fontSizes = tempStructInfo.getFontSizes();
        List<PDFont> fonts = tempStructInfo.getFonts();

        boolean isOver = false;
        // This measures the height the text needs at the field width. It also sets the shared font
        // field that yExpandText draws with, so it must run before yExpandText(field) below.
        float textHeight = yTextExpand(field);
        // first page
        PDPage currentPage = util.getPage(field.getPageNo());
        pdStream = util.createPDStream(currentPage);
        int index = 0;
        int count = lineContents.size();
        // A detected tail line, such as a page number, is drawn at its original position and left
        // out of the shifting loop.
        if (isTail)
            count = lineContents.size() - 1;
        // last
        if (isTail) {
            int lastLine = lineContents.size() - 1;
            editorManipulater.writeExpandText(pdStream, lineStartXs.get(lastLine),
                    currentPage.getMediaBox().getHeight()-lineStartYs.get(lastLine),
                    lineContents.get(lastLine), fonts.get(lastLine), fontSizes.get(lastLine), colors.get(lastLine),
                    lineWidths.get(lastLine));
        }

        for (int i = 0; i < count; i++) {
            Float lineStartX = lineStartXs.get(i);
            Float lineStartY = lineStartYs.get(i);
            String lineContent = lineContents.get(i);
            PDColor color = colors.get(i);
            Float lineWidth = lineWidths.get(i);
            PDFont font = fonts.get(i);
            Float fontSize = fontSizes.get(i);
            // Location was converted to points above, and the page height minus lineStartY turns
            // the stored top-down Y into a PDF bottom-up Y. A line whose bottom (Y minus its font
            // size) is still above the field stays where it is. Lines below the field move down by
            // textHeight. If a moved line would drop under EditorConstant.margin, drawing stops and
            // index i is where the next page carries on.
            if (currentPage.getMediaBox().getHeight()-lineStartY-fontSize > field.getLocationY()) {
                editorManipulater.writeExpandText(pdStream, lineStartX, currentPage.getMediaBox().getHeight()-lineStartY, lineContent, font,
                        fontSize, color, lineWidth);
            } else if (currentPage.getMediaBox().getHeight()-lineStartY-textHeight < EditorConstant.margin){
                isOver = true;
                index = i;
                break;
            }else{
                editorManipulater.writeExpandText(pdStream, lineStartX, currentPage.getMediaBox().getHeight()-lineStartY - textHeight, lineContent, font,
                        fontSize, color, lineWidth);
            }
        }

        //index,count for shift
        if(isOver){
            // If lines overflow, they continue on the following page. If not, the blanked pages
            // after the field page are replaced with the original pages from baseFile.
            savePDF(outPutFile);
            // next page
            moveHeight(structureInfoMap, index, field.getPageNo() + 1);
        }else{
            savePDF(outPutFile);
            // process empty
            removePage(field.getPageNo());
            addPage(field.getPageNo());
        }
        // The field text is drawn last, on the saved output, on top of the lines already moved.
        yExpandText(field); 
    }
    
    /**
     * Clear Every Page From targetPage
     * @params targetPage
     * @return void
     */
    public void removePage(int targetPage) throws IOException {
        PDDocument outDoc = PDDocument.load(outPutFile);

        // remove every page after targetPage
        while (outDoc.getNumberOfPages() > targetPage) {
            outDoc.removePage(outDoc.getNumberOfPages() - 1);
        }

        outDoc.save(outPutFile);
        outDoc.close();
    }

    /**
     * Add every page from origin
     * @params  targetPage
     * @return void
     */
    public void addPage(int targetPage) throws IOException {

        PDDocument baseDoc = PDDocument.load(baseFile);
        PDDocument outDoc = PDDocument.load(outPutFile);

        // add the remaining pages
        for (int i = targetPage; i < baseDoc.getNumberOfPages(); i++) {
            PDPage page = baseDoc.getPage(i);
            outDoc.addPage(page);
        }

        outDoc.save(outPutFile);
        outDoc.close();
        baseDoc.close();
    }

    /**
     * Move the overflowing lines of the previous page onto the given page
     * @param structureInfoMap
     * @param lastIndex
     * @param pageNumber
     */
    public void moveHeight(Map<Integer, StructureInfo> structureInfoMap, int lastIndex, int pageNumber) throws IOException {
        readPDF(outPutFile);
        // page
        PDPage currentPage = util.getPage(pageNumber);
        pdStream = util.createPDStream(currentPage);
        StructureInfo tempStructInfo = structureInfoMap.get(pageNumber - 1);
        List<Float> lineStartXs = tempStructInfo.getLineStartXs();
        List<Float> lineStartYs = tempStructInfo.getLineStartYs();
        List<Float> lineWidths = tempStructInfo.getLineWidths();
        List<String> lineContents = tempStructInfo.getLineContents();
        List<PDColor> colors = tempStructInfo.getColors();
        List<Float> fontSizes = tempStructInfo.getFontSizes();
        List<PDFont> fonts = tempStructInfo.getFonts();

        int index = lastIndex;
        // growLine line distance
        Float growLine = lineStartYs.get(lineContents.size() - 1) - lineStartYs.get(index) + EditorConstant.leading;

        Float firstLineStartY = lineStartYs.get(index);
        int count = lineContents.size();
        if (isTail)
            count = lineContents.size() - 1;
        for (int i = index; i < count; i++) {
            Float lineStartX = lineStartXs.get(i);
            Float lineStartY = lineStartYs.get(i);
            String lineContent = lineContents.get(i);
            PDColor color = colors.get(i);
            Float lineWidth = lineWidths.get(i);
            PDFont font = fonts.get(i);
            Float fontSize = fontSizes.get(i);
            // The first carried line lands EditorConstant.margin below the top of the page. For
            // it, lineStartY minus firstLineStartY is 0, so Y is the page height minus the margin.
            editorManipulater.writeExpandText(pdStream, lineStartX,
                    currentPage.getMediaBox().getHeight() - (lineStartY - firstLineStartY + EditorConstant.margin),
                    lineContent, font, fontSize, color, lineWidth);
        }
        int startIndex = 0;
        // The header line of the previous page is repeated at its original position. This page's
        // own line 0 is then skipped so it is not drawn twice.
        if (isHeader) {
            startIndex = 1;

            Float lineStartX = lineStartXs.get(0);
            Float lineStartY = lineStartYs.get(0);
            String lineContent = lineContents.get(0);
            PDColor color = colors.get(0);
            Float lineWidth = lineWidths.get(0);
            PDFont font = fonts.get(0);
            Float fontSize = fontSizes.get(0);
            editorManipulater.writeExpandText(pdStream, lineStartX, currentPage.getMediaBox().getHeight()-lineStartY, lineContent, font,
                    fontSize, color, lineWidth);
        }
        boolean isOver = false;
        StructureInfo tempStructInfo2 = structureInfoMap.get(pageNumber);
        if (tempStructInfo2 != null) {
            List<Float> lineStartXs2 = tempStructInfo2.getLineStartXs();
            List<Float> lineStartYs2 = tempStructInfo2.getLineStartYs();
            List<Float> lineWidths2 = tempStructInfo2.getLineWidths();
            List<String> lineContents2 = tempStructInfo2.getLineContents();
            List<PDColor> colors2 = tempStructInfo2.getColors();
            List<Float> fontSizes2 = tempStructInfo2.getFontSizes();
            List<PDFont> fonts2 = tempStructInfo2.getFonts();

            count = lineContents2.size();
            if (isTail) {
                count = lineContents2.size() - 1;
                // count now points at this page's last line, which is drawn unmoved and left out
                // of the loop below.
                editorManipulater.writeExpandText(pdStream, lineStartXs2.get(count), currentPage.getMediaBox().getHeight()-lineStartYs2.get(count),
                        lineContents2.get(count), fonts2.get(count), fontSizes2.get(count), colors2.get(count),
                        lineWidths2.get(count));
            }
            //offset is deductive
            for (int i = startIndex; i < count; i++) {
                Float lineStartX = lineStartXs2.get(i);
                Float lineStartY = lineStartYs2.get(i);
                String lineContent = lineContents2.get(i);
                PDColor color = colors2.get(i);
                Float lineWidth = lineWidths2.get(i);
                PDFont font = fonts2.get(i);
                Float fontSize = fontSizes2.get(i);
                index = i;
                // This is the same overflow rule used on the field page. Line i and everything
                // after it go to the next page. The recursion ends when every line fits or when
                // structureInfoMap has no entry for the page.
                if (currentPage.getMediaBox().getHeight()-lineStartY- growLine < EditorConstant.margin) {
                    isOver = true;
                    break;
                } else {
                    editorManipulater.writeExpandText(pdStream, lineStartX,
                            currentPage.getMediaBox().getHeight()-lineStartY- growLine, lineContent, font, fontSize, color,
                            lineWidth);
                }
            }
            //offset is not deductive
            if (isOver) {
                int nextPageNumber = pageNumber + 1;
                savePDF(outPutFile);
                // next
                moveHeight(structureInfoMap, index, nextPageNumber);
                
            } else {
                savePDF(outPutFile);
                // process empty
                removePage(pageNumber);
                addPage(pageNumber);
            }
        } else {
            savePDF(outPutFile);
        }
    }
    public float yExpandText(Field field) throws IOException{
        readPDF(outPutFile);
        PDPage page = util.getPageByIndex(field.getPageNo());
        pdStream = util.createPDStream(page);
        if (field.getColor() != null && !field.getColor().equals("")) {
            try {
                color = new Color(Integer.parseInt(field.getColor().replace("#", ""), 16));
            } catch (NumberFormatException e) {
                color = EditorConstant.black;
            }
        } else {
            color = EditorConstant.black;
        }
        if (field.getFontSize() == 0) {
            // A font size of 0 is written back to the field as 12.
            field.setFontSize(12);
        }
        float textHeight = editorManipulater.writeExpandText(pdStream, field.getLocationX(), field.getLocationY(), field.getDataContent(), font,
        field.getFontSize(), color, field.getSizeWidth());

        savePDF(outPutFile);
        return textHeight;
    }
    /* Save pdf by pdfFile passed in 
     * @param preparedFile
     * @return boolean
    */
    public boolean savePDF(File preparedFile) {
       try {
           util.close(pdStream);
           util.save(preparedFile);
           return true;
       } catch (IOException e) {
           e.printStackTrace();
           return false;
       }
   }
}
