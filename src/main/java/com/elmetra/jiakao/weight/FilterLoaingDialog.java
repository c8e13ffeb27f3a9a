/*
 * A bare Dialog subclass that only passes the context and theme resource to Dialog; callers set
 * its content.
 */
package com.elmetra.jiakao.weight;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框, 内容由调用者 setContentView 设置
 */
public class FilterLoaingDialog extends Dialog {

	public FilterLoaingDialog(Context context, int theme) {
		super(context, theme);
	}
}
