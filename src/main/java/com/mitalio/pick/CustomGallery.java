/*
 * Holds one gallery entry's storage path and its selected flag.
 */
package com.mitalio.pick;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted = false;

	public void setSeleted(boolean isSeleted){
		this.isSeleted = isSeleted;
	}
}
