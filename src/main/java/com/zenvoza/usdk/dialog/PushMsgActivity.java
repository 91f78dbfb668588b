/*
 * Shows one server notice, passed as a serialized Notice under the extra key_msginfo, at most once
 * per msgId. The id is stored in AppSettings before the view is built, so a second launch finishes
 * at once, as RequesterTest checks.
 */
package com.zenvoza.usdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvoza.usdk.model.Notice;
import com.zenvoza.usdk.settings.AppSettings;

/**
 * 显示服务器推送的消息(公告、更新、活动)；每个msgId只显示一次
 */
public class PushMsgActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Notice notice = (Notice) getIntent().getSerializableExtra("key_msginfo");
		AppSettings settings = AppSettings.getPrefs();
		// A missing notice is handled like one already shown.
		if (notice == null || settings.containsPushMsgId(notice.msgId)) {
			finish();
			return;
		}
		settings.addPushMsgId(notice.msgId);

		// 16 dp in pixels, truncated; at density 1.5 this is 24.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);
		// Tests read child 0 as the title and child 1 as the content, so keep this add order.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setText(notice.title);
		title.setTextSize(18);
		layout.addView(title);

		TextView content = new TextView(this);
		content.setText(notice.content);
		content.setPadding(0, padding, 0, padding);
		layout.addView(content);

		Button close = new Button(this);
		close.setText("关闭");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.addView(close);

		setContentView(layout);
	}
}
