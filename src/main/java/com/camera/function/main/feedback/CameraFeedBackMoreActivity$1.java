package com.camera.function.main.feedback;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class CameraFeedBackMoreActivity$1 extends Handler {
	final CameraFeedBackMoreActivity activity;

	CameraFeedBackMoreActivity$1(CameraFeedBackMoreActivity activity) {
		super();
		this.activity=activity;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 100:
			CameraFeedBackMoreActivity.getDialog(activity).cancel();
			try {
				ToastUtil.makeText(activity, activity.getResources().getString(R.string.feedback_succeed)).show();
			} catch (Exception exception1) {
			}
			@SuppressLint("SimpleDateFormat") SimpleDateFormat format=new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			CameraFeedBackMoreActivity.setSentMessage(activity, new FeedBackMessage());
			CameraFeedBackMoreActivity.getSentMessage(activity).time=format.format(new Date());
			CameraFeedBackMoreActivity.getSentMessage(activity).content=CameraFeedBackMoreActivity.getContent(activity);
			CameraFeedBackMoreActivity.getSentMessage(activity).source=0;
			CameraFeedBackMoreActivity.getSentMessage(activity).read=true;
			CameraFeedBackMoreActivity.getMessages(activity).add(0, CameraFeedBackMoreActivity.getSentMessage(activity));
			CameraFeedBackMoreActivity.getEditor(activity).putString("content_cache", "");
			CameraFeedBackMoreActivity.getEditor(activity).apply();
			CameraFeedBackMoreActivity.getContentInput(activity).setText("");
			CameraFeedBackMoreActivity.getContactInput(activity).setText("");
			CameraFeedBackMoreActivity.getMessageAdapter(activity).notifyDataSetChanged();
			break;
		case 200:
			CameraFeedBackMoreActivity.getDialog(activity).cancel();
			try {
				ToastUtil.makeText(activity, activity.getResources().getString(R.string.feedback_fail)).show();
			} catch (Exception exception) {
			}
			CameraFeedBackMoreActivity.getEditor(activity).putString("content_cache",
					CameraFeedBackMoreActivity.getContent(activity));
			CameraFeedBackMoreActivity.getEditor(activity).apply();
			break;
		case 300:
			if (CameraFeedBackMoreActivity.getChatCache(activity) != null
					&& !CameraFeedBackMoreActivity.getChatCache(activity).equals("")) {
				CameraFeedBackMoreActivity.getMessages(activity).addAll(
						FeedBackUtils.parseMessages(CameraFeedBackMoreActivity
								.getChatCache(activity)));
			}
			CameraFeedBackMoreActivity.getMessageAdapter(activity).notifyDataSetChanged();
			break;
		}
		super.handleMessage(message);
	}
}
