/*
 * Loads a Bitmap from a URL on a background thread, with a file cache in the app's private files
 * directory. doInBackground calls loadBitmap, which returns the cached file if it decodes, and
 * otherwise downloads, decodes and saves the image. onPostExecute then hands the result, which may
 * be null, to the callback on the main thread.
 */
package com.quavivio.app.framework.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载图片.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
    ImageLoadCallback listener;
    Context context;


    public ImageLoadTask(ImageLoadCallback callback,Context c){
        listener = callback;
        context = c;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return loadBitmap(params);
    }

    protected void onPostExecute(Bitmap result) {
        deliverResult(result);
    };


    // 图片以URL的hashCode为文件名缓存在应用私有目录中
    protected  Bitmap loadBitmap(String... params) {
        Bitmap bm = null;
        String url = "";
        String fName = "";
        try {
            // An empty params array throws here and, like any network or decode failure, is caught
            // by the outer handler, so null is returned.
            url = params[0];
            // The cache file name is the decimal hashCode of the URL, such as "-12345" for a
            // negative hash, so the same URL always maps to the same file.
            int hc = url.hashCode();
            fName = "" + hc;
            try{
                // decodeFile returns null when the file is missing or unreadable, and that case
                // falls through to the download.
                bm = BitmapFactory.decodeFile(context.getFileStreamPath(fName).getPath());
                if(bm != null){
                    return bm;
                }
            }catch(Exception e){

            }


            try (InputStream in = new URL(url).openStream()) {
                bm = BitmapFactory.decodeStream(in);
            }

            if(bm != null){
                saveBitmap(bm,fName);
            }

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return bm;
    }

    protected void deliverResult(Bitmap result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onImageLoaded(result);
        }
    }

    public boolean saveBitmap(Bitmap bitmap ,String fileName){
        boolean flag = false;

        try {
            final File f = context.getFileStreamPath(fileName);
            // Deleting first makes the new PNG replace any earlier copy. The returned flag is
            // compress's result, and it stays false if opening the file fails.
            if(f.exists()){
                f.delete();
            }
            FileOutputStream bmFile = new FileOutputStream(f);
            flag = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bmFile);
            bmFile.flush();
            bmFile.close();
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return flag;

    }

    public interface ImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);
    }


}
