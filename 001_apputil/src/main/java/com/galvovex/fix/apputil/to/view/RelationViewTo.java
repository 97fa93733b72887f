/*
 * Holds one linked view: its id, name, the target view and the relation type.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.to.BaseTO;

/**
 * 关联视图: a view linked from a uniform view; relType holds a Const.ViewRelType name.
 */
public class RelationViewTo extends BaseTO {

    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String view;
    private String relType;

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

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    /**
     * Stored as a plain String, so nothing here checks that the text is a valid relation type
     * name.
     */
    public String getRelType() {
        return relType;
    }

    public void setRelType(String relType) {
        this.relType = relType;
    }
}
