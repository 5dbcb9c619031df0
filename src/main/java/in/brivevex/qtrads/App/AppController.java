/*
 * Gives the app one shared networking setup: onCreate stores the application in a static field so
 * the static getInstance can reach it from anywhere, and getRequestQueue builds one Volley queue
 * on first use, with a HurlStack that rewrites each URL just before it is sent. getImageLoader is
 * built on that same queue, so image requests are rewritten too, and addToRequestQueue tags each
 * request and then queues it. getInstance returns null until onCreate has run.
 */
package in.brivevex.qtrads.App;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: holds the one Volley request queue and image loader that every screen and
 * adapter uses. When the system property "qtrads.api" is set (for example
 * "http://127.0.0.1:8080"), it replaces the scheme and host of every request URL, images
 * included; unset, URLs go out as the code writes them.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built once on first use and reused after that. The rewriter below runs for every
            // request, not once when the queue is built.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    // Read on every request, so a value set after the queue exists still takes
                    // effect.
                    String api = System.getProperty("qtrads.api");
                    return api == null ? originalUrl : originalUrl.replaceFirst("^[a-zA-Z]+://[^/]+", api);
                }
            }));
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // Goes through getRequestQueue, so a queue is created here if none exists yet.
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so the limit counts entries: at most 20 bitmaps, with
                // the least recently used dropped first.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request carries a tag that
        // RequestQueue.cancelAll can match.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }
}
