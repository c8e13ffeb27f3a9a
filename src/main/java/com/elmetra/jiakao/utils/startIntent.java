/*
 * Starts an activity as a side effect of construction. Each constructor builds an explicit intent
 * for the given class, sets FLAG_ACTIVITY_NEW_TASK so that a context which is not an activity can
 * launch it, and starts it.
 */
package com.elmetra.jiakao.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动intent的Utils类
 * 该类分有Bundle和无Bundle两种构造方法
 *
 */
public class startIntent {
	private Intent intent;


	public startIntent(Context context,Class<?> clazz){
			intent = new Intent(context, clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
	}

	public startIntent(Context context, Class<?> clazz, Bundle bundle){
		intent = new Intent(context, clazz);
		// A null bundle just adds no extras.
		if(bundle != null){
			intent.putExtras(bundle);
		}
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
