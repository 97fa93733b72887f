/*
 * Starts the framework without a servlet container and then uses each part of it. A mock servlet
 * context on the web root takes the container's place. Cache settings and configuration paths go
 * into static fields before MemcachedUtil.init and the seven systemInit calls. After start-up it
 * reads the loaded business object, view, verification rules, menu and error texts, runs SQL,
 * paging and iBATIS queries on a scratch table, round-trips a cache value and logs a user in on a
 * mock request.
 */
package com.galvovex.fix.example;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.OnlineUser;
import com.galvovex.fix.apputil.exception.SystemValidityException;
import com.galvovex.fix.apputil.to.MenuTo;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;
import com.galvovex.fix.apputil.to.bizobj.ObjColumnTo;
import com.galvovex.fix.apputil.to.view.ColumnViewTo;
import com.galvovex.fix.apputil.to.view.TBButtonTo;
import com.galvovex.fix.apputil.to.view.UniformViewTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;
import com.galvovex.fix.apputil.util.BizObjectUtil;
import com.galvovex.fix.apputil.util.CacheUtil;
import com.galvovex.fix.apputil.util.FixResourceUtil;
import com.galvovex.fix.apputil.util.MenuUtil;
import com.galvovex.fix.apputil.util.ObjViewUtil;
import com.galvovex.fix.apputil.util.PlugInUtil;
import com.galvovex.fix.apputil.util.ThemeUtil;
import com.galvovex.fix.apputil.util.VerifyUtil;
import com.galvovex.fix.apputil.util.sso.MemcachedUtil;
import com.galvovex.fix.dbcore.CommandType;
import com.galvovex.fix.dbcore.DBGetResult;
import com.galvovex.fix.dbcore.DBGetResultHandle;
import com.galvovex.fix.dbcore.DataTable;
import com.galvovex.fix.dbcore.IBatisDBGetResult;
import com.galvovex.fix.dbcore.Parm_Struct;

/**
 * The part a web application plays: start the framework on its web root, then use it.
 * Argument: the web root (default src/main/webapp). Needs MariaDB and memcached on this machine.
 */
public class Example {

    public static void main(String[] args) throws Exception {
        // Made absolute so the file: URL for the mock context names the same folder whether the
        // path came as an argument or as the default, which is relative to the working directory.
        String webRoot = new File(args.length > 0 ? args[0] : "src/main/webapp").getAbsolutePath();

        // What the servlet container and the application's start-up listener do
        MockServletContext context = new MockServletContext("file:" + webRoot, new DefaultResourceLoader());
        context.setContextPath("/example");
        AppInfo.setApplication(context);
        AppInfo.putCacheSetting("useMecache", "true");
        AppInfo.putCacheSetting("useSSO", "false");
        AppInfo.putCacheSetting("cacheCheck", "5000");
        AppInfo.cacheLevel = Const.CacheLevel.remote;
        MemcachedUtil.init();
        BizObjectUtil.DO_CONF.add("bizobjects/*.biz");
        ObjViewUtil.OV_CONF.add("views/*.viw");
        MenuUtil.MENU_CONF = "menu/menu.xml";
        VerifyUtil.VERIFY_RULE_PATH = "verify/verifyRule.xml";
        new FixResourceUtil().systemInit();
        new PlugInUtil().systemInit();
        new BizObjectUtil().systemInit();
        new VerifyUtil().systemInit();
        new ObjViewUtil().systemInit();
        new MenuUtil().systemInit();
        new ThemeUtil().systemInit();
        System.out.println("Started " + AppInfo.getCompany() + " on " + AppInfo.getAppPath() + ", theme " + AppInfo.Theme().Name());

        BizObjTo product = BizObjectUtil.getBizObject("product");
        List<String> columns = new ArrayList<String>();
        // Column ids are gathered into one list so the business object prints on a single line.
        for (ObjColumnTo column : product.getColumns()) {
            columns.add(column.getId());
        }
        System.out.println("Business object " + product.getId() + " (table " + product.getTableName() + "): columns "
                + columns + ", services " + product.getMethods().keySet());

        UniformViewTo list = ObjViewUtil.getUniformView("product", "list");
        List<String> buttons = new ArrayList<String>();
        for (TBButtonTo button : ObjViewUtil.getTBButtons("product", "list")) {
            buttons.add(button.getText());
        }
        List<String> captions = new ArrayList<String>();
        for (ColumnViewTo column : list.getColumnViewList()) {
            captions.add(column.getCaption());
        }
        System.out.println("View product/list: buttons " + buttons + ", columns " + captions);
        // Prints one line per verification rule of the product edit form; an empty list prints
        // nothing.
        for (VerifyTo verify : VerifyUtil.getVerify("product", "edit")) {
            System.out.println("Form product/edit verifies " + verify.getTarget() + " with rule " + verify.getRule());
        }

        System.out.println("Menu:");
        // printMenu takes a list, so the single "shop" menu is wrapped in one.
        printMenu(Collections.singletonList(MenuUtil.getMenuObj("shop")), "  ");

        // The same error key is printed before and after the language is switched to en, so the
        // two lines show how the text changes with the language.
        System.out.println("Error 60000: " + FixResourceUtil.getErrorResource("60000", "0"));
        FixResourceUtil.setNowLanguage("en");
        System.out.println("Error 60000 (en): " + FixResourceUtil.getErrorResource("60000", "0"));

        // The finally block returns the handle through DBGetResultHandle even when a statement
        // throws.
        DBGetResult db = DBGetResultHandle.createDBGetResult();
        try {
            // Dropping first lets repeated runs start from an empty table.
            db.execSQLCmd("drop table if exists example_product");
            db.execSQLCmd("create table example_product(id int primary key, name varchar(40), price decimal(10,2))");
            // Twelve rows with ids 1 to 12 and price i * 2.5, from 2.5 up to 30.0.
            for (int i = 1; i <= 12; i++) {
                db.execSQLCmd("insert into example_product values(?,?,?)", CommandType.SQL,
                        new Parm_Struct[] { new Parm_Struct(i), new Parm_Struct("product " + i), new Parm_Struct(i * 2.5) });
            }
            // The comparison is strict, so product 10 at 25.0 is left out. Only ids 11 (27.5) and
            // 12 (30.0) match, which prints 2 rows, the first being "product 11".
            DataTable dt = db.GetDataTable("select name, price from example_product where price > ? order by id", CommandType.SQL,
                    new Parm_Struct[] { new Parm_Struct(25) });
            System.out.println("Query: " + dt.Rows.length + " products over 25, first " + dt.Rows[0].ItemValue("NAME"));
            // Rows 6 to 10 inclusive of the id-ordered query; with ids 1 to 12 the first and last
            // rows print ids 6 and 10.
            DataTable page = db.GetDataTablePage("select id, name from example_product order by id", null, 6, 10);
            System.out.println("Page rows 6-10: ids " + page.Rows[0].ItemValue("ID") + " to " + page.Rows[page.Rows.length - 1].ItemValue("ID"));
        } finally {
            DBGetResultHandle.closeDBGetResult(db);
        }
        // The iBATIS handle is separate from the JDBC one above and is closed by its own method.
        IBatisDBGetResult ibatis = DBGetResultHandle.createIBatisDBGetResult();
        try {
            System.out.println("iBATIS product.cheap(10): " + ibatis.queryForList("product.cheap", "10"));
        } finally {
            DBGetResultHandle.closeIBatisDBGetResult(ibatis);
        }

        CacheUtil.putCacheData("greeting", "hello from the cache");
        // Reads the raw memcached client under the key CacheUtil.getCacheKey derives, so true
        // shows the value is stored on memcached under that key.
        System.out.println("Cache: " + CacheUtil.getCacheData("greeting") + " (on memcached: "
                + (MemcachedUtil.getMemCachedClient().get(CacheUtil.getCacheKey("greeting")) != null) + ")");

        MockHttpServletRequest request = new MockHttpServletRequest(context);
        OnlineUser user = new OnlineUser(request.getSession());
        user.setUserID("u1");
        user.setLoginId("alice");
        user.setUserName("Alice");
        user.setLoginIp("127.0.0.1");
        try {
            // Login can refuse with SystemValidityException; catching it lets the run print the
            // status and still reach the exit.
            user.Login(request, new MockHttpServletResponse(), null);
            System.out.println("Login: " + user.getStatus());
        } catch (SystemValidityException e) {
            System.out.println("Login refused by the licence check: " + e.getMessage() + " (status " + user.getStatus() + ")");
        }
        // System.exit ends the JVM even if non-daemon threads are still alive.
        System.exit(0);
    }

    private static void printMenu(List<MenuTo> menus, String indent) {
        // Each level indents two more spaces. A leaf must return an empty list, not null, from
        // getChildren, or the for loop throws.
        for (MenuTo menu : menus) {
            System.out.println(indent + menu.getName() + " (" + menu.getId() + ")");
            printMenu(menu.getChildren(), indent + "  ");
        }
    }
}
