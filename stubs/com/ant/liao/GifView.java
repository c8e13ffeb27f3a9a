// Stand-in for the com.ant.liao GIF view library: shows a GIF through android.graphics.Movie, or
// its first frame as a bitmap where Movie decodes nothing.
package com.ant.liao;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifView extends ImageView {
	public enum GifImageType { COVER }

	private View sizeView;
	private Movie movie;
	private long start;
	private float scale = 1f;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Decoding here is synchronous, so the type changes nothing: the GIF shows as soon as it is set. */
	public void setGifImageType(GifImageType type) {
	}

	/** The GIF is scaled down to fit this view's width. */
	public void setBitMapViewSize(View view) {
		sizeView = view;
	}

	public void setGifImage(InputStream is) {
		BufferedInputStream in = is == null ? null : new BufferedInputStream(is);
		movie = null;
		if (in != null) {
			in.mark(Integer.MAX_VALUE);
			movie = Movie.decodeStream(in);
			// Where Movie decodes nothing (as under Robolectric), the first frame shows as a bitmap.
			try {
				if (movie == null) {
					in.reset();
					setImageBitmap(BitmapFactory.decodeStream(in));
				}
			} catch (IOException e) {
				setImageBitmap(null);
			}
		}
		start = 0;
		requestLayout();
		invalidate();
	}

	public void releaseMemory() {
		movie = null;
		setImageBitmap(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie == null || movie.width() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int max = sizeView != null && sizeView.getWidth() > 0 ? sizeView.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
		scale = max > 0 && movie.width() > max ? (float) max / movie.width() : 1f;
		setMeasuredDimension((int) (movie.width() * scale), (int) (movie.height() * scale));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (start == 0) {
			start = now;
		}
		int duration = movie.duration();
		movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
		canvas.scale(scale, scale);
		movie.draw(canvas, 0, 0);
		if (duration > 0) {
			invalidate();
		}
	}
}
