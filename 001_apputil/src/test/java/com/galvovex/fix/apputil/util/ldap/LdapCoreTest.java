/*
 * Checks LdapCore.connect against an in-memory UnboundID directory that holds one user, alice,
 * with password s3cret. The server listens on a system-chosen port of 127.0.0.1. An interceptor
 * turns a bind name of the form user@domain into a uid entry under ou=people, so the login helper
 * can pass the bare user name with the domain as base. The server is started once for the class
 * and shut down after all tests.
 */
package com.galvovex.fix.apputil.util.ldap;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.galvovex.fix.apputil.to.ldap.LdapTo;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindRequest;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.SimpleBindRequest;

/**
 * LDAP password check against an in-memory UnboundID server on a free port of 127.0.0.1 that takes
 * "user@domain" bind names the way Active Directory does.
 */
public class LdapCoreTest {

    private static InMemoryDirectoryServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        config.setListenerConfigs(
                InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getByName("127.0.0.1"), 0, null));
        // user@example.com -> uid=user,ou=people,dc=example,dc=com
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor() {
            @Override
            public void processSimpleBindRequest(InMemoryInterceptedSimpleBindRequest request) throws LDAPException {
                SimpleBindRequest bind = request.getRequest();
                String name = bind.getBindDN();
                // Only names with an '@' after at least one character are rewritten; any other
                // bind name reaches the server unchanged.
                int at = name.indexOf('@');
                if (at > 0) {
                    String dn = "uid=" + name.substring(0, at) + ",ou=people,dc="
                            + name.substring(at + 1).replace(".", ",dc=");
                    // an empty password is an unauthenticated bind, which succeeds as on Active Directory
                    request.setRequest(bind.getPassword().getValue().length == 0 ? new SimpleBindRequest()
                            : new SimpleBindRequest(dn, bind.getPassword().getValue()));
                }
            }
        });
        server = new InMemoryDirectoryServer(config);
        server.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
        server.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
        // This is the only user entry; the rewritten simple bind is checked against its
        // userPassword.
        server.add("dn: uid=alice,ou=people,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: alice",
                "cn: Alice", "sn: A", "userPassword: s3cret");
        server.startListening();
    }

    @AfterClass
    public static void stopServer() {
        server.shutDown(true);
    }

    private static LdapTo login(String password) {
        LdapTo to = new LdapTo();
        to.setUserName("alice");
        to.setBase("example.com");
        to.setSecurity("simple");
        to.setPassword(password);
        // The URL is built on each call because the listen port is only known once the server has
        // started.
        to.setLdapUrl("ldap://127.0.0.1:" + server.getListenPort());
        return to;
    }

    @Test
    public void connectChecksPassword() throws Exception {
        assertTrue(LdapCore.connect(login("s3cret")));
        assertFalse(LdapCore.connect(login("wrong")));
        // The interceptor makes an empty password an anonymous bind that the server accepts, so
        // the false here has to come from connect itself.
        assertFalse(LdapCore.connect(login("")));
    }
}
