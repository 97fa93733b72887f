package com.galvovex.fix.apputil.util;

/**
 * 文件路径工具类
 */
public class FileUtil {

    /**
     * 取路径中的目录部分, 如 /a/b/c.txt 返回 /a/b; 没有目录时返回空串
     */
    public static String getFilePath(String path) {
        int index = lastSeparator(path);
        // A path with no separator, such as c.txt, gives an empty string. Both / and \ count as
        // separators.
        if (index < 0) {
            return "";
        }
        // 根目录下的文件返回根目录本身
        return path.substring(0, index == 0 ? 1 : index);
    }

    /**
     * 取路径中的文件名部分, 如 /a/b/c.txt 返回 c.txt
     */
    public static String getFileName(String path) {
        // With no separator, -1 + 1 is 0, so the whole path is returned.
        return path.substring(lastSeparator(path) + 1);
    }

    /**
     * 生成临时附件的文件名(相对于临时目录), 各部分以下划线连接, 保留原文件的扩展名
     * 
     * @param userId 用户标识
     * @param infoId 信息标识
     * @param attId 附件标识
     * @param fileName 原文件名
     * @param tempId 临时标识(唯一)
     */
    public static String getTempAttachmentName(String userId, String infoId, long attId, String fileName,
            String tempId) {
        // The extension comes from the last dot of the file name only: a\b.c\x.tar.gz with ids u,
        // i, 3, t gives u_i_3_t.gz.
        String name = getFileName(fileName);
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot);
        return userId + "_" + infoId + "_" + attId + "_" + tempId + ext;
    }

    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }
}
