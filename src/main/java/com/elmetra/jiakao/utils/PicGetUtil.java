/*
 * Opens question images from assets by path. getInput returns an open stream that the caller must
 * close; getPic decodes it and closes the stream itself. Both return null when the asset is
 * missing, and getPic also returns null for data that cannot be decoded.
 */
package com.elmetra.jiakao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/** 从 assets 读题目图片，读不到时返回 null */
public class PicGetUtil {

	public static InputStream getInput(Context context, String pic) {
		try {
			return context.getAssets().open(pic);
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap getPic(Context context, String pic) {
		try {
			InputStream is = context.getAssets().open(pic);
			Bitmap b = BitmapFactory.decodeStream(is);
			is.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}
}
