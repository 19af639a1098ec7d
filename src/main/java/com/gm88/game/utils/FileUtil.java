/*
 * Reads and overwrites one text file kept in a public external-storage folder. The folder and the
 * full file path are fixed once, when the class is loaded. When external storage is not mounted,
 * the path helpers return a placeholder string. readFileContent falls back to a default five-word
 * string when the file is absent or cannot be read, and writeToFile deletes the file, recreates it
 * and writes the trimmed content. I/O errors are printed and swallowed, never thrown.
 */
package com.gm88.game.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {
    private static String DEFAULT_FILENAME = "guaimao";
    private static File rootFile = Environment.getExternalStoragePublicDirectory(DEFAULT_FILENAME);
    private static String GM_USER_FILE = "guaimaoinfo.txt";
    /**
     * Static fields initialise in textual order, so this must stay below rootFile and
     * GM_USER_FILE, which getFilePath reads. If storage was not mounted at class load, later reads
     * and writes use the placeholder as the path.
     */
    private static String GM_FILE_PATH = getFilePath();

    /**
     * 判断SDCard是否存在 [当没有外挂SD卡时，内置ROM也被识别为存在sd卡]
     */
    private static boolean isSDCardExist() {
        // Only MEDIA_MOUNTED counts, so a read-only mount is reported as absent.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取手机外部存储的根路径
     */
    public static String getSDCardPath() {
        String result;
        if (isSDCardExist()) {
            result = rootFile.getAbsolutePath();
        } else {
            result = "不适用";
        }
        return result;
    }

    private static String getFilePath() {
        String result;
        if (isSDCardExist()) {
            result = rootFile.getAbsolutePath() + "/" + GM_USER_FILE;
        } else {
            result = "不适用";
        }
        Log.e("FILECREATOR", result);
        return result;
    }

    public static boolean isFileExist() {
        boolean result = false;
        if (isSDCardExist()) {
            try {
                File file = new File(rootFile, GM_USER_FILE);
                result = file.exists();
            } catch (Exception e) {
            }

        }
        return result;
    }

    public static String readFileContent() {
        // Returned unchanged when the file does not exist or reading throws.
        String result = "null null null null true";
        try {
            File file = new File(FileUtil.GM_FILE_PATH);
            if (file.exists()) {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(file)));
                String readline = "";
                StringBuffer sb = new StringBuffer();
                // Lines are joined with no separator, so a file holding "a", newline, "b" reads
                // back as "ab".
                while ((readline = br.readLine()) != null) {
                    System.out.println("readline:" + readline);
                    sb.append(readline);
                }
                br.close();
                result = sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 写入内容到txt文本中，覆盖原有内容
     *
     * @param strcontent
     *            内容
     */
    public static void writeToFile(String strcontent) {
        Log.e("FileCreator", GM_FILE_PATH);
        try {
            File file = new File(GM_FILE_PATH);
            // Deleting first guarantees that createNewFile below creates a fresh file. If
            // createNewFile returns false, nothing is written.
            if (file.exists()) {
                file.delete();
            }
            Log.e("文件不存在：", "Yes");

            // createNewFile throws when the parent folder is missing, so the folder is created
            // first.
            File dir = new File(rootFile.getAbsolutePath());
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if(file.createNewFile()){
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(file, false)));
                try {
                    // A null argument throws here, after the file was created, so the result is an
                    // empty file and a printed stack trace.
                    String strTxt = strcontent.trim();
                    bw.write(strTxt);
                    Log.e("写入的内容：", strTxt);
                    bw.flush();
                } finally {
                    // Runs even when the write fails, so the stream is always closed.
                    bw.close();
                }
                System.out.println("写入成功");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
