// Stand-in for the image-loading library that the app ships obfuscated (Glide 3), which no registry here serves in this form:
// the request that MainActivity builds. It fetches the picture through OkHttp, decodes it (a GIF as its first frame),
// runs the transformation at the view's size and shows it on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.c;
import com.bumptech.glide.load.engine.i;
import com.bumptech.glide.load.resource.d.a;
import com.bumptech.glide.load.resource.d.b;
import com.bumptech.glide.load.resource.d.f;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class e_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;
    private com.bumptech.glide.load.f<a> transformation;
    private boolean fadeIn;
    private int placeholderId;

    public static e_2 b(Context context) {
        return new e_2();
    }

    public e_2 a(String url) {
        this.url = url;
        return this;
    }

    /** centre crop */
    public e_2 d() {
        transformation = new f(new c(), new CenterCrop());
        return this;
    }

    /** fade the picture in */
    public e_2 e() {
        fadeIn = true;
        return this;
    }

    public e_2 a(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public void a(final ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    final byte[] bytes = answer.body().bytes();
                    if (answer.isSuccessful()) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                show(view, bytes);
                            }
                        });
                    }
                }
            }
        });
    }

    private void show(ImageView view, byte[] bytes) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return;
        }
        boolean gif = bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F';
        i<a> resource = new b(gif ? new a(null, new i<>(new com.bumptech.glide.load.resource.c.b(bitmap)))
                : new a(new i<>(bitmap), null));
        if (transformation != null) {
            resource = transformation.a(resource,
                    size(view.getWidth(), view.getLayoutParams().width, bitmap.getWidth()),
                    size(view.getHeight(), view.getLayoutParams().height, bitmap.getHeight()));
        }
        a shown = resource.b();
        if (shown.b() != null) {
            view.setImageBitmap(shown.b().b());
        } else {
            view.setImageDrawable(shown.c().b());
        }
        if (fadeIn) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration(300);
            view.startAnimation(fade);
        }
    }

    /** the laid-out size, else the size the layout asks for, else the picture's own */
    private static int size(int laidOut, int requested, int own) {
        return laidOut > 0 ? laidOut : requested > 0 ? requested : own;
    }

    private static class CenterCrop implements com.bumptech.glide.load.f<Bitmap> {

        @Override
        public i<Bitmap> a(i<Bitmap> resource, int outWidth, int outHeight) {
            Bitmap source = resource.b();
            if (source.getWidth() == outWidth && source.getHeight() == outHeight) {
                return resource;
            }
            float scale = Math.max((float) outWidth / source.getWidth(), (float) outHeight / source.getHeight());
            int cropWidth = Math.min(source.getWidth(), Math.round(outWidth / scale));
            int cropHeight = Math.min(source.getHeight(), Math.round(outHeight / scale));
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                    (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
            return new i<>(Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true));
        }

        @Override
        public String a() {
            return "CenterCrop";
        }
    }
}
