/*
 * Extends the PDFBox text stripper so that each writeString call records a fill color, the text,
 * the start x and y, a right edge, the font and the font size, each in its own list. The
 * constructor registers the color operators so the graphics state tracks colors while the page is
 * parsed. processTextPosition runs once per glyph and stores the current fill color keyed by that
 * glyph's position. writeString then looks up its first glyph's position to fetch the color. All
 * seven lists grow together by one entry per writeString call, so index i in every list describes
 * the same text run.
 */
package com.almelix.digieditor.pdflib.model;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorN;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceCMYKColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetNonStrokingDeviceRGBColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColorN;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingColorSpace;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceCMYKColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceGrayColor;
import org.apache.pdfbox.contentstream.operator.color.SetStrokingDeviceRGBColor;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

/**
 * 自定義的ShiftTextStripper
 * 用于提取顏色，並且對行信息進行收集
 */
public class ShiftTextStripper extends PDFTextStripper {
	/**
	 * 顏色表
	 */
	private List<PDColor> colors = new ArrayList<>();

	/**
	 * 按字符位置記錄的非描邊顏色
	 */
	private HashMap<Point, PDColor> processColors = new HashMap<>();
	
	
	/**
	 * 字體表
	 */
	private List<PDFont> fonts = new ArrayList<>();
	
	/**
	 * 字體大小表
	 */
	private List<Float> fontSizes = new ArrayList<>();

	/**
	 * 每行的內容表
	 */
	private List<String> lineContents = new ArrayList<>();

	/**
	 * 每行的行寬表
	 */
	private List<Float> lineWidths = new ArrayList<>();

	/**
	 * 每行起點x表
	 */
	private List<Float> lineStartXs = new ArrayList<>();

	/**
	 * 每行起點y表
	 */
	private List<Float> lineStartYs = new ArrayList<>();

	/**
	 * Registering these stroking and non-stroking color operators makes content-stream processing
	 * update the graphics state's colors, which processTextPosition reads. Without them the fill
	 * color would not follow the page's color changes.
	 */
	public ShiftTextStripper() throws IOException {
		addOperator(new SetStrokingColorSpace());// CS
		addOperator(new SetNonStrokingColorSpace());// cs
		addOperator(new SetStrokingDeviceCMYKColor());// K
		addOperator(new SetNonStrokingDeviceCMYKColor());// k
		addOperator(new SetNonStrokingDeviceRGBColor());// rg
		addOperator(new SetStrokingDeviceRGBColor());// RG
		addOperator(new SetNonStrokingDeviceGrayColor());// g
		addOperator(new SetStrokingDeviceGrayColor());// G
		addOperator(new SetStrokingColor());// SC
		addOperator(new SetStrokingColorN());// SCN
		addOperator(new SetNonStrokingColor());// sc
		addOperator(new SetNonStrokingColorN());// scn
	}

	@Override
	protected void processTextPosition(TextPosition text) {
		// Lets the base stripper collect the glyph first; the color recording that follows does
		// not affect text output.
		super.processTextPosition(text);
		PDColor nonStrokingColor = getGraphicsState().getNonStrokingColor();
	    // The key uses the direction-adjusted coordinates, the same ones writeString uses, so a
	    // later lookup can match it. A second glyph at identical coordinates replaces the earlier
	    // color.
	    Point point = new Point(text.getXDirAdj(), text.getYDirAdj());
	    processColors.put(point, nonStrokingColor);
	}

	/**
	 * 每輸出一行時收集該行的顏色、內容、位置與字體信息
	 */
	@Override
	protected void writeString(String text, List<TextPosition> textPositions) throws IOException {
		// The base class writes the text to its output before this run's metadata is collected.
		super.writeString(text, textPositions);
		
		// The run's color comes from its first glyph only. When no entry matches, HashMap.get
		// yields null, so a null is added and the lists stay aligned. The call requires at least
		// one text position.
		Point point = new Point(textPositions.get(0).getXDirAdj(), textPositions.get(0).getYDirAdj());
		colors.add(processColors.get(point)); 
		
		lineContents.add(text);

		TextPosition firstPosition = textPositions.get(0);
		TextPosition lastPosition = textPositions.get(textPositions.size() - 1);

		// The recorded width is the right edge of the last glyph measured from the page origin,
		// not from the run start. For example, a run starting at x=50 whose last glyph sits at
		// x=200 with width 6 records 206.
		lineWidths.add(lastPosition.getXDirAdj() + lastPosition.getWidthDirAdj());
		lineStartXs.add(firstPosition.getXDirAdj());
		lineStartYs.add(firstPosition.getYDirAdj());
		
		// The font and size come from the first glyph, so a run that mixes fonts records only its
		// first one.
		fonts.add(firstPosition.getFont());
		fontSizes.add(firstPosition.getFontSizeInPt());
	}

	/**
	 * The getters return the live lists, so callers share the stripper's state rather than a
	 * snapshot.
	 */
	public List<PDColor> getColors() {
		return colors;
	}

	public void setColors(List<PDColor> colors) {
		this.colors = colors;
	}

	public List<PDFont> getFonts() {
		return fonts;
	}

	public void setFonts(List<PDFont> fonts) {
		this.fonts = fonts;
	}

	public List<Float> getFontSizes() {
		return fontSizes;
	}

	public void setFontSizes(List<Float> fontSizes) {
		this.fontSizes = fontSizes;
	}

	public List<String> getLineContents() {
		return lineContents;
	}

	public void setLineContents(List<String> lineContents) {
		this.lineContents = lineContents;
	}

	public List<Float> getLineWidths() {
		return lineWidths;
	}

	public void setLineWidths(List<Float> lineWidths) {
		this.lineWidths = lineWidths;
	}

	public List<Float> getLineStartXs() {
		return lineStartXs;
	}

	public void setLineStartXs(List<Float> lineStartXs) {
		this.lineStartXs = lineStartXs;
	}

	public List<Float> getLineStartYs() {
		return lineStartYs;
	}

	public void setLineStartYs(List<Float> lineStartYs) {
		this.lineStartYs = lineStartYs;
	}
}
