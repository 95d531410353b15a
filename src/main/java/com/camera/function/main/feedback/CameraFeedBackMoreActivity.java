/*
 * Keeps the user's draft, pictures and feedback thread in step across three threads. Two worker
 * threads, one reading the saved thread and one posting a message, report only through the
 * handler, so the list, inputs and preferences change on the main thread alone. The "content"
 * field carries the sent text from send() to the handler, and the "content_cache" preference keeps
 * an unsent draft that onCreate puts back into the input. Replies from the bound service come as
 * local broadcasts and go to the top of the same list that onDestroy writes back to the file.
 */
package com.camera.function.main.feedback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.base.common.toast.ToastUtil;
import com.bestselfie.sticker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The feedback screen that the settings open: the user writes a message with a contact and
 * pictures and sends it to the feedback server; the thread (sent messages and the server's
 * replies, newest first) is kept in CHATDATA.txt. While the screen is open it stays bound to
 * GetFeedBackService, whose poll brings the replies (UPDATE_ACTION). The handler
 * (SendResultHandler) takes 100 sent, 200 failed and 300 thread loaded.
 */
public class CameraFeedBackMoreActivity extends AppCompatActivity implements View.OnClickListener {
	/** Sent with every request; a constant, so that GetFeedBackService.UPDATE_ACTION is one too. */
	public static final String PRODUCT_NAME = "com.bestselfie.sticker";
	/**
	 * Request code for the picture picker; onActivityResult accepts a result only under this code.
	 */
	private static final int PICK_IMAGE = 1;

	/**
	 * Created while the activity is constructed on the main thread, so the no-argument Handler
	 * uses the main looper and every message from a worker thread is handled there.
	 */
	private final Handler handler = new SendResultHandler(this);
	/**
	 * Newest first: sent messages and replies are inserted at index 0, and the saved thread is
	 * appended after whatever is already here.
	 */
	private final List<FeedBackMessage> messages = new ArrayList<FeedBackMessage>();
	/**
	 * Content URIs of the picked pictures, kept as strings and parsed again in post(); the image
	 * adapter is given this same list, so notifyDataSetChanged is enough to show a change.
	 */
	private final ArrayList<String> imagePaths = new ArrayList<String>();
	/**
	 * Shown by send() and cancelled by the handler in both the 100 and the 200 case.
	 */
	private Dialog dialog;
	private FeedBackMessage sentMessage;
	/**
	 * Text captured at send time; the handler reads it later, either for the new thread entry or
	 * for the cached draft.
	 */
	private String content;
	/**
	 * Raw file text written by the loader thread; the 300 message is sent after the write, so the
	 * handler reads it only once it is set.
	 */
	private String chatCache;
	/** Set once the saved thread is in the list (300); until then leaving keeps the file as it is. */
	private boolean threadLoaded;
	/**
	 * Editor for the "cache" preferences, which hold the draft under "content_cache" and the
	 * newest reply time under "time".
	 */
	private SharedPreferences.Editor editor;
	private EditText contentInput;
	private EditText contactInput;
	private View sendButton;
	private MessageAdapter messageAdapter;
	private ImageAdapter imageAdapter;
	private RecyclerView imageList;
	private final BroadcastReceiver updateReceiver = new ReplyReceiver(this);
	/**
	 * Redraws the picture strip and its visibility from imagePaths when a "refresh_image_path"
	 * broadcast arrives.
	 */
	private final BroadcastReceiver imageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showImages();
		}
	};
	/**
	 * Nothing is done with the binder; with BIND_AUTO_CREATE the binding alone creates the service
	 * and keeps it alive until unbindService in onDestroy.
	 */
	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_more);
		// Mode 0 is MODE_PRIVATE.
		editor = getSharedPreferences("cache", 0).edit();
		messageAdapter = new MessageAdapter(this, messages);
		((ListView) findViewById(R.id.message_list)).setAdapter(messageAdapter);
		imageAdapter = new ImageAdapter(this);
		imageAdapter.imagePaths = imagePaths;
		imageList = (RecyclerView) findViewById(R.id.image_list);
		// A horizontal strip of picture thumbnails.
		imageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		imageList.setAdapter(imageAdapter);
		contactInput = (EditText) findViewById(R.id.contact_input);
		contentInput = (EditText) findViewById(R.id.content_input);
		sendButton = findViewById(R.id.send);
		sendButton.setOnClickListener(this);
		findViewById(R.id.add_image).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		// The watcher turns the send button on and off; the text that failed to send comes back.
		contentInput.addTextChangedListener(new InputWatcher(this));
		// Runs after the watcher is attached, so the watcher also fires for this restored text.
		// setOnClickListener had made the button clickable; with no cached draft the watcher turns
		// it off again.
		contentInput.setText(getSharedPreferences("cache", 0).getString("content_cache", ""));

		// Each registration and the binding below are undone in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter(GetFeedBackService.UPDATE_ACTION));
		LocalBroadcastManager.getInstance(this).registerReceiver(imageReceiver, new IntentFilter("refresh_image_path"));
		bindService(new Intent(this, GetFeedBackService.class), connection, Context.BIND_AUTO_CREATE);
		// Reads the thread off the main thread. createFile makes sure the file exists, so a first
		// visit reads an empty text instead of failing.
		new Thread() {
			@Override
			public void run() {
				String dir = FileUtils.getProductDir(PRODUCT_NAME);
				FileUtils.createFile(dir, "CHATDATA.txt");
				chatCache = FileUtils.readFile(dir, "CHATDATA.txt");
				handler.sendEmptyMessage(300);
			}
		}.start();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.send) {
			send();
		} else if (id == R.id.add_image) {
			try {
				// Without a picker app the exception is swallowed and the tap does nothing.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
			} catch (ActivityNotFoundException e) {
			}
		} else if (id == R.id.back) {
			finish();
			// Replaces the default closing animation with R.anim.activity_out.
			overridePendingTransition(0, R.anim.activity_out);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without a URI are ignored.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
			imagePaths.add(data.getData().toString());
			showImages();
		}
	}

	private void showImages() {
		imageAdapter.notifyDataSetChanged();
		// The strip takes no space while no picture is picked.
		imageList.setVisibility(imagePaths.isEmpty() ? View.GONE : View.VISIBLE);
	}

	/** Sends the message off the main thread; the handler hears 100 when the server took it, else 200. */
	private void send() {
		content = contentInput.getText().toString();
		final String contact = contactInput.getText().toString();
		// The worker thread gets its own copy, so clearing the shared list right away cannot
		// change what it posts. The picked pictures are gone from the screen whether or not the
		// send succeeds.
		final List<String> images = new ArrayList<String>(imagePaths);
		imagePaths.clear();
		showImages();
		// Indeterminate and not cancelable, so the user cannot dismiss it; it stays until the
		// handler gets 100 or 200.
		dialog = ProgressDialog.show(this, null, getString(R.string.feedback_sending), true, false);
		new Thread() {
			@Override
			public void run() {
				// Runs on the worker thread; only the 100/200 code crosses to the main thread.
				handler.sendEmptyMessage(post(content, contact, images) ? 100 : 200);
			}
		}.start();
	}

	/**
	 * Builds one JSON body with uid, product_name, content, contact and an images array of Base64
	 * strings, then POSTs it. It returns true only for HTTP 200, so a 201 counts as a failure. Any
	 * IOException or JSONException, including one from reading a picture, gives false.
	 */
	private boolean post(String text, String contact, List<String> images) {
		HttpURLConnection conn = null;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", FeedBackUtils.getUid());
			json.put("product_name", PRODUCT_NAME);
			json.put("content", text);
			json.put("contact", contact);
			JSONArray pictures = new JSONArray();
			for (String image : images) {
				// NO_WRAP leaves out line breaks, so each picture is a single JSON string.
				pictures.put(Base64.encodeToString(read(Uri.parse(image)), Base64.NO_WRAP));
			}
			json.put("images", pictures);
			conn = (HttpURLConnection) new URL(GetFeedBackService.server() + "/web_feedback_wallpaper/feedback/feedback.php").openConnection();
			// An unreachable server gives up after 5 seconds of connecting; a silent one after 5
			// seconds of waiting for data.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream os = conn.getOutputStream();
			// The body is UTF-8 to match the charset in the Content-Type header.
			os.write(json.toString().getBytes("UTF-8"));
			os.close();
			// getResponseCode completes the request and reads the status line.
			return conn.getResponseCode() == 200;
		} catch (IOException | JSONException e) {
			return false;
		} finally {
			// Disconnects on success and on failure alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Reads the whole picture into memory in 8 KB chunks.
	 */
	private byte[] read(Uri uri) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			// The loop ends when read returns -1 at end of stream.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Closes the stream even when a read fails.
			in.close();
		}
		return out.toByteArray();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(imageReceiver);
		unbindService(connection);
		// The replies have been shown: the saved thread keeps them as read.
		if (threadLoaded) {
			for (FeedBackMessage message : messages) {
				message.read = true;
			}
			// Replaces the file with the whole list in its current newest-first order; this is the
			// text that the 300 case parses on the next visit.
			FileUtils.writeFile(FeedBackUtils.toJsonArray(messages).toString(), FileUtils.getProductDir(PRODUCT_NAME), "CHATDATA.txt");
		}
		super.onDestroy();
	}

	/**
	 * These static accessors are how the nested static classes reach the activity's private state.
	 */
	static Dialog getDialog(CameraFeedBackMoreActivity activity) {
		return activity.dialog;
	}

	static FeedBackMessage getSentMessage(CameraFeedBackMoreActivity activity) {
		return activity.sentMessage;
	}

	static void setSentMessage(CameraFeedBackMoreActivity activity, FeedBackMessage message) {
		activity.sentMessage = message;
	}

	static String getContent(CameraFeedBackMoreActivity activity) {
		return activity.content;
	}

	static List<FeedBackMessage> getMessages(CameraFeedBackMoreActivity activity) {
		return activity.messages;
	}

	static SharedPreferences.Editor getEditor(CameraFeedBackMoreActivity activity) {
		return activity.editor;
	}

	static EditText getContentInput(CameraFeedBackMoreActivity activity) {
		return activity.contentInput;
	}

	static EditText getContactInput(CameraFeedBackMoreActivity activity) {
		return activity.contactInput;
	}

	static MessageAdapter getMessageAdapter(CameraFeedBackMoreActivity activity) {
		return activity.messageAdapter;
	}

	static String getChatCache(CameraFeedBackMoreActivity activity) {
		return activity.chatCache;
	}

	static View getSendButton(CameraFeedBackMoreActivity activity) {
		return activity.sendButton;
	}

	/**
	 * Runs on the main looper, so the list and the views are touched on the main thread only.
	 */
	static final class SendResultHandler extends Handler {
		final CameraFeedBackMoreActivity activity;

		SendResultHandler(CameraFeedBackMoreActivity activity) {
			super();
			this.activity=activity;
		}

		public final void handleMessage(Message message) {
			switch (message.what) {
			case 100:
				// Success: closes the dialog, adds the sent text to the thread, and clears the
				// draft and both inputs.
				CameraFeedBackMoreActivity.getDialog(activity).cancel();
				try {
					ToastUtil.makeText(activity, activity.getResources().getString(R.string.feedback_succeed)).show();
				} catch (Exception exception1) {
				}
				// Local time to the second on a 24-hour clock.
				@SuppressLint("SimpleDateFormat") SimpleDateFormat format=new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				CameraFeedBackMoreActivity.setSentMessage(activity, new FeedBackMessage());
				CameraFeedBackMoreActivity.getSentMessage(activity).time=format.format(new Date());
				CameraFeedBackMoreActivity.getSentMessage(activity).content=CameraFeedBackMoreActivity.getContent(activity);
				CameraFeedBackMoreActivity.getSentMessage(activity).source=0;
				// The user's own message is stored as already read.
				CameraFeedBackMoreActivity.getSentMessage(activity).read=true;
				// Index 0 puts it at the top of the newest-first list.
				CameraFeedBackMoreActivity.getMessages(activity).add(0, CameraFeedBackMoreActivity.getSentMessage(activity));
				// Clears the cached draft so the next visit starts empty; apply writes it in the
				// background.
				CameraFeedBackMoreActivity.getEditor(activity).putString("content_cache", "");
				CameraFeedBackMoreActivity.getEditor(activity).apply();
				// setText("") fires the watcher, which makes the send button unclickable again.
				CameraFeedBackMoreActivity.getContentInput(activity).setText("");
				CameraFeedBackMoreActivity.getContactInput(activity).setText("");
				CameraFeedBackMoreActivity.getMessageAdapter(activity).notifyDataSetChanged();
				break;
			case 200:
				// Failure: the inputs keep their text, and the draft is also cached so a later
				// visit restores it.
				CameraFeedBackMoreActivity.getDialog(activity).cancel();
				try {
					ToastUtil.makeText(activity, activity.getResources().getString(R.string.feedback_fail)).show();
				} catch (Exception exception) {
				}
				CameraFeedBackMoreActivity.getEditor(activity).putString("content_cache",
						CameraFeedBackMoreActivity.getContent(activity));
				CameraFeedBackMoreActivity.getEditor(activity).apply();
				break;
			// Appends the saved thread after the list's current entries, so replies that arrived
			// before the load stay on top. An empty or null file adds nothing, but the load still
			// counts as done.
			case 300:
				if (CameraFeedBackMoreActivity.getChatCache(activity) != null
						&& !CameraFeedBackMoreActivity.getChatCache(activity).equals("")) {
					CameraFeedBackMoreActivity.getMessages(activity).addAll(
							FeedBackUtils.parseMessages(CameraFeedBackMoreActivity
									.getChatCache(activity)));
				}
				CameraFeedBackMoreActivity.getMessageAdapter(activity).notifyDataSetChanged();
				// From now on onDestroy may overwrite the file.
				activity.threadLoaded = true;
				break;
			}
			super.handleMessage(message);
		}
	}

	static final class ReplyReceiver extends BroadcastReceiver {
		final CameraFeedBackMoreActivity activity;

		ReplyReceiver(CameraFeedBackMoreActivity activity) {
			super();
			this.activity=activity;
		}

		public final void onReceive(Context context, Intent intent) {
			// Only UPDATE_ACTION broadcasts are handled.
			if (intent.getAction() == GetFeedBackService.UPDATE_ACTION) {
				String s = intent.getStringExtra("data");
				if (s != null && !s.equals("")) {
					// New replies go in above everything already shown, in the order the parser
					// returns them.
					CameraFeedBackMoreActivity.getMessages(activity).addAll(0,
							FeedBackUtils.parseMessagesWithTime(s));
					if (!CameraFeedBackMoreActivity.getMessages(activity).isEmpty()) {
						// Stores the largest timeMillis over the whole list, not only over the new
						// replies; for example, times 1000, 3000 and 2000 store 3000.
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

	/**
	 * Looks only at the content input; the contact field does not affect the send button.
	 */
	static final class InputWatcher implements TextWatcher {
		final CameraFeedBackMoreActivity activity;

		InputWatcher(CameraFeedBackMoreActivity activity) {
			this.activity=activity;
		}

		public final void afterTextChanged(Editable editable) {
			// Any character counts, so even a single space turns the button on.
			if (editable.length() > 0) {
				CameraFeedBackMoreActivity.getSendButton(activity).setClickable(true);
				CameraFeedBackMoreActivity.getSendButton(activity).setBackgroundResource(R.drawable.dialog_bg);
			} else {
				CameraFeedBackMoreActivity.getSendButton(activity).setClickable(false);
				CameraFeedBackMoreActivity.getSendButton(activity).setBackgroundResource(R.drawable.dialog_prime_later_btn_bg);
			}
		}

		public final void beforeTextChanged(CharSequence charSequence, int arg1,
	                                        int arg2, int arg3) {
		}

		public final void onTextChanged(CharSequence arg0, int arg1,
				int arg2, int arg3) {
		}
	}
}
