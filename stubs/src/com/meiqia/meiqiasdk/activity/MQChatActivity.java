// Stand-in for Meiqia's chat screen (com.meiqia.meiqiasdk), which no registry serves: no chat service runs
// here, so this plain screen (views built in code) only shows the customer id and info from MQIntentBuilder.
package com.meiqia.meiqiasdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Map;

public class MQChatActivity extends Activity {
	public static final String EXTRA_CUSTOMIZED_ID = "customizedId";
	public static final String EXTRA_CLIENT_INFO = "clientInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StringBuilder text = new StringBuilder("在线客服\n\n客户：")
				.append(getIntent().getStringExtra(EXTRA_CUSTOMIZED_ID));
		Map<?, ?> info = (Map<?, ?>) getIntent().getSerializableExtra(EXTRA_CLIENT_INFO);
		if (info != null) {
			for (Map.Entry<?, ?> e : info.entrySet()) {
				text.append('\n').append(e.getKey()).append("：").append(e.getValue());
			}
		}
		TextView view = new TextView(this);
		view.setPadding(40, 40, 40, 40);
		view.setText(text);
		setContentView(view);
	}
}
