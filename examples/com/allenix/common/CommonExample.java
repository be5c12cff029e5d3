/*
 * Drives each piece of the common library once inside a Robolectric activity and prints what each
 * piece reports. The run goes in a fixed order: the one-button and two-button dialogs, a Retrofit
 * call to a local HTTP server, cancelling an Rx subscription by key, the list's empty view before
 * and after one item, and building an SSL socket factory from a classpath certificate. The only
 * state shared across steps is the host activity, which serves as the context for the dialogs, the
 * list and its views.
 */
package com.allenix.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.allenix.common.dialog.AloneDialog;
import com.allenix.common.dialog.DoubleDialog;
import com.allenix.common.net.DisposableManager;
import com.allenix.common.net.RetrofitConfig;
import com.allenix.common.net.RetrofitServiceManager;
import com.allenix.common.net.SslUtils;
import com.allenix.common.widget.EmptyRecycleView;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.http.GET;

/**
 * Uses each part of the common library once, as a caller would, and prints what it sees: the two
 * dialogs, a Retrofit service against a tiny HTTP server on 127.0.0.1, the Rx registry, the
 * empty-aware list and SslUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonExample {
    /**
     * The relative path "greeting" resolves against the base URL given at init, so the request
     * reaches the server's "/greeting" context.
     */
    interface Greeting {
        @GET("greeting")
        Observable<JsonObject> greet();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so it can host dialogs and
        // views.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AloneDialog alone = new AloneDialog(activity);
        alone.show();
        alone.setMyTitle("Saved").setContentStr("Your photo was sent.")
                .setAloneCallBack(() -> System.out.println("alone dialog: clickEnter"));
        // The tap runs the callback set just above, which prints the "clickEnter" line.
        tap(alone.findViewById(R.id.bottomTv));

        DoubleDialog twoWay = new DoubleDialog(activity, Gravity.BOTTOM);
        twoWay.show();
        twoWay.setContentStr("Delete the photo?").setRightStr("Delete").setDoubleCallback(new DoubleDialog.DoubleCallback() {
            @Override
            public void leftCallback() {
                System.out.println("double dialog: leftCallback");
            }

            @Override
            public void rightCallback() {
                System.out.println("double dialog: rightCallback");
            }
        });
        // Left is tapped first and then right, so the two callback lines print in that order.
        tap(twoWay.findViewById(R.id.leftTv));
        tap(twoWay.findViewById(R.id.rightTv));

        // Port 0 lets the system pick a free port, which is read back when the base URL is built;
        // a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/greeting", exchange -> {
            // The reply echoes the X-Caller header that the interceptor below adds, so the body is
            // {"text":"hello example"}; without the interceptor the text would read "hello null".
            byte[] body = ("{\"text\":\"hello " + exchange.getRequestHeaders().getFirst("X-Caller") + "\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Rebuilds every outgoing request with the X-Caller header set to "example".
        Interceptor caller = chain -> chain.proceed(chain.request().newBuilder().header("X-Caller", "example").build());
        // The base URL ends in "/" because Retrofit rejects a base URL without a trailing slash.
        RetrofitServiceManager.getInstance().init(new RetrofitConfig.Builder()
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").setGson(true)
                .setReadTime(10).setWriteTime(10).setConnectTime(10).setInterceptor(new Interceptor[]{caller}).builder());
        // blockingFirst() blocks this thread until the Observable emits the parsed reply.
        System.out.println("retrofit: " + RetrofitServiceManager.getInstance().create(Greeting.class).greet().blockingFirst());
        // Stops the server at once (zero-second delay) now that the single call has been answered.
        server.stop(0);

        // The interval would first emit after one second, so cancelling it right after subscribing
        // stops it before it ever ticks.
        Disposable ticks = Observable.interval(1, TimeUnit.SECONDS).subscribe();
        DisposableManager.getInstance().addDisposable("ticks", ticks);
        // The key passed here must match the one used in addDisposable; the printout shows whether
        // cancelling by that key disposed the subscription.
        DisposableManager.getInstance().cancelDisposable("ticks");
        System.out.println("disposable manager: ticks disposed " + ticks.isDisposed());

        // A one-element array lets the anonymous adapter read a count that the test changes later,
        // since captured locals must be effectively final.
        int[] items = {0};
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(activity)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items[0];
            }
        };
        EmptyRecycleView list = new EmptyRecycleView(activity);
        View empty = new View(activity);
        list.setAdapter(adapter);
        list.setEmptyView(empty);
        System.out.println("empty list: empty view shown " + (empty.getVisibility() == View.VISIBLE));
        // The count is raised before notifyItemInserted, so observers see one item when they are
        // told of the insert.
        items[0] = 1;
        adapter.notifyItemInserted(0);
        System.out.println("one item: empty view shown " + (empty.getVisibility() == View.VISIBLE));

        // The certificate is read from the root of the classpath; getResourceAsStream returns null
        // if that resource is absent.
        System.out.println("ssl: socket factory trusting the test certificate: " + SslUtils.getSSLSocketFactory(
                getClass().getResourceAsStream("/signing-certificate.pem")));
    }

    /**
     * Runs pending main-looper work before the click, such as a posted data-binding pass that
     * attaches the button's click listener.
     */
    private static void tap(View button) {
        shadowOf(Looper.getMainLooper()).idle();
        button.performClick();
    }
}
