package magick;

/**
 * This class defines the image quantization options to be used during image clustering (colormapping).
 */
public class QuantizeInfo extends Magick
{
	// Native handle, managed by the JNI code
	private long quantizeInfoHandle = 0L;

	/**
	 * The native settings are initialised here, before any getter or setter is used.
	 */
	public QuantizeInfo()
	{
		// Fills every attribute with its default through native code; the handle is 0 until this
		// runs.
		init();
	}

	/**
	 * Releases the native settings when the object is collected. When finalization runs is up to
	 * the garbage collector.
	 */
	@Override
	public void finalize() {
		// Further native calls on this object are not valid after this one.
		destroyQuantizeInfo();
	}


	//The following routines are wrappers for the C API
	private native void destroyQuantizeInfo();

	/**
	 * Gets the colorspace value, which affects the quantization process.
	 * @return the colorspace value
	 */
	public native int getColorspace();

	/**
	 * Gets the dithering method.
	 * @return the dithering method
	 */
	public native int getDither();

	/**
	 * Reads the value stored by setMeasureError.
	 */
	public native int getMeasureError();

	/**
	 * Gets the maximum number of allowable colors in the image.
	 * @return the maximum number of colors
	 */
	public native int getNumberColors();

	/**
	 * Gets the depth for the automatically generated color tree used when generating a colormap.
	 * @return the color tree depth
	 */
	public native int getTreeDepth();

	/**
	 * Initializes each attribute of the specified QuantizeInfo to an initial default value.
	 */
	public native void init();

	/**
	 * Sets the colorspace value, which affects the quantization process.
	 @param colorspace is the colorspace to use.
	 @see #getColorspace
	 */
	public native void setColorspace(int colorspace);

	/**
	 * Sets the dithering method.
	 @param dither is the dithering algorithm to apply.
	 @see #getDither
	 */
	public native void setDither(int dither);

	/**
	 * Stores the value returned by getMeasureError.
	 */
	public native void setMeasureError(int measureError);

	/**
	 * Sets the maximum number of allowable colors in the image.
	 @param numberColors is the maximum number of colors to allow
	 @see #getNumberColors
	 */
	public native void setNumberColors(int numberColors);

	/**
	 * Sets the depth for the automatically generated color tree used when generating a colormap.
	 @param treeDepth sets the depth for the automatically generated color tree.
	 @see #getTreeDepth
	 */
	public native void setTreeDepth(int treeDepth);

}
