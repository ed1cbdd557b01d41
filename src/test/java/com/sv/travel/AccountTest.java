/*
 * Drives the Person tab of HomeActivity through its login form and opens RegisterActivity and
 * UserDetailActivity from it. It checks the toasts, the user stored in SharedPreFerencesTools and
 * the rows of the local SQLite user table. Every test starts from openPersonTab, and tests that
 * need a logged-in user call loginAsDriver first. Requests go to TravelServer, so toasts that come
 * from replies are awaited with waitForToast, while toasts raised before any request are read at
 * once.
 */
package com.sv.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.sv.travel.activity.HomeActivity;
import com.sv.travel.activity.RegisterActivity;
import com.sv.travel.activity.UserDetailActivity;
import com.sv.travel.adapter.ViewPageAdapter;
import com.sv.travel.bean.UserBean;
import com.sv.travel.data.SQLiteDBDeviceModelInfo;
import com.sv.travel.data.SQLiteDBHelper;
import com.sv.travel.tools.SharedPreFerencesTools;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login, registration, user info and logout on the Person tab, through the server stand-in. Its
 * seed has the driver account driver01 / 123456.
 */
public class AccountTest extends AppTest {
    private HomeActivity home;
    private View person;

    @Before
    public void openPersonTab() {
        // setup takes the activity through create, start and resume.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.linearUser).performClick();
        // One short looper pass, 20 ms of idle, lets the tab switch and its fragment work settle
        // before the page's view is read.
        waitFor(() -> true);
        // Index 3 is the fourth fragment of the pager. getItem returns the held fragment, whose
        // root view holds either the login form or the user info.
        person = ((ViewPageAdapter) ((ViewPager) home.findViewById(R.id.viewpage)).getAdapter()).getItem(3).getView();
    }

    /**
     * Fills and taps without waiting: validation toasts appear during the click, while server
     * replies need a later waitFor.
     */
    private void login(String account, String password) {
        ((EditText) person.findViewById(R.id.user_name)).setText(account);
        ((EditText) person.findViewById(R.id.user_password)).setText(password);
        person.findViewById(R.id.loginButton).performClick();
    }

    private void loginAsDriver() {
        login("driver01", "123456");
        // The user info row appears only after a successful reply, so finding it marks the login
        // as done.
        waitFor(() -> person.findViewById(R.id.userInfoLinear) != null);
    }

    @Test
    public void loginStoresTheUserAndShowsUserInfo() {
        loginAsDriver();
        assertEquals("王师傅", text(person, R.id.nameTxt));
        // These values come from the driver's seeded row on TravelServer.
        assertEquals(1, SharedPreFerencesTools.getUserId());
        assertEquals("13800000001", SharedPreFerencesTools.getUserPhoneNo());
        assertEquals(1, SharedPreFerencesTools.getUserRoleId());
        // The login also writes the user into the local table, where it is looked up here by id 1.
        List<UserBean> rows = SQLiteDBDeviceModelInfo.getUserList(SQLiteDBHelper.getInstance(), "where id=1");
        assertEquals("driver01", rows.get(0).getUserAccount());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPassword() {
        login("", "");
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        // A non-null animation on the field shows that it was shaken to point at the error.
        assertNotNull(person.findViewById(R.id.user_name).getAnimation());
        // A single space is refused the same way as an empty password.
        login("driver01", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNotNull(person.findViewById(R.id.user_password).getAnimation());
        // A wrong password does reach the server. The form stays in place, and the stored user id
        // stays 0.
        login("driver01", "654321");
        waitForToast("帐号或密码错误");
        assertNotNull(person.findViewById(R.id.loginButton));
        assertEquals(0, SharedPreFerencesTools.getUserId());
    }

    private static void fillRegistration(RegisterActivity register, String account) {
        fill(register, R.id.accountTxt, account);
        fill(register, R.id.passWordTxt, "secret");
        fill(register, R.id.reputPassWordTxt, "secret");
        fill(register, R.id.nameTxt, "李游客");
        fill(register, R.id.phoneTxt, "13912345678");
        fill(register, R.id.emailTxt, "li@example.com");
    }

    @Test
    public void registeredAccountCanLogIn() {
        person.findViewById(R.id.registerButton).performClick();
        RegisterActivity register = follow(home, RegisterActivity.class);
        // nanoTime keeps the account new on every run against the same server, which refuses an
        // account that is already taken.
        String account = "traveller" + System.nanoTime();
        fillRegistration(register, account);
        register.findViewById(R.id.submmitBtn).performClick();
        waitForToast("注册成功");
        // A successful registration finishes RegisterActivity.
        assertTrue(register.isFinishing());
        login(account, "secret");
        waitFor(() -> person.findViewById(R.id.userInfoLinear) != null);
        assertEquals("李游客", text(person, R.id.nameTxt));
        // A newly registered user gets role 2, unlike the driver's role 1.
        assertEquals(2, SharedPreFerencesTools.getUserRoleId());
    }

    @Test
    public void loginAndRegisterTellOfAFailedRequest() {
        // From here every request gets null in place of a reply, which both screens report with
        // the network-failure toast.
        goOffline();
        login("driver01", "123456");
        waitForToast("网络异常，请稍后重试");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillRegistration(register, "traveller");
        // Clears the login toast, which has the same text, so the wait below can only pass on the
        // register toast.
        ShadowToast.reset();
        register.findViewById(R.id.submmitBtn).performClick();
        waitForToast("网络异常，请稍后重试");
    }

    @Test
    public void registerChecksEachFieldInOrder() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each step fills one field (0 means none), taps submit and expects the toast of the next
        // failing check. So the six fields are checked for emptiness in order, then the password
        // match, then the phone format. For example, once the confirmation is set back to
        // "secret", the 7-digit "1380000" gives the phone-format message.
        Object[][] steps = {
                {0, "", "帐号不能为空"}, {R.id.accountTxt, "driver01", "密码不能为空"},
                {R.id.passWordTxt, "secret", "确认密码不能为空"}, {R.id.reputPassWordTxt, "other", "姓名不能为空"},
                {R.id.nameTxt, "王师傅", "手机号码不能为空"}, {R.id.phoneTxt, "1380000", "邮箱不能为空"},
                {R.id.emailTxt, "a@example.com", "两次密码不一致"}, {R.id.reputPassWordTxt, "secret", "请输入正确的手机号码"}};
        for (Object[] step : steps) {
            if ((int) step[0] != 0) {
                fill(register, (int) step[0], (String) step[1]);
            }
            register.findViewById(R.id.submmitBtn).performClick();
            assertEquals(step[2], ShadowToast.getTextOfLatestToast());
        }
        // With a valid phone the request is sent, and the server refuses driver01 because that
        // account exists.
        fill(register, R.id.phoneTxt, "13800000009");
        register.findViewById(R.id.submmitBtn).performClick();
        waitForToast("该帐号已被注册");
    }

    @Test
    public void userInfoOpensTheUsersDetail() {
        loginAsDriver();
        person.findViewById(R.id.userInfoLinear).performClick();
        UserDetailActivity detail = follow(home, UserDetailActivity.class);
        assertEquals("王师傅", text(detail, R.id.nameTxt));
        assertEquals("13800000001", text(detail, R.id.phoneTxt));
        assertEquals("driver01@example.com", text(detail, R.id.emailTxt));
    }

    @Test
    public void logoutReturnsThePersonTabToTheLoginForm() {
        loginAsDriver();
        person.findViewById(R.id.userInfoLinear).performClick();
        UserDetailActivity detail = follow(home, UserDetailActivity.class);
        detail.findViewById(R.id.loginOutBtn).performClick();
        assertTrue(detail.isFinishing());
        // Logout finishes the detail screen, and the Person tab shows the login form again once
        // the looper runs.
        waitFor(() -> person.findViewById(R.id.loginButton) != null);
        assertEquals(0, SharedPreFerencesTools.getUserId());
    }

    /**
     * Calls updateAllUser twice with the same id and checks that the row is replaced and not
     * added.
     */
    @Test
    public void aSecondLoginOfTheSameUserUpdatesItsRow() {
        Map<String, Object> user = new HashMap<>();
        user.put("u_userId", 7);
        user.put("u_name", "旧名字");
        SQLiteDBDeviceModelInfo.updateAllUser(SQLiteDBHelper.getInstance(), new UserBean[] {UserBean.parse(user)});
        user.put("u_name", "新名字");
        SQLiteDBDeviceModelInfo.updateAllUser(SQLiteDBHelper.getInstance(), new UserBean[] {UserBean.parse(user)});
        List<UserBean> rows = SQLiteDBDeviceModelInfo.getUserList(SQLiteDBHelper.getInstance(), "where id=7");
        assertEquals(1, rows.size());
        assertEquals("新名字", rows.get(0).getUserName());
    }

    @Test
    public void parsingAUserStoresItsIdPhoneAndRole() {
        Map<String, Object> role = new HashMap<>();
        role.put("um_RoleId", 2);
        Map<String, Object> user = new HashMap<>();
        user.put("u_userId", 12);
        user.put("u_phone", "13700000000");
        user.put("userMsg", Collections.singletonList(role));
        // parse also writes the id, phone and role to SharedPreFerencesTools. Here the role comes
        // from um_RoleId inside the single userMsg entry.
        UserBean.parse(user);
        assertEquals(12, SharedPreFerencesTools.getUserId());
        assertEquals("13700000000", SharedPreFerencesTools.getUserPhoneNo());
        assertEquals(2, SharedPreFerencesTools.getUserRoleId());
    }
}
