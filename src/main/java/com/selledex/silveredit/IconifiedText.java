package com.selledex.silveredit;

import android.graphics.drawable.Drawable;

/**
 * One entry of the browser's list. Entries sort by name.
 */
public class IconifiedText implements Comparable<IconifiedText> {
	private final String text;
	private final String info;
	private final Drawable icon;
	private final boolean folder;
	private final boolean upLevelFolder;

	/**
	 * info is the size text shown in the row (null for folders). The list shows no byte count, so
	 * size (-1 for folders) and the last argument are not kept.
	 */
	public IconifiedText(String text, String info, long size, Drawable icon, boolean folder,
			boolean upLevelFolder, Object unused) {
		this.text = text;
		this.info = info;
		this.icon = icon;
		this.folder = folder;
		this.upLevelFolder = upLevelFolder;
	}

	public String getText() {
		return text;
	}

	public String getInfo() {
		return info;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isFolder() {
		return folder;
	}

	public boolean isUpLevelFolder() {
		return upLevelFolder;
	}

	public int compareTo(IconifiedText other) {
		return text.compareToIgnoreCase(other.text);
	}
}
