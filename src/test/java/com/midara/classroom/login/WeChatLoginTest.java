/*
 * Tests the WeChat login and bind paths by simulating WeChat's reply. weChatSends packs a
 * SendAuth.Resp into the bundle that the SDK's MMessageActV2 delivers to the app. The fake server
 * maps each code it issued through issueWxCode to an open id. With LoginSessionManager's auth type
 * set to 1, a received code is kept for binding rather than used to log in, and an attached
 * BindWXFragment then binds it. Tests follow the started activities through AppRule and check the
 * user id and token left in UserSessionManager, the server's bindings, and the course list on the
 * main screen.
 */
package com.midara.classroom.login;

import static com.midara.classroom.AppRule.click;
import static com.midara.classroom.AppRule.toast;
import static com.midara.classroom.AppRule.type;
import static com.midara.classroom.AppRule.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.fragment.app.FragmentActivity;

import com.midara.classroom.AppRule;
import com.midara.classroom.R;
import com.midara.classroom.course.bean.CourseListResBean;
import com.midara.classroom.login.event.LogoutEvent;
import com.midara.classroom.login.manager.LoginSessionManager;
import com.midara.classroom.login.manager.UserSessionManager;
import com.midara.classroom.login.ui.BindWXForPhoneNumberActivity;
import com.midara.classroom.login.ui.BindWXFragment;
import com.midara.classroom.main.ui.MainActivity;
import com.tencent.android.tpush.service.util.SharePrefsUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    @Rule
    public final AppRule app = new AppRule();

    /** WeChat's part: it answers the auth request by starting the app's WXEntryActivity. */
    private static void weChatSends(String code) {
        Context context = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 marks the reply as a success. The code field carries the code the server
        // issued.
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // The reply targets the app's own package with the sendresp content, so it is delivered
        // back to this app.
        args.targetPkgName = context.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send returns false when it cannot deliver the reply, so the test fails here instead of
        // timing out later.
        assertTrue(MMessageActV2.send(context, args));
    }

    @Test
    public void weChatAccountWithoutPhoneBindsOneThenOpensTheMainScreen() throws Exception {
        // 小明's days are on the main screen below; he logs out
        Activity main = app.logIn("13800000001", "abc123");
        // Posting LogoutEvent ends the session. The next followed activity is the login screen,
        // while the main screen stays below it.
        EventBus.getDefault().post(new LogoutEvent());
        Activity login = app.follow();
        String code = app.server.issueWxCode("wx-open-10004");
        // overlay returns the activity on top after the reply is handled. That activity must be
        // the login screen, which means the callback screen did not stay above it.
        assertTrue("the callback does not stay on top", app.overlay(() -> weChatSends(code)) == login);
        // This open id has no phone bound, so the login screen finishes and the bind-phone screen
        // opens.
        waitUntil(login::isFinishing);

        Activity bind = app.follow();
        assertTrue(bind instanceof BindWXForPhoneNumberActivity);
        // Binding uses the same phone-plus-code form, and the code comes from the fake server.
        type(bind, R.id.phone_editor, "13900000004");
        click(bind.getWindow().getDecorView(), R.id.get_ver_code_btn);
        waitUntil(() -> bind.findViewById(R.id.ver_code_editor) != null);
        type(bind, R.id.ver_code_editor, app.server.lastCode("13900000004"));
        click(bind.getWindow().getDecorView(), R.id.ver_code_login_btn);
        waitUntil(bind::isFinishing);

        // After binding, the followed activity is the same main screen instance, now serving user
        // 10004. The server maps the new phone to that id.
        assertTrue(app.follow() == main);
        assertEquals(10004, UserSessionManager.getInstance().getUserId());
        assertFalse(UserSessionManager.getInstance().getToken().isEmpty());
        assertEquals(Long.valueOf(10004), app.server.userIdOf("13900000004"));
        // the new account has no days: 小明's are gone
        ExpandableListView days = main.findViewById(R.id.course_expand_list_view);
        // Waiting for zero groups shows that the earlier account's course list was replaced.
        waitUntil(() -> days.getExpandableListAdapter().getGroupCount() == 0);
    }

    @Test
    public void bindFragmentBindsTheWeChatCodeToItsPhone() throws Exception {
        FragmentActivity login = (FragmentActivity) app.launchAgreed();
        Bundle args = new Bundle();
        args.putString("phone_number_key", "13800000002");
        BindWXFragment fragment = new BindWXFragment();
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously with the phone it should bind, so the
        // fragment exists before the reply arrives.
        login.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();

        // Sets by hand the auth type that the bind button would set.
        LoginSessionManager.getInstance().setAuthType(1); // what the bind button sets with WeChat installed
        String code = app.server.issueWxCode("wx-open-new");
        app.overlay(() -> weChatSends(code));
        waitUntil(login::isFinishing);

        Activity main = app.follow();
        assertTrue(main instanceof MainActivity);
        assertEquals(10002, UserSessionManager.getInstance().getUserId());
        // The server now maps the new open id to the phone's account, 10002.
        assertEquals(Long.valueOf(10002), app.server.userIdOfWx("wx-open-new"));
        // the main screen, running below the login screen, shows the bound account's days
        ExpandableListView days = main.findViewById(R.id.course_expand_list_view);
        waitUntil(() -> days.getChildCount() > 0);
        // getChild(0, 0) is the first day of the first week, checked here by name.
        assertEquals("认识时钟", ((CourseListResBean.DayCourse) days.getExpandableListAdapter().getChild(0, 0)).getName());
    }

    @Test
    public void bindAnswerAfterTheFragmentIsGoneIsDropped() throws Exception {
        FragmentActivity login = (FragmentActivity) app.launchAgreed();
        Bundle args = new Bundle();
        args.putString("phone_number_key", "13800000002");
        BindWXFragment fragment = new BindWXFragment();
        fragment.setArguments(args);
        login.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();

        LoginSessionManager.getInstance().setAuthType(1);
        String code = app.server.issueWxCode("wx-open-gone");
        app.overlay(() -> weChatSends(code)); // the bind request is on its way
        // The fragment is removed right after the reply is sent, so the server's answer arrives
        // with no fragment to take it.
        login.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Waits until the server has recorded the binding, then sleeps so the answer can be
        // posted. Idling the main looper then runs it.
        waitUntil(() -> app.server.userIdOfWx("wx-open-gone") != null);
        Thread.sleep(500); // the answer reaches the main thread
        shadowOf(Looper.getMainLooper()).idle();
        // The dropped answer must neither switch the session to 10002 nor finish the login screen.
        assertNotEquals(10002, UserSessionManager.getInstance().getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatButtonNeedsConsentAndWeChat() throws Exception {
        Activity login = app.launch();
        // Declining consent first means the WeChat button must reopen the gate and show no toast.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                R.id.tvPOPUserAgreementGoFinish);
        click(login.getWindow().getDecorView(), R.id.wx_login_btn);
        assertTrue("the gate opens the popup again",
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("", toast());

        // Writing the flag directly passes the gate. The button then shows the not-installed
        // toast, which shows that WeChat is absent here.
        SharePrefsUtil.setBoolean(login, "PrivateContract", true);
        click(login.getWindow().getDecorView(), R.id.wx_login_btn);
        assertEquals(login.getString(R.string.wx_no_installed), toast());
    }

    @Test
    public void unknownCodeShowsTheServersMessage() throws Exception {
        Activity login = app.launchAgreed();
        app.overlay(() -> weChatSends("wxcode-unknown"));
        // A code the server never issued makes the login fail. The server's message is shown as a
        // toast, and the login screen stays open.
        waitUntil(() -> !toast().isEmpty());
        assertEquals("微信授权失败", toast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void codeForTheBindFlowIsNotUsedToLogIn() throws Exception {
        Activity login = app.launchAgreed();
        LoginSessionManager.getInstance().setAuthType(1);
        String code = app.server.issueWxCode("wx-open-10001");
        app.overlay(() -> weChatSends(code));
        // With auth type 1 the received code is stored in LoginSessionManager for the bind flow,
        // and no login happens.
        assertEquals(code, LoginSessionManager.getInstance().getWxCode());
        assertFalse(login.isFinishing());
    }
}
