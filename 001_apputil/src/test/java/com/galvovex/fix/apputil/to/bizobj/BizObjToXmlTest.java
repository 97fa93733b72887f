/*
 * Checks that business object transfer objects write XML that dom4j can parse. Ids, verify alerts,
 * service parameters, transactions, outputs, data authority and relations must each land in their
 * expected element or attribute. A second test checks that per-locale global properties are kept
 * apart.
 */
package com.galvovex.fix.apputil.to.bizobj;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Test;

import com.galvovex.fix.apputil.util.BizObjectUtil;
import com.galvovex.fix.apputil.util.MetadataTestApp;

public class BizObjToXmlTest {

    @Test
    public void objectsWriteWellFormedXml() throws Exception {
        MetadataTestApp.start();
        BizObjTo customer = BizObjectUtil.getBizObject("customer");
        Element root = DocumentHelper.parseText(customer.toXml()).getRootElement();
        assertEquals("customer", root.attributeValue("id"));
        // Index 1 is the second property element, which is "name" in the customer metadata.
        Element name = root.elements("property").get(1);
        assertEquals("name", name.attributeValue("id"));
        assertEquals("name required", name.element("verify").attributeValue("whenfalsealert"));
        Element vip = root.element("service");
        assertEquals("findVip", vip.attributeValue("id"));
        assertEquals("3", vip.element("parameter").attributeValue("default"));
        // The service's transaction list, txA and txB, is joined with commas into one attribute.
        assertEquals("txA,txB", vip.element("transaction").attributeValue("value"));
        assertEquals("rs", vip.element("implementOut").attributeValue("id"));
        assertEquals("total", vip.element("out").attributeValue("id"));
        // Data authority is written as a data-auctrl element, with its datasubset child holding
        // the parameter list.
        assertEquals("orgId", root.element("data-auctrl").element("datasubset").attributeValue("paramlist"));
        Element relation = root.element("relationobject");
        assertEquals("customerId", relation.element("relationColumn").attributeValue("detail"));
        // The relation expression is stored as element text, not as an attribute.
        assertEquals("customer.id = order.customerId", relation.elementText("relationexp"));

        // This cascade is built by hand, not loaded from metadata; its column map id to customerId
        // is written as a relationColumn whose detail is the mapped value.
        ObjDataCascadeTo cascade = new ObjDataCascadeTo();
        cascade.setId("orders");
        cascade.setColumnMap(Collections.singletonMap("id", "customerId"));
        root = DocumentHelper.parseText(cascade.toXml()).getRootElement();
        assertEquals("customerId", root.element("relationColumn").attributeValue("detail"));
    }

    @Test
    public void globalPropertiesPerLocale() {
        BizObjTo to = new BizObjTo();
        to.setGlobalPropertiesValue("zh", "title", "客户");
        assertEquals("客户", to.getGlobalPropertiesValue("zh", "title"));
        // A locale that was never set gives an empty string, not null.
        assertEquals("", to.getGlobalPropertiesValue("en", "title"));
    }
}
