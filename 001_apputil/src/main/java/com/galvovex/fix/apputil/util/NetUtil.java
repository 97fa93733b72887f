/*
 * Encodes and decodes URL parameter values as UTF-8 through java.net. If the encoding is refused,
 * it logs the message and returns an empty string.
 */
package com.galvovex.fix.apputil.util;

import com.galvovex.fix.apputil.log.LogFactory;
import com.galvovex.fix.apputil.log.OperationLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 
 * Function: 对拼写获取的url地址中的参数进行编码和解码，编码可以处理非英文字符，特殊符号.
 */
public class NetUtil {
    private static final OperationLog log = LogFactory
            .getOperationLog(NetUtil.class);

    /**
     * urlDecode: <br>
     * Description(描述):对url参数信息进行解码。
     * 
     * @param value
     *            :解码的内容</br>
     * @return:解码后的信息</br>
     * 
     */
    public static String urlDecode(String value) {
        try {
            // Reverses urlEncode: a+b%26c decodes to a b&c, since + stands for a space.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.error(e.getMessage());
            return "";
        }
    }

    /**
     * urlEncode: <br>
     * Description(描述):对url参数信息进行编码。
     * 
     * @param value
     *            :编码的内容</br>
     * @return:编码后的信息</br>
     * 
     */
    public static String urlEncode(String value) {
        try {
            // Form encoding turns a b&c into a+b%26c; spaces become +, not %20.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            log.error(e.getMessage());
            return "";
        }
    }
}
