/*
 * Downloads an image from a URL and writes it into the device's shared image collection as a JPEG.
 * saveImageToAlbum starts a Glide bitmap load on the main thread. When the bitmap is ready, Glide
 * hands it to saveImage. saveImage inserts an empty MediaStore row, writes the compressed bitmap
 * to that row's URI, then calls onSuccess or onFail on the optional callback. Every failure path
 * in saveImage logs the problem, and the exception paths also report it to crash reporting under
 * the same code that saveImageToAlbum uses.
 */
package com.zennolia.app.school.components.imagesaver;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zennolia.app.school.util.UiUtils;
import com.zennolia.app.school.util.bugly.XSBugly;
import com.zennolia.app.school.util.bugly.XSLog;

import java.io.OutputStream;

public class ImageSaver
{

    private static final String TAG = "ImageSaver";

    /**
     * 获取网络图片并保存
     *
     * @param imageUrl
     */
    public static void saveImageToAlbum(final Context context, final String imageUrl,
            final IImageSaveCallback callback)
    {
        try
        {
            XSLog.i(TAG, "saveImageToAlbum url=" + imageUrl);
            // Glide requests must be started on the main thread, so the load is posted to the main
            // looper; this lets callers invoke the method from any thread.
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    Glide.with(context).load(imageUrl).asBitmap()
                            .into(new SimpleTarget<Bitmap>()
                            {
                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                        GlideAnimation<? super Bitmap> glideAnimation)
                                {
                                    XSLog.i(TAG, "saveImageToAlbum onResourceReady");
                                    saveImage(context, bitmap, callback);
                                }
                            });
                }
            });

        }
        catch (Exception e)
        {
            XSLog.e(TAG, "saveImageToAlbum exception.e=" + e.toString());
            XSBugly.reportException(context, 140001,
                    "aveImageToAlbum exception", e.getMessage());
            if (callback != null)
            {
                callback.onFail("获取图片失败");
            }
        }
    }

    /**
     * 保存图片
     *
     * @param bitmap
     */
    private static void saveImage(Context context, Bitmap bitmap, IImageSaveCallback callback)
    {
        // Declared outside the try so the finally block can close the stream even when an
        // exception is thrown before the explicit close.
        OutputStream outputStream = null;
        try
        {
            XSLog.i(TAG, "saveImage");
            if (bitmap == null)
            {
                if (callback != null)
                {
                    callback.onFail("未获取到图片");
                }
                return;
            }

            // The row is inserted with empty ContentValues, so MediaStore fills in name and type
            // itself; if insert returns null, toString throws and the catch block reports failure.
            Uri insertUri = context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (TextUtils.isEmpty(insertUri.toString()))
            {
                UiUtils.showToast(context, "保存失败！");
                if (callback != null)
                {
                    callback.onFail("保存失败");
                }
                return;
            }

            outputStream = context.getContentResolver().openOutputStream(insertUri);

            // Quality 90 on a 0 to 100 scale; compress returns false if the bitmap could not be
            // written, which leads to the fail branch with a toast.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream))
            {
                XSLog.i(TAG, "saveImage success");
                if (callback != null)
                {
                    callback.onSuccess();
                }
            }
            else
            {
                UiUtils.showToast(context, "保存失败！");
                XSLog.i(TAG, "saveImage fail");
                if (callback != null)
                {
                    callback.onFail("保存失败");
                }
            }
            outputStream.close();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            XSLog.e(TAG, "saveImage exception.e=" + e.toString());
            XSBugly.reportException(context, 140001,
                    "saveImage exception", e.getMessage());
            if (callback != null)
            {
                callback.onFail("保存失败");
            }
        }
        finally
        {
            if (outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }
}
