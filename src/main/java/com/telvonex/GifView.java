/*
 * Plays an animated GIF with android.graphics.Movie. setMovie decodes the stream and requests
 * layout, and onMeasure then derives scale factors from the measure specs. onLayout centers the
 * scaled movie, and onDraw picks a frame from elapsed uptime and invalidates itself, so the
 * animation loops while playing is true. The public fields hold this shared state between the
 * three callbacks.
 */
package com.telvonex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {
    // ===========================================================
    // Fields
    // ===========================================================
    public Movie movie;
    public long startTime;
    public int movieWidth;
    public int movieHeight;
    public float scaleX;
    public float scaleY;
    public float offsetX;
    public float offsetY;
    public Paint paint;
    public boolean playing;
    // ===========================================================
    // Constructors
    // ===========================================================
    public GifView(final Context context) {
        super(context);
        paint = new Paint();
    }

    /** Plays the GIF read from the stream. */
    public void setMovie(final InputStream stream) {
        movie = Movie.decodeStream(stream);
        // A failed decode leaves movie null, so playback stays off and onMeasure falls back to the
        // suggested minimum size.
        playing = movie != null;
        // Zero means not started, and the next onDraw records the first frame's time.
        startTime = 0;
        requestLayout();
    }
    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================
    @Override
    public void onDraw(final Canvas canvas) { // During this method we'll call invalidate to loop
        super.onDraw(canvas);
        if (playing) {
            long currentSystemTime = SystemClock.uptimeMillis();
            if (startTime == 0)
                startTime = currentSystemTime;
            if (movie != null) {
                paint.setAntiAlias(true);
                int frameDurationMs = movie.duration();
                // A movie that reports zero duration is treated as 1000 ms long, which avoids a
                // modulo by zero.
                if (0 == frameDurationMs)
                    frameDurationMs = 1000;
                // The animation loops by wrapping elapsed time. For example, 2500 ms elapsed with
                // a 1000 ms movie gives frame time 500.
                int frameTime = (int) ((currentSystemTime - startTime) % frameDurationMs);
                movie.setTime(frameTime);
                // saveLayer is paired with the restore below, so the scale applies only to the
                // movie draw.
                canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                canvas.scale(scaleX, scaleY);
                // Offsets are in view pixels, and they are divided by the scale because the canvas
                // is already scaled.
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
                canvas.restore();
                // Requesting another draw from inside onDraw keeps frames coming for as long as
                // playing is true.
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // These center the scaled movie. They are zero when the view gets exactly the measured
        // size and positive when it is larger.
        offsetX = (getWidth() - movieWidth) / 2f;
        offsetY = (getHeight() - movieHeight) / 2f;
    }
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (movie != null) {
            final int movieWidth = movie.width();
            final int movieHeight = movie.height();
            float scaleW;
            final int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                final int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                // Each axis is scaled on its own, so aspect ratio is not kept. For example, a 400
                // px limit on a 200 px movie gives 2.0.
                scaleW = (float) maximumWidth / (float) movieWidth;

            } else {
                // With no constraint, the movie keeps its natural width on this axis.
                scaleW = 1f;
            }
            float scaleH;
            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                final int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                scaleH = (float) maximumHeight / (float) movieHeight;
            } else {
                scaleH = 1f;
            }
            this.scaleX = scaleW;
            this.scaleY = scaleH;
            // The scaled size is truncated to int and becomes the measured size.
            this.movieWidth = (int) (movieWidth * scaleW);
            this.movieHeight = (int) (movieHeight * scaleH);
            this.setMeasuredDimension(this.movieWidth, this.movieHeight);
        } else {
            this.setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }
}
