// Stand-in for Meiqia's MQIntentBuilder (com.meiqia.meiqiasdk.util), which no registry serves: builds the
// Intent that opens the customer-service chat, here the plain stand-in MQChatActivity, with the customer
// id and info it was given.
package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.content.Intent;

import com.meiqia.meiqiasdk.activity.MQChatActivity;

import java.util.HashMap;
import java.util.Map;

public class MQIntentBuilder {
	private final Intent intent;

	public MQIntentBuilder(Context context) {
		intent = new Intent(context, MQChatActivity.class);
	}

	public MQIntentBuilder setCustomizedId(String customizedId) {
		intent.putExtra(MQChatActivity.EXTRA_CUSTOMIZED_ID, customizedId);
		return this;
	}

	public MQIntentBuilder setClientInfo(Map<String, String> clientInfo) {
		intent.putExtra(MQChatActivity.EXTRA_CLIENT_INFO, new HashMap<>(clientInfo));
		return this;
	}

	public Intent build() {
		return intent;
	}
}
