package com.melviza.model;

/**
 * What EditImage hands back for a saved crop: the new file, the image it came from, its format,
 * size and scale percentage.
 */
public class CropResult {

	private String path;
	private String originalPath;
	private String format;
	private int width;
	private int height;
	private int percentage;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public String getFormat() {
		return format;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}
}
