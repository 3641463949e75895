package com.dornezo.kidsoclock.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

/**
 * Replaces the app-wide default typefaces with a font from the assets.
 */
public class TypefaceUtil {

    public static void setDefaultFont(Context context, String fontAssetPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetPath);
            replaceFont("DEFAULT", typeface);
            replaceFont("SANS_SERIF", typeface);
            replaceFont("SERIF", typeface);
            replaceFont("MONOSPACE", typeface);
        } catch (Exception e) {
            // A missing asset keeps the system fonts.
        }
    }

    private static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface) throws Exception {
        Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
        field.setAccessible(true);
        field.set(null, newTypeface);
    }
}
