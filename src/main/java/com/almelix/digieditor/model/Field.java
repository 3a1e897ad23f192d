/*
 * Carries one field's data from the caller into stamping and text insertion. It is a plain bean
 * with no checks, so an unset number reads as 0 and an unset object as null. Placement maps to
 * points at 72 per inch: locationX 1, locationY 5, sizeWidth 3 and sizeHeight 0.5 become the
 * rectangle from (72, 324) to (288, 360). So locationY is the top edge, measured up from the page
 * bottom. A colour with a leading # is read as well.
 */
package com.almelix.digieditor.model;

import java.io.InputStream;

/**
 * One field of a layer: what is drawn, on which page, where and how.
 * Locations and sizes are in inches.
 */
public class Field {

	private String fieldName;

	/**
	 * 10 highlight, 20 text, 30 initial, 40 signature
	 */
	private int fieldType;

	/**
	 * 1-based page number
	 */
	private int pageNo;

	private float locationX;
	private float locationY;
	private float sizeWidth;
	private float sizeHeight;

	/**
	 * regularFont, boldFont, italicFont or boldItalicFont
	 */
	private String font;

	/**
	 * hex RGB colour, such as FF0000
	 */
	private String color;

	/**
	 * Point size of the text. Insertion moves later lines down by fontSize plus 14 for each
	 * wrapped line, which is 26 at size 12.
	 */
	private int fontSize;

	private String dataContent;

	/**
	 * HTML whose text and span styles getContent copies into dataContent, color, fontSize and
	 * font.
	 */
	private String htmlText;

	/**
	 * Image stream drawn for initial and signature fields.
	 */
	private InputStream imgContent;

	private byte[] imgbyte;

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public float getLocationX() {
		return locationX;
	}

	public void setLocationX(float locationX) {
		this.locationX = locationX;
	}

	public float getLocationY() {
		return locationY;
	}

	public void setLocationY(float locationY) {
		this.locationY = locationY;
	}

	public float getSizeWidth() {
		return sizeWidth;
	}

	public void setSizeWidth(float sizeWidth) {
		this.sizeWidth = sizeWidth;
	}

	public float getSizeHeight() {
		return sizeHeight;
	}

	public void setSizeHeight(float sizeHeight) {
		this.sizeHeight = sizeHeight;
	}

	public String getFont() {
		return font;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public String getDataContent() {
		return dataContent;
	}

	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}

	public String getHtmlText() {
		return htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}

	public InputStream getImgContent() {
		return imgContent;
	}

	public void setImgContent(InputStream imgContent) {
		this.imgContent = imgContent;
	}

	public byte[] getImgbyte() {
		return imgbyte;
	}

	public void setImgbyte(byte[] imgbyte) {
		this.imgbyte = imgbyte;
	}
}
