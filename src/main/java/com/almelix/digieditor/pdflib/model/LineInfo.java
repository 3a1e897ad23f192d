/*
 * A mutable value object for one extracted line of PDF text: its start point, width, text, fill
 * color, font size and font. Every field is a nullable wrapper or reference with a plain getter
 * and setter, and equality and hashing cover all seven fields.
 */
package com.almelix.digieditor.pdflib.model;

import java.util.Objects;

import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;

/**
 * 行基本信息
 */
public class LineInfo {
	
	/**
	 * 行起點x
	 */
	private Float lineStartX;
	/**
	 * Starting y of the line, in the same coordinate space as lineStartX; it stays null until set.
	 */
	private Float lineStartY;
	/**
	 * Horizontal extent recorded for the line; it is null until set.
	 */
	private Float lineWidth;
	
	private String lineContent;
	
	/**
	 * 行文本顏色
	 */
	private PDColor color;
	
	/**
	 * 行的字體大小
	 */
	private Float fontSize;
	
	private PDFont font;
	
	
	public Float getLineStartX() {
		return lineStartX;
	}

	public void setLineStartX(Float lineStartX) {
		this.lineStartX = lineStartX;
	}

	public Float getLineStartY() {
		return lineStartY;
	}

	public void setLineStartY(Float lineStartY) {
		this.lineStartY = lineStartY;
	}

	public Float getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public String getLineContent() {
		return lineContent;
	}

	public void setLineContent(String lineContent) {
		this.lineContent = lineContent;
	}

	public PDColor getColor() {
		return color;
	}

	public void setColor(PDColor color) {
		this.color = color;
	}

	public Float getFontSize() {
		return fontSize;
	}

	public void setFontSize(Float fontSize) {
		this.fontSize = fontSize;
	}

	public PDFont getFont() {
		return font;
	}

	public void setFont(PDFont font) {
		this.font = font;
	}

	@Override
	public int hashCode() {
		// Hashes the same seven fields that equals compares, so equal objects always hash alike.
		// Changing any field after storing the object in a hash-based collection changes its hash.
		return Objects.hash(color, font, fontSize, lineContent, lineStartX, lineStartY, lineWidth);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes instead of using instanceof means an instance of a subclass
		// never equals a plain LineInfo, which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		LineInfo other = (LineInfo) obj;
		// Font and color are compared with their own equals, and a null field matches only null.
		return Objects.equals(color, other.color) && Objects.equals(font, other.font)
				&& Objects.equals(fontSize, other.fontSize) && Objects.equals(lineContent, other.lineContent)
				&& Objects.equals(lineStartX, other.lineStartX) && Objects.equals(lineStartY, other.lineStartY)
				&& Objects.equals(lineWidth, other.lineWidth);
	}
	
	
}
