/*
 * Tests how VerifyUtil reads rule definitions from verify/verifyRule.xml and merges a form's
 * verifies with those of its business object. Each check runs with the cache on and then off, so
 * both paths must give the same values. The rule fields checked are type, conf, JavaScript
 * trigger, refs, error tips, parameters and message.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.galvovex.fix.apputil.AppInfo;
import com.galvovex.fix.apputil.Const;
import com.galvovex.fix.apputil.to.view.verify.VerifyDefinationTo;
import com.galvovex.fix.apputil.to.view.verify.VerifyTo;

public class VerifyUtilTest {

    /**
     * Starts the parts on a new web root copy before each test.
     */
    @Before
    public void start() throws Exception {
        MetadataTestApp.start();
    }

    @Test
    public void ruleDefinitionsAndTheMergedVerifiesOfAForm() throws Exception {
        for (boolean cache : new boolean[] {true, false}) {
            AppInfo.setEnableCache(cache);
            VerifyDefinationTo required = VerifyUtil.getVerifyDefination("required");
            assertEquals(Const.VerifyDefType.js, required.getType());
            // conf keeps the text as written in the rule file, non-ASCII characters included.
            assertEquals("已配置", required.getConf());
            assertEquals("onblur", required.getJsVerify().getTrigger());
            assertEquals(Arrays.asList("/js/verify.js"), required.getJsVerify().getRefs());
            assertEquals("tip", required.getJsVerify().getErrorTips().getDisplayMode());
            assertEquals(Const.VerifyParameterSource.controlId, required.getParameters().get(0).getSource());
            assertEquals("code", required.getParameters().get(0).getValue());
            assertEquals("V001", required.getMessage().getCode());
            assertEquals(Const.VerifyMsgParamSource.tableFieldDeclare,
                    required.getMessage().getParams().get(0).getSource());
            // An unknown rule id gives null.
            assertNull(VerifyUtil.getVerifyDefination("nosuch"));

            // the form's own verify first, then the base verifies of its business object (extend="true");
            // both take what they leave unset from the rule they name
            List<VerifyTo> verifies = VerifyUtil.getVerify("customer", "edit");
            // One verify of the edit form and one from the object's base verifies.
            assertEquals(2, verifies.size());
            assertEquals("code", verifies.get(0).getTarget());
            assertEquals("v1", verifies.get(1).getId());
            assertEquals("name", verifies.get(1).getTarget());
            for (VerifyTo verify : verifies) {
                // The entry function and the message pattern are the same for both, whichever file
                // the verify came from.
                assertEquals("fixVerify.required", verify.getJsVerify().getEntryFunc());
                assertEquals("{0} must not be empty", verify.getMessage().getExp());
            }
        }
    }
}
