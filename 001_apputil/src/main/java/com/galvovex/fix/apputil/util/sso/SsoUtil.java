/*
 * Helpers for single sign-on across the hosts of one domain. The SSO ID travels in a domain-wide
 * cookie, while online-user data lives in the SSO memcached client from MemcachedUtil. putCookie
 * also copies the value into a request attribute, so getSsoIdFromCookie sees it within the same
 * request. The session keeps the post-login return URL, which setAuthOKUrl stores and getAuthOKUrl
 * hands out once.
 */
package com.galvovex.fix.apputil.util.sso;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.OnlineUser;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 单点登录辅助工具,共用部分
 */
public final class SsoUtil {
	/** 日志对象 */
	private static OnlineLog debugLog = LogFactory.getOnlineLog(SsoUtil.class);
	/**
	 * Used both as the cookie name and as the request attribute name of the SSO ID.
	 */
	public static final String SSO_ID = "SSO_ID";
	/**
	 * Session attribute that holds the path to return to after login.
	 */
	public static final String AUTH_OK_URL = "SESSION_AUTH_OK_URL";
	public static final String SSO_MANAGER_KEY = "SSO_MANAGER_KEY";

	private SsoUtil() {
	}

	public static void removeSSOManagerFromSession(HttpServletRequest request) {
		// getSession() with no argument creates a session when none exists, so these helpers never
		// see a null session.
		HttpSession session = request.getSession();
		session.removeAttribute(SSO_MANAGER_KEY);
	}

	/**
	 * 清除session中的所有对象
	 */
	public static void removeAllObjectsFromSession(HttpServletRequest request) {
		HttpSession session = request.getSession();
		Enumeration enums = session.getAttributeNames();
		while (enums.hasMoreElements()) {
			String sessionKey = (String) enums.nextElement();
			session.removeAttribute(sessionKey);
		}
	}

	/**
	 * 得到缓存中SSOID
	 * 
	 * @param cacheKey
	 * @return
	 */
	public static Object getSSOID(String cacheKey) {
		// Requires MemcachedUtil.init to have enabled SSO, since the SSO client comes from its
		// manager.
		return MemcachedUtil.getSSOClient().get(cacheKey);
	}

	/**
	 * Get the value of the SSO ID Cookie.
	 * 
	 * @param request
	 * @return the value of the SSO ID Cookie, or null if none exists.
	 */
	public static String getSsoIdFromCookie(HttpServletRequest request) {
		String value = null;
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				String cookieName = cookie.getName();
				if (SSO_ID.equals(cookieName)) {
					value = cookie.getValue();
					break;
				}
			}
		}
		// Falls back to the attribute set by putCookie, which covers an ID issued earlier in this
		// request before the browser has sent it back.
		if (value == null) {
			value = (String) request.getAttribute(SSO_ID);
		}
		return value;
	}

	/**
	 * Set a SSO ID into Cookie
	 * 
	 * @param ssoId
	 */
	public static void setSsoIdToCookie(HttpServletRequest request,
			HttpServletResponse response, String ssoId) {
		putCookie(request, response, SSO_ID, ssoId);
	}

	/**
	 * Put a Cookie
	 * 
	 * @param key
	 * @param value
	 */
	public static void putCookie(HttpServletRequest request,
			HttpServletResponse response, String key, String value) {
		//SSO统一所在的域
		String serverDomain = AppInfo.getCacheSetting("webDomain");

		Cookie cookie = new Cookie(key, value);
		// The shared webDomain lets every host under that domain receive the cookie; with no max
		// age set, it lasts only for the browser session.
		cookie.setDomain(serverDomain);
		cookie.setPath("/");
		response.addCookie(cookie);

		request.setAttribute(key, value);
	}

	/**
	 * Remove the SSO ID from the Cookie.
	 * 
	 * @param request
	 * @param response
	 */
	public static void removeSsoIdFromCookie(HttpServletRequest request,
			HttpServletResponse response) {
		//SSO统一所在的域
		String serverDomain = AppInfo.getCacheSetting("webDomain");

		Cookie cookie = new Cookie(SSO_ID, "");
		// Domain and path must match the ones putCookie uses, otherwise the browser keeps the
		// original cookie; a max age of 0 asks the browser to delete it.
		cookie.setDomain(serverDomain);
		cookie.setPath("/");
		cookie.setMaxAge(0);
		response.addCookie(cookie);

		request.removeAttribute(SSO_ID);

	}

	/**
	 * Save URL in session for auth ok redirect
	 * 
	 * @param request
	 */
	public static void setAuthOKUrl(HttpServletRequest request) {
		// Combines getPath with createQueryString, e.g. "/main.do" plus "" stores "/main.do".
		String authOKUrl = getPath(request) + createQueryString(request);
		request.getSession().setAttribute(AUTH_OK_URL, authOKUrl);
	}

	/**
	 * Get auth ok url from session and remove it
	 * 
	 * @param request
	 * @return
	 */
	public static String getAuthOKUrl(HttpServletRequest request) {
		String result = (String) request.getSession().getAttribute(AUTH_OK_URL);
		// The URL is read once: the entry is removed when found, so a second call returns null
		// until setAuthOKUrl runs again.
		if (result != null) {
			request.getSession().removeAttribute(AUTH_OK_URL);
		}
		return result;
	}

	/**
	 * 产生查询串（参数目前不拼入查询串）
	 * 
	 * @param request
	 * @return
	 */
	public static String createQueryString(HttpServletRequest request) {
		request.getQueryString();
		String queryStr = "";
		Enumeration paraEnu = request.getParameterNames();
		while (paraEnu.hasMoreElements()) {
			String paraName = (String) paraEnu.nextElement();
			String[] values = request.getParameterValues(paraName);
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
				}
			} else {
				request.getParameter(paraName);
			}
		}
		if (!queryStr.equals("")) {
			queryStr = "?" + queryStr.substring(1);
		}
		return queryStr;
	}

	/**
	 * 得到请求的路径：有PathInfo时返回PathInfo（为空串时返回"/"），
	 * 否则返回ServletPath
	 * 
	 * @param request
	 *            Servlet请求
	 * @return 请求URL路径字符串
	 */
	public static String getPath(HttpServletRequest request) {
		String pathInfo = request.getPathInfo();

		// Example: path info "" gives "/", "/a/b" is returned as is, and null falls back to the
		// servlet path, such as "/login.do".
		if (pathInfo == null) {
			return request.getServletPath();
		} else {
			return pathInfo.length() == 0 ? "/" : pathInfo;
		}
	}

	/**
	 * 返回该用户的在线信息
	 */
	public static Hashtable<String, OnlineUser> getOnlineUser(String loginId) {
		// The key is loginId followed by Const.CacheKeyPrefix.USER, and putOnlineUser and
		// removeOnlineUser use the same key.
		Hashtable<String, OnlineUser> onlineUsers = (Hashtable) MemcachedUtil
				.getSSOClient().get(loginId + Const.CacheKeyPrefix.USER);
		return onlineUsers;
	}

	public static void putOnlineUser(String loginId,
			Hashtable<String, OnlineUser> onlineUsers) {
		MemcachedUtil.getSSOClient().put(
				loginId + Const.CacheKeyPrefix.USER, onlineUsers);
	}

	public static void removeOnlineUser(String loginId) {
		MemcachedUtil.getSSOClient().remove(loginId + Const.CacheKeyPrefix.USER);
	}

	public static void putAllOnlineUser(Set<String> users) {
		// All online login IDs share one fixed key. getAllOnlineUser casts the stored value to
		// HashSet, so the Set passed here must be a HashSet, or that read throws
		// ClassCastException.
		MemcachedUtil.getSSOClient().put("_ALL_ONLINE_USERS__ONLINE_USERS_",
				users);
	}

	public static HashSet<String> getAllOnlineUser() {
		return (HashSet<String>) MemcachedUtil.getSSOClient().get(
				"_ALL_ONLINE_USERS__ONLINE_USERS_");
	}
}
