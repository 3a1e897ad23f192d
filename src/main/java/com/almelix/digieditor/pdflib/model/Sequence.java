/*
 * One step of a composition for mergeDocumentWithInfosAndDocs. Type picks the list, index picks
 * the entry, and font and fontSize style text steps; type 10, index 1, font 20 yields the second
 * text in bold.
 */
package com.almelix.digieditor.pdflib.model;

/**
 * 合成序列中的一項
 */
public class Sequence {

	/**
	 * 10 文本 (infos), 20 文檔 (docs)
	 */
	private int type;

	/**
	 * 在對應列表中的下標
	 */
	private int index;

	/**
	 * 10 regular, 20 bold, 30 italic, 40 bold italic
	 */
	private int font;

	private int fontSize;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getFont() {
		return font;
	}

	public void setFont(int font) {
		this.font = font;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
}
