/*
 * Base Activity that wires a shared title bar. After each setContentView it looks up the included
 * head view, its title text and its back button. The back button closes the activity unless a
 * replacement listener was given. setTitle needs setContentView to have run first, because
 * txtHeadline is only assigned there.
 */
package com.elmetra.jiakao.baseclass;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elmetra.jiakao.R;

/**
 * 带标题栏(model_head)的界面基类, 布局须 include @id/includeHead
 */
public class ModelActivity extends Activity {
	private TextView txtHeadline;
	private Button btnBack;
	private View.OnClickListener backListener;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		View head = findViewById(R.id.includeHead);
		txtHeadline = (TextView) head.findViewById(R.id.txtHeadline);
		btnBack = (Button) head.findViewById(R.id.btnModelBack);
		// A listener stored by setBackButtonListener before the layout was set is applied here;
		// otherwise the button calls finish().
		btnBack.setOnClickListener(backListener != null ? backListener : new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void setTitle(String title) {
		txtHeadline.setText(title);
	}

	/** 替换返回键的默认动作(关闭界面) */
	public void setBackButtonListener(View.OnClickListener listener) {
		backListener = listener;
		// Before setContentView the button is not yet found, so the listener is only stored and is
		// applied when the layout is set.
		if (btnBack != null) {
			btnBack.setOnClickListener(listener);
		}
	}
}
