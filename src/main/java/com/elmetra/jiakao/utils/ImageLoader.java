/*
 * Downloads an image on a new thread per call, then sets it as a view's background on the main
 * thread. IOException is printed and the view is left unchanged.
 */
package com.elmetra.jiakao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.elmetra.jiakao.api.AndroidServerFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 后台下载图片, 在主线程设为控件背景
 */
public class ImageLoader {
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void setBackgroup(final String url, final ImageView imageView) {
		new Thread() {
			@Override
			public void run() {
				try {
					// The given path is turned into a full address by AndroidServerFactory.getUrl
					// before opening.
					InputStream in = new URL(AndroidServerFactory.getUrl(url)).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null for data it cannot decode; in that case nothing is
					// posted.
					if (bitmap == null) return;
					handler.post(new Runnable() {
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							// Posted to the main looper because views may only be changed on the
							// UI thread.
							imageView.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
