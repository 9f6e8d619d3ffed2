/*
 * Draws a four-digit numeric code over a light rectangle with one random line and twenty random
 * dots, and picks and redraws a new code when tapped. randomText fills mCheckNum with the digits
 * that onDraw paints and returns them joined as the string getAuthCode hands out. Line, dot and
 * digit-offset positions are drawn again on every onDraw, so the noise changes on each redraw
 * while the digits stay until the next tap or construction.
 */
package com.weldeno.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.weldeno.utils.ViewUtil;

import java.util.Random;

public class CHAuthCodeView extends View
{
	/**
	 * 绘制的验证码
	 */
	private String					mTitleText;
	/**
	 * 验证码的颜色
	 */
	private int						mTitleTextColor;
	/**
	 * 验证码的大小
	 */
	private float					mTextSize;
	/**
	 * 验证码画笔控件
	 */
	private Paint					mPaint;
	
	private int mWidth;
	private int mHeight;

	/**
	 * 验证码的各位数字
	 */
	String[] mCheckNum = new String[4];
	public static final int POINT_NUM = 20;
	public static final int LINE_NUM = 1;
	
	Random random = new Random();

	public CHAuthCodeView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// Fixed size reported by onMeasure whatever the parent's measure specs are.
		mWidth = ViewUtil.dp2px(context, 70);
		mHeight = ViewUtil.dp2px(context, 30);

		mTitleTextColor = Color.parseColor("#113A6E");

		/**
		 * 默认设置为16sp，TypeValue也可以把sp转化为px
		 */
		mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

		// Generated here so getAuthCode and onDraw have a code before the first tap.
		mTitleText = randomText();
		
		mPaint = new Paint();
		mPaint.setTextSize(mTextSize);

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mTitleText = randomText();
				// Schedules onDraw, which reads the new digits from mCheckNum.
				CHAuthCodeView.this.postInvalidate();
			}
		});
	}

	public CHAuthCodeView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CHAuthCodeView(Context context)
	{
		this(context, null);
	}

	/**
	 * The joined string and mCheckNum are filled in the same loop, which keeps them matching. Each
	 * digit is 0 to 9 and leading zeros are kept, for example "0472".
	 */
	private String randomText() {
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<4;i++)
		{
			StringBuffer s=new StringBuffer();
			mCheckNum[i] = s.append(random.nextInt(10)).toString();
			sb.append(s);
		}
		return sb.toString();
	}
	
	public String getAuthCode(){
		return mTitleText;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(mWidth,mHeight);
	}

	protected void onDraw(Canvas canvas)
	{
		/** 先绘制背景色 **/
		mPaint.setColor(Color.parseColor("#E4DFFD"));
		/** 去画个实心矩形 **/
		canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), mPaint);
		
		/** 画线和点 **/
		mPaint.setColor(mTitleTextColor);
		mPaint.setTextSize(mTextSize/2);
		mPaint.setStrokeWidth(2);
		int[] line = CHAuthCodeView.getLine(getMeasuredHeight(), getMeasuredWidth());
		canvas.drawLine(line[0], line[1], line[2], line[3], mPaint);
		for (int i = 0; i < POINT_NUM; i++)
		{
			// Dot radius is 0, 1 or 2 px.
			int r = random.nextInt(3); 
			int[] point = CHAuthCodeView.getPoint(getMeasuredHeight(), getMeasuredWidth());
			canvas.drawCircle(point[0], point[1], r, mPaint);
		}
		
		/**
		 * 逐个绘制数字，纵向位置随机偏移
		 */
		mPaint.setTextSize(mTextSize);
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		// fontMetrics.top is negative, so negating it puts the tallest glyph's top at y = 0, and 2
		// dp is added as a margin.
		float baseline = -fontMetrics.top + ViewUtil.dp2px(getContext(), 2); 	
		int startX = 5;
		for(int i=0;i<4;i++)
		{
			// Random vertical jitter of 0 to 2 px for each digit.
			int checktext=random.nextInt(3);
			canvas.drawText(""+mCheckNum[i], startX, baseline+checktext, mPaint);
			// Steps by a quarter of the width minus 5, using integer division. With a width of 210
			// px that is 52 - 5 = 47, so the digits start at x = 5, 52, 99 and 146.
			startX+=(this.getWidth()/4-5);
		}
	}
	
	/**
	 * Only the first two slots are set: x in [0, width) and y in [0, height).
	 */
	public static int[] getPoint(int height, int width) {
		int[] p = new int[]{0, 0, 0, 0};
		p[0] = (int) (Math.random() * width);
		p[1] = (int) (Math.random() * height);
		return p;
	}
	public static int[] getLine(int height, int width) {
		int[] l = new int[]{0, 0, 0, 0};
		// Fills two endpoints, (l[0], l[1]) and then (l[2], l[3]), each anywhere inside the view.
		for(int i=0; i<4; i+=2) {
			l[i] = (int) (Math.random() * width);
			l[i + 1] = (int) (Math.random() * height);
		}
		return l;
	}
}
