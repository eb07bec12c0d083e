/*
 * Mirrors offline map data from one directory tree on external storage into a second tree, each
 * described by a GBK-encoded JSON config file. The constructor builds paths for three layouts (the
 * tree root, an h subfolder and an l subfolder). prepareSyncFiles picks the first layout whose two
 * directories both exist, records the chosen config files and directories in package fields and
 * starts OfflineMapSyncThread, which reads those fields back. readJsonArray, removeJsonItem and
 * the copy helpers serve that thread, and syncHandler receives its 0 or 1 result message.
 */
package com.quavivio.app.car.activity;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.json.JSONArray;

import com.quavivio.app.framework.util.PreferenceUtils;

public class OfflineMapFileManager {

    /**
     * Read once when the manager is created; every other path is built on this root.
     */
    private String externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private String baiduMapSubPath = "/BaiduMap/vmp";
    /**
     * Subpath of the second tree, chosen in the constructor by API level.
     */
    private String sdkSubPath;
    private String sdkPath;
    private String fallbackPath;
    private String fallbackDirPath;
    private String primaryCfgPath;
    private String secondaryCfgPath;
    private String primaryDirPathRoot;
    private String secondaryDirPathRoot;

    private String primaryHCfgPath;
    private String secondaryHCfgPath;
    private String primaryHDirPath;
    private String secondaryHDirPath;

    private String primaryLCfgPath;
    private String secondaryLCfgPath;
    private String primaryLDirPath;
    private String secondaryLDirPath;

    public String className = OfflineMapFileManager.class.getSimpleName();

    /**
     * Set by prepareSyncFiles just before startSync; OfflineMapSyncThread reads these four fields,
     * so they must hold the chosen layout before the thread starts.
     */
    File primaryCfgFile;
    File secondaryCfgFile;
    String primaryDirPath;
    String secondaryDirPath;

    private Context context;

    public OfflineMapFileManager(Context context) {
        // PreferenceUtils is initialised here; the rest only concatenates strings, e.g. the root
        // layout's primary config becomes the storage root plus /BaiduMap/vmp/DVUserdat.cfg.
        this.context = context;
        PreferenceUtils.init(context);

        // API levels above 20 use the app's files folder under Android/data; older levels use a
        // folder at the storage root.
        if (Build.VERSION.SDK_INT > 20) {
            sdkSubPath = "/Android/data/com.quavivio.app.car/files/BaiduMapSDKNew/vmp";
        } else {
            sdkSubPath = "/BaiduMapSDKNew/vmp";
        }
        baiduMapSubPath = "/BaiduMap/vmp";
        primaryCfgPath = externalRootPath + baiduMapSubPath + "/DVUserdat.cfg";
        secondaryCfgPath = externalRootPath + sdkSubPath + "/DVUserdat.cfg";
        primaryDirPathRoot = externalRootPath + baiduMapSubPath + "/";
        secondaryDirPathRoot = externalRootPath + sdkSubPath + "/";


        primaryHCfgPath = externalRootPath + baiduMapSubPath + "/h/DVUserdat.cfg";
        secondaryHCfgPath = externalRootPath + sdkSubPath + "/h/DVUserdat.cfg";
        primaryHDirPath = externalRootPath + baiduMapSubPath + "/h/";
        secondaryHDirPath = externalRootPath + sdkSubPath + "/h/";

        primaryLCfgPath = externalRootPath + baiduMapSubPath + "/l/DVUserdat.cfg";
        secondaryLCfgPath = externalRootPath + sdkSubPath + "/l/DVUserdat.cfg";
        primaryLDirPath = externalRootPath + baiduMapSubPath + "/l/";
        secondaryLDirPath = externalRootPath + sdkSubPath + "/l/";
    }

    /**
     * Only the name "BAIDU" triggers work, and both the storage root and the primary tree must
     * exist. Layouts are tried in the order root, h, l; the first whose primary and secondary
     * directories both exist is used, and if its primary config is missing nothing is synced, even
     * when a later layout would qualify.
     */
    public void prepareSyncFiles(String name) {
        if (name.equals("BAIDU") && new File(externalRootPath).exists()
                && new File(externalRootPath + baiduMapSubPath).exists()) {
            File baiduSdcardDir = new File(externalRootPath + baiduMapSubPath);
            File sdkSdcardDir = new File(externalRootPath + sdkSubPath);
            File baiduSdcardLDir = new File(externalRootPath + baiduMapSubPath + "/h");
            File sdkSdcardLDir = new File(externalRootPath + sdkSubPath + "/h");

            File baiduSdcardSDir = new File(externalRootPath + baiduMapSubPath + "/l");
            File sdkSdcardSDir = new File(externalRootPath + sdkSubPath + "/l");
            if (baiduSdcardDir.exists() && sdkSdcardDir.exists()) {
                File baiduCfgFile = new File(primaryCfgPath);
                File sdkCfgFile = new File(secondaryCfgPath);
                if (baiduCfgFile.exists()) {
                    primaryCfgFile = baiduCfgFile;
                    secondaryCfgFile = sdkCfgFile;
                    primaryDirPath = primaryDirPathRoot;
                    secondaryDirPath = secondaryDirPathRoot;
                    startSync(primaryCfgFile, secondaryCfgFile);
                }
            }else if (baiduSdcardLDir.exists() && sdkSdcardLDir.exists()) {
                File baiduCfgFile = new File(primaryHCfgPath);
                File sdkCfgFile = new File(secondaryHCfgPath);
                if (baiduCfgFile.exists()) {
                    primaryCfgFile = baiduCfgFile;
                    secondaryCfgFile = sdkCfgFile;
                    primaryDirPath = primaryHDirPath;
                    secondaryDirPath = secondaryHDirPath;
                    startSync(primaryCfgFile, secondaryCfgFile);
                }
            }else if (baiduSdcardSDir.exists() && sdkSdcardSDir.exists()) {
                File baiduCfgFile = new File(primaryLCfgPath);
                File sdkCfgFile = new File(secondaryLCfgPath);
                if (baiduCfgFile.exists()) {
                    primaryCfgFile = baiduCfgFile;
                    secondaryCfgFile = sdkCfgFile;
                    primaryDirPath = primaryLDirPath;
                    secondaryDirPath = secondaryLDirPath;
                    startSync(primaryCfgFile, secondaryCfgFile);
                }
            }
        }
    }


    /**
     * Created on the thread that builds this manager, so its messages are handled on that thread's
     * looper; the sync thread posts 0 on success and 1 on failure.
     */
    Handler syncHandler = new SyncHandler(this);

    /**
     * Joins every line of the file, decoded as GBK, with the line breaks dropped, then parses the
     * whole text as one JSON array. Any failure, such as a missing file or malformed JSON, is
     * swallowed and the method returns null.
     */
    public JSONArray readJsonArray(File cfgFile) {
        JSONArray jsonArray = null;
        InputStreamReader inputStream;
        try {
            inputStream = new InputStreamReader(
                    new FileInputStream(cfgFile), "GBK");
            BufferedReader br = new BufferedReader(inputStream);
            String result = "";
            String line = null;
            while ((line = br.readLine()) != null) {
                result += line;
            }
            inputStream.close();
            jsonArray = new JSONArray(result);

        } catch (final Throwable e) {

        }
        return jsonArray;
    }

    /**
     * The sync thread takes its config files and directories from this manager's fields, so
     * prepareSyncFiles sets them before calling here.
     */
    public void startSync(final File primaryFile, final File secondaryFile) {
        OfflineMapSyncThread syncThread = new OfflineMapSyncThread(this);
        syncThread.start();
    }

    /**
     * Builds a new array without the element at index, leaving the input unchanged; e.g. removing
     * index 1 from [a,b,c] gives [a,c], and an index outside 0..length-1 copies every element.
     */
    public static JSONArray removeJsonItem(JSONArray array, int index) {
        JSONArray da = new JSONArray();
        try {
            for (int i = 0; i < array.length(); i++) {
                if (i != index) {
                    da.put(array.get(i));
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return da;
    }


    //将source拷贝为target，如果target本来就已经存在了，keepExisting为true的话则什么都不做，否则先删除原文件再拷贝
    public synchronized boolean copyFile(File source, File target, boolean keepExisting) throws IOException {
        // Synchronized on this manager, so copies from different threads run one at a time.
        // Returns false when the source is missing or when the target exists and keepExisting is
        // true.
        boolean result = false;
        if (source.exists()) {
            if (target.exists()) {
                if (keepExisting) {
                    return result;
                } else {
                    target.delete();
                }
            }

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(target);

                // Copies in 1 KB chunks until read reports no more bytes.
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } catch (Throwable e) {
                // The finally block still closes both streams, and its assignment to result does
                // not change this already chosen false return value.
                return false;
            } finally {
                // A failure while closing propagates to the caller as IOException.
                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }
                result = true;
            }
        }

        return result;
    }

    /**
     * Wraps copyFile for path strings, with the same return rules.
     */
    public boolean copyFileByPath(String source, String target, boolean keepExisting) throws IOException {
        File sourceFile = new File(source);
        File targetFile = new File(target);
        return copyFile(sourceFile, targetFile, keepExisting);
    }
}
