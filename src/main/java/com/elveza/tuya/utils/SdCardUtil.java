/*
 * Builds and manages file locations for the app, rooted at the external storage directory plus
 * mAppRoot when external storage is mounted, and at the fixed mMemoryRoot path otherwise. Every
 * path is formed by plain string concatenation, so each dir argument is expected to end with a
 * slash. createFileInSDCard makes the directory before creating the file, because createNewFile
 * fails when the parent is missing. The recorder helpers build on it and fall back to getFile, and
 * the delete helpers create the file first and then delete it.
 */
package com.elveza.tuya.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SDcard存储辅助类
 */
public class SdCardUtil {

    public static final String mAppRoot = "tuya/";
    public static final String mHeadPic = "headPic/";
    public static final String mRapSaveDir = "rap/";
    public static final String mBattleSaveDir = "/battle/";
    public static final String mMedleySaveDir = "medley/";
    public static final String mComplaintSaveDir = "complaint/";
    /**
     * sdcard根路径
     */
    public static final String mSDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * 内存根路径
     */
    public static final String mMemoryRoot = "/data/data/com.elveza.tuya/files/";

    public SdCardUtil() {
    }

    /**
     * 判断SDCard是否可用
     * 
     * @return
     */
    public static boolean sdcardIsAvaiable() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            return true;
        else
            return false;
    }

    /**
     * mkdir makes one level only, so the app root is created first; a dir with several levels
     * fails unless its parents exist. The mkdir results are ignored, so the returned File may not
     * exist on disk.
     */
    public static File creatSDDir(String dir) {
        File dirAppRoot = new File(mSDCardRoot + mAppRoot);
        if (!dirAppRoot.exists()) {
            dirAppRoot.mkdir();
        }
        File dirFile = new File(mSDCardRoot + mAppRoot + dir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    public static File createMemoryDir(String dir) {
        File dirFile = new File(mMemoryRoot + dir);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    /**
     * createNewFile returns false without error when the file already exists, and the File is
     * returned either way; an IOException arises when the directory is absent.
     */
    public static File createNewFileInSDCard(String dir, String fileName) throws IOException {
        File file = new File(mSDCardRoot + mAppRoot + dir + fileName);
        file.createNewFile();
        return file;
    }

    /**
     * Returns null when creation throws: on the mounted branch null stays from the initial value,
     * on the internal branch it is reset explicitly. An existing file is kept, not truncated.
     */
    public static File createFileInSDCard(String dir, String mSaveFileName) {
        File file = null;
        if (sdcardIsAvaiable()) {
            creatSDDir(dir);
            try {
                file = createNewFileInSDCard(dir, mSaveFileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            createMemoryDir(dir);
            file = new File(mMemoryRoot + dir + mSaveFileName);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    /**
     * Only builds the path, without touching disk; the mount check picks the same root
     * createFileInSDCard would use. A null name gives null.
     */
    public static File getFile(String dir, String mSaveFileName) {
        if (mSaveFileName != null) {
            if (sdcardIsAvaiable())
                return new File(mSDCardRoot + mAppRoot + dir + mSaveFileName);
            else
                return new File(mMemoryRoot + dir + mSaveFileName);
        }
        else {
            return null;
        }
    }

    /**
     * Copies an asset into toPath/filename, creating toPath with all its parents; any exception is
     * printed and swallowed, so the caller gets no signal of failure.
     */
    public static void copyFileToFile(Context context, String fromPath, String toPath, String filename) {
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(fromPath);
            File toFile = new File(toPath);
            if (toFile != null) {
                if (!toFile.exists()) {
                    toFile.mkdirs();
                }
                File toFile1 = new File(toFile, filename);
                if (toFile1 != null) {
                    OutputStream out = new FileOutputStream(toFile1);
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of stream, which ends the loop; each chunk written is
                    // at most 1024 bytes.
                    while ((len = is.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                    is.close();
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getRecorderTempFilename() {

        // If creation fails, getFile yields the same path without creating it, so a path is
        // returned even when no file exists; getFile cannot return null here because the name is
        // non-null.
        File file = createFileInSDCard("AudioRecorder/", "record_temp.raw");
        if (file == null)
            file = getFile("AudioRecorder/", "record_temp.raw");

        Log.d("filepath", "filepath" + file.getAbsolutePath());
        Log.d("filepath", "filepath--" + file.getAbsolutePath() + "/" + file.getName());

        return (file.getAbsolutePath());
    }

    public static String getRecorderWAVFilename() {
        File file = createFileInSDCard("AudioRecorder/", "record_wav.wav");
        if (file == null)
            file = getFile("AudioRecorder/", "record_wav.wav");
        Log.d("filepath", "filepath" + file.getAbsolutePath());
        Log.d("filepath", "filepath--" + file.getAbsolutePath() + "/" + file.getName());
        return (file.getAbsolutePath());

    }

    public static String getRecorderAACFilename() {
        File file = createFileInSDCard("AudioRecorder/", "record_aac.aac");
        if (file == null)
            file = getFile("AudioRecorder/", "record_aac.aac");
        Log.d("filepath", "filepath" + file.getAbsolutePath());
        Log.d("filepath", "filepath--" + file.getAbsolutePath() + "/" + file.getName());
        return (file.getAbsolutePath());
    }

    /**
     * Uses the root chosen by the current mount state, so a file written while storage was in the
     * other state is not found or deleted.
     */
    public static void deleteSongTempFile(String dir, String mSaveFileName) {
        if (mSaveFileName != null) {
            if (sdcardIsAvaiable()) {
                File file = new File(mSDCardRoot + mAppRoot + dir + mSaveFileName);
                if (file != null) {
                    file.delete();
                }
            }
            else {
                File file = new File(mMemoryRoot + dir + mSaveFileName);
                if (file != null) {
                    file.delete();
                }
            }

        }
    }

    public static void deleteRecorderTempFile() {
        // createFileInSDCard makes the directory and file if missing before delete removes the
        // file, so the directory remains afterwards.
        File file = createFileInSDCard("AudioRecorder/", "record_temp.raw");
        if (file != null)
            file.delete();
    }

    public static void deleteRecorderWAVFile() {
        File file = createFileInSDCard("AudioRecorder/", "record_wav.wav");
        if (file != null)
            file.delete();
    }

    public static void deleteRecorderAACFile() {
        File file = createFileInSDCard("AudioRecorder/", "record_aac.aac");
        if (file != null)
            file.delete();
    }
}
