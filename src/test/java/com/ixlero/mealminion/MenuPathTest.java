/*
 * Drives the app under Robolectric from the launcher to one branch's menu, once as the signed-in
 * user and once as a guest, then checks the chosen branch and the dishes shown. Both tests use the
 * backend started once for the class, and TestSupport settles after each test.
 */
package com.ixlero.mealminion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixlero.mealminion.Dashboard.DashboardFragment;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main path: launcher, order type, Take Away, branch, the dashboard's menu. */
@RunWith(RobolectricTestRunner.class)
public class MenuPathTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @Test
    public void signedInUserReachesTheBranchMenu() throws Exception {
        // The flag chooses the guest (true) or the signed-in user (false), and the second test
        // passes true.
        OrderTypeActivity activity = TestSupport.openOrderType(false);

        DashboardFragment dashboard = TestSupport.openMenu(activity, "Riverton Central");

        // Choosing the branch by its name must leave GlobalClass.branchData holding that branch,
        // whose sync id is B1.
        assertEquals("B1", GlobalClass.branchData.getSync_id());
        assertNotNull(TestSupport.find(dashboard.getView(), "Classic Burger"));
        assertNotNull(TestSupport.find(dashboard.getView(), "Deli Counter"));
        TestSupport.screenshot(activity, "menu");
    }

    @Test
    public void guestReachesTheBranchMenu() throws Exception {
        OrderTypeActivity activity = TestSupport.openOrderType(true);

        DashboardFragment dashboard = TestSupport.openMenu(activity, "Riverton Central");

        assertEquals("B1", GlobalClass.branchData.getSync_id());
        assertNotNull(TestSupport.find(dashboard.getView(), "Classic Burger"));
    }
}
