/*
 * Wraps dom4j to read XML from streams, files or paths, write a document back as pretty-printed
 * XML in a chosen encoding, collect files by suffix from a folder tree, and read attributes or
 * text with null turned into an empty string. Each read builds its own SAXReader, so no parser
 * state carries over between calls.
 */
package com.galvovex.fix.apputil.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * dom4j读写xml的工具类
 */
public class XmlUtil {

    public static Document read(InputStream is) throws DocumentException {
        return new SAXReader().read(is);
    }

    /**
     * The InputStreamReader does the decoding, so the charset named here is used instead of any
     * encoding the XML declaration states; an unknown charset name is rethrown as
     * DocumentException so callers handle one exception type.
     */
    public static Document read(InputStream is, String encoding) throws DocumentException {
        try {
            return new SAXReader().read(new InputStreamReader(is, encoding));
        } catch (UnsupportedEncodingException e) {
            throw new DocumentException(e.getMessage(), e);
        }
    }

    public static Document read(File file) throws DocumentException {
        return new SAXReader().read(file);
    }

    public static Document read(String path) throws DocumentException {
        return read(new File(path));
    }

    public static Document createDocument() {
        return DocumentHelper.createDocument();
    }

    /**
     * 以指定编码保存文档, 不存在的目录会被创建
     */
    public static void save(Document doc, String fileFullName, String encoding) throws IOException {
        File file = new File(fileFullName);
        // A bare file name has no parent, so the mkdirs step is skipped and the file is written
        // relative to the working directory.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputFormat format = OutputFormat.createPrettyPrint();
        format.setEncoding(encoding);
        // The writer is flushed so buffered output reaches the file, and the stream is closed in
        // finally even when writing fails.
        OutputStream out = new FileOutputStream(file);
        try {
            XMLWriter writer = new XMLWriter(out, format);
            writer.write(doc);
            writer.flush();
        } finally {
            out.close();
        }
    }

    /**
     * 递归收集目录下指定后缀的文件; 目录不存在时不添加
     */
    public static void getAllFileFromPath(File path, List<File> files, String suffix) {
        File[] children = path.listFiles();
        if (children == null) {
            return;
        }
        // Sorting by path name makes the order stable, so each folder's entries are visited
        // alphabetically and a subfolder's files are added at its place in that order.
        Arrays.sort(children);
        for (File child : children) {
            if (child.isDirectory()) {
                getAllFileFromPath(child, files, suffix);
            } else if (child.getName().endsWith(suffix)) {
                files.add(child);
            }
        }
    }

    public static String getAttributeValue(Attribute attribute) {
        return attribute == null ? "" : attribute.getValue();
    }

    public static String getElementAttributeValue(Element element, String name) {
        // A null element and a missing attribute both give an empty string, so callers cannot tell
        // an absent attribute from an empty one.
        return element == null ? "" : getAttributeValue(element.attribute(name));
    }

    /**
     * 元素的value属性
     */
    public static String getDefaultAttributeValue(Element element) {
        return getElementAttributeValue(element, "value");
    }

    public static String getElementText(Element element) {
        return element == null ? "" : element.getText();
    }
}
