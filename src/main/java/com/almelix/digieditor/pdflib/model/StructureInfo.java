/*
 * Runs ShiftTextStripper over the PDF in baseFile and packages its parallel line lists either as
 * one StructureInfo for the whole document or as a map of per-page StructureInfo objects keyed by
 * page number. The two public entry points load the file, delegate to the matching extract method,
 * and close the document in a finally block. Results are always new StructureInfo objects; the
 * caller's instance only supplies baseFile. These methods never fill fontWidths, fontHeights or
 * startPage.
 */
package com.almelix.digieditor.pdflib.model;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;

/**
 * 文檔解析出的一些結構信息
 */
public class StructureInfo {
	// ------------------------------------------------------構造函數層
	public StructureInfo() {

	}

	/**
	 * 以基礎文件和起始頁構造
	 * 
	 * @param baseFile
	 * @param startPage
	 */
	public StructureInfo(File baseFile, int startPage) {
		// Both extraction entry points require baseFile to be set, which this constructor
		// guarantees.
		super();
		this.baseFile = baseFile;
		this.startPage = startPage;
	}

	/**
	 * 基礎文件路徑
	 */
	private File baseFile;

	/**
	 * 字體表
	 */
	private List<PDFont> fonts;

	/**
	 * 每行的顏色
	 */
	private List<PDColor> colors;

	/**
	 * 字體大小表
	 */
	private List<Float> fontSizes;

	/**
	 * 字體寬度表
	 */
	private List<Float> fontWidths;

	/**
	 * 字體高度表
	 */
	private List<Float> fontHeights;

	/**
	 * 每行的內容表
	 */
	private List<String> lineContents;

	/**
	 * 每行的行寬表
	 */
	private List<Float> lineWidths;

	/**
	 * 每行起點x表
	 */
	private List<Float> lineStartXs;

	/**
	 * 每行起點y表
	 */
	private List<Float> lineStartYs;

	/**
	 * 當前提取的頁數
	 */
	private int currentPage;

	/**
	 * 當前起始頁
	 */
	private int startPage;


	// ------------------------------------------------------getter方法層
	public File getBaseFile() {
		return baseFile;
	}

	public void setBaseFile(File baseFile) {
		this.baseFile = baseFile;
	}

	public List<PDFont> getFonts() {
		return fonts;
	}

	public void setFonts(List<PDFont> fonts) {
		this.fonts = fonts;
	}

	public List<PDColor> getColors() {
		return colors;
	}

	public void setColors(List<PDColor> colors) {
		this.colors = colors;
	}

	public List<Float> getFontSizes() {
		return fontSizes;
	}

	public void setFontSizes(List<Float> fontSizes) {
		this.fontSizes = fontSizes;
	}

	public List<Float> getFontWidths() {
		return fontWidths;
	}

	public void setFontWidths(List<Float> fontWidths) {
		this.fontWidths = fontWidths;
	}

	public List<Float> getFontHeights() {
		return fontHeights;
	}

	public void setFontHeights(List<Float> fontHeights) {
		this.fontHeights = fontHeights;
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

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getStartPage() {
		return startPage;
	}

	public void setStartPage(int startPage) {
		this.startPage = startPage;
	}

	// ------------------------------------------------------功能函數層

	/**
	 * 加載基礎文件並提取所有頁面的結構信息
	 * 
	 * @throws IOException
	 */
	public StructureInfo getStructureInfo() throws IOException {
		// Loads baseFile, which must be non-null. The document is closed after extraction whether
		// it returns or throws.
		PDDocument doc = PDDocument.load(baseFile);
		try {
			return extractAllStructureInfo(doc);
		} finally {
			doc.close();
		}
	}

	/**
	 * 獲取一個映射表，結構{頁:structureinfo}
	 * 
	 * @throws IOException
	 */
	public Map<Integer, StructureInfo> getStructureInfoMap() throws IOException {
		// Same load, extract and close sequence as getStructureInfo, but producing one entry per
		// page.
		PDDocument doc = PDDocument.load(baseFile);
		try {
			return extractStructureInfoMap(doc);
		} finally {
			doc.close();
		}
	}

	/**
	 * 從文檔中提取所有頁面的structureInfo
	 * 
	 * @param document
	 */
	public StructureInfo extractAllStructureInfo(PDDocument document) throws IOException {
		// The result is a fresh object, so this instance's own list fields are left unchanged.
		StructureInfo structureInfo = new StructureInfo();
		ShiftTextStripper stripper = new ShiftTextStripper();
		stripper.setSortByPosition(true);
		// PDFTextStripper page numbers start at 1. A start of 0 together with an end equal to the
		// page count therefore includes every page.
		stripper.setStartPage(0);
		stripper.setEndPage(document.getNumberOfPages());
		// The returned text is discarded; the call is made only so that the stripper's lists are
		// filled through writeString.
		stripper.getText(document);
		// Lists are handed over by reference from the stripper, so entry i in each list still
		// refers to the same text run.
		structureInfo.setFonts(stripper.getFonts());
		structureInfo.setFontSizes(stripper.getFontSizes());
		structureInfo.setColors(stripper.getColors());
		structureInfo.setLineContents(stripper.getLineContents());
		structureInfo.setLineStartXs(stripper.getLineStartXs());
		structureInfo.setLineStartYs(stripper.getLineStartYs());
		structureInfo.setLineWidths(stripper.getLineWidths());
		return structureInfo;
	}

	/**
	 * 從文檔中提取所有頁面的structureInfo映射表
	 * 
	 * @param document
	 */
	public Map<Integer, StructureInfo> extractStructureInfoMap(PDDocument document) throws IOException {
		Map<Integer, StructureInfo> map = new HashMap<Integer, StructureInfo>();
		// Iterates over 1-based page numbers. A three-page document yields keys 1, 2 and 3, and a
		// document with no pages yields an empty map.
		for (int i = 1; i < document.getNumberOfPages() + 1; i++) {
			StructureInfo structureInfo = new StructureInfo();
			// A new stripper is used for each page because a stripper's lists only grow. Reusing
			// one would carry earlier pages' entries into later pages.
			ShiftTextStripper stripper = new ShiftTextStripper();
			stripper.setSortByPosition(true);
			stripper.setStartPage(i);
			stripper.setEndPage(i);
			stripper.getText(document);
			structureInfo.setFonts(stripper.getFonts());
			structureInfo.setFontSizes(stripper.getFontSizes());
			structureInfo.setColors(stripper.getColors());
			structureInfo.setLineContents(stripper.getLineContents());
			structureInfo.setLineStartXs(stripper.getLineStartXs());
			structureInfo.setLineStartYs(stripper.getLineStartYs());
			structureInfo.setLineWidths(stripper.getLineWidths());
			
			// currentPage always equals the map key. startPage remains at its default of 0 for
			// these per-page objects.
			structureInfo.setCurrentPage(i);
			map.put(i, structureInfo);
		}
		// The map is a HashMap, so iterating over it does not guarantee page order; callers should
		// look pages up by key.
		return map;
	}
}
