/*
 * Callback interface that reports a chosen photo by its position index.
 */
package com.jalraria.bettafishlivewallpaper;

public interface OnPhotoSelectListener {
	void onPhotoSelected(int index);
}
