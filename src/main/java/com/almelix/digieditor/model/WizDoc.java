package com.almelix.digieditor.model;

import java.util.List;

/**
 * A document: its input PDF, its layers, and the name of its output under temporaryFilePath.
 */
public class WizDoc {

	private List<Layer> layers;

	/**
	 * path of the input PDF
	 */
	private String filePath;

	/**
	 * output name, joined to temporaryFilePath
	 */
	private String outputPath;

	public List<Layer> getLayers() {
		return layers;
	}

	public void setLayers(List<Layer> layers) {
		this.layers = layers;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
}
