/*
 * Adapts an Android bitmap to ZXing's luminance source by copying its pixels into one byte per
 * pixel, served row by row or as a whole matrix. It also offers helpers that convert between an
 * int and four big-endian bytes.
 */
package com.zennolia.app.school.modules.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public class BitmapLuminanceSource extends LuminanceSource {

    private byte bitmapPixels[];
    private int width = 0;

    protected BitmapLuminanceSource(Bitmap bitmap, int width, int height) {
        super(width, height);
        this.width = width;
        int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
        this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(data, 0, width, 0, 0, width, height);
        for (int i = 0; i < data.length; i++) {
            // The cast keeps the low 8 bits of each ARGB pixel, which is its blue component.
            this.bitmapPixels[i] = (byte) data[i];
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // Copies width bytes starting at row y; row must be non-null and at least width long.
        System.arraycopy(bitmapPixels, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, so changes made by the caller affect this source.
        return bitmapPixels;
    }

    /**
     * 把一个byte数组转为int
     * 如果是一个负数，转出来的肯定也是负数
     */
    public static int byteArrayToInt(byte[] bytes) {
        // Big-endian: bytes {0, 0, 1, 2} give 1 * 256 + 2 = 258; only the first four bytes are
        // read.
        int value = 0;
        for (int i = 0; i < 4; i++) {
            int shift = (4 - 1 - i) * 8;
            value += (bytes[i] & 0x000000FF) << shift;//往高位游
        }
        return value;
    }

    /**
     * 把一个int转为byte数组
     * 如果是一个负数，转出来的肯定也是负数
     */
    public static byte[] intToByteArray(int a) {
        // Inverse of byteArrayToInt: 258 becomes {0, 0, 1, 2}.
        return new byte[]{(byte) ((a >> 24) & 0xFF), (byte) ((a >> 16) & 0xFF), (byte) ((a >> 8) & 0xFF), (byte) (a & 0xFF)};
    }


}
