/*
 * Holds the views of one object under its id: uniform views and form views, each kept both as a
 * map and as a list. The setters just store what they are given, and nothing here keeps the maps
 * and lists in step. Code that fills one must fill the other as needed.
 */
package com.galvovex.fix.apputil.to.view;

import com.galvovex.fix.apputil.to.BaseTO;

import java.util.List;
import java.util.Map;

public class ObjViewTo extends BaseTO {

    private static final long serialVersionUID = -8148533862707325758L;
    /**
     * ColumnViewTo, LogicQueryTo and TreeQueryTo pass this id to
     * FixResourceUtil.getBizObjResourceDomain to find their resource domain.
     */
    private String id;
    private Map<String, UniformViewTo> uniformViewMap;
    private Map<String, FormViewTo> formViewMap;
    private List<UniformViewTo> uniformViews;
    private List<FormViewTo> formViews;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, UniformViewTo> getUniformViewMap() {
        return uniformViewMap;
    }

    public void setUniformViewMap(Map<String, UniformViewTo> uniformViewMap) {
        this.uniformViewMap = uniformViewMap;
    }

    public Map<String, FormViewTo> getFormViewMap() {
        return formViewMap;
    }

    public void setFormViewMap(Map<String, FormViewTo> formViewMap) {
        this.formViewMap = formViewMap;
    }

    public List<UniformViewTo> getUniformViews() {
        return uniformViews;
    }

    public void setUniformViews(List<UniformViewTo> uniformViews) {
        this.uniformViews = uniformViews;
    }

    public List<FormViewTo> getFormViews() {
        return formViews;
    }

    public void setFormViews(List<FormViewTo> formViews) {
        this.formViews = formViews;
    }

}
