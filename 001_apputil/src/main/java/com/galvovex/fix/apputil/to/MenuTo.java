/*
 * One node of a menu tree holding its display and routing settings, an optional security level and
 * script, allowed methods and request events. The tree is linked both ways: parent points up and
 * children holds the nodes below. Neither setter updates the other side, so whoever builds the
 * tree must set both links.
 */
package com.galvovex.fix.apputil.to;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.view.RequestEventTo;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单: a menu or menu item (nodeType) of the menu tree; the root has no nodeType.
 */
public class MenuTo extends BaseTO implements RequestEventAbleTo {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	private String display;
	private String bizObj;
	private String ref;
	private String view;
	private String nodeType;
	private Const.SecurityLevel securityLevel;
	private JavaScriptTo js;
	private List<String> methods;
	private List<RequestEventTo> requestEvent;
	private MenuTo parent;
	/**
	 * Starts as an empty list, so getChildren is non-null unless setChildren(null) is called.
	 */
	private List<MenuTo> children = new ArrayList<MenuTo>();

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getBizObj() {
		return bizObj;
	}

	public void setBizObj(String bizObj) {
		this.bizObj = bizObj;
	}

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public Const.SecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	public void setSecurityLevel(Const.SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	public JavaScriptTo getJs() {
		return js;
	}

	public void setJs(JavaScriptTo js) {
		this.js = js;
	}

	/**
	 * methods and requestEvent stay null until set, unlike children, so check before iterating.
	 */
	public List<String> getMethods() {
		return methods;
	}

	public void setMethods(List<String> methods) {
		this.methods = methods;
	}

	public List<RequestEventTo> getRequestEvent() {
		return requestEvent;
	}

	public void setRequestEvent(List<RequestEventTo> requestEvent) {
		this.requestEvent = requestEvent;
	}

	/**
	 * Only stores the reference; it does not add this node to the parent's children.
	 */
	public void setParent(MenuTo parent) {
		this.parent = parent;
	}

	/**
	 * Returns the live list, so adding to it changes this node's children directly.
	 */
	public List<MenuTo> getChildren() {
		return children;
	}

	public void setChildren(List<MenuTo> children) {
		this.children = children;
	}
}
