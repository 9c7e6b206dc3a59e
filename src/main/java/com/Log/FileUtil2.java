package com.Log;

import android.text.TextUtils;

import java.io.File;

public class FileUtil2 {

    /**
     * 判断文件是否存在
     * @param dirFile 目录的file
     * @param filename 文件名
     */
    public static boolean isExist(File dirFile,String filename) {
        // A null directory or empty name counts as not existing, with no disk access.
        if(dirFile == null || TextUtils.isEmpty(filename)) {
            return false;
        }

        File file = new File(dirFile,filename);
        return file.exists();
    }

    /**
     * 删除文件
     * @param dirFile 目录的file
     * @param filename 文件名
     * @return 删除是否成功
     */
    public static boolean delete(File dirFile,String filename) {
        boolean result = false;

        if(dirFile == null || TextUtils.isEmpty(filename)) {
            return result;
        }

        File file = new File(dirFile,filename);

        // An absent file also gives false, so callers cannot tell a missing file from a failed
        // delete.
        if(file.exists()) {
            result = file.delete();
        }

        return result;
    }

    /**
     * 重命名
     * @param dirFile dirFile 目录的file
     * @param oldName 旧文件名
     * @param newName 新文件名
     * @return 重命名是否成功
     */
    public static boolean rename(File dirFile,String oldName,String newName) {
        boolean result = false;

        if(dirFile == null || TextUtils.isEmpty(oldName)) {
            return result;
        }

        File oldFile = new File(dirFile,oldName);

        // An empty newName or missing source returns false without renaming; a missing oldName is
        // rejected earlier.
        if(oldFile.exists() && !TextUtils.isEmpty(newName)) {
            File newFile = new File(dirFile,newName);
            result = oldFile.renameTo(newFile);
        }
        return result;
    }
}
