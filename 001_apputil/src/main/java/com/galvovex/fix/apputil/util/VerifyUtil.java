/*
 * Loads form verification rule definitions from the XML resource at VERIFY_RULE_PATH and caches
 * them in CacheUtil under VERIFY_KEY. Each verifyDefinition element is turned by readVerify into a
 * VerifyDefinationTo, stored under its id. getVerifyDefination reads the cache and reloads the
 * whole file on a miss, and systemInit and systemInitSpecial reload it at start. getVerify is
 * separate: it takes the verifies of a form view from ObjViewUtil.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.interfaces.ISystemInit;
import com.galvovex.fix.apputil.to.view.FormViewTo;
import com.galvovex.fix.apputil.to.view.verify.ErrorTipsTo;
import com.galvovex.fix.apputil.to.view.verify.JsVerifyTo;
import com.galvovex.fix.apputil.to.view.verify.ServiceVerifyTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyDefinationTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyMessageTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyMsgParamTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyParameterTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * 表单验证规则管理 1、主机名称、端口、数据库KEY、表、字段 2、格式必填、缺省值、（最大最小值）、正则、
 */

public class VerifyUtil implements ISystemInit {// NOPMD

	/**
	 * This resource path is public and starts empty, so it must be set before systemInit or
	 * readAllVerifyRule() runs.
	 */
	public static String VERIFY_RULE_PATH = "";
	private static final String VERIFY_KEY = "_VERIFY_DEFINATION_KEY_";

	/**
	 * These are the element and attribute names that readVerify and readAllVerifyRule(Document)
	 * look up in the rule file.
	 */
	private static final String verifyDefinition = "verifyDefinition";
	private static final String id = "id";
	private static final String desc = "desc";
	private static final String type = "type";
	private static final String group = "group";
	private static final String js = "js";
	private static final String entryFunc = "entryFunc";
	private static final String jsRef = "jsRef";
	private static final String errTip = "errTip";
	private static final String displayMode = "displayMode";
	private static final String customHtmlID = "customHtmlID";
	private static final String items = "items";
	private static final String service = "service";
	private static final String parameter = "parameter";
	private static final String source = "source";
	private static final String message = "message";
	private static final String code = "code";
	private static final String exp = "exp";
	private static final String mparameter = "mparameter";
	private static final String trigger = "trigger";

	@SuppressWarnings("unchecked")
	public static VerifyDefinationTo getVerifyDefination(String key) throws MalformedURLException, DocumentException {
		Map<String, VerifyDefinationTo> verifys =
				(Map<String, VerifyDefinationTo>) (CacheUtil.getCacheData(VERIFY_KEY));
		// Only a missing cache entry triggers a reread of the file. If the map is cached but lacks
		// the key, null is returned without a reload.
		if (verifys == null) {
			verifys = readAllVerifyRule();
		}
		return verifys.get(key);
	}

	/**
	 * 读取配置文件
	 * @throws MalformedURLException
	 * @throws DocumentException
	 */
	public static Map<String, VerifyDefinationTo> readAllVerifyRule() throws MalformedURLException, DocumentException {

		InputStream ruleFile = ConfFileLoader.getResourceFile(VERIFY_RULE_PATH);

		Map<String, VerifyDefinationTo> verifyTo;
		try {
			verifyTo = readAllVerifyRule(ruleFile);
		} finally {
			// A failure on close is ignored, so it cannot hide the parse result or the parse
			// exception.
			try {
				if (ruleFile != null)
					ruleFile.close();
			} catch (IOException e) {
			}
		}
		// The cache is replaced only after a successful parse; if parsing throws, any map cached
		// earlier stays in place.
		CacheUtil.putCacheData(VERIFY_KEY, verifyTo);
		return verifyTo;

	}

	/**
	 * 读取验证规则
	 * @param is
	 * @throws DocumentException
	 */
	public static Map<String, VerifyDefinationTo> readAllVerifyRule(InputStream is) throws DocumentException { // NOPMD

		org.dom4j.Document document = XmlUtil.read(is, "UTF-8");
		return readAllVerifyRule(document);

	}

	/**
	 * 读取验证规则
	 * @param vdo
	 * @param ele
	 * @return
	 */
	public static VerifyDefinationTo readVerify(VerifyDefinationTo vdo, Element ele) {
		// When a definition object is passed in, it is filled in place and returned; null gets a
		// fresh instance.
		if (vdo == null) {
			vdo = new VerifyDefinationTo();
		}
		Attribute vid = ele.attribute(id);
		vdo.setId(XmlUtil.getAttributeValue(vid));
		Attribute vdesc = ele.attribute(desc);
		vdo.setDesc(XmlUtil.getAttributeValue(vdesc));
		Attribute vtype = ele.attribute(type);
		// Enum.valueOf needs the type attribute to match a VerifyDefType constant name exactly;
		// any other text throws IllegalArgumentException.
		vdo.setType(Const.VerifyDefType.valueOf(XmlUtil.getAttributeValue(vtype)));
		Attribute vgroup = ele.attribute(group);
		vdo.setGroup(XmlUtil.getAttributeValue(vgroup));

		// The conf marker keeps its first value unless a js child exists. A service element on its
		// own does not change it.
		vdo.setConf("未配置");
		Element vjs = ele.element(js);
		if (vjs != null) {
			vdo.setConf("已配置");
			JsVerifyTo jsv = new JsVerifyTo();
			Attribute jsentryFunc = vjs.attribute(entryFunc);
			// 获取jsverify trigger
			jsv.setTrigger(XmlUtil.getDefaultAttributeValue(vjs.element(trigger)));
			jsv.setEntryFunc(XmlUtil.getAttributeValue(jsentryFunc));
			Element vjsref = vjs.element(jsRef);
			if (vjsref != null) {
				@SuppressWarnings("unchecked")
				List<Element> refItems = vjsref.elements(items);
				List<String> refPath = new ArrayList<String>();
				for (Element rp : refItems) {
					refPath.add(XmlUtil.getDefaultAttributeValue(rp));
				}
				jsv.setRefs(refPath);
			}
			// 获取errTip
			Element errtips = vjs.element(errTip);
			if (errtips != null) {
				String etype = XmlUtil.getElementAttributeValue(errtips, type);
				String eDisplayMode = XmlUtil.getElementAttributeValue(errtips, displayMode);
				String ectmHtmlID = XmlUtil.getElementAttributeValue(errtips, customHtmlID);
				ErrorTipsTo tips = new ErrorTipsTo();
				tips.setType(etype);
				tips.setDisplayMode(eDisplayMode);
				tips.setCustomHtmlID(ectmHtmlID);
				jsv.setErrorTips(tips);
			}
			vdo.setJsVerify(jsv);
		}
		Element vservice = ele.element(service);
		if (vservice != null) {
			ServiceVerifyTo svo = new ServiceVerifyTo();
			svo.setValue(XmlUtil.getDefaultAttributeValue(vservice));
			vdo.setServiceVerify(svo);
		}

		@SuppressWarnings("unchecked")
		List<Element> parameters = ele.elements(parameter);
		// When there are no parameter children, the list is set to null, so setParameters is
		// skipped and parameters stay unset rather than empty.
		if (parameters.size() < 1) {
			parameters = null;
		}
		if (parameters != null) {
			List<VerifyParameterTo> vpos = new ArrayList<VerifyParameterTo>();
			for (Element parameter : parameters) {
				VerifyParameterTo vpo = new VerifyParameterTo();
				vpo.setId(XmlUtil.getAttributeValue(parameter.attribute(id)));
				// The source attribute must exactly match a VerifyParameterSource constant name,
				// just as type does above.
				vpo.setSource(Const.VerifyParameterSource.valueOf(XmlUtil.getAttributeValue(parameter.attribute(source))));
				vpo.setValue(XmlUtil.getDefaultAttributeValue(parameter));
				vpos.add(vpo);
			}
			vdo.setParameters(vpos);
		}
		
		Element vmessage = ele.element(message);
		if (vmessage != null) {
			VerifyMessageTo vmo = new VerifyMessageTo();
			vmo.setCode(XmlUtil.getAttributeValue(vmessage.attribute(code)));
			vmo.setExp(XmlUtil.getAttributeValue(vmessage.attribute(exp)));
			//获取消息提示参数参数
			@SuppressWarnings("unchecked")
			List<Element> mparams = vmessage.elements(mparameter);
			// Unlike parameters, a message with no mparameter children still gets its params set,
			// to an empty list.
			if(mparams!=null){
				List<VerifyMsgParamTo> vmpos = new ArrayList<VerifyMsgParamTo>();
				for (Element tmp : mparams) {
					VerifyMsgParamTo to = new VerifyMsgParamTo();
					String mid = XmlUtil.getElementAttributeValue(tmp, id);
					to.setId(mid);
					// 提示信息的参数来源
					Const.VerifyMsgParamSource msource = Const.VerifyMsgParamSource.valueOf(XmlUtil.getElementAttributeValue(tmp,
							source));
					// A source attribute that does not match a VerifyMsgParamSource constant makes
					// valueOf throw, which stops the whole file from loading.
					to.setSource(msource);
					String mValue = XmlUtil.getDefaultAttributeValue(tmp);
					to.setValue(mValue);
					vmpos.add(to);
				}
				vmo.setParams(vmpos);
			}
			vdo.setMessage(vmo);
		}
		return vdo;
	}

	@SuppressWarnings("unchecked")
	public static List<VerifyTo> getVerify(String bizId, String formId) { // NOPMD

		List<VerifyTo> verifies = new ArrayList<VerifyTo>();

		// An empty list is returned when no form view matches. Otherwise the form's own verifies
		// list is returned as is.
		FormViewTo form = ObjViewUtil.getFormView(bizId, formId);
		if (form != null) {
			verifies = form.getVerifies();
		}

		return verifies;
	}

	/**
	 * 解析配置文件
	 * @param is
	 * @return
	 * @throws DocumentException
	 */
	public static List<VerifyDefinationTo> readAllVerifyRuleForList(InputStream is) throws DocumentException { // NOPMD
		Map<String, VerifyDefinationTo> map = readAllVerifyRule(is);
		List<VerifyDefinationTo> result = new ArrayList<VerifyDefinationTo>();

		if (map != null) {
			// The list follows the map's iteration order, not the order of definitions in the
			// file.
			for (String key : map.keySet()) {
				result.add(map.get(key));
			}
		} else {
			return result;
		}

		return result;
	}

	/**
	 * 解析配置文件
	 * @param doc
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Map<String, VerifyDefinationTo> readAllVerifyRule(org.dom4j.Document doc) {
		// The method is synchronized on the class, so parses of different documents run one at a
		// time.
		Element root = doc.getRootElement();
		List<Element> verifies = root.elements(verifyDefinition);
		Map<String, VerifyDefinationTo> result = new HashMap<String, VerifyDefinationTo>();
		for (Element ele : verifies) {
			VerifyDefinationTo vdo = new VerifyDefinationTo();
			vdo = readVerify(vdo, ele);
			// A later definition with the same id replaces an earlier one, so the map holds one
			// entry per distinct id.
			result.put(vdo.getId(), vdo);
		}
		return result;
	}

	public void systemInit() throws Exception {
		// Each call rereads the file and overwrites the cached map.
		readAllVerifyRule();
	}

	public void systemInitSpecial(String args) throws Exception {
		// args is ignored, and the method reloads exactly as systemInit does.
		readAllVerifyRule();

	}

	public void systemDestroy() throws Exception {
	}
}
