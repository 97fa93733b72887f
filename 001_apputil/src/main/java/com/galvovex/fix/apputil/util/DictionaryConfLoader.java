/*
 * Reads data dictionary definitions from an XML resource into DictionaryTO objects keyed by data
 * object id. readistionaryTable opens the resource named by the static distionaryName and walks
 * each dictionarytable element. For each one it resolves the related business object through
 * BizObjectUtil and builds one DictLocalTO per locale with readDictLocalInfo. distionaryName has
 * to be set before any read, because the method's own argument only filters entries and never
 * picks the file.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.to.bizobj.BizObjTo;
import com.galvovex.fix.apputil.to.code.DictLocalTO;
import com.galvovex.fix.apputil.to.code.DictionaryTO;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * @ClassName: DictionaryConfLoader
 * @Description: 读取数据字典信息功能
 */
public class DictionaryConfLoader {
    /**
     * Resource path that ConfFileLoader.getResourceFile opens on each call of readistionaryTable;
     * callers assign it before loading.
     */
    public static String distionaryName = "";

    /**
     * Element and attribute names looked up in the dictionary XML; dom4j matches them by exact
     * name, so the file must use these spellings.
     */
    private static String dictionarytable = "dictionarytable";

    private static String dataobjectid = "dataobjectid";

    private static String keycolumn = "keycolumn";

    private static String namecolumn = "namecolumn";

    private static String ordercolumn = "ordercolumn";

    private static String perentkeycolumn = "perentkeycolumn";

    private static String categorycolumn = "categorycolumn";

    private static String queryMethod = "queryMethod";

    private static String expandcolumn = "expandcolumn";

    private static String iscache = "iscache";

    private static String dictTable = "dictTable";

    private static String local = "local";

    /**
     * Copies the column attributes of one element into a DictLocalTO. The element can be a nested
     * dictTable or, in the older layout, the dictionarytable itself, so both layouts share these
     * attribute names. A missing local attribute yields the locale key "defauld". expandcolumn is
     * split with StringUtil.str2Array only when it is non-empty, so without it the expand columns
     * stay unset.
     */
    private static DictLocalTO readDictLocalInfo(Element tmp) {
        DictLocalTO tlocal = new DictLocalTO();

        Attribute localAttr = tmp.attribute(local);
        if (localAttr != null) {
            tlocal.setLocal(XmlUtil.getAttributeValue(localAttr));
        } else {
            tlocal.setLocal("defauld");
        }

        Attribute keyAttr = tmp.attribute(keycolumn);
        tlocal.setCode_culumn(XmlUtil.getAttributeValue(keyAttr));

        Attribute orderAttr = tmp.attribute(ordercolumn);
        tlocal.setOrder_column(XmlUtil.getAttributeValue(orderAttr));

        Attribute nameAttr = tmp.attribute(namecolumn);
        tlocal.setDis_culumn(XmlUtil.getAttributeValue(nameAttr));

        Attribute typeAttr = tmp.attribute(categorycolumn);
        tlocal.setType_culumn(XmlUtil.getAttributeValue(typeAttr));

        // 查询方法可以不设置
        Attribute queryAttr = tmp.attribute(queryMethod);
        tlocal.setQueryMethod(XmlUtil.getAttributeValue(queryAttr));

        Attribute expandAttr = tmp.attribute(expandcolumn);
        // expandcolumn可以不设置
        String expandValue = XmlUtil.getAttributeValue(expandAttr);
        if (StringUtil.isNotEmpty(expandValue)) {
            tlocal.setExpand_columns(StringUtil.str2Array(expandValue));
        }

        return tlocal;
    }

    /**
     * Returns dictionaries keyed by dataobjectid. With dname null every dictionarytable entry is
     * loaded; otherwise only entries whose dataobjectid equals dname are loaded, so a name with no
     * match gives an empty map. A later entry with the same id replaces an earlier one in the map.
     */
    public static Map<String, DictionaryTO> readistionaryTable(String dname)
            throws Exception {
        // <dictionarytable dataobjectid="dictID" tablename="_dictID"
        // namecolumn="_name" keycolumn="_id"/>
        Map<String, DictionaryTO> dists = new HashMap<String, DictionaryTO>();

        InputStream dictFile = ConfFileLoader.getResourceFile(distionaryName);
        try {
            // 读数据文件
            org.dom4j.Document doc = XmlUtil.read(dictFile);
            Element ele = doc.getRootElement();
            List<Element> elements = ele.elements(dictionarytable);

            for (Element tmp : elements) {
                // dname为null，读取所有配置,否则只读取dname对应配置
                Attribute dataObjAttr = tmp.attribute(dataobjectid);
                if (dname != null
                        && !dname.equals(XmlUtil.getAttributeValue(dataObjAttr))) {
                    continue;
                }
                DictionaryTO dist = new DictionaryTO();
                dist.setObjcode(XmlUtil.getAttributeValue(dataObjAttr));

                Attribute iscacheAttr = tmp.attribute(iscache);
                // iscache must hold integer text. Otherwise Integer.valueOf throws
                // NumberFormatException, which ends the whole read, with the stream still closed
                // by the finally block.
                dist.setIscache(Integer.valueOf(XmlUtil
                        .getAttributeValue(iscacheAttr)));

                // The business object is looked up by the id just read, so each dictionary carries
                // its metadata object.
                BizObjTo objdata = BizObjectUtil
                        .getBizObject(dist.getObjcode());
                dist.setRelDataObj(objdata);

                List<Element> dictEles = tmp.elements(dictTable);
                Map<String, DictLocalTO> dictLocals = new HashMap<String, DictLocalTO>();
                // 如果配置了local
                if (ListUtil.isNotEmpty(dictEles)) {
                    for (Element dtmp : dictEles) {
                        DictLocalTO local = readDictLocalInfo(dtmp);
                        dictLocals.put(local.getLocal(), local);
                    }
                } else { // 兼容旧方式
                    // 可兼容以前配置
                    DictLocalTO local = readDictLocalInfo(tmp);
                    dictLocals.put(local.getLocal(), local);
                }

                dist.setDictLocals(dictLocals);

                dists.put(dist.getObjcode(), dist);
            }
            return dists;

        } finally {
            // The stream is closed even when parsing or lookup throws; a missing resource gives
            // no stream to close.
            if (dictFile != null)
                dictFile.close();
        }
    }
}
