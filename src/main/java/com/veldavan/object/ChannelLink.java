/*
 * Holds one stream entry of a channel: its link text and an integer type, which stays 0 until
 * setType is called.
 */
package com.veldavan.object;

/**
 * One stream of a channel. Types 3 and 4 hold "pageUrl|base64Regex" rather than a direct URL.
 */
public class ChannelLink {

	/** The link. */
	private String link;

	/** The type. */
	private int type;

	/**
	 * Gets the link.
	 *
	 * @return the link
	 */
	public String getLink() {
		return link;
	}

	/**
	 * Sets the link.
	 *
	 * @param link the link
	 */
	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the type
	 */
	public void setType(int type) {
		this.type = type;
	}
}
