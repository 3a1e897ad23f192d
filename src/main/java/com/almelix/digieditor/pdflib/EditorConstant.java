/*
 * Holds shared layout, font and color values for PDF drawing, and the text writers in
 * EditorManipulater set their line spacing from leading here.
 */
package com.almelix.digieditor.pdflib;

import java.awt.Color;

import org.apache.pdfbox.pdmodel.font.PDFont;

/**
 * <p>Title: EditorConstant.java</p>
 *
 */
public class EditorConstant {
	
	public static final float   POINTS_PER_INCH = 72f;

	/**
	 * Leading is 1.4 times a 10 point size, giving 14 points between lines.
	 */
	public static final  float   leading        	= 1.4f * 10;
	/**
	 * Not final, so any code can change it at run time; 72 points is one inch.
	 */
	public static        float   margin       	 	= 72f;
	/**
	 * These fields take EditorUtil's font references once, when this class initializes, and do not
	 * follow later changes.
	 */
	public static final PDFont  textWeeklyFont     = EditorUtil.weeklyFont;
	public static final PDFont 	textRegularFont    = EditorUtil.regularFont;
	public static final PDFont 	textBoldFont       = EditorUtil.boldFont;
	public static final PDFont 	textItalicFont     = EditorUtil.italicFont;
	public static final PDFont 	textBoldItalicFont = EditorUtil.boldItalicFont;
	
	public static final float 	fontSize           = 8.0f;
	
	public static final Color  color = Color.WHITE;
	public static final Color  black = Color.black;
	
}
