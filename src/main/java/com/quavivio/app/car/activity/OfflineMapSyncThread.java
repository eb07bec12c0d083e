/*
 * Runs on a background thread to bring the secondary offline map tree up to date with the primary
 * one, using the config files and directories OfflineMapFileManager has stored in its fields. With
 * no secondary config, every listed data file is copied and then the config itself. Otherwise
 * entries are matched by their lp value, only new or newer entries are copied and appended, and
 * the merged config is written back. The outcome is posted to the manager's syncHandler as 0 on
 * success or 1 on any exception.
 */
package com.quavivio.app.car.activity;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class OfflineMapSyncThread extends Thread {

    private final OfflineMapFileManager fileManager;

    OfflineMapSyncThread(OfflineMapFileManager fileManager) {
        this.fileManager = fileManager;
    }

    @Override
    public void run() {
        super.run();

        List<String> filePathList = new ArrayList<>();

        try {

            // A null result from readJsonArray makes the later length call throw, which lands in
            // the catch and posts 1.
            JSONArray baiduSrcJArray = fileManager.readJsonArray(fileManager.primaryCfgFile);
            JSONArray sdkDstJArray;
            if (!fileManager.secondaryCfgFile.exists()) {
                for (int i = 0; i < baiduSrcJArray.length(); i++) {
                    JSONObject jsonObject = baiduSrcJArray.getJSONObject(i);
                    // Each entry's lp value names its data file, e.g. lp "abc" maps to
                    // primaryDirPath + "abc.dat".
                    String source = fileManager.primaryDirPath + jsonObject.optString("lp") + ".dat";
                    String target = fileManager.secondaryDirPath + jsonObject.optString("lp") + ".dat";

                    fileManager.copyFileByPath(source, target, false);
                }
                // The config is copied only after the data files it lists.
                fileManager.copyFile(fileManager.primaryCfgFile, fileManager.secondaryCfgFile, false);
            } else {
                sdkDstJArray = fileManager.readJsonArray(fileManager.secondaryCfgFile);
                for (int i = 0; i < baiduSrcJArray.length(); i++) {
                    boolean find = false;
                    boolean needOverwrite = false;
                    JSONObject item = baiduSrcJArray.getJSONObject(i);
                    for (int j = 0; j < sdkDstJArray.length(); j++) {
                        JSONObject currentItem = sdkDstJArray.getJSONObject(j);
                        // Entries are matched by lp compared as strings; an entry lacking lp on
                        // either side throws and ends the sync with message 1.
                        if (item.opt("lp").toString().equals(currentItem.opt("lp").toString())) {
                            find = true;
                            // an older entry in the target config is dropped and replaced below
                            if (currentItem.optInt("lv") < item.optInt("lv") || currentItem.optInt("lr") < item.optInt("lr")) {
                                sdkDstJArray = OfflineMapFileManager.removeJsonItem(sdkDstJArray, j);
                                needOverwrite = true;
                            }
                            // Stops at the first match, so only one target entry per lp is
                            // checked.
                            break;
                        }
                    }

                    // New or replaced entries are appended at the end of the target array, not at
                    // their old position.
                    if (!find || needOverwrite) {
                        String source = fileManager.primaryDirPath + item.optString("lp") + ".dat";
                        String target = fileManager.secondaryDirPath + item.optString("lp") + ".dat";
                        // Passing false makes an existing data file in the secondary tree get
                        // overwritten.
                        fileManager.copyFileByPath(source, target, false);
                        sdkDstJArray.put(item);
                    }
                }
                // The merged array is written over the secondary config in GBK, the same encoding
                // readJsonArray decodes.
                OutputStreamWriter outputStream = new OutputStreamWriter(
                        new FileOutputStream(fileManager.secondaryCfgFile), "GBK");
                BufferedWriter bw = new BufferedWriter(outputStream);
                bw.write(sdkDstJArray.toString());
                bw.close();
            }
            fileManager.syncHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            fileManager.syncHandler.sendEmptyMessage(1);
        }

    }
}
