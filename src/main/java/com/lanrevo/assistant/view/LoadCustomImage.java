package com.lanrevo.assistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows an upload's progress over its picture: while the progress is between
 * 0 and 99 the part not yet sent is shaded from the top and the percentage is written in the
 * middle; at 100 the picture shows plain.
 */
public class LoadCustomImage extends ImageView {
	private int progress = 100;
	private final Paint shadePaint = new Paint();
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LoadCustomImage(Context context) {
		this(context, null);
	}

	public LoadCustomImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(0x99000000);
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Progress in percent, 0..100; the view redraws.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (progress < 100) {
			int width = getWidth();
			int height = getHeight();
			canvas.drawRect(0, 0, width, height * (100 - progress) / 100f, shadePaint);
			canvas.drawText(progress + "%", width / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}
