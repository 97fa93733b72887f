/*
 * Keeps, in a remote cache, a per-account table of online sessions keyed by SSO id, stored under
 * the login id plus the user key prefix. Reads, inserts and removals only touch the cache when the
 * KnowSameUser setting is true. Otherwise reads fall back to an empty table or to the session's
 * own user, and writes do nothing. Insert and remove each read the table, change it and write it
 * back while holding the same static lock, so within one process they run one at a time. Both
 * config flags are read from AppInfo once and then kept in static fields.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.OnlineUser;
import com.galvovex.fix.apputil.exception.UserNullException;
import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OnlineLog;

import java.util.HashSet;
import java.util.Hashtable;

import javax.servlet.http.HttpSession;

/**
 * @ClassName: OnlineUserUtil
 * @Description: 提供处理在线用户信息的方法，如获取、插入、删除等。
 */
public class OnlineUserUtil {
	private static OnlineLog debugLog =  LogFactory.getOnlineLog(OnlineUserUtil.class);	
	/**
	 * Null until needKnowUser first reads the KnowSameUser setting.
	 */
	private static Boolean KnowSameUser = null;
	private static Object KnowSameUserLock = new Object();
	private static Boolean CountAllUser =null;
	private static Object CountAllUserLock = new Object();
	/**
	 * Shared by insert and remove, not only insert.
	 */
	private static Object InsertUser2MemLock = new Object();
	private static Object InsertAllUser2MemLock = new Object();
	private static Object RemoveUser2MemLock = new Object();
	private static Object RemoveAllUser2MemLock = new Object();
	
	/**
	 * 根据帐号得指定的用户
	 * @param loginid 帐号
	 * @return Hashtable<String, OnlineUser> 当前用户集合
	 */
	public static Hashtable<String, OnlineUser> getCurrentUsersFromMemcached(String loginid){
		Hashtable<String, OnlineUser> onlineUsers = null;
		// When the feature is off the caller gets an empty table, never null. When it is on, the
		// result is null if the account has no entry.
		if (needKnowUser()){
			onlineUsers =(Hashtable<String, OnlineUser>) CacheUtil.getRemoteCacheData(loginid+Const.CacheKeyPrefix.USER);
		}else{
			onlineUsers = new Hashtable<String, OnlineUser>();
		}	
		return onlineUsers;
	}
	
	/**
	 * 向memcached中写入指定的用户
	 * @param user 要写入的用户
	 * @throws UserNullException 
	 */
	public static void InsertUserToMemcached(OnlineUser user) throws UserNullException{
		if (needKnowUser()){
			synchronized (InsertUser2MemLock)
			{
				Object tmpUsers = CacheUtil.getRemoteCacheData(user.getLoginId()+Const.CacheKeyPrefix.USER);
				Hashtable<String, OnlineUser> onlineUsers = null;
				// A missing entry, or one that is not a Hashtable, is replaced by a fresh table.
				if (tmpUsers != null && tmpUsers instanceof Hashtable)
				{
					onlineUsers = (Hashtable<String, OnlineUser>)tmpUsers;
				}
				else
				{
					onlineUsers = new Hashtable<String, OnlineUser>();
				}
				// Keyed by SSO id, so inserting the same session again replaces it, while two
				// sessions of one account sit side by side.
				onlineUsers.put(user.getSsoId(),user);
				// The whole table is written back, so the cache entry now includes the added
				// session.
				CacheUtil.putRemoteCacheData(user.getLoginId()+Const.CacheKeyPrefix.USER, onlineUsers);
			}
		}
	}
	
	/**
	 * 从memcached中删除指定用户
	 * @param user 指定的用户
	 * @throws UserNullException
	 */
	public static void removeUserFromMemcached(OnlineUser user)
			throws UserNullException {
		if (!needKnowUser())
			return;

		// The removal takes the insertion lock, so an insert and a remove for the same account
		// cannot interleave.
		synchronized (InsertUser2MemLock) {

			// A null user or an empty login id returns quietly, without logging.
			if (user == null) {
				return;
			}
			if (StringUtil.isEmpty(user.getLoginId()))
				return;
			debugLog.info("用户 " + user.getLoginId() + " 正在登出系统！");

			Hashtable<String, OnlineUser> OnlineUsers = getCurrentUsersFromMemcached(user.getLoginId());

			if (OnlineUsers == null)
				return;
			// An unknown SSO id leaves the cache untouched.
			if (!OnlineUsers.containsKey(user.getSsoId()))
				return;
			OnlineUsers.remove(user.getSsoId());

			// The last session removed deletes the key rather than storing an empty table. For
			// example, {s1,s2} minus s1 stores {s2}, and then minus s2 deletes the key.
			if (OnlineUsers.size() == 0) {
				CacheUtil.removeRemoteCacheData(user.getLoginId() + Const.CacheKeyPrefix.USER);
			} else {
				CacheUtil.putRemoteCacheData(user.getLoginId() + Const.CacheKeyPrefix.USER, OnlineUsers);
			}
			debugLog.info("用户 " + user.getLoginId() + " 的memcached数据被移除！");
		}
	}	
	
	/**
	 * 检查当前用户状态，记录相应的提示信息并更新其最近活动时间
	 * @param session
	 * @return OnlineUser 在线用户
	 */
	public static OnlineUser InvalidateCurrentUser(HttpSession session)
	{
		// Stays empty for any status not listed below, and then nothing is logged.
		String tips= "";
		OnlineUser user=getCurrentUserFromMemcached(session);
		try
		{
			if (user.getStatus() == Const.OnlineUserStatus.ForceOffline){
				tips = user.getUserID()+"已从其它机器登录该帐号，您被迫下线．";
			}
			if (user.getStatus() == Const.OnlineUserStatus.OvertimeOffline){
				tips = "因为设定的超时时间已到，您被迫下线．";
			}
			if (user.getStatus() == Const.OnlineUserStatus.Offline){
				tips = "您已下线，无法进行操作，请重新登录. ";
			}
			if (user.getStatus() == Const.OnlineUserStatus.Init){
				tips = "您尚未登录，请先登录系统. ";
			}
			// Runs whatever the status is, and only on the returned object; this method writes
			// nothing back to the cache.
			user.setNewlyTime();			
		}finally
		{
			// Runs in finally, so the tip is logged even if a status check throws.
			if (!tips.equals("")) {
				debugLog.info(tips);
			}
			
		}
		return user;
	}
	
	/**
	 * 从memcached里边得到当前用户
	 * @param session
	 * @return OnlineUser 在线用户
	 */
	public static OnlineUser getCurrentUserFromMemcached(HttpSession session){
		OnlineUser user=(OnlineUser)session.getAttribute(Const.NOW_ONLINE_USER);
		OnlineUser result=null;
		if (needKnowUser()){
			Hashtable<String, OnlineUser> onlineUsers =(Hashtable<String, OnlineUser>) CacheUtil.getRemoteCacheData(user.getLoginId()+Const.CacheKeyPrefix.USER);
			// Prefers the cached entry for the same SSO id. The session's own object is used when
			// the table is absent or has no such entry.
			if (onlineUsers != null)
				result = onlineUsers.get(user.getSsoId());
			if (result == null)
				result = user;
		}else{
			result = user;
		}
		return result;
	}
	
	/**
	 * 判断是否允许同一用户多次登录
	 * @return boolean true or false
	 */
	public static boolean needKnowUser(){
		if(KnowSameUser==null){
			synchronized(KnowSameUserLock){
				// The match against "true" is exact and case-sensitive, so "TRUE" or a blank value
				// gives false.
				KnowSameUser=AppInfo.getSystemConfig("KnowSameUser").equals("true");
			}
		}
		return KnowSameUser;
	}
	
	/**
	 * 判断是否统计在线用户数
	 * @return boolean true or false
	 */
	public static boolean needCountUser(){
		if(CountAllUser==null){
			synchronized(CountAllUserLock){
				// Same exact "true" match as needKnowUser, read once and then kept.
				CountAllUser=AppInfo.getSystemConfig("CountAllUser").equals("true");
			}
		}
		return CountAllUser;
	}
	
	/**
	 * 得到当前系统在线的用户数
	 * @return int 当前系统在线用户数
	 */
	public static int getAllOnlineUsersCount() {
		HashSet<String> allUsers = (HashSet<String>) CacheUtil.getRemoteCacheData("_ALL_ONLINE_USERS__ONLINE_USERS_");
		// A missing cache entry counts as zero users.
		return (allUsers == null) ? 0 : allUsers.size();
	}	
	
}
