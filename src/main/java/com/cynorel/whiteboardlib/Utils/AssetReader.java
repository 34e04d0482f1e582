/*
 * Reads a text file from the app's assets into one string.
 */
package com.cynorel.whiteboardlib.Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public abstract class AssetReader {

    /**
     * 读取Assets目录下的文本文件
     */
    public static String readAssetText(Context context, String fileName) {
        // Try-with-resources closes both readers, even when reading throws.
        try (InputStreamReader inputReader = new InputStreamReader(
                    context.getResources().getAssets().open(fileName));
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line = "";
            String Result = "";
            // readLine drops line terminators, so lines are joined with no separator: "a\nb" comes
            // back as "ab". An empty file gives "".
            while ((line = bufReader.readLine()) != null)
                Result += line;
            return Result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, such as a missing asset.
        return null;
    }

}
