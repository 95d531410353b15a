/*
 * Background service that fetches feedback replies from the server in two modes. A start command
 * sends one request on a new thread; its reply is merged into the cached CHATDATA.txt file and the
 * service stops itself. Binding starts a polling thread that repeats the request every
 * pollIntervalMs and broadcasts each reply locally under UPDATE_ACTION. Both paths go through
 * sendRequest, which stores the last response line in replyBody and posts a message whose what is
 * the request type. The handler must therefore exist, built in onCreate, before any request runs.
 */
package com.camera.function.main.feedback;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFeedBackService extends Service {

	public static final String TAG = "com.camera.function.main.feedback.GetFeedBackService";

	public static final String UPDATE_ACTION = "feedback.intent.action.UPDATE."
			+ CameraFeedBackMoreActivity.PRODUCT_NAME;
	private boolean polling = false;
	public JSONArray messagesJson;
	private Thread pollThread;
	public JSONObject requestJson;
	/**
	 * Ten minutes between polls: 1000 * 60 * 10 = 600000 ms.
	 */
	public int pollIntervalMs = 1000 * 60 * 10;
	public Handler handler;
	public String replyBody;
	public FeedBackMessage pendingMessage;
	public List<FeedBackMessage> messages;
	public String cachedChat;
	private SharedPreferences prefs;
	/**
	 * Set once a start-command reply has been merged into the chat file.
	 */
	public static boolean synced = false;

	@Override
	public IBinder onBind(Intent intent) {
		// A thread is started only when none is running; onUnbind clears the reference so the next
		// bind starts a new one.
		if (pollThread == null) {
			polling = true;
			pollThread = new Thread() {
				public final void run() {
					while (polling) {
						try {
							// The time field is re-read from the "cache" preferences on every
							// round, so a changed value goes out with the next poll.
							prefs = getSharedPreferences("cache", 0);
							try {
								requestJson.put("uid", FeedBackUtils.getUid());
								requestJson.put("product_name", CameraFeedBackMoreActivity.PRODUCT_NAME);
								requestJson.put("time",
										prefs.getLong("time", 0L));
							} catch (JSONException e) {
							}
							sendRequest(requestJson.toString(), 2);
							sleep(pollIntervalMs);
						} catch (InterruptedException e) {
						}
					}
				}
			};
			pollThread.start();
		}
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		messagesJson = new JSONArray();
		requestJson = new JSONObject();
		messages = new ArrayList<FeedBackMessage>();
		pendingMessage = new FeedBackMessage();
		prefs = this.getSharedPreferences("cache", 0);
		try {
			requestJson.put("uid", FeedBackUtils.getUid());
			requestJson.put("product_name",CameraFeedBackMoreActivity.PRODUCT_NAME);
			requestJson.put("time", prefs.getLong("time", 0L));
		} catch (JSONException e1) {
		}
		if (handler==null) {
			// The handler is built without an explicit looper, so it runs on the thread that
			// called onCreate. It reads replyBody when the message is handled, not when it was
			// posted.
			handler = new Handler() {
				public final void handleMessage(Message message) {
					switch (message.what) {
					case 1:
						if(replyBody != null&&!replyBody.equals(""))
						{
							new Thread(new Runnable() {
								@Override
								public void run(){
									// Holding the service's lock keeps two merges from
									// interleaving on the shared messages list and the file.
									synchronized (GetFeedBackService.this) {
									FileUtils.createFile(FileUtils.getProductDir(CameraFeedBackMoreActivity.PRODUCT_NAME),"CHATDATA.txt");
									cachedChat = FileUtils.readFile(FileUtils.getProductDir(CameraFeedBackMoreActivity.PRODUCT_NAME),
											"CHATDATA.txt");
									if(cachedChat != null&&!cachedChat.equals(""))
									{
										messages.addAll(FeedBackUtils.parseMessages(cachedChat));
									}
									// New server messages go in front of the cached ones and the
									// whole list is written back. The list is then cleared so the
									// next merge starts empty.
									messages.addAll(0, FeedBackUtils.parseMessagesWithTime(replyBody));
									messagesJson = FeedBackUtils.toJsonArray(messages);
									FileUtils.writeFile(messagesJson.toString(), FileUtils.getProductDir(CameraFeedBackMoreActivity.PRODUCT_NAME),
											"CHATDATA.txt");
									messages.clear();
									synced = true;
									stopSelf();
									}
								}
							}).start();
						}else{
							stopSelf();
						}
						break;

					case 2:
						Intent intent = new Intent(UPDATE_ACTION);
						// An empty or missing reply sends no broadcast at all.
						if(replyBody != null&&!replyBody.equals(""))
						intent.putExtra("data", replyBody);
						if(replyBody != null&&!replyBody.equals(""))
						android.support.v4.content.LocalBroadcastManager.getInstance(GetFeedBackService.this).sendBroadcast(intent);
						break;

					default:
						break;
					}
				}
			};
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			public final void run() {
				sendRequest(requestJson.toString(), 1);
			}
		}.start();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The feedback server: the system property "feedback.server" where a run or a test points the
	 * app at a server on this machine, else the app's own server.
	 */
	static String server() {
		return System.getProperty("feedback.server", "http://203.0.113.10:8000");
	}

	/**
	 * Posts params as the request body with 5-second connect and read timeouts. Only an HTTP 200
	 * reply updates replyBody and notifies the handler, with type 1 or 2 choosing the handler
	 * branch. Network failures are swallowed, and the result is false on every path.
	 */
	public final boolean sendRequest(String params, int type) {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(
					server() + "/web_feedback_wallpaper/feedback/reply.php");
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("Charset", "utf-8");
			conn.connect();

			OutputStream os = conn.getOutputStream();
			os.write(params.getBytes());

			if (conn.getResponseCode() == 200) {
				InputStream is = conn.getInputStream();

				BufferedReader buff = new BufferedReader(
						new InputStreamReader(is));
				String line = "";
				replyBody = "";
				// only the last line of the response is kept
				while ((line = buff.readLine()) != null) {
					replyBody = line;
				}
				is.close();
				os.close();
				conn.disconnect();

				Message msg = new Message();
				msg.what = type;
				handler.sendMessage(msg);
			}
		} catch (IOException e) {
		}
		return false;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Clearing the flag ends the poll loop only after its current sleep, since nothing
		// interrupts the thread.
		polling = false;
		pollThread = null;
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		messagesJson = null;
		pendingMessage = null;
		messages = null;
		replyBody = null;
	}

}
