package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.interfaces.IJson;
import com.galvovex.fix.apputil.to.BaseTO;
import com.galvovex.fix.apputil.to.RequestEventAbleTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title: 元数据BaseTO
 */
public class BaseViewTo extends BaseTO implements RequestEventAbleTo {

    private static final long serialVersionUID = 6118339405675950512L;
    /**
     * Subclasses read these fields directly; all start null and no list is created here.
     */
    protected String id;
    protected String name;
    protected List<VerifyTo> verifies;
    protected List<RequestEventTo> requestEvent;
    /**
     * Used by column, logic query and tree query JSON building to find the resource domain; it
     * must be set when global resources are on, or getView().getId() throws.
     */
    protected ObjViewTo view;
    // 工具栏按钮组
    protected List<TBButtonTo> tbButtonList;

    public ObjViewTo getView() {
        return view;
    }

    public void setView(ObjViewTo view) {
        this.view = view;
    }

    public List<RequestEventTo> getRequestEvent() {
        return requestEvent;
    }

    public void setRequestEvent(List<RequestEventTo> requestEvent) {
        this.requestEvent = requestEvent;
    }

    public List<VerifyTo> getVerifies() {
        return verifies;
    }

    public void setVerifies(List<VerifyTo> verifies) {
        this.verifies = verifies;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TBButtonTo> getTBButtonList() {
        return tbButtonList;
    }

    public void setTBButtonList(List<TBButtonTo> tbButtonList) {
        this.tbButtonList = tbButtonList;
    }

    /**
     * The JSON map of the fields every view has; the buttons, events and verifies go in as they
     * are, like the security level in LogicQueryTo.
     */
    protected Map<String, Object> baseJsonMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        put(map, "id", id);
        put(map, "name", name);
        put(map, "tbButtonList", tbButtonList);
        put(map, "requestEvent", requestEvent);
        put(map, "verifies", verifies);
        return map;
    }

    /**
     * Puts the value unless it is null or empty text; like the children's maps, such entries are
     * left out.
     */
    protected static void put(Map<String, Object> map, String key, Object value) {
        if (value != null && !"".equals(value)) {
            map.put(key, value);
        }
    }

    /**
     * The children's own maps, in list order; null for a null list.
     */
    protected static List<Map<String, Object>> toJsonList(List<? extends IJson> list) {
        if (list == null) {
            return null;
        }
        List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
        for (IJson to : list) {
            maps.add(to.toJsonMap());
        }
        return maps;
    }

}
