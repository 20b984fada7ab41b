/*
 * Carries what the gallery popup needs to open: the starting index, source image URLs, anchor view
 * and whether long press is allowed, plus a derived list of big image URLs.
 */
package com.taobao.tao.gallery;

import android.taobao.common.TaoToolBox;
import android.view.View;

import java.util.ArrayList;

@Deprecated
public class GalleryDTO {
	public GalleryDTO() {
	}

	public boolean supportLongPress = false;

	public GalleryDTO(int index, ArrayList<String> sourceImages, View view) {
		this.index = index;
		this.sourceImages = sourceImages;
		this.view = view;
	}

	public int index;
	public ArrayList<String> sourceImages = new ArrayList<String>();
	public View view;

	private ArrayList<String> bigImages;

	/**
	 * Built once by resizing each source URL to width 310, then cached; later changes to
	 * sourceImages are not reflected unless setBigImages replaces the list.
	 */
	public ArrayList<String> getBigImages() {
		if (null != bigImages) {
			return bigImages;
		}
		bigImages = new ArrayList<String>();
		for (String image : sourceImages) {
			bigImages.add(TaoToolBox.picUrlProcess(image, getImgWidth()));
		}
		return bigImages;
	}

	private int getImgWidth() {
		return 310;
	}

	public void setBigImages(ArrayList<String> bigImages) {
		this.bigImages = bigImages;
	}

}
