/*
 * Collects static bitmap and PDF helpers. They decode images from files, resources, assets and
 * URLs at reduced size; scale, crop and layer bitmaps; rasterize PDF pages and SVG markup; and
 * write bitmaps out as PNG files or multi-page PDFs. The decoders first read image bounds and then
 * pass the filled Options to computeDecodeOptions or calculateInSampleSize, so the bounds pass
 * must come before the real decode. The PDF writers scale each bitmap to A4 width, and
 * createPdfWithBackgrounds downloads a background for each page and merges it under the
 * handwriting with overlayBitmaps before writing. Several methods recycle bitmaps they are given,
 * so callers must not reuse those inputs afterwards.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

public abstract class PdfImageUtils {


    /**
     * Fallback side used when both dimensions are zero or negative; doubled, it gives 2160.
     */
    private static final int MIN_TEXTURE_SIZE = 1080;
    /**
     * Cap on the returned size, so a 3000-pixel side yields 4096 rather than 6000.
     */
    private static final int MAX_TEXTURE_SIZE = 4096;

    /**
     * Doubles the larger side, computed in long so the doubling cannot overflow, and caps the
     * result at MAX_TEXTURE_SIZE. For example, 800x600 gives 1600, and 0x0 falls back to 1080,
     * which gives 2160.
     */
    public static int computeTextureSize(int width, int height) {
        long maxDim = Math.max(width, height);
        if (maxDim <= 0) maxDim = MIN_TEXTURE_SIZE;
        long tex = maxDim * 2L;
        return (int) Math.min(MAX_TEXTURE_SIZE, tex);
    }

    /** Convert a Bitmap to a Base64 string (PNG). */
    public static String bitmapToBase64(Bitmap bitmap) {
        // Quality 100 is passed, but PNG is lossless and ignores it; Base64.DEFAULT wraps the
        // output, so the returned string contains line breaks.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Calculate a reasonable inSampleSize for a target size (power of two).
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int width = options.outWidth;
        final int height = options.outHeight;
        int inSampleSize = 1;

        // Only powers of two are produced: the loop doubles while both halved dimensions still
        // exceed the request. For 4000x3000 requested at 1000x750, the halves are 2000x1500, so it
        // doubles once to 2; then 2000/2 is not above 1000, so it returns 2.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Scale to cover reqWidth x reqHeight, then center-crop to exact size.
     */
    public static Bitmap scaleAndCrop(Bitmap src, int reqWidth, int reqHeight, boolean recycleSrc) {
        // Null input returns null, and invalid target or source sizes hand back the source
        // unchanged, so the caller may get the same object it passed in.
        if (src == null) return null;

        if (reqWidth <= 0 || reqHeight <= 0) return src;

        int w = src.getWidth();
        int h = src.getHeight();
        if (w <= 0 || h <= 0) return src;

        // Scale to cover target
        float scale = Math.max((float) reqWidth / (float) w, (float) reqHeight / (float) h);
        // Taking the larger ratio makes both sides at least the target size, and ceil keeps
        // rounding from leaving a side short. For example, 400x200 to 100x100 gives scale 0.5 and
        // a 200x100 bitmap.
        int newW = Math.max(1, (int) Math.ceil(w * scale));
        int newH = Math.max(1, (int) Math.ceil(h * scale));

        // Scaling is skipped when the size already matches, and the source is recycled only when a
        // distinct scaled copy replaced it.
        Bitmap scaled = (newW != w || newH != h)
                ? Bitmap.createScaledBitmap(src, newW, newH, true)
                : src;
        if (scaled != src && recycleSrc) src.recycle();

        // Prepare crop origin (center)
        int cropX = Math.max(0, (newW - reqWidth) / 2);
        // Half the overflow on each axis is trimmed, so the 200x100 example crops from x 50, y 0
        // to a 100x100 result.
        int cropY = Math.max(0, (newH - reqHeight) / 2);

        // Safe crop dimensions in case reported size differs
        int cw = Math.min(reqWidth, scaled.getWidth() - cropX);
        int ch = Math.min(reqHeight, scaled.getHeight() - cropY);

        if (cw <= 0 || ch <= 0) {
            // Fallback: return the scaled bitmap uncropped
            return scaled;
        }

        Bitmap cropped = Bitmap.createBitmap(scaled, cropX, cropY, cw, ch);

        // createBitmap can return the same instance when the crop covers the whole bitmap, hence
        // the identity check before recycling.
        if (cropped != scaled && recycleSrc) scaled.recycle();
        return cropped;
    }

    /**
     * The parameter order is height, then width. A uniform scale by the smaller ratio makes the
     * result fit inside both limits: 2000x1000 with limits of 1000x1000 scales by 0.5 to 1000x500.
     * Limits larger than the bitmap scale it up.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, boolean recycle, int maxHeight, int maxWidth){
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        // Calculate the scaling ratios based on target dimensions
        float widthRatio = (float) maxWidth / originalWidth;
        float heightRatio = (float) maxHeight / originalHeight;
        float scale = Math.min(widthRatio, heightRatio);

        // Create transformation matrix for scaling
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // Apply the transformation to create the scaled bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, originalWidth, originalHeight, matrix, true);
        // The input is recycled only when asked and only when a new bitmap was produced, since
        // createBitmap can return the input itself for an identity scale.
        if(recycle && resizedBitmap != bitmap) bitmap.recycle();
        return resizedBitmap;
    }


    public static Bitmap decodeResourceScaled(Context ctx, int id, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds pass fills outWidth and outHeight without allocating pixels;
        // computeDecodeOptions reads them and switches the same options to a real decode for the
        // second call.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(ctx.getResources(), id, options);
        Bitmap bitmap = BitmapFactory.decodeResource(ctx.getResources(), id, computeDecodeOptions(ctx, options, reqWidth, reqHeight));
        Log.e("xxx",""+bitmap.getByteCount());
        return bitmap;
    }



    /** Decode a file scaled down for on-screen display. */
    public static Bitmap decodeFileForScreen(Context ctx, String path, float ratio) {
        // First, get image dimensions without loading the bitmap
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.outConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);

        // The ratio is 1 below 2,073,600 pixels, including when the bounds pass left 0x0.
        // Otherwise the width is normalized to 1920: 4000x3000 gives 0.48 and a target of
        // 1920x1440.
        Bitmap bitmap = null;
        // If the image has fewer pixels than 1920x1080, keep its size
        if(options.outWidth * options.outHeight < 1920*1080) {
            ratio = 1.0f;
        }else if (options.outWidth != 0) {
            // scale the image width to 1920
            ratio = Float.valueOf(1920) / (float) options.outWidth;
        }

        // The default display's size further caps the target, so on a screen 1080 wide the
        // 1920x1440 example becomes 1080x1440.
        final WindowManager windowManager = (WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE);
        final int screenWidth = windowManager.getDefaultDisplay().getWidth();
        final int screenHeight = windowManager.getDefaultDisplay().getHeight();
        // Calculate maximum target dimensions based on screen size
        final int maxWidth  = Math.min(screenWidth, (int) (options.outWidth * ratio));
        final int maxHeight = Math.min(screenHeight, (int) (options.outHeight * ratio));

        // The options still hold the bounds from the first pass, which computeDecodeOptions turns
        // into a sample size; the result is null if the file cannot be decoded.
        bitmap = BitmapFactory.decodeFile(path, computeDecodeOptions(ctx, options, maxWidth, maxHeight));
        if (bitmap != null) Log.e("xxx",""+bitmap.getByteCount());
        return bitmap;
    }


    /** Decode a local file downsampled & centered-cropped to fill reqWidth x reqHeight. */
    public static Bitmap decodeFileSampled(String path, int reqWidth, int reqHeight, int MAX_BITMAP_SIZE) throws IOException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // Requests are clamped to at least 1 before the power-of-two sample is chosen: a 4000x3000
        // file requested at 500x500 gets sample 4 and decodes at 1000x750.
        opts.inSampleSize = calculateInSampleSize(opts, Math.max(1, reqWidth), Math.max(1, reqHeight));
        opts.inJustDecodeBounds = false;
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inDither = false;

        Bitmap srcRaw = BitmapFactory.decodeFile(path, opts);
        // Failure is reported by an exception rather than null, unlike the other decoders here.
        if (srcRaw == null) throw new IOException("decodeFile returned null");

        // Pre-scale if too large
        int w = srcRaw.getWidth();
        int h = srcRaw.getHeight();
        int max = Math.max(w, h);
        Bitmap srcAdjusted = srcRaw;
        // A non-positive MAX_BITMAP_SIZE disables this step. Otherwise the longer side is shrunk
        // to the limit, so 1000x750 with a limit of 800 becomes 800x600.
        if (MAX_BITMAP_SIZE > 0 && max > MAX_BITMAP_SIZE) {
            float s = (float) MAX_BITMAP_SIZE / (float) max;
            int nw = Math.max(1, Math.round(w * s));
            int nh = Math.max(1, Math.round(h * s));
            srcAdjusted = Bitmap.createScaledBitmap(srcRaw, nw, nh, true);
            if (srcAdjusted != srcRaw) srcRaw.recycle();
        }

        // Cover + center-crop to reqWidth x reqHeight
        Bitmap fitted = scaleAndCrop(srcAdjusted, reqWidth, reqHeight, /*recycleSrc=*/true);
        // scaleAndCrop recycles srcAdjusted whenever it makes a copy. With non-positive targets,
        // the pre-scaled bitmap comes back uncropped.
        return fitted;
    }

    public static Bitmap loadBitmap(Context context, String url){
        // The string is treated as an asset path.
        return decodeAsset(context, url);
    }

    public static Bitmap decodeAsset(Context context, String bitmapPath){
        Bitmap bitmap = null;
        // try-with-resources closes the asset stream; any exception, including a missing asset, is
        // printed, and null is returned.
        try (InputStream input = context.getAssets().open(bitmapPath)) {
            // A fresh Options has outWidth and outHeight of 0, so computeDecodeOptions yields
            // inSampleSize 1 and inDensity 0, and the asset decodes at full size in RGB_565.
            bitmap = BitmapFactory.decodeStream(input, null, computeDecodeOptions(context, new BitmapFactory.Options(), 10, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public static Bitmap decodeLocalFile(Context context, String path){
        Bitmap bitmap = null;
        File file = new File(path);
        // Returns null without decoding when no file exists at the path.
        if (file.exists()) {
            bitmap= decodeFileForScreen(context, path, 0.8F);
        }
        return bitmap;
    }

    public static Bitmap decodeBitmap(Context context, String path) {
        Bitmap bitmap = null;

        // getStorageDirectory exists from API 30, so below that the method returns null. On newer
        // versions, paths under the storage directory are decoded as files and anything else is
        // opened as an asset.
        if (Build.VERSION.SDK_INT >= 30) {
            String rootPath = Environment.getStorageDirectory().toString();
            if(path.contains(rootPath)){
                bitmap = decodeLocalFile(context, path);
            }else {
                bitmap = loadBitmap(context, path);
            }
        }
        return bitmap;
    }

    public static Bitmap overlayBitmaps(Bitmap bottom, Bitmap top, boolean fitBottomToTop) {
        // A null layer returns the other argument itself, not a copy, so the result may alias an
        // input.
        if (bottom == null) return top;
        if (top == null)    return bottom;

        // Without fitting, the canvas takes the larger width and the larger height of the two. For
        // example, a 100x50 bottom and a 60x80 top give 100x80, with the bottom drawn at (0,15)
        // and the top at (20,0).
        int width, height;
        if (fitBottomToTop) {
            // keep top size
            width  = top.getWidth();
            height = top.getHeight();

            // only scale bottom if dims differ
            if (bottom.getWidth() != width || bottom.getHeight() != height) {
                Bitmap scaledBottom = Bitmap.createScaledBitmap(bottom, width, height, true);
                // recycle the original bottom if we replaced it
                if (scaledBottom != bottom) {
                    bottom.recycle();
                    bottom = scaledBottom;
                }
            }

        } else {
            // find max of both widths/heights
            width  = Math.max(bottom.getWidth(),  top.getWidth());
            height = Math.max(bottom.getHeight(), top.getHeight());
        }

        // Copies the bottom's pixel config, falling back to ARGB_8888 when the config is unknown.
        Bitmap.Config cfg = (bottom.getConfig() != null ? bottom.getConfig() : Bitmap.Config.ARGB_8888);
        Bitmap result = Bitmap.createBitmap(width, height, cfg);
        Canvas canvas = new Canvas(result);

        // center both bitmaps
        int bottomLeft = (width  - bottom.getWidth())  / 2;
        int bottomTop  = (height - bottom.getHeight()) / 2;
        // Drawing the bottom first lets it show through the top's transparent pixels.
        canvas.drawBitmap(bottom, bottomLeft, bottomTop, null);

        int topLeft    = (width  - top.getWidth())    / 2;
        int topTop     = (height - top.getHeight())   / 2;
        canvas.drawBitmap(top,    topLeft,    topTop,    null);

        return result;
    }



    /**
     * Downloads a bitmap from a URL and returns it.
     *
     * @param imageUrl The URL of the image
     * @return The downloaded Bitmap, or null on failure
     */
    public static Bitmap downloadBitmap(String imageUrl) {
        Bitmap bitmap = null;
        // The network read blocks the calling thread. A response that is not a decodable image
        // yields null from decodeStream, and only IOException is caught.
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();

            try (InputStream input = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            Log.e("PDFGenerator", "Failed to load image from URL: " + e.getMessage());
        }
        return bitmap;
    }

    /**
     * Renders all pages of a PDF into a list of Bitmaps 1920 pixels high.
     * Returns null if the PDF has more than 100 pages.
     *
     * @param pdfFile  The PDF file
     * @param reqWidth Unused
     * @param reqHeight Unused
     * @return List of rendered Bitmap pages
     */
    public static ArrayList renderPdfPages(File pdfFile, int reqWidth, int reqHeight) {
        ArrayList list = new ArrayList<Bitmap>();
        PdfRenderer renderer = null;
        try {
            // The renderer takes ownership of the read-only descriptor; closing the renderer in
            // finally releases both, including on the early null return.
            renderer = new PdfRenderer(
                    ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
            );

            int pageCount = renderer.getPageCount();
            // More than 100 pages yields null rather than a list, while an exception partway
            // through yields the pages rendered so far.
            if(pageCount>100) return null;

            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = renderer
                        .openPage(i);
                int screenHeight = 1920;
                // The width keeps the page's aspect ratio at a fixed height of 1920: a 612x792
                // page gives 1920/792*612, truncated to 1483 pixels.
                int screenWidth = (int) (1920f / page.getHeight() * page.getWidth());

                // Create a bitmap to render PDF content
                Bitmap bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // Fill with white, then render the PDF page
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(bitmap, 0, 0, null);
                page.render(bitmap, new Rect(0, 0, screenWidth, screenHeight), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                list.add(bitmap);
                // Each page must be closed before the next openPage, since the renderer allows
                // only one open page at a time.
                page.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (renderer != null) renderer.close();
        }
        return list;
    }


    public static void loadBitmapsAsync(List getResUrls, final BitmapListCallback callback, Context context) {
        final ArrayList result = new ArrayList<Bitmap>();
        // The counter starts at the number of URLs, and each callback, success or failure,
        // decrements it; the callback that reaches zero delivers the list. With an empty list no
        // load starts, so the callback is never invoked.
        final AtomicInteger counter = new AtomicInteger(getResUrls.size());
        try {
            // With more than 100 URLs, the callback receives null immediately and nothing is
            // loaded.
            if(getResUrls.size()>100) {
                callback.onBitmapsLoaded( null);
                return;
            }

            for (String url : (List<String>)getResUrls) {
                BitmapUtils2.loadBitmapAsync(url, new BitmapUtils2.BitmapLoadCallback() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        // Failed loads are dropped, so the list can be shorter than the URL list,
                        // and it is ordered by completion, not by input position.
                        if (bitmap != null) {
                            // Adds are synchronized on the list so that concurrent callbacks
                            // cannot interleave their writes.
                            synchronized (result) {
                                result.add(bitmap);
                            }
                        }
                        if (counter.decrementAndGet() == 0) {
                            callback.onBitmapsLoaded(result);
                        }
                    }
                }, DeviceHelper.getScreenWidth(context), DeviceHelper.getScreenHeight(context)
                );
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Generates a PDF from a list of bitmaps.
     *
     * @param pages    Bitmaps to include
     * @param pdfPath  Output directory
     * @param pdfName  Output file name
     * @return The PDF file, or null if writing fails
     */
    public static File createPdfFromBitmaps(List<Bitmap> pages, String pdfPath, String pdfName){
        PdfDocument pdf = new PdfDocument();
        int pageNumber = 0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // smooth edges

        for (int i = 0; i < pages.size(); i++) {
            // Use actual paper size (A4) to avoid stretching
            int pdfWidth = (PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000);
            // A4 is 8270 mils wide, so 8270*72/1000 gives 595 points. A 1190x1684 bitmap scales by
            // 0.5 to a 595x842 page; each page's height follows its bitmap's aspect ratio rather
            // than A4's.
            float scaleFactor = (float) pdfWidth / pages.get(i).getWidth();
            int pdfHeight = (int) (pages.get(i).getHeight() * scaleFactor);

            // Create scaling matrix
            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);

            // Create PDF page
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pdfWidth, pdfHeight, pageNumber++).create();
            PdfDocument.Page page = pdf.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            Bitmap bitmap = pages.get(i);
            canvas.drawBitmap(bitmap, matrix, paint);

            // Each page must be finished before the next startPage.
            pdf.finishPage(page);
        }

        // Define the file where the PDF will be saved
        File file = new File(pdfPath, pdfName);
        File pdfFolder = new File(pdfPath);
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }

        // An existing file is deleted and a missing one is created empty; in both cases
        // FileOutputStream creates or truncates it below.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file.delete();
        }

        FileOutputStream out =  null;
        try {
            out = new FileOutputStream(file);
            try {
                pdf.writeTo(out);
            } catch (IOException e) {
                e.printStackTrace();
                // A write failure returns null, and the finally block still closes the document
                // and the stream.
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }finally {
            pdf.close();
            if(out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return file;
    }
    /**
     * Needs outWidth and outHeight from a bounds pass, and mutates and returns the same Options.
     * The sample size is the ceiling of the larger shrink ratio and need not be a power of two:
     * 4000x3000 to 1920x1440 gives ratio 2.083 and inSampleSize 3.
     */
    public static BitmapFactory.Options computeDecodeOptions(Context ctx, BitmapFactory.Options opts, int reqWidth, int reqHeight) {

        // Calculate the ideal sampleSize using two different ratios
        double widthRatilo = opts.outWidth / ((double) reqWidth);
        double heightRatio = opts.outHeight / ((double) reqHeight);
        opts.inSampleSize = Math.max(1, (int) Math.ceil(Math.max(widthRatilo, heightRatio)));
        opts.inJustDecodeBounds = false;

        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        int densityDpi = metrics.densityDpi;
        widthRatilo = opts.outWidth / ((double)reqWidth);
        heightRatio = opts.outHeight / ((double)reqHeight);

        // Calculate the approximate density for the resultant bitmap based on ratios
        double ratio = widthRatilo > heightRatio ? widthRatilo : heightRatio;

        // disable pre-scale based on density alone
        opts.inScaled = false;

        // set inDensity so final bitmap is at (approximately) the target dp density
        opts.inDensity = (int)(densityDpi * ratio);
        // inDensity is densityDpi times the larger ratio, so 480 dpi with ratio 2.083 gives 1000
        // against a target of 480. With inScaled false, these density fields do not rescale the
        // pixels.
        opts.inTargetDensity =densityDpi ;

        opts.inJustDecodeBounds = false;

        // 16-bit pixels means half the memory of ARGB_8888
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        return opts;
    }

    public static File createPdfWithBackgrounds(List<Bitmap> handwritingBitmaps, String pdfPath, String pdfName, List<String> backgroundImageUrls) {
        // Without handwriting, nothing is written and null is returned. Without backgrounds, the
        // plain createPdfFromBitmaps path is used.
        if (handwritingBitmaps == null || handwritingBitmaps.isEmpty()) {
            Log.e("PDFGenerator", "No handwriting bitmaps provided");
            return null;
        }

        if (backgroundImageUrls == null || backgroundImageUrls.isEmpty()) {
            Log.e("PDFGenerator", "No background images provided");
            return PdfImageUtils.createPdfFromBitmaps(handwritingBitmaps, pdfPath, pdfName);
        }

        PdfDocument pdf = new PdfDocument();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Process each page
        for (int i = 0; i < handwritingBitmaps.size(); i++) {
            Bitmap handwritingBitmap = handwritingBitmaps.get(i);
            // Null entries are skipped but still use up their index, so page numbers and
            // background cycling keep their positions.
            if (handwritingBitmap == null) continue;

            // Download background image
            String bgUrl = backgroundImageUrls.get(i % backgroundImageUrls.size());
            // Backgrounds cycle by index, so three pages with two URLs use URLs 0, 1, 0. Each page
            // downloads synchronously, and a failed download leaves the handwriting alone on the
            // page.
            Bitmap backgroundBitmap = downloadBitmap(bgUrl);

            // Merge background with handwriting
            Bitmap mergedBitmap = overlayBitmaps(backgroundBitmap, handwritingBitmap, true);

            // Create PDF page with merged bitmap
            int pdfWidth = (PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000);
            // The merged bitmap has the handwriting's size and is then scaled to 595 points wide.
            // overlayBitmaps has already recycled the downloaded background if it had to be
            // resized.
            float scaleFactor = (float) pdfWidth / mergedBitmap.getWidth();
            int pdfHeight = (int) (mergedBitmap.getHeight() * scaleFactor);

            Matrix matrix = new Matrix();
            matrix.postScale(scaleFactor, scaleFactor);

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pdfWidth, pdfHeight, i).create();
            PdfDocument.Page page = pdf.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            canvas.drawBitmap(mergedBitmap, matrix, paint);
            // After the download fails, mergedBitmap is the handwriting bitmap itself, and the
            // identity check keeps it from being recycled. isRecycled skips a background that
            // overlayBitmaps has already recycled.
            pdf.finishPage(page);

            // Clean up
            if (mergedBitmap != handwritingBitmap && !mergedBitmap.isRecycled()) mergedBitmap.recycle();
            if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) backgroundBitmap.recycle();
        }

        // Save the PDF to file
        File file = new File(pdfPath, pdfName);
        File pdfFolder = new File(pdfPath);

        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
        }

        try {
            // A missing file is created, and then, like any existing file, deleted;
            // FileOutputStream creates it afresh, and a failure at either step returns null.
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    Log.e("PDFGenerator", "Failed to create file: " + file.getAbsolutePath());
                    return null;
                }
            }
            if (file.exists() && !file.delete()) {
                Log.e("PDFGenerator", "Failed to delete existing file: " + file.getAbsolutePath());
                return null;
            }
        } catch (IOException e) {
            Log.e("PDFGenerator", "IO error handling file: " + e.getMessage());
            return null;
        }

        // try-with-resources closes the stream, and finally closes the document whether or not the
        // write succeeded.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            pdf.writeTo(fos);
        } catch (IOException e) {
            Log.e("PDFGenerator", "Error writing PDF: " + e.getMessage());
            return null;
        } finally {
            pdf.close();
        }

        return file;
    }

    public static Bitmap renderSvg(String svg, float maxWidth) {
        try {
            // Null or empty markup returns null; only SVGParseException is caught, so other
            // runtime failures propagate.
            if (svg == null || svg.isEmpty()) return null;
            // Before parsing, the KF AMS MAIN font family is swapped for sans-serif. Any text
            // element whose whole content is an escaped greater-than or less-than sign is replaced
            // by a stroked chevron path, so those signs are drawn as lines.
            SVG svgDocument = SVG.getFromString(svg.replace("font-family=\"KF AMS MAIN\"", "font-family=\"sans-serif\"").replace("font-family='KF AMS MAIN'", "font-family='sans-serif'").replaceAll("<text[^>]*>&gt;</text>", "<path d=\"M8 10 L42 25 M42 25 L8 40\" fill=\"none\" stroke=\"black\" stroke-width=\"4\" stroke-linecap=\"round\" />").replaceAll("<text[^>]*>&lt;</text>", "<path d=\"M39 10 L5 25 M5 25 L39 40\" fill=\"none\" stroke=\"black\" stroke-width=\"4\" stroke-linecap=\"round\" />"));
            float w = svgDocument.getDocumentWidth();
            float h = svgDocument.getDocumentHeight();

            // A document without a usable width and height renders in a 500x500 box.
            if (w <= 0 || h <= 0) {
                w = 500;
                h = 500;
            }

            // maxWidth is applied as a multiplier, not a pixel limit: a 200x100 document with
            // maxWidth 2 gives a 400x200 bitmap. The canvas is scaled by the same factor so the
            // drawing fills it.
            float scale = maxWidth;
            int targetW = (int) Math.ceil(w * scale);
            int targetH = (int) Math.ceil(h * scale);

            Bitmap bmp = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
            Canvas bmpCanvas = new Canvas(bmp);
            bmpCanvas.scale(scale,scale);
            svgDocument.renderToCanvas(bmpCanvas);
            return bmp;
        } catch (SVGParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static File saveBitmapAsPng(String path, String fileName, int quality, Bitmap bitmap){
        // A name that does not contain .png anywhere gets the extension appended, so page becomes
        // page.png.
        if(!fileName.contains(".png")) fileName += ".png";
        try {
            File bitmapFolder = new File(path);
            if (!bitmapFolder.exists()) {
                bitmapFolder.mkdirs();
            }
            File file = new File(path, fileName);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            // Out-of-range quality falls back to 90; PNG is lossless and ignores the value anyway.
            if(quality < 1 || quality > 100) quality = 90;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
            out.close();
            // The bitmap is recycled after a successful write, so the caller gives up ownership;
            // any exception returns null before that point and leaves it unrecycled.
            bitmap.recycle();
            return file;
        }catch (Exception e) {
            return null;
        }
    }

    // Define an interface for the callback
    public interface BitmapListCallback {
        /**
         * Receives the successfully loaded bitmaps, or null when more than 100 URLs were
         * requested.
         */
        void onBitmapsLoaded(ArrayList<Bitmap> loadedImages);
    }
}
