/*
 * Checks the dashboard's More tab, reached through the same launcher, order type and branch path
 * as the menu test. The helper more walks that path for a guest or the signed-in user and switches
 * to the tab. Each test then clicks rows of more_list and inspects the dialog or started intent
 * that the click produces, read back through Robolectric's shadows. The last two tests cover a
 * successful logout and two failing server replies, each queued with TestSupport.answerNext before
 * the click.
 */
package com.ixlero.mealminion.MoreFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's More tab: the settings' custom tabs, the FAQ accordion, the social links and logout. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    /** The dashboard on the More tab, for a guest or the signed-in user. */
    private static OrderTypeActivity more(boolean guest) throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(guest);
        TestSupport.openMenu(activity, "Riverton Central");
        // The More tab is found by its label text inside tab_layout and clicked as a user would.
        TestSupport.click(TestSupport.find(activity.findViewById(R.id.tab_layout), "More"));
        return activity;
    }

    @Test
    public void customTabsShowTheirTextAndTheirPageAndAGuestHasNoLogout() throws Exception {
        OrderTypeActivity activity = more(true);
        View list = activity.findViewById(R.id.more_list);
        // A guest's logout button is INVISIBLE, not GONE, so it keeps its place in the layout. The
        // signed-in case is checked in the logout test.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.logout_btn).getVisibility());

        TestSupport.click(TestSupport.find(list, "About Us"));
        // getLatestDialog returns the most recently shown dialog, so it is read right after the
        // click that opened it.
        Dialog about = ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.find(about.findViewById(R.id.nestedScrollView), "Fresh food from our Riverton kitchens since 2010."));
        about.findViewById(R.id.exit_dialog_btn).performClick();
        assertFalse(about.isShowing());

        TestSupport.click(TestSupport.find(list, "Privacy Policy"));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(TestSupport.find(privacy.findViewById(R.id.dialog_title), "Privacy Policy"));
        WebView page = privacy.findViewById(R.id.webView);
        assertTrue(page.isShown());
        // The shadow WebView records the last URL passed to it, which must be the page served for
        // this tab.
        assertEquals("https://example.com/privacy", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void faqRowOpensAnAccordion() throws Exception {
        OrderTypeActivity activity = more(true);

        TestSupport.click(TestSupport.find(activity.findViewById(R.id.more_list), "FAQ's"));
        RecyclerView faqs = ShadowDialog.getLatestDialog().findViewById(R.id.faq_recyclerView);
        String first = "Usually 30 to 45 minutes.", second = "Yes, at Riverton Central and Riverton North.";
        // The FAQ rows appear asynchronously, so the test waits for the first question before
        // checking that its answer starts collapsed.
        TestSupport.waitFor(() -> TestSupport.find(faqs, "How long does delivery take?") != null);
        assertEquals(null, TestSupport.find(faqs, first));

        TestSupport.click(TestSupport.find(faqs, "How long does delivery take?"));
        TestSupport.waitFor(() -> TestSupport.find(faqs, first) != null);
        TestSupport.click(TestSupport.find(faqs, "Can I pay by card?"));
        // Opening a second question must close the first, so at most one answer is shown at a
        // time.
        TestSupport.waitFor(() -> TestSupport.find(faqs, second) != null && TestSupport.find(faqs, first) == null);
        TestSupport.click(TestSupport.find(faqs, "Can I pay by card?"));
        // Clicking the open question again collapses it, which leaves no answer shown.
        TestSupport.waitFor(() -> TestSupport.find(faqs, second) == null);
    }

    @Test
    public void socialIconsOpenTheirLinks() throws Exception {
        OrderTypeActivity activity = more(true);
        // The Follow us label sits two levels below its row, so two getParent calls reach the view
        // that holds social_media_list.
        View row = (View) TestSupport.find(activity.findViewById(R.id.more_list), "Follow us").getParent().getParent();
        RecyclerView icons = row.findViewById(R.id.social_media_list);
        assertEquals(3, icons.getChildCount());

        String[] links = {"https://www.facebook.com/example", "https://www.instagram.com/example", "https://www.twitter.com/example"};
        for (int i = 0; i < links.length; i++) {
            icons.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns. Each loop pass therefore sees
            // only the intent from its own click, and icon i must match links[i].
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(links[i], view.getDataString());
        }
    }

    @Test
    public void logoutSignsOutToTheLoginScreen() throws Exception {
        OrderTypeActivity activity = more(false);
        assertTrue(activity.findViewById(R.id.logout_btn).isShown());

        activity.findViewById(R.id.logout_btn).performClick();

        // A one-element array lets the lambda keep the intent it polls for, because captured
        // locals must be effectively final.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("Logged out successfully", ShadowToast.getTextOfLatestToast());
        // Logout must clear the stored user's login flag, as well as finish the dashboard
        // activity.
        assertFalse(UserHelper.getCurrentUser().isLogin());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutTheServerFailsClosesTheSpinnerShowsTheErrorAndKeepsTheUser() throws Exception {
        OrderTypeActivity activity = more(false);
        // An HTTP error with no body, then a reply without its text.
        for (String body : new String[]{"", "{\"status\":\"1\"}"}) {
            // The empty body is answered with status 500 and the other body with status 200.
            // Either way the spinner must close with the error and the user must stay logged in.
            TestSupport.answerNext("ordering/userLogout", body.isEmpty() ? 500 : 200, body);
            activity.findViewById(R.id.logout_btn).performClick();
            TestSupport.closesTheSpinnerWithTheError();
            assertTrue(UserHelper.getCurrentUser().isLogin());
        }
    }
}
