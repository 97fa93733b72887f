/*
 * Holds the settings of one configurable data view: the source and method ids used to load, count,
 * compute and fully query it, selection modes, quick, tree and default queries, columns,
 * relations, display flags, a script and a page setting. Callers fill it through its setters and
 * read it back field by field or all at once through toJsonMap. toJsonMap starts from the base
 * view's map and adds every field declared here, turning the lists and the page setting into maps
 * first.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.interfaces.IJson;

import java.util.List;
import java.util.Map;

public class UniformViewTo extends BaseViewTo implements IJson {
    private static final long serialVersionUID = 1976965568271399583L;

    /**
     * 数据源，一般存数据库id
     */
    private String dataobj;
    /**
     * 内容查询方法
     */
    private String methodId;
    /**
     * Text setting written to the map under the key treeDisplay; its getter and setter are the
     * last methods of the class, after toJsonMap.
     */
    private String treeDisplay;
    /**
     * 总计方法
     */
    private String countMethodId;
    /**
     * 计算方法
     */
    private String mathMethodId;
    /**
     * 全查询方法
     */
    private String allMethodId;
    /**
     * 全选模式
     */
    private String selType;
    /**
     * 模式单选多选
     */
    private String selMode;
    /**
     * 快速查询
     */
    private QuickQueryTo quickQuery;
    /**
     * 树形查询
     */
    private List<TreeQueryTo> treeQueryList;
    /**
     * 列表字段
     */
    private List<ColumnViewTo> columnViewList;
    /**
     * 关联
     */
    private List<RelationViewTo> relationViewList;
    /**
     * 缺省查询
     */
    private List<LogicQueryTo> logicQuery;
    private String logicCaption;
    /**
     * Both display flags are primitives, so they default to false and are never null.
     */
    private boolean barDisplay;
    private String defaultQuery;
    private boolean controlDisplay;
    /**
     * Script text that toJsonMap passes on unchanged, like the other string fields.
     */
    private String uiscript;
    /**
     * The only nested object that toJsonMap converts by calling its own toJsonMap directly instead
     * of going through toJsonList.
     */
    private UniformPageSettingTo pageSetting;


    public String getAllMethodId() {
        return allMethodId;
    }

    public void setAllMethodId(String allMethodId) {
        this.allMethodId = allMethodId;
    }

    public String getSelType() {
        return selType;
    }

    public void setSelType(String selType) {
        this.selType = selType;
    }

    public String getSelMode() {
        return selMode;
    }

    public void setSelMode(String selMode) {
        this.selMode = selMode;
    }

    public String getLogicCaption() {
        return logicCaption;
    }

    public void setLogicCaption(String logicCaption) {
        this.logicCaption = logicCaption;
    }

    public boolean isBarDisplay() {
        return barDisplay;
    }

    public void setBarDisplay(boolean barDisplay) {
        this.barDisplay = barDisplay;
    }

    public String getDefaultQuery() {
        return defaultQuery;
    }

    public void setDefaultQuery(String defaultQuery) {
        this.defaultQuery = defaultQuery;
    }

    public boolean isControlDisplay() {
        return controlDisplay;
    }

    public void setControlDisplay(boolean controlDisplay) {
        this.controlDisplay = controlDisplay;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this view's
     * list too.
     */
    public List<LogicQueryTo> getLogicQuery() {
        return logicQuery;
    }

    public void setLogicQuery(List<LogicQueryTo> logicQuery) {
        this.logicQuery = logicQuery;
    }

    public UniformPageSettingTo getPageSetting() {
        return pageSetting;
    }

    public void setPageSetting(UniformPageSettingTo pageSetting) {
        this.pageSetting = pageSetting;
    }

    public String getCountMethodId() {
        return countMethodId;
    }

    public void setCountMethodId(String countMethodId) {
        this.countMethodId = countMethodId;
    }

    public String getMathMethodId() {
        return mathMethodId;
    }

    public void setMathMethodId(String mathMethodId) {
        this.mathMethodId = mathMethodId;
    }

    public String getDataobj() {
        return dataobj;
    }

    public void setDataobj(String dataobj) {
        this.dataobj = dataobj;
    }

    public String getMethodId() {
        return methodId;
    }

    public void setMethodId(String methodId) {
        this.methodId = methodId;
    }

    public QuickQueryTo getQuickQuery() {
        return quickQuery;
    }

    public void setQuickQuery(QuickQueryTo quickQuery) {
        this.quickQuery = quickQuery;
    }

    public List<TreeQueryTo> getTreeQueryList() {
        return treeQueryList;
    }

    public void setTreeQueryList(List<TreeQueryTo> treeQueryList) {
        this.treeQueryList = treeQueryList;
    }

    public List<ColumnViewTo> getColumnViewList() {
        return columnViewList;
    }

    public void setColumnViewList(List<ColumnViewTo> columnViewList) {
        this.columnViewList = columnViewList;
    }

    public List<RelationViewTo> getRelationViewList() {
        return relationViewList;
    }

    public void setRelationViewList(List<RelationViewTo> relationViewList) {
        this.relationViewList = relationViewList;
    }

    public String getUiscript() {
        return uiscript;
    }

    public void setUiscript(String uiscript) {
        this.uiscript = uiscript;
    }

    /**
     * The view's fields and children: columns, tree queries, logic queries and the page setting as
     * their own maps, the quick query and relation views as they are. Empty text is left out.
     */
    @Override
    public Map<String, Object> toJsonMap() {
        // Begins with the base class's map, so the keys below join whatever BaseViewTo
        // contributes, and each map.put replaces an existing entry of the same name.
        Map<String, Object> map = baseJsonMap();
        put(map, "dataobj", dataobj);
        put(map, "methodId", methodId);
        put(map, "countMethodId", countMethodId);
        put(map, "mathMethodId", mathMethodId);
        put(map, "allMethodId", allMethodId);
        put(map, "treeDisplay", treeDisplay);
        put(map, "selType", selType);
        put(map, "selMode", selMode);
        put(map, "defaultQuery", defaultQuery);
        put(map, "logicCaption", logicCaption);
        put(map, "uiscript", uiscript);
        // The two flags skip the put helper and go straight into the map, so toJsonMap writes them
        // on every call, false included.
        map.put("barDisplay", barDisplay);
        map.put("controlDisplay", controlDisplay);
        // quickQuery here and relationViewList below are handed over as objects, not converted
        // first, so they stay as Java objects inside the map.
        put(map, "quickQuery", quickQuery);
        // toJsonList is applied to each of the three lists before put sees them, so put receives
        // the converted value and never the raw list.
        put(map, "treeQueryList", toJsonList(treeQueryList));
        put(map, "columnViewList", toJsonList(columnViewList));
        put(map, "relationViewList", relationViewList);
        put(map, "logicQuery", toJsonList(logicQuery));
        // The null check keeps a missing page setting from throwing; put then receives null under
        // the pageSetting key.
        put(map, "pageSetting", pageSetting == null ? null : pageSetting.toJsonMap());
        return map;
    }

    public String getTreeDisplay() {
        return treeDisplay;
    }

    public void setTreeDisplay(String treeDisplay) {
        this.treeDisplay = treeDisplay;
    }
}
