/*
 * Holds one channel parsed from the feed: its display name, description, icon URL, group index and
 * stream list, all kept in plain fields behind getters and setters. The stream list starts empty,
 * so getLink returns null only after setLink has been given null.
 */
package com.veldavan.object;

import java.util.ArrayList;

/**
 * One channel of the feed. The setters store references as given, so the stream list handed to
 * setLink is the one that getLink returns.
 */
public class Channel {

	/** The name. */
	private String name;

	/** The des. */
	private String des;

	/** The icon. */
	private String icon;

	/** The position: the index of the channel's group in the feed's "data". */
	private int position;

	/** The link: the channel's streams, the first one played on a click. */
	private ArrayList<ChannelLink> link = new ArrayList<ChannelLink>();

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the des.
	 *
	 * @return the des
	 */
	public String getDes() {
		return des;
	}

	/**
	 * Sets the des.
	 *
	 * @param des the des
	 */
	public void setDes(String des) {
		this.des = des;
	}

	/**
	 * Gets the icon URL.
	 *
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * Sets the icon URL.
	 *
	 * @param icon the icon
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Gets the position.
	 *
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * Sets the position.
	 *
	 * @param position the position
	 */
	public void setPosition(int position) {
		// This value is ChannelAdapter's header id and its index into the header names, so it must
		// fall inside that list.
		this.position = position;
	}

	/**
	 * Gets the link.
	 *
	 * @return the streams
	 */
	public ArrayList<ChannelLink> getLink() {
		return link;
	}

	/**
	 * Sets the link.
	 *
	 * @param link the streams
	 */
	public void setLink(ArrayList<ChannelLink> link) {
		this.link = link;
	}

	/**
	 * The name, which the adapter's filter matches the search text against.
	 *
	 * @return the name
	 */
	@Override
	public String toString() {
		// Returns null while no name has been set.
		return name;
	}
}
