package com.almelix.digieditor.pdflib;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;

/**
 * <p>
 * Title: EditorManipulater.java
 * </p>
 *
 */
public class EditorManipulater {

	private static EditorUtil util = new EditorUtil();// 引用文件处理工具类

	/**
	 * highLight pdf
	 * 
	 * @param page  pdf page
	 * @param startX start x 
	 * @param startY start y
	 * @param layerWidth layer width
	 * @param layerHeight layer height
	 * @param color value
	 * @throws IOException 
	 */
	public void highLightPdf(PDPage page, float startX, float startY, float layerWidth, float layerHeight, Color color) throws IOException {
		List<PDAnnotation> annotations = page.getAnnotations();
		PDAnnotationTextMarkup txtMark = new PDAnnotationTextMarkup("Highlight");

		// startY is the top edge and the box extends downward. For example, startX 100, startY
		// 500, width 200 and height 20 give (100,480) to (300,500).
		PDRectangle position = new PDRectangle();
		position.setLowerLeftX(startX);
		position.setLowerLeftY(startY - layerHeight);
		position.setUpperRightX(startX + layerWidth);
		position.setUpperRightY(startY);
		txtMark.setRectangle(position);

		// R G B from 0 to 1，一个normalize
		float[] components = { color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f };
		// DeviceRGB takes components from 0 to 1, so 255 becomes 1.0 and 128 becomes about 0.502.
		PDColor pdColor = new PDColor(components, PDDeviceRGB.INSTANCE);

		txtMark.setColor(pdColor);

		// The quad corners run top-left, top-right, bottom-left, bottom-right, all shifted 2
		// points below the rectangle. A top of 500 becomes 498 and a bottom of 480 becomes 478.
		float[] quads = new float[8];
		quads[0] = position.getLowerLeftX();// x1 coordinate of the first corner
		quads[1] = position.getUpperRightY() - 2;// y1 coordinate of the first corner
		quads[2] = position.getUpperRightX();// x2 coordinate of the second corner
		quads[3] = quads[1];// y2 coordinate of the second corner
		quads[4] = quads[0];// x3 coordinate of the third corner
		quads[5] = position.getLowerLeftY() - 2;// y3 coordinate of the third corner
		quads[6] = quads[2];// x4 coordinate of the fourth corner
		quads[7] = quads[5];// y4 coordinate of the fourth corner
		txtMark.setQuadPoints(quads);
		// The annotation reaches the page only by being added to the list that getAnnotations
		// returned.
		annotations.add(txtMark);
	}

	/**
	 * write the fixed text into the pdf layer
	 * @param pdStream byte stream of pdf 
	 * @param x x coordinate
	 * @param y y coordinate
	 * @param str string 
	 * @param font font of pdf
	 * @param fontSize font size of pdf
	 * @param color color of pdf text 
	 * @param layerWidth layer width
	 * @param layerHeight layer height
	 * @return  float Y max
	 * @throws IOException
	 */
	public float writeFixedText(PDPageContentStream pdStream, float x, float y, String str, PDFont font, float fontSize,
			Color color, float layerWidth, float layerHeight) throws IOException {

		util.beginText(pdStream);// write content
		// newLine() moves down by this leading, so each wrapped line sits 14 points below the
		// previous one.
		pdStream.setLeading(EditorConstant.leading);// set leading length

		int j = 1;
		// The loop stops counting once fontSize * lines exceeds layerHeight.
		int lines = 1;// how many lines fit into the layer
		float txtWidth = util.getTextWidth(str, font, fontSize);// string total length
		float maxWidth = layerWidth;

		util.setFont(pdStream, font, fontSize, color);

		pdStream.newLineAtOffset(x,y);// write position

		// if the length of the text is longer than the maximum length
		// calculate how many lines to print
		if (txtWidth > maxWidth) {
			String tempStr = str;
			float width = txtWidth;
			while (width > maxWidth) {
				int num = util.getNum(tempStr, (int) maxWidth, fontSize);
				tempStr = tempStr.substring(num);
				width = (font.getStringWidth(tempStr) / 1000) * fontSize;
				// For example, with fontSize 8 and layerHeight 20, lines grows 1, 2, 3, and the loop
				// breaks at 3 because 24 > 20.
				if (fontSize * lines > layerHeight) {
					break;
				} else {
					lines++;
				}
			}
		}

		String returnStr = "";
		if (fontSize * lines > layerHeight) {// if the text exceeds the layer height
			// calculate how much text the layer can hold
			// prune the text according to this length; lines is one past the number that fit, and
			// the first line is always kept
			int num1 = util.getNum(str, (int) maxWidth, fontSize) * Math.max(lines - 1, 1);
			if (num1 > str.length()) {
				returnStr = str.substring(0, str.length());
			} else {
				returnStr = str.substring(0, num1);
			}
		} else {
			returnStr = str;
		}

		// print the sub string
		if (txtWidth > maxWidth) {
			// The wrap test starts from the width of the full str, while the pieces are cut from
			// returnStr. Each pass prints num characters and then moves to a new line.
			while (txtWidth > maxWidth) {
				int num = util.getNum(returnStr, (int) maxWidth, fontSize);
				String line = returnStr.substring(0, num);
				util.showText(pdStream, line);
				pdStream.newLine();
				returnStr = returnStr.substring(num);
				txtWidth = util.getTextWidth(returnStr, font, fontSize);
				j++;
			}
		}

		if (returnStr == null)
			returnStr = "";
		util.showText(pdStream, returnStr);
		util.endText(pdStream);// end of the stream

		// For example, three printed lines give j = 3 and a result of 8 * 4 = 32.
		float yMax = 8 * (j + 1);
		return yMax;
	}

	/**
	 * insert the image into the pdf page
	 * @param pdStream pdf byte stream
	 * @param inputStream image input stream
	 * @param imageByte image input stream content
	 * @param startX start x
	 * @param startY start y
	 * @param width range width
	 * @param height range hight
	 * @throws IOException
	 */
	public void insertImg(PDPageContentStream pdStream, InputStream inputStream, byte[] imageByte, float startX,
			float startY, float width, float height) throws IOException {
		File cover = util.generateImg(inputStream, imageByte);
		// The decoder is chosen from the extension of the file that generateImg produced.
		PDImageXObject pdImage = PDImageXObject.createFromFileByExtension(cover, EditorUtil.document);
		// zoom to certain bounds
		float scale = 0;
		float imgWidth = pdImage.getWidth();
		float imgHeight = pdImage.getHeight();
		// The image is shrunk, keeping its aspect ratio, to fit the width and then the height; it
		// is never enlarged. A 400x200 image in a 100x100 box becomes 100x50.
		if (width <= imgWidth) {
			scale = imgWidth / width;
			imgWidth = width;
			imgHeight = imgHeight / scale;
		}

		if (height <= imgHeight) {
			scale = imgHeight / height;
			imgHeight = height;
			imgWidth = imgWidth / scale;
		}
		// 给图片定位
		if (width != imgWidth) {
			startX = startX + (width - imgWidth) / 2;
		}
		if (height != imgHeight) {
			startY = startY + (height - imgHeight) / 2;
		}
		pdStream.drawImage(pdImage, startX, startY, imgWidth, imgHeight);
	}

	/**
	 * write the dynamic content string into the pdf layer
	 * @param pdStream pdf layer
	 * @param x x coordinate
	 * @param y y coordinate
	 * @param str string 
	 * @param font font of pdf
	 * @param fontSize font size of pdf
	 * @param color color of pdf text 
	 * @param textWidthMax text position
	 * @throws IOException
	 */
	public void writeExpandText(PDPageContentStream pdStream, float x, float y, String str, PDFont font, float fontSize,
			PDColor color, float textWidthMax) throws IOException {

		util.beginText(pdStream);// content write start
		pdStream.setLeading(EditorConstant.leading);// line space

		int j = 1;
		float textWidth = font.getStringWidth(str) / 1000 * fontSize;// string length
		float maxWidth = textWidthMax;
		util.setFont(pdStream, font, fontSize, color);

		pdStream.newLineAtOffset(x, y);// text position

		// wrap the text content that is wider than the max width
		if (textWidth > maxWidth) {
			// Each pass removes num characters, so the loop ends only if getNum returns at least 1
			// while text remains.
			while (textWidth > maxWidth) {
				int num = util.getNum(str, (int) maxWidth, fontSize);
				String line = str.substring(0, num);
				pdStream.showText(line);// content current layrer 
				pdStream.newLine();
				str = str.substring(num);
				textWidth = font.getStringWidth(str) / 1000 * fontSize;
				j++;
			}
		}

		if (str == null)
			str = "";

		pdStream.showText(str);// print content for current line
		util.endText(pdStream);// 将此流与PDPageContentStream结合起来，即该流的end
	}

	/**
	 * write the text that length is longer than layer
	 * 
	 * @param pdStream pdf stream
	 * @param x x
	 * @param y y
	 * @param str string
	 * @param font font of the string
	 * @param fontSize font size of the string
	 * @param color color of the string
	 * @param textWidthMax max length
	 * @return float
	 * @throws IOException
	 */
	public float writeExpandText(PDPageContentStream pdStream, float x, float y, String str, PDFont font, float fontSize,
			Color color, float textWidthMax) throws IOException {

		util.beginText(pdStream); // content start
		pdStream.setLeading(EditorConstant.leading);// adjust distance between lines

		int j = 1;
		float textWidth = font.getStringWidth(str) / 1000 * fontSize;
		float maxWidth = textWidthMax;
		util.setFont(pdStream, font, fontSize, color);

		pdStream.newLineAtOffset(x, y);

		// wrap the text content that is wider than the max width
		if (textWidth > maxWidth) {
			while (textWidth > maxWidth) {
				int num = util.getNum(str, (int) maxWidth, fontSize);
				String line = str.substring(0, num);
				pdStream.showText(line);
				pdStream.newLine();
				str = str.substring(num);
				textWidth = font.getStringWidth(str) / 1000 * fontSize;
				j++;
			}
		}

		if (str == null)
			str = "";

		pdStream.showText(str);// print text
		util.endText(pdStream);// write end 将此流与PDPageContentStream结合起来，即该流的end
		// Each line takes the leading of 14 points, for example 42 for three lines.
		float yMax = EditorConstant.leading * j; // text y coordinate
		return yMax;
	}

	/**
	 * Calcu text Y
	 *   of the text y
	 * @param str the string content of the text
	 * @param font the font of the text 
	 * @param fontSize the font size of the text 
	 * @param textWidthMax the available width for different text
	 * @throws IOException
	 * @return float the text y max
	 */
	public float yExpandText(String str, PDFont font, int fontSize, float textWidthMax) throws IOException {
		int j = 1;
		float textWidth = font.getStringWidth(str) / 1000 * fontSize;
		float maxWidth = textWidthMax;

		// count the lines needed for text wider than the max width
		if (textWidth > maxWidth) {
			while (textWidth > maxWidth) {
				int num = util.getNum(str, (int) maxWidth, fontSize);
				str = str.substring(num);
				textWidth = font.getStringWidth(str) / 1000 * fontSize;
				j++;
			}
		}

		// Each line counts its font size plus a 14 point leading. For example, fontSize 8 with two
		// lines gives 16 + 28 = 44.
		float yMax = fontSize * j + EditorConstant.leading * j;
		return yMax;
	}

}
