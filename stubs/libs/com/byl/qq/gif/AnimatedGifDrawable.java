// Stand-in for the byl.qq.gif AnimatedGifDrawable: decodes a GIF into frames (android.graphics.Movie) and steps through them.
package com.byl.qq.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AnimatedGifDrawable extends AnimationDrawable {

    /** Told each time the shown frame changes, so the view holding it can redraw. */
    public interface UpdateListener {
        void update();
    }

    private static final int FRAME_MS = 100;

    private final UpdateListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            index = (index + 1) % getNumberOfFrames();
            selectDrawable(index);
            if (listener != null) {
                listener.update();
            }
            handler.postDelayed(this, getDuration(index));
        }
    };

    /** Reads the whole stream now (callers close it right after); throws if it holds no image. */
    public AnimatedGifDrawable(InputStream in, UpdateListener listener) {
        this.listener = listener;
        byte[] data = readAll(in);
        int width;
        int height;
        Movie movie = Movie.decodeByteArray(data, 0, data.length);
        if (movie != null && movie.width() > 0 && movie.height() > 0) {
            width = movie.width();
            height = movie.height();
            // Movie gives no frame boundaries, so the animation is sampled at a fixed step.
            int duration = movie.duration();
            int time = 0;
            do {
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                movie.setTime(time);
                movie.draw(new Canvas(bitmap), 0, 0);
                addFrame(bitmap, FRAME_MS);
                time += FRAME_MS;
            } while (time < duration);
        } else {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap == null) {
                throw new IllegalArgumentException("not a decodable image");
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            addFrame(bitmap, FRAME_MS);
        }
        setOneShot(false);
        setBounds(0, 0, width, height);
        selectDrawable(0);
        if (getNumberOfFrames() > 1) {
            handler.postDelayed(next, getDuration(0));
        }
    }

    private void addFrame(Bitmap bitmap, int duration) {
        BitmapDrawable frame = new BitmapDrawable(Resources.getSystem(), bitmap);
        frame.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        addFrame(frame, duration);
    }

    private static byte[] readAll(InputStream in) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
