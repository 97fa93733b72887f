/*
 * Holds the five settings for an LDAP connection as plain strings: URL, base, authentication type,
 * user name and password. There are no defaults and no validation; each field is null until its
 * setter runs.
 */
package com.galvovex.fix.apputil.to.ldap;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * LDAP连接信息
 */
public class LdapTo extends BaseTO {

	private static final long serialVersionUID = 1L;

	// 用户名
	private String userName;

	// 域, 如example.com
	private String base;

	// 认证方式, 如simple
	private String security;

	// 密码
	private String password;

	// LDAP地址, 如ldap://127.0.0.1:389
	private String ldapUrl;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getBase() {
		return base;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	/**
	 * The password is kept and returned as ordinary String text, exactly as it was set.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getLdapUrl() {
		return ldapUrl;
	}

	public void setLdapUrl(String ldapUrl) {
		this.ldapUrl = ldapUrl;
	}
}
