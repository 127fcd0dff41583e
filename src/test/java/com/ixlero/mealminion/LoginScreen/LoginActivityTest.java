/*
 * Robolectric tests drive LoginActivity, opened from the launcher, through guest, Google and
 * Facebook sign-in against the stub backend, checking the saved user and that the activity
 * finishes into OrderTypeActivity. Google's and Facebook's sign-in activities are played by
 * answering their started intents with receiveResult. Graph "me" calls are answered by a stream
 * handler installed once for the JVM. Extra backend state is set up by direct HTTP posts, and
 * e-mail codes are read back from StubBackend's static map, so the PIN flows run end to end.
 * Asynchronous replies are awaited with TestSupport.waitFor before dialogs and toasts are checked.
 */
package com.ixlero.mealminion.LoginScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.OrderTypePage.OrderTypeActivity;
import com.ixlero.mealminion.R;
import com.ixlero.mealminion.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import backend.StubBackend;

/** The sign-in screen from the launcher: guest, Google and Facebook (with e-mail verification) to the order type. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** What graph.facebook.com answers to "me": the profile of the Facebook account the test signs in with. */
    private static volatile String graphMe;

    @After
    public void settle() throws Exception {
        TestSupport.settle();
    }

    @BeforeClass
    public static void hosts() throws Exception {
        TestSupport.startBackend();
        // Plays graph.facebook.com, which can't be reached here, at the SDK's HttpURLConnection: "me" gets the
        // profile, other Graph calls fail as unreachable; every other https address keeps the JVM's handler.
        URL https = new URL("https://localhost/");
        // The JVM accepts a stream handler factory only once and throws an Error on a second call,
        // so this runs once in @BeforeClass. Returning null leaves every other protocol to its
        // default handler.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                if (!u.getHost().startsWith("graph.")) {
                    return new URL(https, u.toString()).openConnection();
                }
                if (!u.getPath().endsWith("/me")) {
                    throw new UnknownHostException(u.getHost());
                }
                // A connection that never touches the network: connect does nothing, the response
                // code is always 200, and the body is graphMe's current profile.
                return new HttpURLConnection(u) {
                    public void connect() {
                    }

                    public void disconnect() {
                    }

                    public boolean usingProxy() {
                        return false;
                    }

                    public int getResponseCode() {
                        return 200;
                    }

                    public InputStream getInputStream() {
                        // graphMe is read when the request is made, so the profile set by the
                        // latest facebookLogin call is the one returned.
                        return new ByteArrayInputStream(graphMe.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    @Test
    public void guestIsSavedAndOpensOrderType() {
        LoginActivity login = login();

        login.findViewById(R.id.guest_user).performClick();

        assertOrderType(login);
        User user = UserHelper.getCurrentUser();
        assertEquals("Guest User", user.getLogin_type());
        assertEquals(3, user.getType());
        assertFalse(user.isLogin());
    }

    @Test
    public void googleSignInLogsInWithCustomerDataAndAddresses() throws Exception {
        LoginActivity login = login();
        // The same Google account signed up earlier and saved three addresses: one in the north-east, one in
        // the south-west and one without a position.
        JsonObject customer = post("ordering/loginUser", "loginType", "Google", "Profile",
                "{\"profile_id\":\"g-1001\",\"email\":\"ana@example.com\",\"name\":\"Ana Lee\",\"picture_url\":\"\"}");
        // Three addresses are added for the customer's sync_id: two with real coordinates and one
        // at 0,0. Each latitude and longitude is split out of one "lat,lng" string.
        for (String at : new String[]{"31.52,74.35", "-34.60,-58.38", "0,0"}) {
            post("ordering/addUserAddress", "customer_id", customer.get("sync_id").getAsString(), "address",
                    "{\"street_address_1\":\"1 Mall Road\",\"city\":\"Lahore\",\"latitude\":\"" + at.split(",")[0]
                            + "\",\"longitude\":\"" + at.split(",")[1] + "\"}");
        }

        googleSignIn(login, "g-1001", "ana@example.com", "Ana Lee");

        assertOrderType(login);
        User user = UserHelper.getCurrentUser();
        assertEquals("Google", user.getLogin_type());
        assertEquals(2, user.getType());
        assertEquals("g-1001", user.getProfile_id());
        assertEquals(customer.get("sync_id").getAsString(), user.getSync_id());
        assertEquals(customer.get("customer_id").getAsString(), user.getCustomer_id());
        assertEquals("Yes", user.getLoyalty_program());
        // Only two addresses come back in the saved user, in the order they were posted. The one
        // at 0,0 is left out.
        assertEquals(2, user.getAddressDataArrayList().size());
        assertEquals("31.52", user.getAddressDataArrayList().get(0).getLatitude());
        assertEquals("-58.38", user.getAddressDataArrayList().get(1).getLongitude());
    }

    @Test
    public void aCustomerInBothProgramsKeepsBoth() throws Exception {
        LoginActivity login = login();
        // The backend's reply for a discount customer, its info also holding a reward customer's program.
        JsonObject reply = post("ordering/loginUser", "loginType", "Google", "Profile",
                "{\"profile_id\":\"g-1004\",\"email\":\"d1.gil@example.com\",\"name\":\"Gil\",\"picture_url\":\"\"}");
        JsonObject reward = post("ordering/loginUser", "loginType", "Google", "Profile",
                "{\"profile_id\":\"g-1005\",\"email\":\"r1.hal@example.com\",\"name\":\"Hal\",\"picture_url\":\"\"}");
        // The reply's info field is itself a JSON string. It is parsed, given the reward
        // customer's reward_programs, and serialised back before the edited reply is queued as the
        // next loginUser answer.
        JsonObject info = JsonParser.parseString(reply.get("info").getAsString()).getAsJsonObject();
        info.add("reward_programs", JsonParser.parseString(reward.get("info").getAsString()).getAsJsonObject().get("reward_programs"));
        reply.addProperty("info", info.toString());
        TestSupport.answerNext("ordering/loginUser", 200, reply.toString());

        googleSignIn(login, "g-1004", "d1.gil@example.com", "Gil");

        assertOrderType(login);
        // Both programs survive: the discount from the reply's own info, and the reward program
        // merged into it.
        assertEquals("Member Discount", UserHelper.getCurrentUser().getDiscountData().getDiscount_name());
        assertEquals("Riverton Rewards", UserHelper.getCurrentUser().getRewardPointData().getReward_name());
    }

    @Test
    public void failedGoogleSignInShowsSignInFailedAndStays() {
        LoginActivity login = login();
        login.findViewById(R.id.google_btn).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();

        // The sign-in host returns RESULT_CANCELED with a SIGN_IN_FAILED status, which the screen
        // must report with a toast.
        shadowOf(login).receiveResult(started, Activity.RESULT_CANCELED,
                new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_FAILED)));

        assertEquals("Sign In Failed", ShadowToast.getTextOfLatestToast());
        // No next screen is started and the activity stays open.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void refusedLoginShowsErrorDialogAndClosesLoading() throws Exception {
        // The session expired, then the server fails with an HTTP error and no body.
        for (boolean refused : new boolean[]{true, false}) {
            LoginActivity login = login();
            if (refused) {
                UserHelper.saveAccessToken("expired-session");
            } else {
                TestSupport.answerNext("ordering/loginUser", 500, "");
            }

            googleSignIn(login, "g-1002", "eve@example.com", "Eve");

            // The wait ends once the latest dialog is showing and has an OK button, which tells
            // the error dialog apart from the loading one.
            TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
            // Of all the dialogs shown so far, only the latest, the error, may still be showing.
            // The loading dialog must already be closed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertEquals(dialog == ShadowDialog.getLatestDialog(), dialog.isShowing());
            }
            assertNull(shadowOf(login).getNextStartedActivity());
            // OK dismisses the error, so the second round's check starts with no earlier dialog
            // still showing.
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        }
    }

    @Test
    public void facebookWithEmailLogsIn() {
        LoginActivity login = login();

        facebookLogin(login, "{\"id\":\"fb-2001\",\"name\":\"ben stone\",\"email\":\"ben@example.com\"}");

        assertOrderType(login);
        User user = UserHelper.getCurrentUser();
        assertEquals("Facebook", user.getLogin_type());
        assertEquals(1, user.getType());
        assertEquals("fb-2001", user.getProfile_id());
        assertEquals("ben@example.com", user.getEmail());
        // The Graph name "ben stone" is saved with only its first letter capitalised.
        assertEquals("Ben stone", user.getName());
        // The token is the one facebookLogin built from the profile id.
        assertEquals("token-fb-2001", user.getToken());
        assertFalse(user.getSync_id().isEmpty());
    }

    @Test
    public void facebookWithoutEmailVerifiesItThroughPin() throws Exception {
        LoginActivity login = login();
        facebookLogin(login, "{\"id\":\"fb-3001\",\"name\":\"cara\"}");
        // The profile has no e-mail, so the screen asks for one in a dialog holding et_email.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_email) != null);
        Dialog emailDialog = ShadowDialog.getLatestDialog();

        emailDialog.findViewById(R.id.conform_email).performClick();
        // An empty field is refused with a toast.
        assertEquals("Please Enter Email", ShadowToast.getTextOfLatestToast());

        ((EditText) emailDialog.findViewById(R.id.et_email)).setText("cara.example");
        emailDialog.findViewById(R.id.conform_email).performClick();
        // A malformed address is refused after the loading dialog has opened. The spinner then
        // closes and the e-mail dialog stays open for another try.
        TestSupport.waitFor(() -> "Please enter a valid email address".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the loading dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        assertTrue(emailDialog.isShowing());

        ((EditText) emailDialog.findViewById(R.id.et_email)).setText("cara@example.com");
        emailDialog.findViewById(R.id.conform_email).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_pin_entry) != null);
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        assertFalse(emailDialog.isShowing());
        // The code the backend generated for this address, read as the customer would read it from
        // the mailbox.
        String code = emailedCode("cara@example.com");

        // Two digits are too few and bring back the six-digit prompt.
        assertEquals("Please enter 6 digits verification code, sent on your given email address", enterCode(pinDialog, "12"));
        assertEquals("You have entered wrong verification code. Please try again",
                enterCode(pinDialog, code.equals("000000") ? "111111" : "000000"));
        enterCode(pinDialog, code);

        assertOrderType(login);
        assertEquals("cara@example.com", UserHelper.getCurrentUser().getEmail());
        // After a successful verification, the backend no longer holds a code for this address.
        // waitFor allows for that call finishing asynchronously.
        TestSupport.waitFor(() -> emailedCode("cara@example.com") == null);
    }

    @Test
    public void facebookWithoutEmailTakesVerifiedEmailStraightIn() throws Exception {
        LoginActivity login = login();
        // The address was verified earlier.
        post("ordering/customerEmailVerificationProcess", "email_address", "dan@example.com", "user_name", "Dan");
        post("ordering/changeCustomerEmailVerifiedStatus", "email_address", "dan@example.com", "verify", "1");

        facebookLogin(login, "{\"id\":\"fb-4001\",\"name\":\"dan\"}");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_email) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email)).setText("dan@example.com");
        ShadowDialog.getLatestDialog().findViewById(R.id.conform_email).performClick();

        assertOrderType(login);
        // Instead of a PIN dialog, a toast says the address is already verified.
        assertEquals("This email is already verified", ShadowToast.getTextOfLatestToast());
        assertEquals("dan@example.com", UserHelper.getCurrentUser().getEmail());
    }

    @Test
    public void facebookWithoutEmailGetsPastServerErrors() throws Exception {
        LoginActivity login = login();
        facebookLogin(login, "{\"id\":\"fb-5001\",\"name\":\"dee\"}");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_email) != null);
        Dialog emailDialog = ShadowDialog.getLatestDialog();
        ((EditText) emailDialog.findViewById(R.id.et_email)).setText("dee@example.com");

        // The e-mail check fails with an HTTP error: the error shows over the e-mail dialog, which can send again.
        TestSupport.answerNext("ordering/customerEmailVerificationProcess", 500, "");
        emailDialog.findViewById(R.id.conform_email).performClick();
        TestSupport.closesTheSpinnerWithTheError();
        // The e-mail dialog stays open, so the same address can be sent again.
        assertTrue(emailDialog.isShowing());

        // The retry gets a normal reply and opens the PIN dialog.
        emailDialog.findViewById(R.id.conform_email).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_pin_entry) != null);
        // Marking the e-mail verified fails the same way; the sign-in goes on.
        TestSupport.answerNext("ordering/changeCustomerEmailVerifiedStatus", 500, "");
        enterCode(ShadowDialog.getLatestDialog(), emailedCode("dee@example.com"));

        assertOrderType(login);
        // Lets the failed verified-status call finish before the saved e-mail is checked.
        TestSupport.settle();
        assertEquals("dee@example.com", UserHelper.getCurrentUser().getEmail());
    }

    private static LoginActivity login() {
        return (LoginActivity) TestSupport.open(TestSupport.launch());
    }

    private static void assertOrderType(LoginActivity login) {
        // A one-element array carries the intent out of the lambda, which can't assign a local
        // variable. getNextStartedActivity consumes each intent it returns, so the first non-null
        // one is kept.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(OrderTypeActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen must be finishing once the next screen has started.
        assertTrue(login.isFinishing());
    }

    /** Plays Google's sign-in host: answers its intent with the account, carrying an ID token, that the host returns. */
    private static void googleSignIn(LoginActivity login, String id, String email, String name) {
        login.findViewById(R.id.google_btn).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        // Clicking the Google button must start Google's sign-in host activity.
        assertEquals(SignInHubActivity.class.getName(), started.getComponent().getClassName());
        String claims = "{\"sub\":\"" + id + "\",\"email\":\"" + email + "\",\"name\":\"" + name + "\"}";
        // The ID token is laid out as a JWT: three base64url parts joined by dots, namely a
        // header, claims carrying sub, email and name, and a literal third part. Nothing here
        // signs it.
        String idToken = jwt("{\"alg\":\"RS256\"}") + "." + jwt(claims) + "." + jwt("signature");
        try {
            // The account's expirationTime is the current time in seconds plus 3600, so the
            // account reads as valid for another hour.
            GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"" + id + "\",\"tokenId\":\"" + idToken
                    + "\",\"email\":\"" + email + "\",\"displayName\":\"" + name + "\",\"expirationTime\":\""
                    + (System.currentTimeMillis() / 1000 + 3600) + "\",\"obfuscatedIdentifier\":\"" + id
                    + "\",\"grantedScopes\":[\"email\",\"openid\",\"profile\"]}");
            // The host's answer carries the account together with a success status.
            shadowOf(login).receiveResult(started, Activity.RESULT_OK, new Intent()
                    .putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        } catch (Exception e) {
            // Any failure while building the account fails the test, instead of escaping as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static String jwt(String part) {
        // JWT parts use the URL-safe base64 alphabet without '=' padding.
        return Base64.getUrlEncoder().withoutPadding().encodeToString(part.getBytes(StandardCharsets.UTF_8));
    }

    /** Plays Facebook's login activity (a token for the profile's account) and its Graph "me" answer (the profile). */
    private static void facebookLogin(LoginActivity login, String profile) {
        // Stored first, so the Graph "me" request made after login returns this profile.
        graphMe = profile;
        String id = JsonParser.parseString(profile).getAsJsonObject().get("id").getAsString();
        login.findViewById(R.id.fb_btn).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        // The login request the SDK put in the started intent supplies the permissions, so the
        // token grants exactly what was asked for.
        LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable("request");
        // The token string is "token-" plus the profile id, for example "token-fb-2001", which
        // facebookWithEmailLogsIn checks.
        AccessToken token = new AccessToken("token-" + id, FacebookSdk.getApplicationId(), id, request.getPermissions(),
                null, null, AccessTokenSource.WEB_VIEW, null, null, null);
        // The activity gets back a token result for that request, as the Facebook login activity
        // returns on success.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, new Intent()
                .putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.Companion.createTokenResult(request, token)));
    }

    private static String enterCode(Dialog pinDialog, String code) {
        ((TextView) pinDialog.findViewById(R.id.txt_pin_entry)).setText(code);
        pinDialog.findViewById(R.id.conform_code).performClick();
        // The message is read from whichever dialog is latest after the click. The result is null
        // when that dialog has no message view.
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.textView62);
        return message == null ? null : message.getText().toString();
    }

    /** The code the backend sent to the address: what the customer reads in the mailbox. */
    @SuppressWarnings("unchecked")
    private static String emailedCode(String email) {
        try {
            // Reads StubBackend's static codes field by reflection. The map takes an address to
            // its current code and gives null when no code is held for it.
            Field codes = StubBackend.class.getDeclaredField("codes");
            codes.setAccessible(true);
            // The class lock is held during the read, so it is ordered with any code that
            // synchronizes on the same class.
            synchronized (StubBackend.class) {
                return ((Map<String, String>) codes.get(null)).get(email);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A call to the backend from another of the customer's devices, with this session's token. */
    private static JsonObject post(String call, String... fields) throws Exception {
        // Every call carries the API keys and this session's access token. The fields follow as
        // alternating names and values, and only the values are URL-encoded.
        StringBuilder form = new StringBuilder("api_key=" + GlobalClass.API_KEY + "&secret_key=" + GlobalClass.SECRET_KEY
                + "&access_token=" + UserHelper.getAccessToken());
        for (int i = 0; i < fields.length; i += 2) {
            form.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // The address is the app's api_base_url resource plus the call name, so the post reaches
        // the same backend the app uses.
        HttpURLConnection connection = (HttpURLConnection) new URL(
                RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + call).openConnection();
        // With output enabled, HttpURLConnection sends a POST with the form as its body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // The reply body is parsed as one JSON object. Tests read ids such as sync_id and
        // customer_id from it.
        return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
