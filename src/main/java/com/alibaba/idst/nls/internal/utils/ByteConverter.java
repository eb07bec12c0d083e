/*
 * Lazily created single instance that turns two-byte groups into shorts, using the device's native
 * byte order unless an order is passed. bytesToShortArray splits its input into consecutive byte
 * pairs and decodes each pair through bytesToShort.
 */
package com.alibaba.idst.nls.internal.utils;

import java.nio.ByteOrder;

public class ByteConverter {

    private String TAG = "BytesTransUtil";

    private static ByteConverter instance = null;

    private ByteConverter() {

    }

    public static ByteConverter getInstance() {

        if (instance == null) {
            instance = new ByteConverter();
        }
        return instance;
    }

    /**
     * 判断手机的字节存储顺序是否是 BigEndian
     *
     * @return boolean
     */
    public boolean isBigEndian() {

        boolean rst = false;
        if (ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN) {
            rst = true;
        } else {
            rst = false;
        }
        return rst;
    }

    /**
     * 将字节数组解析为short
     */
    public short bytesToShort(byte[] data, boolean isBigEndian) {

        // Arrays of 0 or 1 byte are accepted: an empty array gives 0, and a single byte gives its
        // unsigned value.
        short value = 0;
        if (data == null) {
            throw new IllegalArgumentException("byte array is null!");
        } else if (data.length > 2) {
            throw new IllegalArgumentException("byte array size > 2 !");
        } else {
            if (isBigEndian == true) {// 如果data参数是大端序
                // The big-endian loop takes the first byte as the high byte and the little-endian
                // loop takes the last: {0x12, 0x34} gives 0x1234 and 0x3412 respectively.
                for (int i = 0; i < data.length; i++) {
                    value = (short) ((data[i] & 0xFF) | (value << 8));
                }
            } else {// 如果data参数是小端序
                for (int i = data.length - 1; i >= 0; i--) {
                    value = (short) ((data[i] & 0xFF) | (value << 8));
                }
            }
        }
        return value;
    }

    /**
     * 将字节数组解析为short
     */
    public short bytesToShort(byte[] data) {

        return bytesToShort(data, isBigEndian());
    }

    /**
     * 将字节数组解析为short数组
     */
    public short[] bytesToShortArray(byte[] data) {

        // A trailing odd byte is dropped; 5 bytes give 2 shorts. Each pair is decoded in the
        // device's native order.
        short[] shortData = new short[data.length / 2];
        for (int index = 0; index < shortData.length; index++) {
            byte[] shortBytes = new byte[2];
            for (int j = 0; j < shortBytes.length; j++) {
                shortBytes[j] = data[index * shortBytes.length + j];
            }
            shortData[index] = bytesToShort(shortBytes);
        }
        return shortData;
    }
}
