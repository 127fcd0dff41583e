/*
 * Feeds order-status data messages straight into the app's messaging service and checks how the
 * app reacts in the foreground and in the background. push builds the service through
 * Robolectric's lifecycle and calls onMessageReceived with a title and a message. statusDialog
 * waits for the dialog carrying a given title, and shows compares that dialog's status icon with a
 * drawable. The foreground test opens the menu, places an order, and expects a sound, a status
 * dialog and reloaded orders. The background test fakes a cached process and expects a tray
 * notification that opens the splash screen and is cleared once the dashboard opens.
 */
package com.ixlero.mealminion.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.Order.OrderFragmentTest;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;
import com.ixlero.mealminion.UI.Splash.SplashActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Order-status pushes, delivered to the app's FCM service as Firebase Messaging hands them over. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    /** The data message the push server sends for an order's status change. */
    private static void push(String title, String message) {
        // Building the service through Robolectric runs its onCreate before the message is handed
        // to it.
        Robolectric.buildService(MyAndroidFirebaseMsgService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("push@fcm.googleapis.com").addData("title", title).addData("message", message).build());
    }

    private static Dialog statusDialog(String title) {
        // The title is matched as well, so a dialog left from an earlier push cannot satisfy the
        // wait.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shows(Dialog dialog, int drawable) {
        ImageView icon = dialog.findViewById(R.id.order_acc_rejectIV);
        // Each getDrawable call makes a new Drawable, so the icons are compared by constant state,
        // which drawables loaded from the same resource share.
        return icon.getDrawable().getConstantState().equals(icon.getContext().getDrawable(drawable).getConstantState());
    }

    @Test
    public void inTheForegroundTheDashboardReloadsOrdersAndShowsTheStatusDialog() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(false);
        DashboardFragment dashboard = TestSupport.openMenu(activity, "Riverton Central");
        // The 13 and 900 passed here multiply to 11700, the total the dashboard must show once it
        // reloads orders.
        OrderFragmentTest.placeOrder(0, "P5", "House Special Pizza", 13, 900);

        // The device: its default notification sound, and the ringer volume (a ringtone plays on it) up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(500, 0));
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        List<MediaPlayer> sounds = new ArrayList<>();
        // The listener records each MediaPlayer as it is created, so sounds.get(0) is the first
        // player the push makes.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));

        push("Order Accepted", "Your order is being prepared");

        // The sound is checked with no wait, unlike the dialog and the order list below.
        assertTrue(sounds.get(0).isPlaying());
        Dialog accepted = statusDialog("Order Accepted");
        assertNotNull(TestSupport.find(accepted.getWindow().getDecorView(), "Your order is being prepared"));
        assertTrue(shows(accepted, R.drawable.order_accepted));
        // The reloaded order list must show the placed order's total of Rs.11700.00.
        TestSupport.waitFor(() -> TestSupport.find(dashboard.getView(), "Total Amnt : Rs.11700.00") != null);
        assertEquals(1, GlobalClass.viewPagerCount);
        TestSupport.click(TestSupport.find(accepted.getWindow().getDecorView(), "CLOSE"));
        assertFalse(accepted.isShowing());

        push("Order Rejected", "The kitchen is closed");
        // A rejection must swap the dialog's icon to the cancelld drawable.
        assertTrue(shows(statusDialog("Order Rejected"), R.drawable.cancelld));
    }

    @Test
    public void inTheBackgroundATrayNotificationOpensTheAppAndTheDashboardClearsIt() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(false);
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), new String[]{app.getPackageName()});
        // With the only listed process marked IMPORTANCE_CACHED, the app looks backgrounded, so
        // the push must go to the tray instead of a dialog.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        push("Order Ready", "Your order is ready for pick up");

        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(tray).getAllNotifications().get(0);
        assertEquals("Your order is ready for pick up", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Order Ready", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's channel must be registered with the notification manager.
        assertNotNull(tray.getNotificationChannel(notification.getChannelId()));
        notification.contentIntent.send();
        // Sending the content intent starts its activity from the application context, so the
        // started intent is read from the application's shadow, not the activity's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        // The mask keeps only the two task flags, so other flags on the intent are ignored while
        // both of these must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        TestSupport.openMenu(activity, "Riverton Central");
        // Opening the dashboard must cancel every notification in the tray.
        assertEquals(0, shadowOf(tray).size());
    }
}
