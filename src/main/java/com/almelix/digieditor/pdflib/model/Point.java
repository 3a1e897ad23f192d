/*
 * Immutable x and y pair for use as a hash key. Float.compare makes 0.0 and -0.0 unequal and NaN
 * equal to itself, and Float.hashCode matches this, so equal points hash alike.
 */
package com.almelix.digieditor.pdflib.model;

/**
 * 字符位置，用作顏色表的鍵
 */
public class Point {

	private final float x;
	private final float y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public int hashCode() {
		return 31 * Float.hashCode(x) + Float.hashCode(y);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Point other = (Point) obj;
		return Float.compare(x, other.x) == 0 && Float.compare(y, other.y) == 0;
	}
}
