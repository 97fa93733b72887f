/*
 * startApp builds one shared application and starts the memcached client once, so each test uses
 * random login ids to keep its per-account entries apart on the shared server. behindCheck
 * rebuilds by hand the state a successful Login leaves: the SSO id added to the all-users set, the
 * per-account table written and the session attribute set. kickOthers then runs the private step
 * that forces other sessions of the same account offline.
 */
package com.galvovex.fix.apputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.galvovex.fix.apputil.exception.SystemValidityException;
import com.galvovex.fix.apputil.exception.UserNullException;
import com.galvovex.fix.apputil.util.CacheUtil;
import com.galvovex.fix.apputil.util.FixResourceUtil;
import com.galvovex.fix.apputil.util.OnlineUserUtil;
import com.galvovex.fix.apputil.util.sso.MemcachedUtil;

/**
 * Online users kept on the memcached server (cache level remote). Without a licence Login is refused;
 * the jobs after it run on users put into session and cache the way Login does once the check lets
 * a user in.
 */
public class OnlineUserTest {

    /**
     * Key of the remote set into which behindCheck adds each new user's SSO id.
     */
    private static final String ALL_USERS = "_ALL_ONLINE_USERS__ONLINE_USERS_";

    @BeforeClass
    public static void startApp() throws Exception {
        TestWebRoot.start();
        new FixResourceUtil().systemInit();
        // Memcached, SSO and the remote level are switched on before the client starts, so what
        // the tests write goes to the memcached server.
        AppInfo.putCacheSetting("useMecache", "true");
        AppInfo.putCacheSetting("useSSO", "true");
        AppInfo.putCacheSetting("webDomain", "example.com");
        AppInfo.cacheLevel = Const.CacheLevel.remote;
        MemcachedUtil.init();
    }

    private static OnlineUser user(MockHttpSession session, String loginId, String ip) throws Exception {
        OnlineUser user = new OnlineUser(session);
        user.setUserID("id-" + loginId);
        user.setLoginId(loginId);
        user.setUserName("Tom");
        user.setLoginIp(ip);
        user.setSsoValueId("value-" + loginId);
        return user;
    }

    /** What Login does after the licence check: seat, per-account table, session. */
    @SuppressWarnings("unchecked")
    private static OnlineUser behindCheck(MockHttpSession session, String loginId, String ip) throws Exception {
        OnlineUser user = user(session, loginId, ip);
        user.setStatus(Const.OnlineUserStatus.Online);
        // A missing entry yields null, so a fresh set is started before the id is added and the
        // whole set is written back.
        Set<String> all = (Set<String>) CacheUtil.getRemoteCacheData(ALL_USERS);
        all = all == null ? new HashSet<String>() : all;
        all.add(user.getSsoId());
        CacheUtil.putRemoteCacheData(ALL_USERS, all);
        OnlineUserUtil.InsertUserToMemcached(user);
        session.setAttribute(Const.NOW_ONLINE_USER, user);
        return user;
    }

    /** Login's last step; it is private and Login only reaches it past the licence check. */
    private static void kickOthers(OnlineUser newcomer) throws Exception {
        // Reflection is needed because the method is private; it takes the login id and address
        // that decide which other sessions of the account are forced offline.
        Method kick = OnlineUser.class.getDeclaredMethod("_SetSameUserInfo", String.class, String.class);
        kick.setAccessible(true);
        kick.invoke(newcomer, newcomer.getLoginId(), newcomer.getLoginIp());
    }

    @Test
    public void loginIsRefusedByTheLicenceCheck() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpSession session = (MockHttpSession) request.getSession();
        OnlineUser user = user(session, "u_" + UUID.randomUUID(), "10.0.0.1");
        try {
            // The licence allows 0 users, so Login throws SystemValidityException and the session
            // gets no user; a null third argument is passed.
            user.Login(request, new MockHttpServletResponse(), null);
            fail("login passed the licence check");
        } catch (SystemValidityException e) {
            // The message is the error resource with key 60000 filled with 0; the second assertion
            // pins the exact text of the loaded resource file.
            assertEquals(FixResourceUtil.getErrorResource("60000", "0"), e.getMessage());
            assertEquals("当前在线用户数已达到许可的0个用户", e.getMessage());
        }
        // A refused login leaves the user marked ForceOffline rather than Init.
        assertEquals(Const.OnlineUserStatus.ForceOffline, user.getStatus());
        assertNull(session.getAttribute(Const.NOW_ONLINE_USER));

        // With no IP set, Login fails with UserNullException before the status is changed, so it
        // stays Init.
        OnlineUser noIp = new OnlineUser(session);
        noIp.setUserID("1");
        noIp.setLoginId("tom");
        noIp.setUserName("Tom");
        try {
            noIp.Login(request, new MockHttpServletResponse(), null);
            fail("login without an IP");
        } catch (UserNullException e) {
            assertEquals(Const.OnlineUserStatus.Init, noIp.getStatus());
        }
    }

    @Test
    public void currentUserCountAndLogout() throws Exception {
        String loginId = "u_" + UUID.randomUUID();
        // Counted relative to the starting value because other tests share the server's users.
        int before = AppInfo.OnlineUserCount();
        MockHttpSession session = new MockHttpSession();
        OnlineUser user = behindCheck(session, loginId, "10.0.0.1");

        assertEquals(before + 1, AppInfo.OnlineUserCount());
        OnlineUser current = AppInfo.CurrentUser(session);
        assertEquals(loginId, current.getLoginId());
        assertEquals("Tom", current.toMap().get("userName"));
        assertEquals(Const.OnlineUserStatus.Online, OnlineUserUtil.InvalidateCurrentUser(session).getStatus());

        // Logout removes the user from the count and the per-account table and resets the object
        // to Init with a null login id.
        user.Logout();
        assertEquals(before, AppInfo.OnlineUserCount());
        assertNull(OnlineUserUtil.getCurrentUsersFromMemcached(loginId));
        assertNull(user.getLoginId());
        assertEquals(Const.OnlineUserStatus.Init, user.getStatus());
    }

    @Test
    public void sameLoginFromAnotherIpForcesTheOtherSessionOffline() throws Exception {
        String loginId = "u_" + UUID.randomUUID();
        MockHttpSession first = new MockHttpSession();
        MockHttpSession sameIp = new MockHttpSession();
        MockHttpSession second = new MockHttpSession();
        // first and sameIp log in from two different addresses; newcomer uses sameIp's address, so
        // only first, on the other address, should be forced offline.
        behindCheck(first, loginId, "10.0.0.1");
        behindCheck(sameIp, loginId, "10.0.0.2");
        OnlineUser newcomer = behindCheck(second, loginId, "10.0.0.2");
        kickOthers(newcomer);

        OnlineUser kicked = AppInfo.CurrentUser(first);
        assertEquals(Const.OnlineUserStatus.ForceOffline, kicked.getStatus());
        // The status shows both on the object and in its toMap view.
        assertEquals(Const.OnlineUserStatus.ForceOffline, kicked.toMap().get("status"));
        assertEquals(Const.OnlineUserStatus.ForceOffline, OnlineUserUtil.InvalidateCurrentUser(first).getStatus());
        assertEquals(Const.OnlineUserStatus.Online, AppInfo.CurrentUser(sameIp).getStatus());
        assertEquals(Const.OnlineUserStatus.Online, AppInfo.CurrentUser(second).getStatus());
        assertEquals(Const.OnlineUserStatus.Online, newcomer.toMap().get("status"));
    }

    @Test
    public void countLogoutAndKickOutUnderTheLocalLevel() throws Exception {
        // The level is static, so it is switched to local here and restored in finally for the
        // tests that expect remote.
        AppInfo.cacheLevel = Const.CacheLevel.local;
        try {
            String loginId = "u_" + UUID.randomUUID();
            int before = AppInfo.OnlineUserCount();
            MockHttpSession first = new MockHttpSession();
            MockHttpSession second = new MockHttpSession();
            OnlineUser one = behindCheck(first, loginId, "10.0.0.1");
            OnlineUser two = behindCheck(second, loginId, "10.0.0.2");
            // Two sessions of one account count as two online users.
            assertEquals(before + 2, AppInfo.OnlineUserCount());
            kickOthers(two);
            assertEquals(Const.OnlineUserStatus.ForceOffline, AppInfo.CurrentUser(first).getStatus());

            // Each Logout lowers the count by one, so the second brings it back to the starting
            // value.
            one.Logout();
            assertEquals(before + 1, AppInfo.OnlineUserCount());
            two.Logout();
            assertEquals(before, AppInfo.OnlineUserCount());
            // the emptied per-account table is gone from the memcached server too
            assertNull(MemcachedUtil.getMemCachedClient().get(CacheUtil.getCacheKey(loginId + "_ONLINE_USERS_")));
        } finally {
            AppInfo.cacheLevel = Const.CacheLevel.remote;
        }
    }
}
