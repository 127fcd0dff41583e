/*
 * Holds the signed-in customer's profile, login state and token, their saved addresses, and one
 * DiscountData and one RewardPointData. UserHelper turns the whole object into JSON with Gson and
 * stores it in shared preferences, so every non-transient field here, public or package-private,
 * is written and read back under its field name. Strings start as "" except token, and the nested
 * objects and the address list start non-null, so a new User, or one read from JSON that lacks
 * those keys, still has these defaults.
 */
package com.ixlero.mealminion.LoginScreen;

import com.ixlero.mealminion.OrderTypePage.AddressData;

import java.util.ArrayList;

public class User {
    /**
     * Name and Password begin with capitals and are stored under those exact JSON keys. Renaming
     * any field changes its key, so a value saved under the old name is no longer read back.
     */
    String Name = "";
    String Password = "";
    String gender = "";
    String email = "";
    String contact_no = "";
    String date_of_birth ="";
    String profile_id = "";
    String picture_url = "";
    String customer_id = "";
    String customer_name = "";
    String sync_id = "";
    String loyalty_program = "";
    String program_type = "";
    String reward_programs = "";
    String discount_programs = "";
    String programPunch_card_type = "";
    String login_type = "";
    /**
     * A plain int defaulting to 0; nothing here limits its range.
     */
    int type = 0;
    /**
     * Created empty with each User; setDiscountData and setRewardPointData replace the whole
     * object rather than copying values into it.
     */
    public DiscountData discountData = new DiscountData();
    public RewardPointData rewardPointData = new RewardPointData();
    public String punch_card = "";

    /**
     * isLogin defaults to false and token to null, since neither has an initializer, unlike the
     * strings above.
     */
    boolean isLogin;
    String token;

    public User() {
    }

    public DiscountData getDiscountData() {
        return discountData;
    }

    public void setDiscountData(DiscountData discountData) {
        this.discountData = discountData;
    }


    public RewardPointData getRewardPointData() {
        return rewardPointData;
    }

    public void setRewardPointData(RewardPointData rewardPointData) {
        this.rewardPointData = rewardPointData;
    }

    public String getPunch_card() {
        return punch_card;
    }

    public void setPunch_card(String punch_card) {
        this.punch_card = punch_card;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getLoyalty_program() {
        return loyalty_program;
    }

    public void setLoyalty_program(String loyalty_program) {
        this.loyalty_program = loyalty_program;
    }

    public String getProgram_type() {
        return program_type;
    }

    public void setProgram_type(String program_type) {
        this.program_type = program_type;
    }

    public String getReward_programs() {
        return reward_programs;
    }

    public void setReward_programs(String reward_programs) {
        this.reward_programs = reward_programs;
    }

    public String getDiscount_programs() {
        return discount_programs;
    }

    public void setDiscount_programs(String discount_programs) {
        this.discount_programs = discount_programs;
    }

    public String getProgramPunch_card_type() {
        return programPunch_card_type;
    }

    public void setProgramPunch_card_type(String programPunch_card_type) {
        this.programPunch_card_type = programPunch_card_type;
    }


    public String getSync_id() {
        return sync_id;
    }

    public void setSync_id(String sync_id) {
        this.sync_id = sync_id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getProfile_id() {
        return profile_id;
    }

    public void setProfile_id(String profile_id) {
        this.profile_id = profile_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    public ArrayList<AddressData> getAddressDataArrayList() {
        return addressDataArrayList;
    }

    public void setAddressDataArrayList(ArrayList<AddressData> addressDataArrayList) {
        this.addressDataArrayList = addressDataArrayList;
    }

    /**
     * Declared after its accessors but still initialized when the User is constructed, so
     * getAddressDataArrayList returns an empty list, not null, unless it was set to null.
     */
    public  ArrayList<AddressData> addressDataArrayList = new ArrayList<>();

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContact_no() {
        return contact_no;
    }

    public void setContact_no(String contact_no) {
        this.contact_no = contact_no;
    }

    public String getDate_of_birth() {
        return date_of_birth;
    }

    public void setDate_of_birth(String date_of_birth) {
        this.date_of_birth = date_of_birth;
    }

    public String getName() {
        return Name;
    }

    /**
     * The parameter is lower-case, but it writes the capitalized Name field that getName reads.
     */
    public void setName(String name) {
        this.Name = name;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        this.Password = password;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Follows boolean bean naming, so the field and its getter share the name isLogin.
     */
    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
