/*
 * Checks that NetUtil.urlEncode gives the exact form-encoded UTF-8 text for mixed characters, and
 * that urlDecode turns that text back into the input.
 */
package com.galvovex.fix.apputil.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NetUtilTest {

    @Test
    public void urlEncodeAndDecodeRoundTrip() {
        String value = "中文 a&b=c/?%";
        String encoded = NetUtil.urlEncode(value);
        assertEquals("%E4%B8%AD%E6%96%87+a%26b%3Dc%2F%3F%25", encoded);
        assertEquals(value, NetUtil.urlDecode(encoded));
    }
}
