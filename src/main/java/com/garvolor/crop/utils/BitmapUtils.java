/*
 * Static helpers that capture, combine, shrink, save and decode Android bitmaps; they keep no
 * shared state, so each call stands alone. Several helpers report failure by logging and returning
 * null instead of throwing, so callers must check for null. mergeTilesToFile cuts two images into
 * 512-pixel tiles, merges each pair through mergeBitmaps and writes the stitched result as a PNG
 * file. saveInOI and decodeScaledBitmap handle the file side: one writes a bitmap into a
 * directory, the other reads one back at a reduced size.
 */
package com.garvolor.crop.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import drawingMode.DeviceUtils;
import com.cynorel.whiteboardlib.Utils.TimeUtils;

/**
 * 位图工具类 - 负责位图的创建、处理和保存
 */
public class BitmapUtils {

    /**
     * 截取视图生成位图，适配低端设备，控制内存
     */
    public static Bitmap captureView(FrameLayout view, Context context) {
        // The view is drawn at its current laid-out size; if either side is over 2048, both are
        // halved, e.g. 3000x1000 becomes 1500x500.
        try {
            // 获取视图尺寸
            int width = view.getWidth();
            int height = view.getHeight();
            
            // 检查尺寸是否合理，避免OutOfMemoryError
            float scale = 1.0f;
            if (width > 2048 || height > 2048) {
                scale = 0.5f;  // 减小尺寸以减少内存消耗
                width = (int)(width * scale);
                height = (int)(height * scale);
            }
            
            // Low-end devices get ARGB_4444 and all others RGB_565; both use two bytes per pixel,
            // and RGB_565 keeps no alpha.
            Bitmap bitmap = Bitmap.createBitmap(
                width, 
                height,
                DeviceUtils.isLowEndDevice(context) ? Bitmap.Config.ARGB_4444 : Bitmap.Config.RGB_565
            );
            Canvas canvas = new Canvas(bitmap);
            
            // 应用缩放如果需要
            if (scale < 1.0f) {
                // The scale matrix shrinks everything the view draws so the whole view fits the
                // halved bitmap; save and restore keep the matrix from affecting later drawing on
                // this canvas.
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                canvas.save();
                canvas.concat(matrix);
                view.draw(canvas);
                canvas.restore();
            } else {
                view.draw(canvas);
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            // Only OutOfMemoryError is caught; the null return tells the caller that no capture
            // was made.
            Log.e("ContrastTeaching", "内存不足，捕获视图失败", e);
            return null;
        }
    }

    /**
     * 压缩Bitmap
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxSize) {
        if (null == bitmap) {
            return null;
        }
        
        try {
            // 创建可修改的Bitmap
            Bitmap originBitMap = Bitmap.createBitmap(
                bitmap.getWidth(),
                bitmap.getHeight(),
                bitmap.getConfig()
            );
            
            // 使用高质量Canvas绘制
            Canvas canvas = new Canvas(originBitMap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            paint.setDither(true);
            
            canvas.drawBitmap(bitmap, 
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), 
                paint
            );

            // 压缩并更新
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The input bitmap is encoded to PNG in memory, with maxSize passed as the quality
            // argument.
            bitmap.compress(Bitmap.CompressFormat.PNG, maxSize, baos);
            byte[] bData = baos.toByteArray();
            baos.close();
            
            // Decoding the bytes yields a new bitmap, so the caller keeps ownership of the input;
            // decodeByteArray returns null if the bytes cannot be decoded.
            Bitmap returnBitmap = BitmapFactory.decodeByteArray(bData, 0, bData.length);
            originBitMap.recycle();
            
            return returnBitmap;
        } catch (OutOfMemoryError | IOException e) {
            Log.e("ContrastTeaching", "压缩Bitmap失败", e);
            return null;
        }
    }

    /**
     * Writes aimBitmap with tilesBitmap drawn over it, working in 512-pixel tiles, and returns the
     * PNG file or null. tilesBitmap must be at least as large as aimBitmap, because each tile is
     * cut from both at the same coordinates; a smaller one makes createBitmap throw, and the catch
     * turns that into a deleted temp file and a null return.
     */
    public static File mergeTilesToFile(String fileDirPath, Bitmap aimBitmap, Bitmap tilesBitmap) {
        if (aimBitmap == null || tilesBitmap == null) {
            return null;
        }
        
        File tempFile = null;
        FileOutputStream fos = null;
        try {
            int width = aimBitmap.getWidth();
            int height = aimBitmap.getHeight();
            int tileSize = 512; // 分块大小
            
            // 生成临时文件
            String tempFilePath = "temp_merge_" + TimeUtils.getNowTimeString() + ".png";
            // The file is opened before any drawing, so the catch block can delete a partly
            // written file on failure.
            tempFile = new File(fileDirPath, tempFilePath);
            fos = new FileOutputStream(tempFile);

            // 创建最终结果图像
            Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(resultBitmap);

            // 分块处理
            for (int y = 0; y < height; y += tileSize) {
                for (int x = 0; x < width; x += tileSize) {
                    // 计算实际的tile尺寸
                    int tileWidth = Math.min(tileSize, width - x);
                    int tileHeight = Math.min(tileSize, height - y);

                    // 创建tile
                    Bitmap aimTile = Bitmap.createBitmap(aimBitmap, x, y, tileWidth, tileHeight);
                    Bitmap tilesTile = Bitmap.createBitmap(tilesBitmap, x, y, tileWidth, tileHeight);

                    // 合并tile
                    Bitmap mergedTile = mergeBitmaps(aimTile, tilesTile);

                    // 绘制合并后的tile到结果图像
                    if (mergedTile != null) {
                        canvas.drawBitmap(mergedTile, x, y, null);
                        mergedTile.recycle();
                    }

                    // 释放tile内存
                    aimTile.recycle();
                    tilesTile.recycle();
                }
            }

            // 保存结果
            resultBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
            fos.flush();
            fos.close();
            
            resultBitmap.recycle();
            return tempFile;
        } catch (Exception e) {
            // On any Exception, the stream is closed and the partial file deleted before null is
            // returned.
            Log.e("ContrastFullScreen", "分块处理失败: " + e.getMessage());
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (tempFile != null) {
                tempFile.delete();
            }
            return null;
        }
    }

    /**
     * 将两个Bitmap叠加
     */
    public static Bitmap overlayBitmap(Bitmap originalBitmap, Bitmap overlayBitmap, int x, int y) {

        // The result is ARGB_8888 and sized to originalBitmap. overlayBitmap is drawn with its
        // top-left corner at (x, y), and any part past the edges is clipped. Both arguments must
        // be non-null.
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);

        canvas.drawBitmap(originalBitmap, 0, 0,null);
        canvas.drawBitmap(overlayBitmap,x,y,null);

        return resultBitmap;
    }

    /**
     * 合并两个Bitmap
     */
    public static Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        if (bitmap1 == null || bitmap2 == null) {
            return null;
        }
        
        try {
            // 确保Bitmap尺寸相同
            Bitmap scaledBitmap2 = bitmap2;
            // If the sizes differ, bitmap2 is stretched to bitmap1's size without filtering, e.g.
            // 100x50 becomes 200x200, so its aspect ratio is not kept.
            if (bitmap1.getWidth() != bitmap2.getWidth() || bitmap1.getHeight() != bitmap2.getHeight()) {
                scaledBitmap2 = Bitmap.createScaledBitmap(
                    bitmap2, 
                    bitmap1.getWidth(), 
                    bitmap1.getHeight(), 
                    false
                );
            }
            
            // 创建结果Bitmap
            Bitmap resultBitmap = Bitmap.createBitmap(
                bitmap1.getWidth(),
                bitmap1.getHeight(),
                bitmap1.getConfig()
            );
            
            // 绘制
            Canvas canvas = new Canvas(resultBitmap);
            // bitmap1 is drawn first, so bitmap2 lies on top and bitmap1 shows only through
            // bitmap2's transparent pixels. The result takes bitmap1's config.
            canvas.drawBitmap(bitmap1, 0, 0, null);
            canvas.drawBitmap(scaledBitmap2, 0, 0, null);
            
            return resultBitmap;
        } catch (OutOfMemoryError e) {
            Log.e("ContrastTeaching", "内存不足，合并位图失败", e);
            return null;
        }
    }
    
    /**
     * 保存图片到文件系统
     */
    public static File saveInOI(String filePath, String aimName, Bitmap aimBitmap, int quality) {
        // A null bitmap is logged and rejected; aimName must be non-null because it is read right
        // after.
        if (null == aimBitmap) {
            Log.e("BitmapUtils", "Bitmap is null");
            return null;
        }
        
        // The check matches ".png" anywhere in the name, so "a.png.bak" is kept as is, while "a"
        // becomes "a.png".
        if (!aimName.contains(".png")) {
            aimName = aimName + ".png";
        }

        // 使用高质量ARGB8888进行处理，然后以指定质量保存
        Bitmap saveBitmap = aimBitmap.copy(Bitmap.Config.ARGB_8888, true);
        
        try {
            // 确保目录存在
            File dir = new File(filePath);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    Log.e("BitmapUtils", "Failed to create directory: " + filePath);
                    return null;
                }
            }
            
            File aimFile = new File(filePath, aimName);
            
            // 如果文件已存在，先删除
            if (aimFile.exists()) {
                // An existing file is deleted and created again empty; if any of these steps
                // fails, the method logs and returns null without writing.
                if (!aimFile.delete()) {
                    Log.e("BitmapUtils", "Failed to delete existing file: " + aimName);
                    return null;
                }
                if (!aimFile.createNewFile()) {
                    Log.e("BitmapUtils", "Failed to create file after deletion: " + aimName);
                    return null;
                }
            } else {
                if (!aimFile.createNewFile()) {
                    Log.e("BitmapUtils", "Failed to create file: " + aimName);
                    return null;
                }
            }
            
            FileOutputStream fileOutputStream = new FileOutputStream(aimFile);
            
            // 根据质量参数调整压缩级别
            if (quality < 1 || quality > 100) {
                // Any quality outside 1 to 100 falls back to 80.
                quality = 80; // 默认质量
            }
            
            // Saved as PNG to match the .png name; PNG is lossless and ignores the quality.
            saveBitmap.compress(Bitmap.CompressFormat.PNG, quality, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            
            // 释放临时Bitmap
            saveBitmap.recycle();
            
            Log.d("BitmapUtils", "File saved successfully: " + aimFile.getAbsolutePath());
            return aimFile;
        } catch (FileNotFoundException fe) {
            Log.e("BitmapUtils", "FileNotFoundException: " + fe.getMessage());
            fe.printStackTrace();
        } catch (IOException ex) {
            Log.e("BitmapUtils", "IOException: " + ex.getMessage());
            ex.printStackTrace();
        } catch (Exception e) {
            Log.e("BitmapUtils", "Unexpected exception: " + e.getMessage());
            e.printStackTrace();
        }
        // All three catch blocks fall through to here, so each exception ends in a log line and a
        // null return.
        return null;
    }

    /**
     * Decodes the picture at path sub-sampled (by powers of two) to about targetW x targetH, then
     * scales it down so neither side is longer than maxDim. Throws IOException when the file is
     * not a picture.
     */
    public static Bitmap decodeScaledBitmap(String path, int targetW, int targetH, int maxDim) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are allocated. A size
        // that is not positive means the file is missing or is not a picture.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Cannot decode " + path);
        }
        int sample = 1;
        // The sample doubles while the next power of two still keeps both sides at or above the
        // target. For 4000x3000 with a target of 1000x750, it goes 1, 2, 4 and stops because
        // 4000/8 = 500 is under 1000. A target that is not positive leaves the sample at 1.
        while (targetW > 0 && targetH > 0
                && options.outWidth / (sample * 2) >= targetW && options.outHeight / (sample * 2) >= targetH) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode " + path);
        }
        // Continuing the example, a 1000x750 decode with maxDim 800 is scaled by 0.8 to 800x600.
        // Each side is kept at least 1 pixel, and a maxDim of 0 or less skips this step.
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxDim > 0 && longest > maxDim) {
            float scale = maxDim / (float) longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap can hand back the same object when the size is unchanged, so the
            // source is recycled only when a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
