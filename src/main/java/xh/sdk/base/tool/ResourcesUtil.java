/*
 * Maps resource names to ids with getIdentifier in the context's own package, then reads strings
 * or drawables by those ids. Overloads without a context use the application stored in AppGlobals,
 * which must already be set. An unknown name gives id 0, and the string and drawable readers then
 * throw Resources.NotFoundException.
 */
package xh.sdk.base.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

import xh.sdk.common.base.AppGlobals;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourcesUtil {

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(AppGlobals.getApplication(), name, "layout");
    }

    public static int getId(String name) {
        return getIdentifier(AppGlobals.getApplication(), name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static String getStringByName(String name) {
        return getStringByName(AppGlobals.getApplication(), name);
    }

    public static String getStringByName(Context context, String name) {
        return context.getString(getStringId(context, name));
    }

    public static Drawable getDrawableByName(Context context, String name) {
        // Context.getDrawable needs API level 21 and applies the context's theme.
        return context.getDrawable(getIdentifier(context, name, "drawable"));
    }
}
