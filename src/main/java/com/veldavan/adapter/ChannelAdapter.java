/*
 * Groups the CategoryAdapter channel rows for a StickyListHeadersListView by each channel's
 * position field. Both the header id and the header text come from that field, and the text is
 * looked up in headers by it. The sticky list merges headers only for neighbouring rows with equal
 * ids, so a group shows as one block only while its channels sit next to each other.
 */
package com.veldavan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dkg.newtv2.R;
import com.veldavan.object.CategoryAdapter;
import com.veldavan.object.Channel;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The channel rows of CategoryAdapter under sticky group headers: a row's header is its channel's
 * group, named in headers at the channel's position.
 */
public class ChannelAdapter extends CategoryAdapter implements StickyListHeadersAdapter {

	/** The group names, in feed order. */
	ArrayList<String> headers;

	/**
	 * Instantiates a new channel adapter.
	 *
	 * @param context the context
	 * @param channels the channels
	 * @param headers the group names
	 */
	public ChannelAdapter(Activity context, ArrayList<Channel> channels, ArrayList<String> headers) {
		super(context, R.layout.channel_row, channels);
		this.headers = headers;
	}

	/* (non-Javadoc)
	 * @see se.emilsjolander.stickylistheaders.StickyListHeadersAdapter#getHeaderView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// A header view handed back by the list is reused; channel_header is inflated only when
		// there is none.
		TextView header = (TextView) convertView;
		if (header == null) {
			header = (TextView) LayoutInflater.from(getContext()).inflate(
					R.layout.channel_header, parent, false);
		}
		// The channel's position must be a valid index into headers, or get throws; a channel with
		// position 1 shows headers.get(1).
		header.setText(headers.get(getItem(position).getPosition()));
		return header;
	}

	/* (non-Javadoc)
	 * @see se.emilsjolander.stickylistheaders.StickyListHeadersAdapter#getHeaderId(int)
	 */
	@Override
	public long getHeaderId(int position) {
		return getItem(position).getPosition();
	}
}
