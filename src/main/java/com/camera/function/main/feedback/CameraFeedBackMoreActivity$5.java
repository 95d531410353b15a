package com.camera.function.main.feedback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CameraFeedBackMoreActivity$5 extends BroadcastReceiver {
	final CameraFeedBackMoreActivity activity;

	CameraFeedBackMoreActivity$5(CameraFeedBackMoreActivity activity) {
		super();
		this.activity=activity;
	}

	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction() == GetFeedBackService.UPDATE_ACTION) {
			String s = intent.getStringExtra("data");
			if (s != null && !s.equals("")) {
				CameraFeedBackMoreActivity.getMessages(activity).addAll(0,
						FeedBackUtils.parseMessagesWithTime(s));
				if (!CameraFeedBackMoreActivity.getMessages(activity).isEmpty()) {
					long lastFeedBackTime = 0L;
					for (FeedBackMessage message : CameraFeedBackMoreActivity
							.getMessages(activity)) {
						if (lastFeedBackTime < message.timeMillis)
							lastFeedBackTime = message.timeMillis;
					}
					CameraFeedBackMoreActivity.getEditor(activity).putLong("time",
							lastFeedBackTime).apply();
				}

				CameraFeedBackMoreActivity.getMessageAdapter(activity).notifyDataSetChanged();
			}
		}
	}
}
