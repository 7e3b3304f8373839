/*
 * Resolves and creates the app's working folders on external storage when it is mounted, or
 * otherwise under the app's internal files directory. It also offers helpers for file existence,
 * deletion, copying, naming, size formatting and adding images to the system gallery. getSubDir
 * builds on getBaseDir, which builds on getDiskRootDir, so every sub-folder sits under a folder
 * named by AndroidUtils.getPackageName(). These folders are created on demand. Storage state is
 * read again on each call, so results can differ between calls.
 */
package com.peldadex.framework.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.peldadex.framework.BaseCpxApplication;
import com.peldadex.framework.utils.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

/**
 * 功能：文件工具类
 */
public class FileUtils {

    /**
     * 包名
     */
    public static final String BASE_DIR = AndroidUtils.getPackageName();
    /**
     * apk目录
     */
    public static final String APK_DIR = "/apk";
    /**
     * 缓存目录
     */
    public static final String CACHE_DIR = "/cache";
    /**
     * 系统相机的目录
     */
    public static final String SYSTEM_CAMERA_DIR = "/DCIM/Camera";

    /**
     * 一KB
     */
    public static final long ONE_KB = 1024;
    /**
     * 一兆
     */
    public static final long ONE_MB = ONE_KB * ONE_KB;
    /**
     * 一GB
     */
    public static final long ONE_GB = ONE_KB * ONE_MB;
    /**
     * 一TB
     */
    public static final long ONE_TB = ONE_KB * ONE_GB;
    /**
     * 一PB
     */
    public static final long ONE_PB = ONE_KB * ONE_TB;

    /**
     * 获得该程序对应的文件夹
     *
     * @return
     */
    public static File getBaseDir(Context context) {
        // mkdirs runs only when the folder is missing, and its result is ignored, so the returned
        // File may not exist if creation failed.
        File baseDir = new File(getDiskRootDir(context), BASE_DIR);
        if (!isExist(baseDir)) {
            baseDir.mkdirs();
        }
        return baseDir;
    }

    /**
     * 获得该程序对应的子文件夹（如果dir为空则返回当前文件夹）
     *
     * @return
     */
    public static File getSubDir(Context context, String dir) {
        // A child such as "/cache" resolves under the base folder, because File(parent, child)
        // joins the two even when the child has a leading separator. An empty dir returns the base
        // folder itself.
        if (!TextUtils.isEmpty(dir)) {
            File subDir = new File(getBaseDir(context), dir);
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
            return subDir;
        }
        return getBaseDir(context);
    }

    /**
     * 创建volley缓存文件夹
     *
     * @param context
     * @return
     */
    public static File createVolleyCacheDir(Context context) {
        // Resolves to <base>/cache and creates it if absent.
        return getSubDir(context, CACHE_DIR);
    }

    /**
     * 创建apk文件夹
     *
     * @param context
     * @return
     */
    public static File createApkDir(Context context) {
        // Resolves to <base>/apk and creates it if absent.
        return getSubDir(context, APK_DIR);
    }

    /**
     * 创建系统相机文件夹
     *
     * @param context
     * @return
     */
    public static File getCameraDir(Context context) {
        File sysCameraDir;
        // Chosen in this order: DCIM/Camera on external storage when it is mounted, else under the
        // data partition's sdcard folder if that exists, else under the disk root. The disk root
        // at this point is normally the app's internal files directory, since storage was just
        // found unmounted.
        if (isExternalStorageMounted()) {
            sysCameraDir = new File(Environment.getExternalStorageDirectory().getPath(), SYSTEM_CAMERA_DIR);
        } else {
            File innerDir = getInternalSDCardDir();
            if (innerDir.exists()) {// sdcard 目录
                sysCameraDir = new File(getInternalSDCardDir(), SYSTEM_CAMERA_DIR);
            } else {// 安装包 目录
                sysCameraDir = new File(getDiskRootDir(context), SYSTEM_CAMERA_DIR);
            }
        }
        // Whichever folder was chosen is created if missing; a mkdirs failure is not reported.
        if (!sysCameraDir.exists()) {
            sysCameraDir.mkdirs();
        }
        return sysCameraDir;
    }

    /**
     * Checks is the external storage currently available
     *
     * @return <code>true</code> if it is available for read and write
     */
    public static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mExternalStorageAvailable = true;
        }
        return mExternalStorageAvailable;
    }

    /**
     * 获得SD卡根目录的文件夹。如果外部存储不可用，则获取应用内部文件目录
     *
     * @param context
     * @return
     */
    private static File getDiskRootDir(Context context) {
        // Uses the same mounted test as isExternalStorageMounted, so read-only external storage
        // falls back to internal files.
        String disk = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory().getPath() :
                context.getFilesDir().getAbsolutePath();
        return new File(disk);
    }

    /**
     * 获取内置SD卡路径
     *
     * @return
     */
    private static File getInternalSDCardDir() {
        // Builds <data directory>/sdcard without checking that it exists; getCameraDir does that
        // check.
        return new File(Environment.getDataDirectory().getAbsolutePath(), "sdcard");
    }

    /**
     * Create a new file in a specific dir
     *
     * @param saveDir
     * @param fileName
     * @param suffix
     * @return
     * @throws IOException
     */
    public static File createFile(String saveDir, String fileName, String suffix) throws IOException {
        // The parts are joined as given, so the suffix must carry its own dot: ("/x", "a", ".jpg")
        // gives /x/a.jpg. An existing file is returned untouched, not truncated. A missing parent
        // folder makes createNewFile throw IOException.
        File dest = new File(saveDir + File.separator + fileName + suffix);
        if (dest.exists() || dest.createNewFile()) {
            return dest;
        }
        return null;
    }

    /**
     * 获取目录
     *
     * @param dir
     * @return
     */
    public static boolean makeDirs(File dir) {
        // A path that exists as a plain file falls through to mkdirs, which then returns false.
        if (dir.exists() && dir.isDirectory()) {// 路径存在,并且是文件夹
            return true;
        }
        return dir.mkdirs();// 创建路径
    }

    /**
     * 获取目录
     *
     * @param dirPath
     * @return
     */
    public static boolean makeDirs(String dirPath) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(dirPath)) {
            return false;
        }
        File dir = new File(dirPath);
        return makeDirs(dir);
    }

    /***
     * 判断文件是否存在
     *
     * @param file
     * @return
     */
    public static boolean isExist(File file) {
        // Null is treated as not existing instead of throwing.
        return null == file ? false : file.exists();
    }

    /***
     * 判断文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isExist(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return isExist(file);
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath) {
        // An empty path returns false.
        if (!TextUtils.isEmpty(filePath)) {
            File f = new File(filePath);
            return deleteFile(f);
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param f
     * @return
     */
    public static boolean deleteFile(File f) {
        // A missing or null file returns false, and a non-empty folder also fails, since
        // File.delete removes only empty ones.
        if (isExist(f)) {
            return f.delete();
        }
        return false;
    }

    /**
     * 清空一个目录
     *
     * @param dirPath
     * @param isDelParent
     */
    public static void deleteDir(String dirPath, boolean isDelParent) {
        // An empty path is ignored without any error.
        if (!TextUtils.isEmpty(dirPath)) {
            File f = new File(dirPath);
            deleteDir(f, isDelParent);
        }
    }

    /**
     * 清空一个目录
     *
     * @param f
     * @param isDelParent
     */
    public static void deleteDir(File f, boolean isDelParent) {
        if (!isExist(f)) {
            return;
        }
        // A plain file is deleted whatever isDelParent says.
        if (f.isFile()) {
            f.delete();
            return;
        }
        File[] files = f.listFiles();
        // Children are always removed with isDelParent true, so nested folders go entirely. The
        // top folder is kept, emptied, only when isDelParent is false.
        for (int i = 0; i < files.length; i++) {
            deleteDir(files[i], true);
        }
        if (isDelParent) {
            f.delete();
        }
    }

    /**
     * 获得文件后缀名
     *
     * @param fileName
     * @return
     */
    public static String getFileSuffix(String fileName) {
        // Takes the text after the last dot: "a.tar.gz" gives "gz", "a." gives "", and a name with
        // no dot gives "".
        String rs = "";
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf(".");
            if (index >= 0) {
                rs = fileName.substring(index + 1);
            }
        }
        return rs;
    }

    /**
     * 将字节数格式化为带单位(B/K/M/G)的字符串
     *
     * @param sizeBytes
     * @return 返回文件大小
     */
    public static String formatFileSizeToString(final long sizeBytes) {
        final DecimalFormat format = new DecimalFormat("0.00");
        String sizeStr = null;
        // Each band divides by the unit just below the next threshold, so 1536 bytes gives "1.50K"
        // and 500 gives "500.00B". Anything from one GB up is shown in G, so one TB reads
        // "1024.00G".
        if (sizeBytes < ONE_KB) {
            sizeStr = format.format(sizeBytes) + "B";
        } else if (sizeBytes < ONE_MB) {
            sizeStr = format.format((double) sizeBytes / (double) ONE_KB) + "K";
        } else if (sizeBytes < ONE_GB) {
            sizeStr = format.format((double) sizeBytes / (double) ONE_MB) + "M";
        } else {
            sizeStr = format.format((double) sizeBytes / (double) ONE_GB) + "G";
        }
        return sizeStr;
    }

    /**
     * 获取文件名
     *
     * @param filePath
     * @return
     */
    public static String getFileName(String filePath) {
        // Splits on the platform separator, or "/" when the property is unset, so "/a/b/c.png"
        // gives "c.png" and a bare name is returned as is.
        Character separatorChar = Character.valueOf(System.getProperty("file.separator", "/").charAt(0));
        int index = filePath.lastIndexOf(separatorChar);
        if (index >= 0) {
            filePath = filePath.substring(index + 1, filePath.length());
        }
        return filePath;
    }

    /**
     * 文件的复制
     *
     * @param fromFile
     * @param toFile
     * @throws IOException
     */
    public static void copyFile(File fromFile, File toFile) throws IOException {
        // The input is opened first, so that if opening the output fails, the input can be closed
        // before the exception is rethrown.
        FileInputStream ins = new FileInputStream(fromFile);
        FileOutputStream out;
        try {
            // Opening the output truncates any existing toFile.
            out = new FileOutputStream(toFile);
        } catch (IOException e) {
            IOUtils.closeQuietly(ins);
            throw e;
        }
        FileChannel inChannel = ins.getChannel();
        FileChannel outChannel = out.getChannel();
        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            // Channels and streams are all closed whether or not the transfer throws, and close
            // errors are swallowed.
            IOUtils.closeQuietly(inChannel);
            IOUtils.closeQuietly(outChannel);
            IOUtils.closeQuietly(ins);
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * 强制刷新系统相册 （否则系统相册图片信息不导入最新照片）
     *
     * @param imagePath
     */
    public static void forceRefreshSystemAlbum(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, so outMimeType is filled without loading
        // pixels. It stays null if the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        String mineType = options.outMimeType;
        // The scan uses the application context and no completion callback, so the call does not
        // wait for the gallery to update.
        MediaScannerConnection.scanFile(BaseCpxApplication.getAppContext(),
                new String[]{imagePath},
                new String[]{mineType}, null);
    }

    /**
     * 将图片插入系统图库
     *
     * @param context
     * @param filePath
     * @param mimeType
     * @return
     */
    public static boolean insertIntoContent(Context context, String filePath, String mimeType) {
        try {
            if (TextUtils.isEmpty(mimeType)) {
                // A blank mimeType defaults to image/jpeg.
                mimeType = "image/jpeg";
            }
            ContentValues localContentValues = new ContentValues();
            // The row points the media store at filePath through the _data column, and datetaken
            // gets the current time in milliseconds.
            localContentValues.put("_data", filePath);
            localContentValues.put("description", "save albumImageIv ---");
            localContentValues.put("mime_type", mimeType);
            localContentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
            // True only means that insert did not throw; the returned Uri is not checked.
            return true;
        } catch (Throwable e) {
            // Any Throwable is logged and turned into a false result.
            e.printStackTrace();
        }
        return false;
    }

}
