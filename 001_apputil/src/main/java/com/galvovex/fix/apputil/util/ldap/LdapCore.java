/*
 * Verifies a user's LDAP credentials with a single bind: connect builds a JNDI environment from
 * the LdapTo fields, opens an InitialLdapContext, which performs the bind, and closes it at once.
 * Only the outcome matters, so no context is kept between calls.
 */
package com.galvovex.fix.apputil.util.ldap;

import com.galvovex.fix.apputil.to.ldap.LdapTo;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * Ldap登录
 * 连接ldap
 */
public class LdapCore {
    
    private static final String ldapClass = "com.sun.jndi.ldap.LdapCtxFactory";
    
    /**
     * 初始化连接
     * @param ldapInfo  登录信息
     * @return 认证失败或密码为空时返回false
     * @throws Exception
     */
    public static boolean connect(LdapTo ldapInfo) throws Exception{
        //空密码会成为匿名绑定, 不作认证
        if (ldapInfo.getPassword() == null || ldapInfo.getPassword().length() == 0) {
            return false;
        }
        boolean result = true;
        Hashtable HashEnv = new Hashtable();
        
        //组装用户信息
        String userName = ldapInfo.getUserName() + "@" + ldapInfo.getBase();
        
        //添加登录信息
        HashEnv.put(Context.SECURITY_AUTHENTICATION, ldapInfo.getSecurity());
        HashEnv.put(Context.SECURITY_PRINCIPAL, userName);
        HashEnv.put(Context.SECURITY_CREDENTIALS, ldapInfo.getPassword());
        HashEnv.put(Context.INITIAL_CONTEXT_FACTORY, ldapClass);
        HashEnv.put(Context.PROVIDER_URL, ldapInfo.getLdapUrl());
        // Only an AuthenticationException maps to false; any other naming error, such as an
        // unreachable server, propagates to the caller.
        try{
                LdapContext ctx = new InitialLdapContext(HashEnv, null);
                ctx.close();
        } catch (AuthenticationException e) {
                result = false;
        }
        return result;
    }
    
}
