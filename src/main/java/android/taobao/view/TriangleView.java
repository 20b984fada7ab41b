/*
 * Fills a triangle in mColor whose apex is the middle of the left edge and whose base is the whole
 * right edge, sized by the view's current bounds on each draw.
 */
package android.taobao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一个可设置颜色的三角形View
 */
@Deprecated
public class TriangleView extends View {

	/**
	 * Shared by every instance and overwritten with the view's height on each onDraw; drawing
	 * itself does not read it.
	 */
	public static int LENGTH = 20;

	private int mColor = Color.RED;

	public TriangleView(Context context) {
		super(context);
	}

	public TriangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TriangleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public void setTriangleColor(int color) {
		// invalidate makes the new colour show on the next draw.
		this.mColor = color;
		invalidate();
	}

	public void setBoundLength(int length) {
		LENGTH = length;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LENGTH = this.getHeight();
		Paint p = new Paint();
		p.setAntiAlias(true);

		p.setColor(this.mColor);
		Path path1 = new Path();
		// A 40 by 20 view gives the points (0, 10), (40, 0) and (40, 20).
		path1.moveTo(0, this.getHeight() / 2);
		path1.lineTo(this.getWidth(), 0);
		path1.lineTo(this.getWidth(), this.getHeight());
		path1.close();
		canvas.drawPath(path1, p);
	}

}
