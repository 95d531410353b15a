/*
 * ListView adapter that draws the feedback chat from a list of messages, one bubble per message. A
 * message with source 0 uses the client layout, and any other source uses the server layout.
 * Messages with source 1 are also styled by their read flag, with unread ones shown in the
 * new-message colour and background. The list is held by reference, not copied.
 */
package com.camera.function.main.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestselfie.sticker.R;

import java.util.List;

public final class MessageAdapter extends BaseAdapter {
	private List<FeedBackMessage> messages;
	private LayoutInflater inflater;
	private Context context;

	public final int getCount() {
		if (messages != null) {
			return messages.size();
		}
		return 0;
	}

	/**
	 * getItem and getItemId return fixed values; getView reads messages directly by position.
	 */
	public final Object getItem(int i) {
		return null;
	}

	public final long getItemId(int i) {
		return 0;
	}

	public MessageAdapter(Context context, List<FeedBackMessage> messages) {
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(this.context);
	}

	public final View getView(int i, View view, ViewGroup viewGroup) {
		MessageAdapter.MessageViewHolder messageViewHolder;
		// a recycled view is reused only if it was inflated for the same message source
		if (view != null
				&& ((MessageAdapter.MessageViewHolder) view.getTag()).type == (messages
						.get(i)).source) {
			messageViewHolder = (MessageAdapter.MessageViewHolder) view.getTag();
		} else {
			messageViewHolder = new MessageAdapter.MessageViewHolder();
			if (messages.get(i).source == 0) {
				messageViewHolder.type = (messages.get(i)).source;
				// With a null parent, the layout's root params are not applied, so the ListView
				// gives the row its default params.
				view = inflater.inflate(
						R.layout.feedback_item_message_client, null);
			} else {
				messageViewHolder.type = (messages.get(i)).source;
				view = inflater.inflate(
						R.layout.feedback_item_message_server, null);
			}
			messageViewHolder.messageText = ((TextView) view
					.findViewById(R.id.tv_item_message));
			messageViewHolder.timeText = ((TextView) view
					.findViewById(R.id.tv_item_time));
			messageViewHolder.bubble = ((LinearLayout) view
					.findViewById(R.id.feedback_message_bg));
			view.setTag(messageViewHolder);
		}

		messageViewHolder.messageText.setText((messages.get(i)).content);
		messageViewHolder.timeText.setText((messages.get(i)).time);
		// Only source 1 is switched between new-message and normal styling; other rows keep their
		// layout's colours. Both branches set all three views because recycled rows keep the
		// previous message's styling.
		if ((messages.get(i)).source == 1) {
			if (!messages.get(i).read) {
				messageViewHolder.messageText.setTextColor(context
						.getResources()
						.getColor(R.color.feedback_server_new_message));
				messageViewHolder.timeText.setTextColor(context
						.getResources()
						.getColor(R.color.feedback_server_new_message));
				messageViewHolder.bubble.setBackground(context
						.getResources().getDrawable(
								R.drawable.feedback_new_message_bg));
			} else {
				messageViewHolder.messageText.setTextColor(context
						.getResources().getColor(
								R.color.feedback_server_message));
				messageViewHolder.timeText.setTextColor(context
						.getResources().getColor(
								R.color.feedback_server_message));
				messageViewHolder.bubble.setBackground(context
						.getResources().getDrawable(
								R.drawable.feedback_message_bg));
			}
		}
		return view;
	}

	public final class MessageViewHolder {
		public TextView messageText;
		public TextView timeText;
		public LinearLayout bubble;
		/**
		 * The source the row was inflated for, checked before the row is reused.
		 */
		public int type;
	}

}
