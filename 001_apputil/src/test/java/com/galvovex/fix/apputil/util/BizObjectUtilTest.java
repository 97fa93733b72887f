package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.bizobj.BizObjTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceOutTo;
import com.galvovex.fix.apputil.to.bizobj.ObjServiceTo;

public class BizObjectUtilTest {

    @Before
    public void start() throws Exception {
        MetadataTestApp.start();
    }

    @Test
    public void businessObjectsWithTheirServices() throws Exception {
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            BizObjTo customer = BizObjectUtil.getBizObject("customer");
            assertEquals("T_CUSTOMER", customer.getTableName());
            assertEquals(Arrays.asList("id"), customer.getPks());
            assertEquals("name required", customer.getColumns().get(1).getVerifies().get(0).getWhenfalsealert());
            assertEquals("orgId", customer.getDataAuctrls().get(0).getParamlist());
            assertEquals("customerId", customer.getDataRelations().get(0).getColumnMap().get("id"));
            assertEquals("custApprove", customer.getRelFlows().get(0).getProcessDefinitionKey());
            assertEquals("required", customer.getVerifies().get(0).getRule());

            ObjServiceTo vip = customer.getMethods().get("findVip");
            assertEquals("3", vip.getParameters().get(0).getDefauld());
            assertEquals(Arrays.asList("txA", "txB"), vip.getTransaction());
            ObjServiceOutTo first = vip.getOut().get(0);
            assertEquals("rs", first.getId());
            assertEquals(BizObjectUtil.IMPLEMENT_SERVICE, first.getOutType());
            assertEquals("varchar", vip.getOutColumn().get(0).getType());
            assertEquals("minLevel > 0", vip.getBefVerifies().get(0).getExp());
            // the generated services of an EntityTable; selectOne is copied from selectMore
            assertTrue(customer.getMethods().keySet().containsAll(Arrays.asList(
                    "selectMore", "selectOne", "selectMath", "selectCount", "insert", "update", "delete")));
            assertEquals(Const.BizDefaultService.selectOne, customer.getMethods().get("selectOne").getInvokeType());
            assertTrue(customer.getMethods().get("selectMore").getImplement().endsWith("select * from T_CUSTOMER"));

            // a single-file entry gets the services of the <id>_SVZ folder beside it
            BizObjTo order = BizObjectUtil.getBizObject("order");
            assertEquals(1, order.getMethods().size());
            assertEquals("OrderService.cancel", order.getMethods().get("cancel").getImplement());
            assertNull(BizObjectUtil.getBizObject("nosuch"));
        }
        AppInfo.setEnableCache(true);
        assertEquals(new HashSet<String>(Arrays.asList("customer", "order")), BizObjectUtil.getAllBizObjList());
    }

    @Test
    public void servicePackages() throws Exception {
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            BizObjTo pkg = BizObjectUtil.getServices("orderSvc");
            assertEquals("Order services", pkg.getName());
            assertEquals(Const.ObjType.Invoke, pkg.getObjtype());
            assertEquals("OrderService.calc", pkg.getMethods().get("calc").getImplement());
            // a package gets no generated services
            assertEquals(1, pkg.getMethods().size());
            assertEquals("calc", BizObjectUtil.getBizService("orderSvc").getcMethods().get(0).getId());
            assertEquals("T_CUSTOMER", BizObjectUtil.getBizService("customer").getTableName());
            assertNull(BizObjectUtil.getServices("customer"));
        }
        AppInfo.setEnableCache(true);
        assertEquals(new HashSet<String>(Arrays.asList("orderSvc")), BizObjectUtil.getAllBizSevList());
    }
}
