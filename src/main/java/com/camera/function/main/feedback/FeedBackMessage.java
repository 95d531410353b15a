/*
 * A plain mutable record that the adapter shows, FeedBackUtils turns to and from JSON, and the
 * handler fills in for a sent message.
 */
package com.camera.function.main.feedback;

/**
 * One message of the feedback thread: the user's own (source 0) or a reply of the server (source 1),
 * with its time as text and, for a reply, in milliseconds. A reply stays unread until the thread is
 * saved after it was shown.
 */
public final class FeedBackMessage {
	public String content;
	public String time;
	public int source;
	public boolean read;
	public long timeMillis;
}
