/*
 * Writes streams to files, deletes files and whole directory trees, and turns image files into the
 * Base64 maps and JSON arrays that uploads carry. Every image goes through toBase64 and
 * getExtension, which read the whole file into memory and take the extension with its dot. Read
 * and JSON failures are printed and turned into empty values rather than thrown, so a bad file
 * yields an entry with empty content instead of stopping the batch.
 */
package com.calmevan.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件读写, 以及上传图片的数据: 每张图片为 {File: base64 内容, FileExtension: 扩展名 (如 ".jpg")}.
 */
public class FileUtils {

    /**
     * 下载目录 (以分隔符结尾)
     */
    public static String getDownloadDir() {
        // Callers can append a file name directly, as in dir + name.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator;
    }

    /**
     * 把流写入文件, 写完关闭流
     */
    public static boolean writeFile(InputStream in, String filePath, boolean append) {
        // try-with-resources closes both the output file and the caller's stream, even when the
        // copy fails; with append false, an existing file is truncated first.
        try (InputStream input = in; OutputStream out = new FileOutputStream(filePath, append)) {
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and only the len bytes it filled are written.
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(String path) {
        // A null or empty path counts as nothing to delete and reports success.
        if (StringUtils.isEmpty(path)) {
            return true;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles is null for a plain file or an unreadable directory, so the recursion stops
        // there.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A path that is already gone counts as deleted; a directory that still holds a child the
        // loop could not remove won't delete, so false comes back, although the children's own
        // results are not checked.
        return !file.exists() || file.delete();
    }

    /**
     * 单张图片: 内容在 "Fille" 下, 扩展名在 "FileExtension" 下
     */
    public static Map<String, Object> getSingleIvData(Context context, File file) {
        Map<String, Object> map = new HashMap<>();
        map.put("Fille", toBase64(file));
        map.put("FileExtension", getExtension(file));
        return map;
    }

    /**
     * 多张图片的 JSON 数组
     */
    public static JSONArray getIVJsonFile(Context context, Collection<String> paths) {
        // Entries keep the collection's order, and an empty collection gives an empty array.
        JSONArray array = new JSONArray();
        for (String path : paths) {
            array.put(toJson(new File(path)));
        }
        return array;
    }

    /**
     * 几张图片的 JSON 数组的文本
     */
    public static String getIVJsonFile(Context context, File... files) {
        JSONArray array = new JSONArray();
        for (File file : files) {
            array.put(toJson(file));
        }
        // Returned as text, for example [{"File":"...","FileExtension":".png"}] for one PNG.
        return array.toString();
    }

    private static JSONObject toJson(File file) {
        JSONObject object = new JSONObject();
        try {
            object.put("File", toBase64(file));
            object.put("FileExtension", getExtension(file));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Keeps the dot: "a.jpg" gives ".jpg", "a.tar.gz" gives ".gz", and a name with no dot
        // gives "".
        return dot < 0 ? "" : name.substring(dot);
    }

    private static String toBase64(File file) {
        // The buffer is sized from the file length, so the whole image is held in memory, and
        // readFully fails if the file turns out shorter than that.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
            // NO_WRAP keeps the Base64 on a single line, so no line breaks end up inside the JSON
            // string.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            // Any read failure sends an empty string instead of throwing.
            return "";
        }
    }
}
