package com.almelix.digieditor.model;

import java.util.List;

/**
 * A layer of a document: the fields drawn together onto its PDF.
 */
public class Layer {

	private List<Field> fields;

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}
}
