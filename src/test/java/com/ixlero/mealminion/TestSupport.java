package com.ixlero.mealminion;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.Branches.BranchesFragment;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.Dashboard.HomeFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.StubBackend;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

/** What the job tests share: the stub backend, the main looper, the launcher and screenshots. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the backend on the port of the app's api_base_url setting. */
    public static void startBackend() {
        try {
            String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), "UTF-8");
            Matcher url = Pattern.compile("api_base_url\">http://[^:]+:(\\d+)/").matcher(strings);
            url.find();
            // Set before the backend starts.
            System.setProperty("backend.port", url.group(1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StubBackend.start();
    }

    /** Lets the backend calls a test started end on its own main looper, so no reply lands in the next test. */
    public static void settle() throws Exception {
        Dispatcher dispatcher = client().dispatcher();
        // Retrofit posts callbacks to the main looper, so the looper can only run them once every
        // call has finished.
        waitFor(() -> dispatcher.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static OkHttpClient client() throws Exception {
        // The handler behind the service proxy keeps its Retrofit in the field this$0, and that
        // Retrofit's callFactory() is the OkHttpClient making every app call. Reaching it this way
        // needs no change to ApiClient.
        Field retrofit = Proxy.getInvocationHandler(ApiClient.getClient()).getClass().getDeclaredField("this$0");
        retrofit.setAccessible(true);
        return (OkHttpClient) ((Retrofit) retrofit.get(Proxy.getInvocationHandler(ApiClient.getClient()))).callFactory();
    }

    /**
     * The server answering the next call of this path (such as "ordering/userLogout") with this HTTP status
     * and body instead of the backend: 500 and "" give the app a reply whose body is null, 200 and a JSON
     * text a reply the backend would not send. Each launch clears an answer not yet used.
     */
    public static void answerNext(String path, int code, String body) throws Exception {
        Field interceptors = OkHttpClient.class.getDeclaredField("interceptors");
        interceptors.setAccessible(true);
        // This replaces the client's whole interceptor list with this one interceptor, so any
        // interceptor the client had is dropped. Each call installs it again, which does no harm.
        interceptors.set(client(), Collections.singletonList((Interceptor) chain -> {
            String[] answer = next.get();
            // The path must match exactly: "ordering/userLogout" matches a request for
            // "/ordering/userLogout", and the query string is not compared. compareAndSet lets
            // only one call use the answer, even when several OkHttp threads race for it. Every
            // other call goes on to the backend.
            if (answer == null || !chain.request().url().encodedPath().equals("/" + answer[0]) || !next.compareAndSet(answer, null)) {
                return chain.proceed(chain.request());
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(Integer.parseInt(answer[1]))
                    .message("Test").body(ResponseBody.create(MediaType.get("application/json"), answer[2])).build();
        }));
        // There is one slot, so calling this again before the answer is used replaces the earlier
        // answer. The slot is filled only after the interceptor is in place.
        next.set(new String[]{path, String.valueOf(code), body});
    }

    private static final AtomicReference<String[]> next = new AtomicReference<>();

    /** The loading dialog just shown closes and the error dialog comes up; it is closed with OK. */
    public static void closesTheSpinnerWithTheError() {
        // Call this right after the spinner appears, because the latest dialog at this moment is
        // taken to be the spinner.
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitFor(() -> ShadowDialog.getLatestDialog() != spinner);
        assertFalse(spinner.isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        // Only the error dialog's layout holds this view.
        assertNotNull(error.findViewById(R.id.textView62));
        error.findViewById(R.id.ok_btn).performClick();
    }

    /** Runs the main looper until the condition holds (the backend answers on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 15 s of wall-clock time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor moves the paused looper's clock by 10 ms and runs the tasks that are due.
            // The sleep gives OkHttp's threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Starts the launcher activity through its MAIN/LAUNCHER intent and returns the intent it opens next. As in a
     * new app process, the event bus starts empty: earlier tests' activities stay alive and would still get events.
     */
    public static Intent launch() {
        try {
            // A pending answer from an earlier test must not hit this launch's calls.
            next.set(null);
            // EventBus.getDefault() builds a new bus when this field is null. Activities from
            // earlier tests then lose their subscriptions on the bus the app uses.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ixlero.mealminion");
        Activity splash = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The array carries that intent out
        // of the lambda.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity open(Intent intent) {
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * From a new install through the launcher to OrderTypeActivity with its order-type cards shown: a guest
     * taps the guest card on LoginActivity; a signed-in user is the Google user LoginActivity saves after
     * the backend's loginUser created the customer, and the launcher opens OrderTypeActivity for it.
     */
    public static OrderTypeActivity openOrderType(boolean guest) throws Exception {
        return openOrderType(guest ? null : "ayla@example.com");
    }

    /** The same for a guest (email null) or for the Google user with this e-mail. */
    public static OrderTypeActivity openOrderType(String email) throws Exception {
        Intent next = launch();
        if (email == null) {
            Activity login = open(next);
            login.findViewById(R.id.guest_user).performClick();
            // The guest card has to start the next activity during the click, because nothing
            // waits here.
            next = shadowOf(login).getNextStartedActivity();
        } else {
            User user = new User();
            user.setProfile_id("g-" + email);
            user.setEmail(email);
            user.setName("Ayla Test");
            user.setLogin(true);
            user.setType(2);
            user.setLogin_type("Google");
            JSONObject profile = new JSONObject().put("profile_id", user.getProfile_id())
                    .put("email", user.getEmail()).put("name", user.getName()).put("picture_url", "");
            // This is a blocking call on the test thread, which creates the customer and returns
            // customer_id and sync_id.
            JsonObject reply = ApiClient.getClient().userLogin(GlobalClass.API_KEY, GlobalClass.SECRET_KEY,
                    UserHelper.getAccessToken(), "Google", profile, "Android", "").execute().body().getAsJsonObject();
            user.setCustomer_id(reply.get("customer_id").getAsString());
            user.setSync_id(reply.get("sync_id").getAsString());
            UserHelper.saveCurrentUser(user);
            // The second launch finds the saved user.
            next = launch();
        }
        OrderTypeActivity activity = (OrderTypeActivity) open(next);
        waitFor(() -> find(activity.findViewById(R.id.ordertyperecyclerview), "Take Away") != null);
        return activity;
    }

    /** Take Away, the branch picked in BranchesFragment, Continue: waits for the dashboard's Home page with the menu (or its empty state). */
    public static DashboardFragment openMenu(OrderTypeActivity activity, String branchName) {
        click(find(activity.findViewById(R.id.ordertyperecyclerview), "Take Away"));
        Fragment[] branches = new Fragment[1];
        waitFor(() -> (branches[0] = activity.getSupportFragmentManager().findFragmentById(R.id.framelayout)) instanceof BranchesFragment
                && ((RecyclerView) branches[0].getView().findViewById(R.id.branch_list)).getChildCount() > 0);
        RecyclerView list = branches[0].getView().findViewById(R.id.branch_list);
        // The name must be in the list, because scrolling one row at a time is the only way this
        // loop stops.
        for (int i = 1; find(list, branchName) == null; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
        }
        click(find(list, branchName));
        branches[0].getView().findViewById(R.id.ok_btn).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.framelayout) instanceof DashboardFragment
                && (((RecyclerView) activity.findViewById(R.id.product_list)).getChildCount() > 0
                || activity.findViewById(R.id.no_product_layout).isShown()));
        return (DashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.framelayout);
    }

    /** Scrolls Home's product list to the named product and taps it, as a guest at the menu would. */
    public static void openProduct(Activity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.product_list);
        // List indices are taken to be adapter positions. With duplicate names, the last match is
        // scrolled to. With no match, find returns null and click fails.
        for (int i = 0; i < HomeFragment.productDataArrayList.size(); i++) {
            if (HomeFragment.productDataArrayList.get(i).getProduct_name().equals(name)) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        click(find(list, name));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static TextView find(View root, String text) {
        // Hidden views are skipped. The first match in depth-first child order wins.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text) && root.isShown()) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding this one, as a tap on it would. */
    public static void click(View view) {
        // The view needs a clickable ancestor, because the window root's parent is not a View.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static Object cameraMoveListener;

    /** What the map renderer hands a screen (Google Maps can't render here): a map whose camera rests on {@code at}. */
    public static GoogleMap map(LatLng at) throws Exception {
        // What MapsInitializer does with the renderer's factories.
        for (Class<?> factory : new Class<?>[]{CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            // The static one-argument void methods taking an interface are the factories' delegate
            // setters.
            for (Method init : factory.getMethods()) {
                if (Modifier.isStatic(init.getModifiers()) && init.getReturnType() == void.class && init.getParameterCount() == 1
                        && init.getParameterTypes()[0].isInterface()) {
                    init.invoke(null, stub(init.getParameterTypes()[0], at));
                }
            }
        }
        return new GoogleMap(stub(IGoogleMapDelegate.class, at));
    }

    /** The renderer telling the map's camera-move listener that the user panned the map. */
    public static void cameraMoved() throws Exception {
        Method onCameraMove = cameraMoveListener.getClass().getMethod("onCameraMove");
        // The listener's class need not be public, so invoke needs access.
        onCameraMove.setAccessible(true);
        onCameraMove.invoke(cameraMoveListener);
    }

    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, LatLng at) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (method.getName().equals("setOnCameraMoveListener")) {
                // This is static and the last setter wins, so a listener from an earlier test
                // stays until a new screen sets one. It falls through to return null, as for any
                // void method.
                cameraMoveListener = args[0];
            } else if (r == CameraPosition.class) {
                // Zoom is 13 with tilt 0 and bearing 0, so every camera query reads back the
                // position passed to map().
                return new CameraPosition(at, 13, 0, 0);
            } else if (r.isInterface()) {
                return stub(r, at);
            }
            // Proxy throws NullPointerException when null comes back for a primitive return type.
            // A method returning long or double would fail, so such types need a case here.
            return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == int.class ? (Object) 0 : null;
        });
    }

    /** Draws the activity's window into a PNG under target/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, which a window that has not been laid out
        // still has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target/ must already exist.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
