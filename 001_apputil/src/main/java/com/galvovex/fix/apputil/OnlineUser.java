/*
 * Session-bound record of a logged-in user that copies each profile field into an items map and
 * registers the user in shared caches. A constructor or init takes the HTTP session id and a
 * random SSO id, setters fill the user data, and Login validates it, runs ssoLogin, puts the
 * object in the session and forces other sessions of the same login offline. ssoLogin and Logout
 * share one lock around a remote set of online SSO ids that is checked against the licensed user
 * count. insert, refresh and needRefresh keep the SSO cache entry alive against a refresh
 * deadline.
 */
package com.galvovex.fix.apputil;

import com.galvovex.fix.apputil.exception.FixException;
import com.galvovex.fix.apputil.exception.SystemValidityException;
import com.galvovex.fix.apputil.exception.UserNullException;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;
import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.util.CacheUtil;
import com.galvovex.fix.apputil.util.FixResourceUtil;
import com.galvovex.fix.apputil.util.GuidUtil;
import com.galvovex.fix.apputil.util.NumberUtil;
import com.galvovex.fix.apputil.util.OnlineUserUtil;
import com.galvovex.fix.apputil.util.StringUtil;
import com.galvovex.fix.apputil.util.sso.MemcachedUtil;
import com.galvovex.fix.apputil.util.sso.SsoUtil;
import com.galvovex.fix.fl.core.LicenseUtil;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * 在线用户信息对象
 */
public class OnlineUser extends BaseTO {
    private final static long serialVersionUID = -5259184631732613127L;
    private static OnlineLog debugLog = LogFactory.getOnlineLog(OnlineUser.class);
    public static String USER_PRX = "_user_prx_";
    /**
     * Shared by every instance so that the read, change and write of the remote online-id set in
     * ssoLogin and Logout do not interleave within this process.
     */
    private static Object InsertUser2CacheLock = new Object();
    private String sessionId;
    private String loginId;
    private String userId;
    private String userName;
    private String tel;
    private String mobil;
    private String fax;
    private String email;
    private String title;
    private String orgId;
    private Date loginTime;
    private Date logoutTime;
    /**
     * Set at construction, reset by Login and setNewlyTime, and set to null by Clear.
     */
    private Date newlyTime = new Date();
    private String loginIp;
    private Const.OnlineUserStatus status;
    /**
     * Default of 20, which Clear restores.
     */
    private int loginIdle = 20;
    /**
     * Holds a copy of each field under its own name, since every setter calls setItem, plus any
     * free-form values; toMap and getUserID read from it.
     */
    private Map<String, Object> items = new HashMap<String, Object>();
    private String ssoId;//the identity
    /**
     * Value stored under ssoId in the SSO client; when empty, ssoLogin skips both the memcached
     * insert and the SSO insert.
     */
    private String ssoValueId;
    /**
     * Deadline after which needRefresh reports true; set by insert and refresh.
     */
    private Date updateDate;//update time

    public Map<String, Object> getItems() {
        return items;
    }

    /**
     * The random GUID is only a default: ssoLogin replaces it when the caller passes an existing
     * ssoid.
     */
    private void Init() throws UserNullException {
        ssoId = GuidUtil.getRandomGUID(true);
        status = Const.OnlineUserStatus.Init;
        setItem("status", status);
    }

    /**
     * Marks other cached sessions of the same login as ForceOffline when they come from a
     * different IP, then writes the table back to the remote cache.
     */
    private void _SetSameUserInfo(String loginId, String LoginIp) throws UserNullException {
        if (OnlineUserUtil.needKnowUser()) {
            Hashtable<String, OnlineUser> OnlineUsers = OnlineUserUtil.getCurrentUsersFromMemcached(loginId);
            boolean needchange = false;
            if (OnlineUsers != null) {
                for (Enumeration<OnlineUser> en = OnlineUsers.elements(); en.hasMoreElements(); ) {
                    OnlineUser ou = en.nextElement();
                    if (!ou.sessionId.equals(sessionId) && ou.loginId != null && ou.loginIp != null && ou.loginId.equals(loginId) && !ou.loginIp.equals(LoginIp)) {
                        ou.status = Const.OnlineUserStatus.ForceOffline;
                        ou.setItem("status", ou.status);
                        needchange = true;
                    }
                }
                // The remote table is rewritten only when at least one entry changed.
                if (needchange)
                    CacheUtil.putRemoteCacheData(loginId + Const.CacheKeyPrefix.USER, OnlineUsers);
            }
        }
    }

    public OnlineUser(HttpSession session) throws UserNullException {
        init(session);
    }

    public OnlineUser() {
    }

    /**
     * Must run before Login, since _SetSameUserInfo compares sessionId and Clear re-adds it to
     * items.
     */
    public void init(HttpSession session) throws UserNullException {
        this.sessionId = session.getId();
        this.setItem("sessionId", this.sessionId);
        Init();
    }

    public void Login(HttpServletRequest request, HttpServletResponse response, String ssoid) throws UserNullException, FixException {
        // Throws before any state changes, so a rejected login leaves status and times as they
        // were.
        if (this.userId == null || this.loginId == null || this.userName == null || this.userId.equals("") || this.loginId.equals("") || this.userName.equals("") || this.loginIp == null || this.loginIp.equals("")) {
            throw new UserNullException("无效的用户信息，无法进行用户注册并登录系统");
        }
        this.status = Const.OnlineUserStatus.Online;
        this.loginTime = new Date();
        this.newlyTime = new Date();
        this.setItem("status", this.status);
        this.setItem("loginTime", this.loginTime);
        this.setItem("newlyTime", this.newlyTime);
        // 单点登录
        ssoLogin(request, response, ssoid);
        // Runs after ssoLogin, so a license failure there leaves the session without this user and
        // other sessions untouched.
        request.getSession().setAttribute(Const.NOW_ONLINE_USER, this);
        // 踢掉相关会话用户
        _SetSameUserInfo(this.loginId, this.loginIp);
        customerLogin();
    }

    public void ssoLogin(HttpServletRequest request, HttpServletResponse response, String ssoid) throws UserNullException, FixException {
        synchronized (InsertUser2CacheLock) {
            // Any cached value that is not a Set, including null on the first login, is replaced
            // by an empty set.
            Object allUsers = CacheUtil.getRemoteCacheData("_ALL_ONLINE_USERS__ONLINE_USERS_");
            Set<String> onLineAllUsers = null;

            if (allUsers != null && allUsers instanceof Set) {
                onLineAllUsers = (Set<String>) allUsers;
            } else {
                onLineAllUsers = new HashSet<String>();
            }

            // A non-null ssoid means an existing SSO identity is being resumed rather than a fresh
            // login.
            if (ssoid != null) {
                this.ssoId = ssoid;
            }
            // The license count is checked only when SystemValidityVerify returns false.
            if (!Utility.SystemValidityVerify(this, request)) {
                // 用户数过限验证
                if (onLineAllUsers.size() >= LicenseUtil.getLicenseUserCount()) {
                    //存在用户列表中时，不提示过限
                    if(!onLineAllUsers.contains(this.getSsoId())){
                        //过限用户直接强制下线
                        this.setStatus(Const.OnlineUserStatus.ForceOffline);
                        // For example, with a license of 50 and 50 ids already in the set, a new
                        // id is forced offline and this message is thrown, while an id already in
                        // the set passes; the set is not written back on this path.
                        String currentUserCount = String.valueOf(LicenseUtil.getLicenseUserCount());
                        String validityErrMsg = FixResourceUtil.getErrorResource("60000", currentUserCount);
                        throw new SystemValidityException(validityErrMsg);
                    }
                }
            }
            // The set ignores duplicates, so a resumed id does not raise the count.
            onLineAllUsers.add(this.getSsoId());
            CacheUtil.putRemoteCacheData("_ALL_ONLINE_USERS__ONLINE_USERS_", onLineAllUsers);
        }
        // 缓存
        if (StringUtil.isNotEmpty(ssoValueId)) {
            // Skipped when ssoValueId is empty.
            OnlineUserUtil.InsertUserToMemcached(this);
        }
        //这里进行放入sso的处理
        if (MemcachedUtil.getSSOEnable() && StringUtil.isNotEmpty(ssoValueId) && ssoid == null) {
            //sso缓存可用且为登录操作时
            this.insert();
            // cookie
            SsoUtil.setSsoIdToCookie(request, response, ssoId);
        }
    }

    /**
     * Writes ssoId to ssoValueId in the SSO client and moves the refresh deadline forward.
     */
    private void insert() {
        String timeout = AppInfo.getCacheSetting("timeout");
        // The expiry is the timeout setting in minutes turned into milliseconds and wrapped in a
        // Date, e.g. "30" gives 1,800,000.
        MemcachedUtil.getSSOClient().put(ssoId, ssoValueId, new Date(NumberUtil.convertToInt(timeout) * 60 * 1000));
        String updateTime = AppInfo.getCacheSetting("updateTime");
        // With updateTime "5", updateDate becomes the current time plus 300,000 ms.
        this.updateDate = new Date(new Date().getTime() + NumberUtil.convertToLong(updateTime) * 60 * 1000);
    }

    /**
     * True if no insert or refresh has set a deadline yet, or once the deadline has passed.
     */
    public boolean needRefresh() {
        if (this.updateDate == null) {
            return true;
        }
        return new Date().after(this.updateDate);
    }

    public void remove() {
        if (MemcachedUtil.getSSOEnable()) {
            MemcachedUtil.getSSOClient().remove(ssoId);
        }
    }

    /**
     * Resets the same expiry and refresh deadline as insert, using replace, so an expired entry is
     * not recreated. Does nothing with SSO off, as remove.
     */
    public void refresh() {
        if (!MemcachedUtil.getSSOEnable()) {
            return;
        }
        String timeout = AppInfo.getCacheSetting("timeout");
        MemcachedUtil.getSSOClient().replace(ssoId, ssoValueId, new Date(NumberUtil.convertToInt(timeout) * 60 * 1000));
        String updateTime = AppInfo.getCacheSetting("updateTime");
        this.updateDate = new Date(new Date().getTime() + NumberUtil.convertToLong(updateTime) * 60 * 1000);
    }

    public void Logout() {
        synchronized (InsertUser2CacheLock) {
            // Reads and writes the same store as ssoLogin; a null set is written back as null.
            HashSet<String> allUsers = (HashSet<String>) CacheUtil.getRemoteCacheData("_ALL_ONLINE_USERS__ONLINE_USERS_");

            if (allUsers != null)
                allUsers.remove(this.getSsoId());
            CacheUtil.putRemoteCacheData("_ALL_ONLINE_USERS__ONLINE_USERS_", allUsers);
        }
        try
        {
            // customerDestroy runs before Clear so that it still sees the user fields; remove runs
            // after Clear and still works because Clear keeps ssoId.
            customerDestroy();
            OnlineUserUtil.removeUserFromMemcached(this);
            this.Clear();
            this.remove();
        } catch (UserNullException e)
        {
            // Only UserNullException is caught: it is logged and the remaining cleanup steps are
            // skipped.
            debugLog.info(new StringBuilder().append("销毁session时发生异常：").append(e.getMessage()).toString());
        }
    }

    /**
     * Keeps sessionId, ssoId, ssoValueId and updateDate; stamps logoutTime with the current time
     * and empties items, then puts the sessionId back.
     */
    public void Clear() {
        this.userId = null;
        this.loginId = null;
        this.userName = null;
        this.tel = null;
        this.mobil = null;
        this.fax = null;
        this.email = null;
        this.title = null;
        this.orgId = null;
        this.loginTime = null;
        this.logoutTime=new Date();
        this.newlyTime = null;
        this.loginIp=null;
        this.status = Const.OnlineUserStatus.Init;
        this.loginIdle = 20;
        this.items.clear();
        this.setItem("sessionId", this.sessionId);
    }

    public Set getItemKeys() {
        return this.items.keySet();
    }

    public Object getItem(String key) {
        if (this.items.containsKey(key)) {
            return this.items.get(key);
        } else
            return null;
    }

    /**
     * Each setter calls this so that items keeps the same value as the field.
     */
    public void setItem(String key, Object value) {
        this.delItem(key);
        this.items.put(key, value);
    }

    public void delItem(String key) {
        if (this.items.containsKey(key)) {
            this.items.remove(key);
        }
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
        this.setItem("loginId", this.loginId);
    }

    /**
     * When a user-identity item name is configured, the id comes from that item in items rather
     * than from the userId field.
     */
    public String getUserID() {
        if (StringUtil.isNotEmpty(AppInfo.getUserIdentity())) {
            return StringUtil.getString(this.getItem(AppInfo.getUserIdentity()));
        }
        return this.userId;
    }

    public void setUserID(String userid) {
        this.userId = userid;
        this.setItem("userId", this.userId);
    }

    public String getUserName() throws UserNullException {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
        this.setItem("userName", this.userName);
    }

    public String getOrgId() {
        return this.orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
        this.setItem("orgId", this.orgId);
    }

    public String getEmail() throws UserNullException {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
        this.setItem("email", this.email);
    }

    public String getMobil() throws UserNullException {
        return this.mobil;
    }

    public void setMobil(String mobil) {
        this.mobil = mobil;
        this.setItem("mobil", this.mobil);
    }

    public String getFax() throws UserNullException {
        return this.fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
        this.setItem("fax", this.fax);
    }

    public String getTel() throws UserNullException {
        return this.tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
        this.setItem("tel", this.tel);
    }

    public String getTitle() throws UserNullException {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        this.setItem("title", this.title);
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginip) {
        this.loginIp = loginip;
        this.setItem("loginIp", this.loginIp);
    }

    public Date getLoginTime() {
        return loginTime;
    }

    public Date getLogoutTime() {
        return logoutTime;
    }
    
    
    public Date getNewlyTime() {
        return newlyTime;
    }

    public void setNewlyTime() {
        this.newlyTime = new Date();
        this.setItem("newlyTime", this.newlyTime);
    }

    public int getLoginIdle() {
        return loginIdle;
    }

    public Const.OnlineUserStatus getStatus() {
        return status;
    }

    public void setStatus(Const.OnlineUserStatus status) {
        this.status = status;
        this.setItem("status", this.status);
    }

    public String getSessionID() {
        return this.sessionId;
    }

    /**
     * Items are added last, so an item under "userId", "userName" or "loginId" overrides the field
     * value.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> userMap = new HashMap<String, Object>();
        userMap.put("userId", userId);
        userMap.put("userName", userName);
        userMap.put("loginId", loginId);
        userMap.putAll(this.items);
        return userMap;
    }

    /**
     * True only when the isAdmin item's text is "1", as setAdmin stores.
     */
    public boolean isAdmin() {
        return StringUtil.getString(this.getItem("isAdmin")).equals("1");
    }

    public void setAdmin() {
        this.setItem("isAdmin", "1");
    }

    public String getSsoId() {
        return ssoId;
    }

    public void setSsoId(String ssoId) {
        this.ssoId = ssoId;
        this.setItem("ssoId", this.ssoId);
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
        this.setItem("updateDate", this.updateDate);
    }

    public String getSsoValueId() {
        return ssoValueId;
    }

    public void setSsoValueId(String ssoValueId) {
        this.ssoValueId = ssoValueId;
        this.setItem("ssoValueId", this.ssoValueId);
    }

    /**
     * Called as the last step of Login; returns null here and can be overridden by a subclass, as
     * can customerDestroy, which Logout calls first in its cleanup.
     */
    public Object customerLogin() {
        return null;
    }

    public Object customerDestroy() {
        return null;
    }

}
