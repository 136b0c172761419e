/*
 * Checks HttpVolley.loadNetBitmap against a local JDK HttpServer that serves one PNG. The view
 * must first show the default image, then the loaded 48-pixel-wide picture. A second load of the
 * same URL must show the picture at once, and a failed load must end on the error image.
 * shownResId reads which resource a drawable came from through Robolectric's shadow.
 */
package com.norvivia;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.android.nx.fishing.Backend;
import com.android.nx.fishing.R;
import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpVolleyTest {

    private static NetworkImageView load(String url) {
        NetworkImageView view = new NetworkImageView(RuntimeEnvironment.getApplication());
        // Volley's NetworkImageView does not load while it has zero size unless both dimensions
        // are WRAP_CONTENT, and this view is never laid out.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HttpVolley.getInstance().loadNetBitmap(view, url);
        return view;
    }

    private static int shownResId(NetworkImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsDefaultThenPictureKeptInCacheAndErrorImageOnFailure() throws Exception {
        // icon_back.png, 48 by 48, served from this machine
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/icon_back.png"));
        // Port 0 lets the system pick a free port, which is read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/fish.png", exchange -> {
            // The length is sent up front, so the body must be exactly png.length bytes.
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/fish.png";

        final NetworkImageView view = load(url);
        // The default image is set before the answer arrives.
        assertEquals(R.mipmap.default_image, shownResId(view));
        Backend.await(() -> ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 48);
        // With the server stopped, the next load can only be answered from memory.
        server.stop(0);

        NetworkImageView cached = load(url);
        // No await: the picture must already be shown when load returns.
        assertEquals(48, ((BitmapDrawable) cached.getDrawable()).getBitmap().getWidth());

        // The changed URL misses the cache, and with the server stopped the request fails.
        final NetworkImageView failed = load(url.replace("fish", "missing"));
        Backend.await(() -> shownResId(failed) == R.mipmap.error_image);
    }
}
