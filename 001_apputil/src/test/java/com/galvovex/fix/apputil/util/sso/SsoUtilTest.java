package com.galvovex.fix.apputil.util.sso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Hashtable;
import java.util.UUID;

import javax.servlet.http.Cookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.OnlineUser;
import com.galvovex.fix.apputil.TestWebRoot;

/**
 * SSO on the memcached server at 127.0.0.1:11211 (client ssoClient), memcache for the cache off.
 */
public class SsoUtilTest {

    @BeforeClass
    public static void startApp() throws Exception {
        TestWebRoot.start();
        AppInfo.putCacheSetting("useMecache", "false");
        AppInfo.putCacheSetting("useSSO", "true");
        AppInfo.putCacheSetting("timeout", "30");
        AppInfo.putCacheSetting("updateTime", "10");
        // webDomain becomes the domain of the SSO cookie, as the cookie test checks.
        AppInfo.putCacheSetting("webDomain", "example.com");
        MemcachedUtil.init();
    }

    @Test
    public void ssoServerAnswers() throws Exception {
        assertTrue(MemcachedUtil.getSSOEnable());
        assertFalse(MemcachedUtil.getMemcacheEnable());
        MemcachedUtil.checkSSO();
        String key = "clubter_" + UUID.randomUUID();
        // With the same key and value, testClubter succeeds for both client names together and
        // fails for ssoClient alone.
        assertTrue(MemcachedUtil.testClubter(new String[] { "ssoClient", "cacheClient" }, key, "v"));
        assertFalse(MemcachedUtil.testClubter(new String[] { "ssoClient" }, key, "v"));
        // Removes the test key so it does not stay on the shared server.
        MemcachedUtil.getSSOClient().remove(key);
    }

    @Test
    public void ssoCookieIsSetAndRemoved() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        MockHttpServletResponse response = new MockHttpServletResponse();
        SsoUtil.setSsoIdToCookie(request, response, "sso-1");
        Cookie cookie = response.getCookie(SsoUtil.SSO_ID);
        assertEquals("sso-1", cookie.getValue());
        assertEquals("example.com", cookie.getDomain());
        assertEquals("/", cookie.getPath());
        // The same request returns the id just set, so setting the cookie makes the id visible on
        // the request as well as in the response.
        assertEquals("sso-1", SsoUtil.getSsoIdFromCookie(request));

        MockHttpServletRequest next = new MockHttpServletRequest();
        // The SSO cookie need not come first; it is found among other cookies by its name.
        next.setCookies(new Cookie("other", "x"), new Cookie(SsoUtil.SSO_ID, "sso-1"));
        assertEquals("sso-1", SsoUtil.getSsoIdFromCookie(next));

        MockHttpServletResponse out = new MockHttpServletResponse();
        SsoUtil.removeSsoIdFromCookie(request, out);
        // Removal sends the cookie again with max age 0 and the same domain, which tells a browser
        // to drop it; the request also stops returning the id.
        assertEquals(0, out.getCookie(SsoUtil.SSO_ID).getMaxAge());
        assertEquals("example.com", out.getCookie(SsoUtil.SSO_ID).getDomain());
        assertNull(SsoUtil.getSsoIdFromCookie(request));

        // the auth-OK URL is read once
        request.setServletPath("/main.do");
        request.addParameter("id", "1");
        // Stores the servlet path of the request; the query parameter id is not part of what
        // getAuthOKUrl returns.
        SsoUtil.setAuthOKUrl(request);
        assertEquals("/main.do", SsoUtil.getAuthOKUrl(request));
        // A second read gives null because reading removes the stored URL.
        assertNull(SsoUtil.getAuthOKUrl(request));
    }

    @Test
    public void ssoEntriesLiveOnTheSsoServer() throws Exception {
        String loginId = "u_" + UUID.randomUUID();
        OnlineUser user = new OnlineUser(new MockHttpSession());
        user.setLoginId(loginId);
        user.setSsoValueId("value-1");
        Hashtable<String, OnlineUser> users = new Hashtable<String, OnlineUser>();
        users.put(user.getSsoId(), user);
        // The online users for one login id are stored as one table keyed by each user's SSO id
        // and are read back as a whole.
        SsoUtil.putOnlineUser(loginId, users);
        assertEquals(loginId, SsoUtil.getOnlineUser(loginId).get(user.getSsoId()).getLoginId());
        SsoUtil.removeOnlineUser(loginId);
        assertNull(SsoUtil.getOnlineUser(loginId));

        // refresh only renews an entry that is there
        user.refresh();
        // With no entry for this SSO id on the server, refresh creates nothing, and needRefresh
        // still becomes false.
        assertNull(SsoUtil.getSSOID(user.getSsoId()));
        assertFalse(user.needRefresh());
        // Creates the entry that the next refresh can then find and renew.
        MemcachedUtil.getSSOClient().put(user.getSsoId(), "value-1", new Date(60 * 1000));
        user.refresh();
        assertEquals("value-1", SsoUtil.getSSOID(user.getSsoId()));
        // remove deletes the SSO id entry from the server, so the next read gives null.
        user.remove();
        assertNull(SsoUtil.getSSOID(user.getSsoId()));
    }

    @Test
    public void refreshDoesNothingWithSsoOff() throws Exception {
        OnlineUser user = new OnlineUser(new MockHttpSession());
        user.setLoginId("u_" + UUID.randomUUID());
        user.setSsoValueId("value-2");
        // The entry holds value-1 while the user holds value-2, so any write by refresh would show
        // in the final check.
        MemcachedUtil.getSSOClient().put(user.getSsoId(), "value-1", new Date(60 * 1000));
        // useSSO is a static flag shared by every test in this class, so it is restored in finally
        // even if the assertion fails.
        MemcachedUtil.useSSO = false;
        try {
            user.refresh();
            // With SSO off, refresh leaves needRefresh true, and as checked below the server entry
            // still holds value-1.
            assertTrue(user.needRefresh());
        } finally {
            MemcachedUtil.useSSO = true;
        }
        assertEquals("value-1", SsoUtil.getSSOID(user.getSsoId()));
        user.remove();
    }
}
