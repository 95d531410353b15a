/*
 * Helpers for the feedback chat: a device id kept in a hidden file, conversion between message
 * lists and JSON arrays, and a connectivity check. The service uses getUid to build its requests
 * and parseMessagesWithTime to turn a server reply into messages. It uses parseMessages and
 * toJsonArray to read and rewrite the cached chat file. Every JSON helper swallows JSONException
 * and returns whatever it had built before the failure.
 */
package com.camera.function.main.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedBackUtils {

	/**
	 * Only the first call creates .uid.txt under the root dir and writes a new 20-digit id into
	 * it. Later calls return the file's contents, so the id stays the same for as long as the file
	 * survives.
	 */
	public static String getUid() {
		String uid = null;
		if (!new File(FileUtils.getRootDir(), ".uid.txt").exists()) {
			FileUtils.createFile(FileUtils.getRootDir(), ".uid.txt");
			uid = generateDigits(20);
			if(!uid.equals("")&&uid!=null)
			FileUtils.writeFile(uid,
					FileUtils.getRootDir(), ".uid.txt");
		} else {
			uid = FileUtils.readFile(FileUtils.getRootDir(), ".uid.txt");
		}
		return uid;
	}

	private static String generateDigits(int len) {
		List<String> digitsList = new ArrayList<String>();
		StringBuffer digitsCodeBuf = new StringBuffer("");
		// Each step appends one digit: Math.random() is below 1, so (int)(Math.random() * 10) is
		// always 0 to 9, and len 20 gives a 20-character string.
		for (int i = 0; i < len; i++) {
			digitsCodeBuf.append((int) (Math.random() * 10));
		}
		String digitsCode = digitsCodeBuf.toString();
		if (digitsList.contains(digitsCode)) {
			generateDigits(len);
			return "";
		} else {
			digitsList.add(digitsCode);
			return digitsCode;
		}
	}

	 public static JSONArray toJsonArray(List<FeedBackMessage> messages) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < messages.size(); i++) {
			JSONObject json = new JSONObject();
			// A message whose fields fail to go in is left out of the array rather than ending the
			// loop.
			try {
				json.put("content", messages.get(i).content);
				json.put("time", messages.get(i).time);
				json.put("source", messages.get(i).source);
				json.put("read", messages.get(i).read);
				array.put(json);
			} catch (JSONException e) {
			}
		}
		return array;
	}

	public static List<FeedBackMessage> parseMessages(String jsonStr) {
		List<FeedBackMessage> messages = new ArrayList<FeedBackMessage>();
		// A malformed array or a missing field stops parsing, and the messages read before it are
		// still returned. A non-numeric source raises NumberFormatException, which is not caught
		// here.
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				FeedBackMessage message = new FeedBackMessage();
				message.content = json.getString("content");
				message.source = Integer.valueOf(json.getString("source"));
				message.time = json.getString("time");
				message.read = json.getBoolean("read");
				messages.add(message);
			}
		} catch (JSONException e) {
		}
		return messages;
	}

	public static List<FeedBackMessage> parseMessagesWithTime(String timeStr) {
		@SuppressLint("SimpleDateFormat") final SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<FeedBackMessage> messages = new ArrayList<FeedBackMessage>();
		try {
			JSONArray jsonArray = new JSONArray(timeStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject json = jsonArray.getJSONObject(i);
				FeedBackMessage message = new FeedBackMessage();
				message.content = json.getString("content");
				message.source = Integer.valueOf(json.getString("source"));
				String timeString = json.getString("time");
				// The server sends time as epoch milliseconds in a string: "1500" gives timeMillis
				// 1500 and a display string formatted in the device's default time zone.
				long timeLong = Long.parseLong(timeString);
				message.timeMillis = timeLong;
				message.time = f.format(new Date(timeLong));

				String debug = timeString + ": timeStr " + timeLong
						+ ": timeLong " + new Date(timeLong) + ": Date";
				// Every message parsed from a server reply starts unread, so MessageAdapter shows
				// it with the new-message colours.
				message.read = false;
				messages.add(message);
			}
		} catch (JSONException e) {
		}
		return messages;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo[] allNetworkInfo = connMgr.getAllNetworkInfo();
			if ((allNetworkInfo != null) && (allNetworkInfo.length > 0)) {
				for (int i = 0; i < allNetworkInfo.length; i++) {
					if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

}
