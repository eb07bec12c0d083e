/*
 * Appends timestamped lines to a text file through one buffered writer, which the constructor
 * opens and close releases.
 */
package com.quavivio.app.framework.util;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 写日志的辅助类.
 */
public class LogWriter {

    private String mFilePath;
    private Writer mWriter;
    private SimpleDateFormat mDateFormat;

    public LogWriter(String filePath) throws IOException {
        mFilePath = filePath;
        // The true flag appends to an existing file instead of truncating it.
        mWriter = new BufferedWriter(new FileWriter(mFilePath, true), 2048 /* 2K */);
        mDateFormat = new SimpleDateFormat("[yy-MM-dd hh:mm:ss]: ");
    }

    public void close() throws IOException {
        mWriter.close();
    }

    public void writeLine(String line) throws IOException {
        String log = mDateFormat.format(new Date());
        mWriter.write(log);
        mWriter.write(line);
        mWriter.write("\n"); // newline
        // Flushing after each line puts every entry on disk at once, so the 2K buffer only batches
        // the writes within a single call.
        mWriter.flush();
    }

    public void writeTagged(Class<?> cls, String text) throws IOException {
        String log = mDateFormat.format(new Date());
        mWriter.write(log);
        // The simple class name and a space go between the timestamp and the text, as in
        // "DesCipher key set".
        log = cls.getSimpleName() + " ";
        mWriter.write(log);
        mWriter.write(text);
        mWriter.write("\n"); // newline
        mWriter.flush();
    }

}
