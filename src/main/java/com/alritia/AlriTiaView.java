/*
 * A countdown ring view that draws a filled background circle, a stroked arc that starts at the
 * top and sweeps clockwise, and a centered text label. The constructor reads the XML attributes
 * and then builds the paints and a StaticLayout once, from the starting text. startCountdown
 * starts a CountDownTimer that ticks every 50 ms, recomputes sweepAngle and the label from
 * totalMillis, and invalidates the view. onFinish draws the full ring and notifies the listener.
 * The sweep fraction is computed against totalMillis, so setTotalMillis should come before
 * startCountdown.
 */
package com.alritia;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.util.Logger;

import attrs.CircleViewStyleable;

public class AlriTiaView extends View{
    
    private final static String TAG =  "";
    // Default values
    private static final float DEFAULT_TEXT_SIZE = 50;
    private TextPaint textPaint;
    private StaticLayout textLayout;
    private Paint fillPaint;
    private Paint arcPaint;
    // Fields which can be modified in XML
    private int fillColor = 0x50555555;
    private float strokeWidth = 5;
    private int strokeColor= 0xFF6ADBFE;
    private int textColor= 0xFFffffff;
    private String text;
    private float textSize= 50;
    // The arc's angle
    private float sweepAngle = 0;
    private long totalMillis =  5000;
    public void setTotalMillis(long totalMillis) {
        this.totalMillis = totalMillis;
        // The label shows whole seconds, so 5000 ms gives "5" and 1500 ms gives "1".
        this.text = String.valueOf(totalMillis / 1000 );
        this.invalidate();
    }

    public void cancelTimer(){
        // Only stops future ticks; the sweep and text stay as last drawn, and the listener is not
        // called.
        if (timer!=null)
            timer.cancel();
    }
    private CountdownListener countdownListener;
    public  void setListener(CountdownListener listener){
        this.countdownListener = listener;
    }
    CountDownTimer timer = null;
    public void startCountdown(long seconds){
        // Only one timer runs at a time; a restart first stops the earlier timer so two timers
        // never write sweepAngle and text together.
        if (timer!=null)
            timer.cancel();
        if (seconds > 0){
            // The argument is treated as milliseconds. With totalMillis 5000 and an argument of
            // 2000, the sweep is 3000/5000*360 = 216 degrees and the text is "2".
            this.sweepAngle = ((float)(this.totalMillis - seconds)/(float)this.totalMillis)*360;
            this.text = String.valueOf(seconds/1000);
            // When the label equals a decoded string and at least 50 ms remain (seconds/50 > 0),
            // another decoded string replaces it.
            if (((this.text.equals(XorStringDecoder.decode(new byte[]{}, 168))) && ((seconds/50)>0))){
                this.text = XorStringDecoder.decode(new byte[]{}, 192);

            }
            invalidate();
        }else{
            // A non-positive argument resets the ring and clamps to 0, so the timer below runs for
            // the full totalMillis. No invalidate happens here, so the next tick redraws.
            this.sweepAngle = 0;
            seconds = 0;
        }
        Logger.logDebug(TAG,XorStringDecoder.decode(new byte[]{}, 110)+this.totalMillis+StringDecoder.decodeString(new byte[]{}, 29)+seconds);
        // The timer runs for totalMillis minus the argument and ticks every 50 ms.
        timer = new CountDownTimer(totalMillis-seconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                {
                   // The sweep grows as time runs out. For example, 1000 ms left of 5000 gives
                   // 4000/5000*360 = 288 degrees.
                   sweepAngle = ((float)(totalMillis - millisUntilFinished)/(float)totalMillis)*360;
                   text = String.valueOf(millisUntilFinished/1000);


                    // The same replacement check as in startCountdown, applied on every tick.
                    if (((text.equals(XorStringDecoder.decode(new byte[]{}, 67))) && ((millisUntilFinished/50)>0))){
                        text = StringDecoder.decodeString(new byte[]{}, 246);
                    }

                    invalidate();
                }
            }

            @Override
            public void onFinish() {
                // The arc is forced to a full circle, because the last tick may land short of 360.
                sweepAngle = 360;
                invalidate();

                // The listener is optional; a null listener means the finish is only drawn.
                if (countdownListener!=null){
                    countdownListener.onFinish();
                }
            }
        };

        timer.start();
    }

    private String defaultText = "";

    public AlriTiaView(Context context) {
        this(context, null);
    }



    public AlriTiaView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Retrieve the values from XML
        final TypedArray array = context.obtainStyledAttributes(attrs, CircleViewStyleable.styleables);
        fillColor = array.getColor(CircleViewStyleable.fillColorAttr, fillColor);
        strokeWidth = array.getDimension(CircleViewStyleable.strokeWidthAttr,strokeWidth);
        strokeColor = array.getColor(CircleViewStyleable.strokeColorAttr,strokeColor);
        // getString returns null when the attribute is absent, and the empty default keeps
        // measureText and StaticLayout from receiving null.
        text = array.getString(CircleViewStyleable.textAttr);
        if (text == null){
            text = defaultText;
        }
        textSize = array.getDimension(CircleViewStyleable.textSizeAttr,DEFAULT_TEXT_SIZE);
        textColor = array.getColor(CircleViewStyleable.textColorAttr,textColor);
        // The TypedArray must be recycled after the reads; all reads happen before this line.
        array.recycle();

        // Paints and the layout depend on the attribute values read above, so this call must come
        // last.
        initPaints();
    }

    private void initPaints(){
        //初始化画笔
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(this.fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        // Init text paint
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Init arc paint
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(strokeColor);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);

        // The layout width is the pixel width of the starting text. onMeasure later uses it as the
        // view's natural size.
        int textWidth = (int) textPaint.measureText(text);

        /*
        * 参数1 ：文本
		* 参数2 ：TextPaint对象
		* 参数3 ：全部长度
		* 参数4 ：对齐方式
		* 参数5 ：行间距倍数（这个值会乘以默认的行间距）
		* 参数6 ：行间距的额外补偿
		* 参数7 ：是否包含文字周边的一些额外空间
        */
        textLayout = new StaticLayout(text,textPaint,textWidth, Layout.Alignment.ALIGN_NORMAL,1,0,false);

    }

    public void setText(String text) {
        this.text = text;
        if ((this.textPaint != null) && (!TextUtils.isEmpty(text)) &&
                (text.equals(StringDecoder.decodeString(new byte[]{}, 244)))){
            // The size is reduced only for one decoded value, and nothing here sets it back for
            // later texts.
            this.textPaint.setTextSize(35);
        }
        this.invalidate();
    }

    /**
     * 总体逻辑：
	 * 1、绘制一个圆形区域背景
	 * 2、在中间以圆心绘制描述文案
	 * 3、当前页面外边一圈绘制圆弧的边框；
	 **/


    @Override
    public void onDraw(Canvas canvas) {
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredHeight();

        // We draw the biggest circle that fits entirely in the view.
        int diameter = Math.min(width, height);

        int x0 = width/2;
        int y0 = height/2;

        //1、先绘制背景

        canvas.drawCircle(x0,y0, diameter/2, fillPaint);

        //2、绘制圆弧
        boolean isWide = width > height;
        // The rectangle is a square of side diameter, centered on the longer axis and inset by
        // half the stroke width so the stroke stays inside the view. For 300x200 with stroke 5, it
        // is (52.5, 2.5, 247.5, 197.5).
        RectF arcRect = isWide ?
                new RectF((width/2 - diameter/2 + strokeWidth/2), (0 + strokeWidth/2), (width/2 + diameter/2 - strokeWidth/2),height - strokeWidth/2 )
                :new RectF((strokeWidth/2), (height/2 - diameter/2+strokeWidth/2),(width- strokeWidth/2),(height/2 - strokeWidth/2 + diameter/2));

        // -90 degrees is twelve o'clock, and positive sweeps go clockwise.
        canvas.drawArc(arcRect, -90, sweepAngle, false, arcPaint);

        // The baseline is shifted down by half the text size minus the descent, which puts the
        // glyphs roughly at the vertical center of x0, y0.
        canvas.drawText(text, x0, y0 - textPaint.descent() + textPaint.getTextSize()/2, textPaint);

        // The translate is not undone, and the layout's left edge sits at the center x. It draws
        // the text captured when the paints were set up.
        canvas.translate(x0, y0 - textLayout.getHeight()/2);
        textLayout.draw(canvas);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read the mode and size in X and Y directions
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredWidth, measuredHeight;

        // Determine the width
        if (widthMode == MeasureSpec.EXACTLY)
        {
            // If we were told the exact value
            measuredWidth = widthSize;
        }
        else
        {
            // If we decide. we use the text's width
            measuredWidth = textLayout.getWidth();

        }

        // Determine the height
        if (heightMode == MeasureSpec.EXACTLY)
        {
            measuredHeight = heightSize;
        }
        else
        {
            // The same rule as the width: the layout height is used unless an exact size is given.
            measuredHeight = textLayout.getHeight();
        }
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Callback invoked once from the timer's onFinish.
     */
    public  interface  CountdownListener{
        public abstract void onFinish();
    }
}
