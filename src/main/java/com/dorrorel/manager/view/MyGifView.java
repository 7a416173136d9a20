/*
 * Plays the raw resource R.drawable.load as a looping animation through android.graphics.Movie.
 * The constructor decodes the stream once and closes it; each onDraw maps elapsed uptime onto the
 * movie's duration and calls invalidate to schedule the next frame.
 */
package com.dorrorel.manager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.dorrorel.manager.R;

import java.io.IOException;
import java.io.InputStream;

public class MyGifView extends View {
    private Movie movie;
    private long movieStart;

    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputStream is = getResources().openRawResource(R.drawable.load);
        try {
            movie = Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();

        // 0 marks the animation as not started; the first draw records the start time.
        if (movieStart == 0) {
            movieStart = now;
        }

        if (movie != null) {
            int duration = movie.duration();
            // The remainder loops playback: with a duration of 1000 ms and 2350 ms elapsed, frame
            // 350 is shown.
            int relTime = (int) ((now - movieStart) % duration);
            movie.setTime(relTime);
            movie.draw(canvas, 0, 0);

            // Requests another draw every frame, so playback continues for as long as the view
            // keeps being drawn.
            invalidate();

        }
        super.onDraw(canvas);

    }


}
