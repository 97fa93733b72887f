/*
 * Keeps message texts in a static table keyed first by language and then by resource domain.
 * systemInit fills it by scanning one folder, and loadAllLanguageResource fills it from one base
 * file plus its language siblings under a named domain. getResourceByArray tries the current
 * language, falls back to the no-suffix default language, then fills numbered placeholders.
 * Loading the same domain and language again merges keys into the existing Properties, so later
 * files override keys but never remove them, and relative paths given to loadAllLanguage resolve
 * against the folder systemInit recorded.
 */
package com.galvovex.fix.fl.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 国际化资源库: 每个资源域、每种语言一个properties文件(UTF-8)。
 * 文件名为"域.properties"(默认语言)或"域_语言.properties", 如errorResource_en.properties;
 * 消息里的{0}、{1}按参数替换。
 */
public class FixResourceCore {

    /** 默认语言(无语言后缀的文件) */
    private static final String DEFAULT_LANGUAGE = "";

    /**
     * Splits a base name from a trailing language suffix of two lowercase letters with an optional
     * underscore and two uppercase letters: errorResource_en gives domain errorResource and
     * language en, and msg_zh_CN gives msg and zh_CN; the lazy first group still lets a domain
     * name contain underscores.
     */
    private static final Pattern LANGUAGE_SUFFIX = Pattern.compile("^(.+?)_([a-z]{2}(?:_[A-Z]{2})?)$");

    /** 语言 -> 资源域 -> 资源 */
    private static final Map<String, Map<String, Properties>> RESOURCES = new ConcurrentHashMap<String, Map<String, Properties>>();

    private static String resourceDir;

    /**
     * Static, so a change applies to every later lookup in the process.
     */
    private static String nowLanguage = DEFAULT_LANGUAGE;

    public static void setNowLanguage(String language) {
        // Null maps to the default language, so lookups then use only the files without a suffix.
        nowLanguage = language == null ? DEFAULT_LANGUAGE : language;
    }

    public static String getNowLanguage() {
        return nowLanguage;
    }

    /**
     * 取当前语言的资源, 没有时取默认语言的; 都没有时返回null
     */
    public static String getResourceByArray(String domain, String key, Object[] args) {
        if (domain == null || key == null) {
            return null;
        }
        String text = find(nowLanguage, domain, key);
        if (text == null) {
            text = find(DEFAULT_LANGUAGE, domain, key);
        }
        // With no arguments the text comes back untouched, so a literal {0} stays in the message.
        if (text == null || args == null) {
            return text;
        }
        // Each index is replaced by String.valueOf of its argument, so a null argument becomes
        // "null"; with args {"a","b"}, "need {0} of {1}" becomes "need a of b".
        for (int i = 0; i < args.length; i++) {
            text = text.replace("{" + i + "}", String.valueOf(args[i]));
        }
        return text;
    }

    private static String find(String language, String domain, String key) {
        Map<String, Properties> domains = RESOURCES.get(language);
        Properties props = domains == null ? null : domains.get(domain);
        return props == null ? null : props.getProperty(key);
    }

    /**
     * 以资源目录下的相对路径加载一个资源文件的各语言版本到指定域
     */
    public static void loadAllLanguage(String path, String domain) throws IOException {
        loadAllLanguageResource(new File(getResourceDir(), path).getPath(), domain);
    }

    /**
     * 加载全路径资源文件的各语言版本(同目录下的"文件名_语言.properties")到指定域
     */
    public static void loadAllLanguageResource(String path, String domain) throws IOException {
        File file = new File(path);
        // Only a trailing .properties is removed; the rest is then matched as a prefix against
        // every file in the same folder.
        String base = file.getName().replaceAll("\\.properties$", "");
        File[] files = file.getAbsoluteFile().getParentFile().listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            // The prefix test alone would also accept errorResourceX.properties; the rest check
            // below keeps only the exact base or the base plus a language suffix.
            if (!name.startsWith(base) || !name.endsWith(".properties")) {
                continue;
            }
            // For errorResource_en.properties with base errorResource, rest is _en and the
            // language stored is en.
            String rest = name.substring(base.length(), name.length() - ".properties".length());
            if (rest.length() == 0) {
                put(DEFAULT_LANGUAGE, domain, load(f.getPath()));
            } else if (rest.matches("_[a-z]{2}(_[A-Z]{2})?")) {
                put(rest.substring(1), domain, load(f.getPath()));
            }
        }
    }

    private static void put(String language, String domain, Properties props) {
        Map<String, Properties> domains = RESOURCES.get(language);
        if (domains == null) {
            domains = new ConcurrentHashMap<String, Properties>();
            RESOURCES.put(language, domains);
        }
        // An existing domain is merged into, not replaced, so keys from an earlier load survive
        // unless the new file redefines them.
        Properties old = domains.get(domain);
        if (old != null) {
            old.putAll(props);
        } else {
            domains.put(domain, props);
        }
    }

    public static Properties load(String path) throws IOException {
        Properties props = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            // Reading through a UTF-8 reader, unlike Properties.load(InputStream), which assumes
            // ISO-8859-1, lets non-Latin text be stored directly in the files.
            props.load(new InputStreamReader(in, "UTF-8"));
        } finally {
            in.close();
        }
        return props;
    }

    public static void write(Properties props, String path, String comments) throws IOException {
        File file = new File(path);
        if (file.getAbsoluteFile().getParentFile() != null) {
            file.getAbsoluteFile().getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            // Written as UTF-8 to match load; store puts the comments line and a timestamp line at
            // the top of the file.
            props.store(new OutputStreamWriter(out, "UTF-8"), comments);
        } finally {
            out.close();
        }
    }

    /**
     * 用户的local信息(如zh-CN)转为语言名(zh_CN); 为空时为当前语言
     */
    public static String processLocalFromInfo(String local) {
        if (local == null || local.length() == 0) {
            return nowLanguage;
        }
        // Only hyphens change: zh-CN becomes zh_CN, the form the table's language keys use; letter
        // case is left as given.
        return local.replace('-', '_');
    }

    /**
     * 以资源目录初始化: 目录下每个"域[_语言].properties"文件载入对应的域与语言
     */
    public static void systemInit(String dir) throws Exception {
        resourceDir = dir;
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            // Subfolders and other files are skipped; the scan does not recurse.
            if (!f.isFile() || !name.endsWith(".properties")) {
                continue;
            }
            String base = name.substring(0, name.length() - ".properties".length());
            Matcher m = LANGUAGE_SUFFIX.matcher(base);
            // A name without a recognised suffix, such as errorResource, becomes a domain of the
            // default language.
            if (m.matches()) {
                put(m.group(2), m.group(1), load(f.getPath()));
            } else {
                put(DEFAULT_LANGUAGE, base, load(f.getPath()));
            }
        }
    }

    public static void systemInitSpecial(String dir) throws Exception {
        systemInit(dir);
    }

    private static String getResourceDir() {
        return resourceDir == null ? "" : resourceDir;
    }

    /**
     * 由各部分组成资源key, 以"."连接
     */
    public static String getInfoKey(String[] parts) {
        // Joins the parts with dots: {"user","name"} gives user.name, and an empty array gives an
        // empty string.
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                key.append('.');
            }
            key.append(parts[i]);
        }
        return key.toString();
    }
}
