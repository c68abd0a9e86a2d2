/* Stand-in for Google Play services GCM (no device push service here): registration ids and message types. */
package com.google.android.gms.gcm;

import java.io.IOException;
import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GoogleCloudMessaging {

	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";

	private static GoogleCloudMessaging instance;

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging();
		}
		return instance;
	}

	/** A new registration id on each call. */
	public String register(String... senderIds) throws IOException {
		return UUID.randomUUID().toString();
	}

	/** The type that GCM sets on a delivered intent; a plain message has none. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}

	/** No upstream channel here: the message goes nowhere. */
	public void send(String to, String msgId, Bundle data) throws IOException {
	}
}
