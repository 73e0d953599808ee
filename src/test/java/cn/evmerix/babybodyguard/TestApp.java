package cn.evmerix.babybodyguard;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;

import apistub.ApiServer;
import cn.evmerix.babybodyguard.helper.AccountHelper;
import cn.evmerix.babybodyguard.ui.LoginActivity;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Starts the API stand-in once, points the app at it, and waits for its answers. */
public class TestApp {
    public static ApiServer server;

    public static void startServer() throws Exception {
        if (server == null) {
            server = new ApiServer(0);
            System.setProperty("api.base.url", "http://127.0.0.1:" + server.getPort() + ApiServer.API);
        }
    }

    /** Runs the main looper until the condition holds; answers come on loopj's threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    /** Waits until a toast shows, and returns its text. */
    public static String waitForToast() throws InterruptedException {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen, as a user does. */
    public static LoginActivity login(String username, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, username);
        type(login, R.id.password, password);
        ShadowToast.reset();
        login.findViewById(R.id.login).performClick();
        waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    public static void loginAsParent() throws InterruptedException {
        login("parent", "123456");
        assertTrue(AccountHelper.isLogin());
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The app's own adapter behind a pull-to-refresh list or grid (headers and footers left out). */
    @SuppressWarnings("unchecked")
    public static <T> T adapter(Activity activity, int id) {
        Adapter adapter = ((PullToRefreshAdapterViewBase<AbsListView>) activity.findViewById(id)).getRefreshableView().getAdapter();
        return (T) (adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** A finished pull on the list, as the user's release calls it. */
    @SuppressWarnings("unchecked")
    public static void pull(View view, boolean up) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshBase<View> list = (PullToRefreshBase<View>) view;
        PullToRefreshBase.OnRefreshListener2<View> listener = (PullToRefreshBase.OnRefreshListener2<View>) field.get(list);
        list.setRefreshing(false);
        if (up) {
            listener.onPullUpToRefresh(list);
        } else {
            listener.onPullDownToRefresh(list);
        }
    }

    /** A pull-down while the API answers every request with a server error; then the stand-in comes back. */
    public static void failedPullDown(PullToRefreshBase<?> list) throws Exception {
        int port = server.getPort();
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            pull(list, false);
            waitFor(() -> !list.isRefreshing());
        } finally {
            failing.stop(0);
            server = new ApiServer(port);
        }
    }
}
