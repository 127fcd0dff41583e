/*
 * Builds the More screen from app settings held in GlobalClass: custom text and URL tabs, an
 * optional row of social links and an FAQ entry, all shown in one RecyclerView through
 * MoreAdapter. Taps come back through the MoreInfoClick and FAQClick callbacks. They open dialogs
 * for text, web pages or the FAQ list, or hand social links to other apps with ACTION_VIEW
 * intents. Logout sends the push token to the server behind a loading dialog. Only a reply with
 * status "1" goes on to sign out of Facebook and Firebase/Google, mark the stored user logged out
 * and return to LoginActivity.
 */
package com.ixlero.mealminion.MoreFragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonElement;
import com.ixlero.mealminion.Api.ApiClient;
import com.ixlero.mealminion.GlobalClass.GlobalClass;
import com.ixlero.mealminion.LoginScreen.LoginActivity;
import com.ixlero.mealminion.LoginScreen.User;
import com.ixlero.mealminion.LoginScreen.UserHelper;
import com.ixlero.mealminion.OrderTypePage.CustomTabs;
import com.ixlero.mealminion.OrderTypePage.FAQJSONArray;
import com.ixlero.mealminion.OrderTypePage.SocialLinks;
import com.ixlero.mealminion.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MoreFragment extends Fragment implements MoreInfoClick, FAQClick{
    ImageView social_media_icon;
    RecyclerView more_list;
    MoreAdapter moreAdapter;
    SocialMediaAdapter socialMediaAdapter;
    /**
     * Rows for MoreAdapter, in display order. setMoreData replaces this list before moreLayout
     * hands it to the adapter.
     */
    ArrayList<MoreData> moreDataArrayList=new ArrayList<>();
    /**
     * FAQ entries shown by showFAQ and toggled by onFAQClick. Each id is the entry's index as a
     * string, so ids are unique within the list.
     */
    ArrayList<FAQArray> faqArrayArrayList=new ArrayList<>();
    RecyclerView social_media_list,faq_recyclerView;
    /**
     * These and the later dialog view fields are reassigned each time a dialog is built, so they
     * point at the views of the most recent dialog.
     */
    ImageView exit_dialog_btn,faq_back_btn;
    ConstraintLayout constraintLayout2;

    TextView logout_btn;
    /**
     * Set by loadingApiDialog and dismissed from both logout callbacks. Each new call replaces the
     * reference.
     */
    Dialog loadingApiDialog;
    Button ok_btn;
    FirebaseAuth firebaseAuth;
    GoogleSignInClient googleSignInClient;
    ConstraintLayout show_more;
    TextView content_text,dialog_title;
    NestedScrollView nestedScrollView;
    WebView webView;
    /**
     * Created in showFAQ. onFAQClick refreshes it, so showFAQ must have built it first.
     */
    FAQAdapter faqAdapter;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_more, container, false);

        firebaseAuth=FirebaseAuth.getInstance();
        // The Google client is built here so that logoutFromApp can sign out of Google. The ID
        // token request uses the web client id from resources.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        social_media_icon=root.findViewById(R.id.social_media_icon);



        logout_btn=root.findViewById(R.id.logout_btn);
        logout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOut();
            }
        });

        more_list=root.findViewById(R.id.more_list);
        moreDataArrayList=new ArrayList<>();
        moreDataArrayList= GlobalClass.getMoreDataArrayList();

        // Order matters here. setMoreData rebuilds moreDataArrayList from
        // GlobalClass.parentOrderType, and moreLayout then binds that list. Those settings must
        // already be loaded, because the getter chain is read without null checks.
        setMoreData();
        moreLayout();

        // A user of type 3 gets an invisible logout button. INVISIBLE keeps its space in the
        // layout, unlike GONE.
        if(UserHelper.getCurrentUser().getType()==3){
            logout_btn.setVisibility(View.INVISIBLE);
        }else {
            logout_btn.setVisibility(View.VISIBLE);
        }

        return root;

    }


    private void logOut(){
        GlobalClass.generateToken();

        // The request body carries the push token and the device name "Android".
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("token", GlobalClass.push_token);
            jsonObject.put("device","Android");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading dialog is shown before the call is queued. Every path through both callbacks
        // dismisses it: success, another status, an empty body, a parse error and a network
        // failure.
        loadingApiDialog();
        Call<JsonElement> call= ApiClient.getClient().logout(GlobalClass.API_KEY,GlobalClass.SECRET_KEY,
                UserHelper.getAccessToken(),
                UserHelper.getCurrentUser().getSync_id(),
                jsonObject);

        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                // body() is null for a non-2xx reply, which ends as a failed call does.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.e("Logout",response.body().toString());
                try {
                    JSONObject jsonObject=new JSONObject(response.body().toString());
                    String text=jsonObject.getString("text");
                    String status=jsonObject.getString("status");

                    // Only status "1" logs out. Any other status only closes the loading dialog,
                    // with no message, and the user stays signed in. For example,
                    // {"status":"0","text":"x"} just dismisses and returns.
                    if(status.equals("1")){
                        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                        // logoutFromApp starts LoginActivity and finishes the host activity before
                        // the dismiss below runs.
                        logoutFromApp();
                    }
                    // If getString throws, the catch ends the call as a failed one.
                    loadingApiDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                // Reached directly for network errors, and through onResponse for empty bodies and
                // replies that fail to parse.
                Log.e("Logout error",t.toString());
                loadingApiDialog.dismiss();
                showErrorDialog();
            }
        });

    }

    /**
     * Modal error dialog that back presses and outside touches can't close. Only its OK button
     * dismisses it.
     */
    private void showErrorDialog(){
        final Dialog errorDialog = new Dialog(getActivity());
        errorDialog.setCancelable(false);
        // Inflated with the application context from FacebookSdk rather than the activity.
        LayoutInflater inflater = LayoutInflater.from(FacebookSdk.getApplicationContext());
        View convertView = inflater.inflate(R.layout.error_dialog, null);
        errorDialog.setContentView(convertView);
        // A BitmapDrawable with no bitmap draws nothing, so only the inflated layout's own
        // background shows.
        errorDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        ok_btn=convertView.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        WindowManager.LayoutParams params = errorDialog.getWindow().getAttributes();
        params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        // Integer division runs first, so a 1080 px wide screen gives 1080 / 100 = 10, times 90 =
        // 900 px. The height wraps the content.
        params.width = width / 100 * 90;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        errorDialog.getWindow().setAttributes(params);
        errorDialog.show();
        errorDialog.setCancelable(false);
    }

    /**
     * Shows a non-cancelable loading dialog half the screen wide and keeps it in loadingApiDialog
     * so the logout callbacks can dismiss it. For example, width 720 gives 7 * 50 = 350 px.
     */
    private void loadingApiDialog(){
        loadingApiDialog = new Dialog(getActivity());
        loadingApiDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View convertView = inflater.inflate(R.layout.loading_dialog, null);
        loadingApiDialog.setContentView(convertView);
        loadingApiDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        WindowManager.LayoutParams params = loadingApiDialog.getWindow().getAttributes();
        params.height=LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = width / 100 * 50;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        loadingApiDialog.getWindow().setAttributes(params);
        loadingApiDialog.show();
        loadingApiDialog.setCancelable(false);
    }

    /**Logout from FB and Google**/
    private void logoutFromApp(){

        //Facebook
        boolean hasFacebookToken = AccessToken.getCurrentAccessToken() != null;
        // The Facebook session is cleared only when a token exists. Both the cached token and
        // LoginManager are reset.
        if (hasFacebookToken) {
            AccessToken.setCurrentAccessToken(null);
            LoginManager.getInstance().logOut();
            Log.e("Log Out", String.valueOf(hasFacebookToken));
        }

        //Google
        if(firebaseAuth.getCurrentUser() != null) {
            // Firebase signs out first, then the Google client. This block runs only when a
            // Firebase user is signed in.
            firebaseAuth.signOut();

            googleSignInClient.signOut().addOnCompleteListener(getActivity(),
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            googleSignInClient.signOut();
                        }
                    });
        }


        // The stored user record is kept, but flagged as not logged in and saved back through
        // UserHelper.
        User user=UserHelper.getCurrentUser();
        user.setLogin(false);
        UserHelper.saveCurrentUser(user);

        // Opening LoginActivity and finishing the host activity takes this screen off the back
        // stack.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        getActivity().finish();
    }


    /**
     * Rebuilds the rows in a fixed order: custom tabs as configured, then the social row, then the
     * FAQ row. onMoreInfoClick dispatches on tab_type, not tab_id, so the URL tabs and the FAQ row
     * sharing id "2" are still told apart there.
     */
    private void setMoreData(){
        moreDataArrayList=new ArrayList<>();

        /**FOR CUSTOM TABS**/
        ArrayList<FAQJSONArray> faqJsonArrayArrayList=new ArrayList<>();
        // Only the tab types "text" and "url" make rows; any other type is skipped. Text tabs
        // store their content as content_tab and URL tabs store it as url_tab, which decides how
        // showContent renders them.
        ArrayList<CustomTabs> customTabsArrayList= GlobalClass.parentOrderType.getAppSettings().getSettingsPage().getCustomTabsArrayList();
        for(int i=0; i<customTabsArrayList.size();i++){
            if(customTabsArrayList.get(i).getTab_type().equals("text")){
                MoreData moreData=new MoreData();
                moreData.setTab_name(customTabsArrayList.get(i).getTab_title());
                moreData.setTab_id("1");
                moreData.setTab_type(customTabsArrayList.get(i).getTab_type());
                moreData.setContent_tab(customTabsArrayList.get(i).getTab_content());
                moreData.setShow_more_image(R.drawable.show_more_info);
                moreDataArrayList.add(moreData);
            }
            if(customTabsArrayList.get(i).getTab_type().equals("url")){
                MoreData moreData=new MoreData();
                moreData.setTab_name(customTabsArrayList.get(i).getTab_title());
                moreData.setTab_id("2");
                moreData.setTab_type(customTabsArrayList.get(i).getTab_type());

                moreData.setUrl_tab(customTabsArrayList.get(i).getTab_content());
                moreData.setShow_more_image(R.drawable.show_more_info);
                moreDataArrayList.add(moreData);
            }
        }



        /**FOR SOCIAL MENU**/
        ArrayList<SocialLinks> socialLinksArrayList=GlobalClass.parentOrderType.getAppSettings().getSettingsPage().getSocialMedia().getSocialLinksArrayList();
        // The social row appears only when display_social is exactly "Yes". Each link must then
        // show display exactly "yes", lowercase, and one of four exact platform names. For
        // example, [Facebook yes, Pinterest yes, Twitter no] yields one Facebook icon.
        if(GlobalClass.parentOrderType.getAppSettings().getSettingsPage().getSocialMedia().getDisplay_social().equals("Yes")){
            MoreData moreData=new MoreData();
            moreData.setTab_name(GlobalClass.parentOrderType.getAppSettings().getSettingsPage().getSocialMedia().getTitle());
            moreData.setTab_id("3");
            // The social row's type "2" matches neither branch in onMoreInfoClick, so tapping the
            // row itself does nothing. Its icons are handled through onSocialMediaClick instead.
            moreData.setTab_type("2");

            // The social_media_type strings set below are the keys onSocialMediaClick dispatches
            // on. The row is added even if no link passes the checks.
            moreData.socialMediaListArrayList=new ArrayList<>();
            for(int i=0; i<socialLinksArrayList.size(); i++){
                if(socialLinksArrayList.get(i).getDisplay().equals("yes")){
                    if(socialLinksArrayList.get(i).getPlatform().equals("Facebook")){
                        SocialMediaList socialMediaList=new SocialMediaList();
                        socialMediaList.setSocial_media_type("facebook");
                        socialMediaList.setSocial_media_url(socialLinksArrayList.get(i).getUrl());

                        socialMediaList.setSocial_media_image(R.drawable.fb_icon);
                        moreData.socialMediaListArrayList.add(socialMediaList);
                    }
                    if(socialLinksArrayList.get(i).getPlatform().equals("Instagram")){
                        SocialMediaList socialMediaList=new SocialMediaList();
                        socialMediaList.setSocial_media_type("instagram");
                        socialMediaList.setSocial_media_url(socialLinksArrayList.get(i).getUrl());

                        socialMediaList.setSocial_media_image(R.drawable.instagram);
                        moreData.socialMediaListArrayList.add(socialMediaList);
                    }
                    if(socialLinksArrayList.get(i).getPlatform().equals("Youtube")){
                        SocialMediaList socialMediaList=new SocialMediaList();
                        socialMediaList.setSocial_media_type("youtube");
                        socialMediaList.setSocial_media_url(socialLinksArrayList.get(i).getUrl());
                        socialMediaList.setSocial_media_image(R.drawable.youtube);
                        moreData.socialMediaListArrayList.add(socialMediaList);
                    }
                    if(socialLinksArrayList.get(i).getPlatform().equals("Twitter")){
                        SocialMediaList socialMediaList=new SocialMediaList();
                        socialMediaList.setSocial_media_type("twitter");
                        socialMediaList.setSocial_media_url(socialLinksArrayList.get(i).getUrl());
                        socialMediaList.setSocial_media_image(R.drawable.twitter);
                        moreData.socialMediaListArrayList.add(socialMediaList);
                    }
                }
            }
            moreDataArrayList.add(moreData);
        }


        /**FAQ**/
        faqJsonArrayArrayList=GlobalClass.parentOrderType.getAppSettings().getFaqJsonArrayArrayList();
        // The FAQ row and list are built only when settings hold at least one FAQ. Otherwise
        // faqArrayArrayList keeps whatever it held before.
        if(faqJsonArrayArrayList.size()>0){
            faqArrayArrayList=new ArrayList<>();
            MoreData moreData=new MoreData();
            moreData.setTab_name("FAQ's");
            moreData.setTab_id("2");
            moreData.setTab_type("3");
            moreData.setShow_more_image(R.drawable.show_more_info);
            moreDataArrayList.add(moreData);

            for(int i=0; i<faqJsonArrayArrayList.size(); i++){
                FAQArray faqArray=new FAQArray();
                // Each FAQ becomes an entry whose description is the question and whose string
                // list holds the single answer.
                faqArray.setDescription(faqJsonArrayArrayList.get(i).getQuestion());
                faqArray.setType("faqs");
                faqArray.stringArrayList=new ArrayList<>();
                faqArray.stringArrayList.add(faqJsonArrayArrayList.get(i).getAnswer());
                faqArrayArrayList.add(faqArray);
            }

            // Ids are the indexes as strings ("0", "1", ...). onFAQClick matches on them to find
            // the tapped entry.
            for(int i=0; i<faqArrayArrayList.size(); i++){
                faqArrayArrayList.get(i).setId(String.valueOf(i));
            }
        }

    }

    /**
     * Binds moreDataArrayList to a vertical list, with this fragment as the click callback for
     * rows and social icons.
     */
    private void moreLayout(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        more_list.setLayoutManager(linearLayoutManager);

        moreAdapter=new MoreAdapter(getActivity(), moreDataArrayList, this);
        more_list.setAdapter(moreAdapter);
        moreAdapter.notifyDataSetChanged();

    }

    @Override
    public void onMoreInfoClick(MoreData moreData, int position) {
        // Dispatch is by tab_type: "text" and "url" open showContent, "3" opens the FAQ dialog,
        // and any other type falls through.
        if(moreData.getTab_type().equals("text")||moreData.getTab_type().equals("url")){
            showContent(moreData);
        }else if(moreData.getTab_type().equals("3")){
            showFAQ();
        }
    }

    /**
     * Builds a new FAQ dialog 85 percent of screen height and 95 percent of width, with integer
     * division first. For example, 2000 px tall gives 20 * 85 = 1700 px. It can't be cancelled, so
     * only the back arrow closes it.
     */
    private void showFAQ(){
        final Dialog faqDialog = new Dialog(getActivity());
        faqDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View convertView = inflater.inflate(R.layout.faqs_layout, null);
        faqDialog.setContentView(convertView);
        faqDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        WindowManager.LayoutParams params = faqDialog.getWindow().getAttributes();
        params.height = height / 100 * 85;
        params.width = width / 100 * 95;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        faqDialog.getWindow().setAttributes(params);

        faq_back_btn=convertView.findViewById(R.id.faq_back_btn);
        faq_back_btn.setColorFilter(getActivity().getResources().getColor(R.color.white));

        faq_recyclerView=convertView.findViewById(R.id.faq_recyclerView);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        faq_recyclerView.setLayoutManager(linearLayoutManager);
        // A new adapter over the shared faqArrayArrayList is stored for onFAQClick. Selection
        // flags set in an earlier opening stay in the list.
        faqAdapter=new FAQAdapter(getActivity(), faqArrayArrayList, this);
        faq_recyclerView.setAdapter(faqAdapter);
        faqAdapter.notifyDataSetChanged();

        faq_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faqDialog.dismiss();
            }
        });

        faqDialog.show();
    }

    @Override
    public void onSocialMediaClick(SocialMediaList socialMediaList, int position) {
        // Types other than these four strings are ignored.
        if(socialMediaList.getSocial_media_type().equals("youtube")){
            showYoutube(socialMediaList);
        }else if(socialMediaList.getSocial_media_type().equals("facebook")){
            // Facebook has no ActivityNotFoundException guard like the other branches.
            startActivity(showFacebook(socialMediaList));
        }else if(socialMediaList.getSocial_media_type().equals("instagram")){
            showInstagram(socialMediaList);
        }else if(socialMediaList.getSocial_media_type().equals("twitter")){
            showTwitter(socialMediaList);
        }
    }

    /**TWITTER**/
    private void showTwitter(SocialMediaList socialMediaList){
        Intent twitter = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMediaList.getSocial_media_url()));
        // If no installed app handles the URL, the ActivityNotFoundException is swallowed and the
        // tap does nothing. showInstagram and showYoutube behave the same way.
        try {
            getActivity().startActivity(twitter);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**INSTAGRAM**/
    private void showInstagram(SocialMediaList socialMediaList){
        Intent insta = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMediaList.getSocial_media_url()));
        try {
            getActivity().startActivity(insta);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**FACEBOOK**/
    private Intent showFacebook(SocialMediaList socialMediaList){
        Uri uri = Uri.parse(socialMediaList.getSocial_media_url());
        try {
            ApplicationInfo applicationInfo = getActivity().getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://page/" + socialMediaList.getSocial_media_url());
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return new Intent(Intent.ACTION_VIEW, uri);
    }



    /**YOUTUBE**/
    private void showYoutube(SocialMediaList socialMediaList){
        Intent youtube = new Intent(Intent.ACTION_VIEW, Uri.parse(socialMediaList.getSocial_media_url()));
        try {
            getActivity().startActivity(youtube);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    private void showContent(MoreData moreData){
        final Dialog contentDialog = new Dialog(getActivity());
        contentDialog.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View convertView = inflater.inflate(R.layout.more_info_dialog_layout, null);
        contentDialog.setContentView(convertView);
        contentDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        WindowManager.LayoutParams params = contentDialog.getWindow().getAttributes();
        // Sized like the FAQ dialog, at 85 percent of height and 95 percent of width after integer
        // division.
        params.height = height / 100 * 85;
        params.width = width / 100 * 95;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        contentDialog.getWindow().setAttributes(params);

        exit_dialog_btn=convertView.findViewById(R.id.exit_dialog_btn);
        exit_dialog_btn.setColorFilter(getActivity().getResources().getColor(R.color.white));
        content_text=convertView.findViewById(R.id.content_text);
        nestedScrollView=convertView.findViewById(R.id.nestedScrollView);
        webView=convertView.findViewById(R.id.webView);

        dialog_title=convertView.findViewById(R.id.dialog_title);
        dialog_title.setText(moreData.getTab_name());

        // An empty content_tab takes the WebView path and loads url_tab with JavaScript on, hiding
        // the scroll view. Otherwise the text is shown, and the WebView is set INVISIBLE, so it
        // still takes up its space.
        if(moreData.getContent_tab().isEmpty()){
            webView.setVisibility(View.VISIBLE);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClientImpl());
            webView.loadUrl(moreData.getUrl_tab());
            nestedScrollView.setVisibility(View.GONE);
        }else {
            webView.setVisibility(View.INVISIBLE);
            nestedScrollView.setVisibility(View.VISIBLE);
            content_text.setText(moreData.getContent_tab());
        }



        exit_dialog_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentDialog.dismiss();
            }
        });

        contentDialog.show();
    }

    @Override
    public void onFAQClick(FAQArray faqArray, int position) {
        // Works as an accordion: the tapped entry toggles and every other entry is cleared, so at
        // most one is selected. For example, with entry 1 open, tapping 2 closes 1 and opens 2;
        // tapping 2 again closes all.
        for(FAQArray array:faqArrayArrayList){
            if(array.getId().equals(faqArray.getId())){
                if(faqArray.isSelected())
                    array.setSelected(false);
                else
                    array.setSelected(true);
            }else {
                array.setSelected(false);
            }
        }

        // The same list, now carrying the new flags, is handed back to the adapter.
        faqAdapter.setData(faqArrayArrayList);
    }

}
