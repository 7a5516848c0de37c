/*
 * Loads and caches Android Typeface objects chosen by a weight and a locale, with the font
 * resource ids read from the current theme's attributes. getTypeface looks up the weight–locale
 * pair in an in-memory map and, on a miss, calls loadTypeface. loadTypeface picks the raw font for
 * the locale and, if that raw resource is missing, loads a font file whose path is stored as a
 * string resource. createFontFromRawResource copies the raw font into a temporary cache file,
 * because Typeface.createFromFile reads from a file, and then deletes the copy. getNavTypeface
 * searches the same map in reverse to find which pair produced a given Typeface.
 */
package com.obsatro.navui.stockcontrolport;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.obsatro.navui.controlport.NavFontLocale;
import com.obsatro.navui.controlport.NavTypeface;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Theme;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FontManager {
    /**
     * Lives as long as this manager, and entries are never removed, so each weight–locale pair is
     * loaded at most once per instance.
     */
    private HashMap<TypefaceKey, Typeface> typefaceCache = new HashMap<TypefaceKey, Typeface>();

    public Typeface getTypeface(Context context, NavTypeface typeface, NavFontLocale locale) {
        TypefaceKey key = new TypefaceKey(typeface, locale);

        Typeface result;
        // Uses containsKey rather than a null check on get: a null result from a failed copy is
        // cached too, and later calls return it without trying to load again.
        if( typefaceCache.containsKey(key) ) {
            result = typefaceCache.get(key);
        } else {
            result = loadTypeface(context, typeface, locale);
            typefaceCache.put(key, result);
        }

        return result;
    }

    /**
     * Linear reverse lookup over the cache that returns the first key whose Typeface equals the
     * argument, or null when none matches or the map is empty. If several keys map to equal
     * typefaces, HashMap iteration order decides which key is returned.
     */
    public TypefaceKey getNavTypeface(Typeface typeface) {
        TypefaceKey result = null;
        Set<TypefaceKey> keys = typefaceCache.keySet();
        Iterator<TypefaceKey> it = keys.iterator();
        while (it.hasNext()) {
            TypefaceKey key = it.next();
            // Skips null values cached after a failed load, so equals is never called on null.
            if (typefaceCache.get(key) != null && typefaceCache.get(key).equals(typeface)) {
                result = key;
                break;
            }
        }

        return result;
    }

    /**
     * Resolves all four theme resource ids for the weight before choosing by locale, so the
     * fallback path id is ready for the catch block. REGULAR, DEFAULT and any other weight use the
     * regular attributes. A null weight or locale throws NullPointerException at the switch.
     */
    private static Typeface loadTypeface(Context context, NavTypeface typeface, NavFontLocale locale){
        int baseRawId, cjkRawID, thaiRawID, backupResourceID;
        switch (typeface) {
            case MEDIUM:
                baseRawId = Theme.getResourceId(context, R.attr.mediumFont);
                cjkRawID = Theme.getResourceId(context, R.attr.mediumChineseFont);
                thaiRawID = Theme.getResourceId(context, R.attr.mediumThaiFont);
                backupResourceID = Theme.getResourceId(context, R.attr.mediumFontPath);
                break;
            case BOLD:
                baseRawId = Theme.getResourceId(context, R.attr.boldFont);
                cjkRawID = Theme.getResourceId(context, R.attr.boldChineseFont);
                thaiRawID = Theme.getResourceId(context, R.attr.boldThaiFont);
                backupResourceID = Theme.getResourceId(context, R.attr.boldFontPath);
                break;
            case HEAVY:
                baseRawId = Theme.getResourceId(context, R.attr.heavyFont);
                cjkRawID = Theme.getResourceId(context, R.attr.heavyChineseFont);
                thaiRawID = Theme.getResourceId(context, R.attr.heavyThaiFont);
                backupResourceID = Theme.getResourceId(context, R.attr.heavyFontPath);
                break;
            case REGULAR:
            case DEFAULT:
            default:
                baseRawId = Theme.getResourceId(context, R.attr.regularFont);
                cjkRawID = Theme.getResourceId(context, R.attr.regularChineseFont);
                thaiRawID = Theme.getResourceId(context, R.attr.regularThaiFont);
                backupResourceID = Theme.getResourceId(context, R.attr.regularFontPath);
                break;
        }
       
        Typeface result;
        // Only Resources.NotFoundException is caught, which openRawResource throws for an id with
        // no raw resource. An I/O failure while copying is handled inside
        // createFontFromRawResource and yields null here instead.
        try 
        {
            // CHINESE uses the CJK font, THAI the Thai font, and every other locale the base font.
            switch (locale) {
            case CHINESE:
                result = createFontFromRawResource(context, cjkRawID);
                break;
            case THAI:
                result = createFontFromRawResource(context, thaiRawID);
                break;
            case DEFAULT:
            default:
                result = createFontFromRawResource(context, baseRawId);
            }
        } catch (Resources.NotFoundException ex) {
            // fall back on the font file whose path is given in the resources
            String fallbackPath = context.getResources().getString(backupResourceID);
            // Loads the font directly from the path string resolved through the theme's font-path
            // attribute. A missing string resource makes getString above throw NotFoundException
            // to the caller.
            result = Typeface.createFromFile(new File(fallbackPath));
        }

        return result;
    }

    public static Typeface createFontFromRawResource(Context context, int resource_id)
    {
        // Opened before the try, so a missing resource id propagates as NotFoundException to the
        // caller instead of being logged here.
        InputStream is = context.getResources().openRawResource(resource_id);
        BufferedOutputStream bufferedStream = null;
        FileOutputStream fileOutputStream = null;
        String font_filepath = null;
        Typeface typeface = null;

        File tmpFontFile;
        try {
            // createTempFile gives a unique name with the prefix font_ in the app cache directory,
            // so separate loads never share a file.
            tmpFontFile = File.createTempFile("font_", "", context.getCacheDir());
            font_filepath = tmpFontFile.getAbsolutePath();

            // Write to a file, because Typeface.createFromFile() needs one as input.
            fileOutputStream = new FileOutputStream(tmpFontFile);
            bufferedStream = new BufferedOutputStream(fileOutputStream);
            byte[] buffer = new byte[1024];
            int count = 0;

            // read returns -1 at end of stream, and the > 0 test also stops on a zero-length read.
            while ((count = is.read(buffer)) > 0) {
                bufferedStream.write(buffer, 0, count);
            }
        } catch (IOException e) {
            if(Log.errorEnabled) {
                Log.e("FontManager", "I/O Exception " + e);
            }
            // Removes a partly written copy when the failure came after the temp file was created;
            // the method then returns null.
            if (null != font_filepath) {
                new File(font_filepath).delete();
            }
            return typeface;
        } finally {
            // Closing the buffered stream flushes its last bytes into the file before the file is
            // read below. Errors on close are ignored.
            try {
                if(null != bufferedStream) {
                    bufferedStream.close();
                }
                if(null != fileOutputStream) {
                    fileOutputStream.close();
                }
                is.close();
            } catch (IOException ex) {}
        }

        // Reached only after a successful copy and after the streams are closed, so createFromFile
        // sees the complete file. The copy is deleted once the Typeface has been created.
        if (null != font_filepath) {
            typeface = Typeface.createFromFile(font_filepath);
            // delete temp file
            File fontFile = new File(font_filepath);
            fontFile.delete();
        }

        return typeface;
    }

    /**
     * Cache key that pairs a weight with a locale; equality compares both enum constants by
     * identity.
     */
    static class TypefaceKey {

        private final NavTypeface typeface;
        private final NavFontLocale locale;

        public NavTypeface getNavTypeface(){
            return typeface;
        }

        public NavFontLocale getNavFontLocale(){
            return locale;
        }

        public TypefaceKey(NavTypeface typeface, NavFontLocale locale){
            this.typeface = typeface;
            this.locale = locale;
        }

        @Override
        public boolean equals(final Object object) {
            boolean result = false;
            if (this == object) {
                result = true;
            } else if (object instanceof TypefaceKey) {
                TypefaceKey other = (TypefaceKey) object;
                result = (this.typeface == other.typeface) && (this.locale == other.locale);
            }
            return result;
        }

        @Override
        public int hashCode() {
            // Gives each pair a distinct hash: with L locale constants, weight ordinal 2 and
            // locale ordinal 1 hash to 2*L+1. A null weight or locale throws NullPointerException
            // here.
            return typeface.ordinal() * NavFontLocale.values().length + locale.ordinal();
        }
    }

}
