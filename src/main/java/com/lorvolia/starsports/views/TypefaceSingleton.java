package com.lorvolia.starsports.views;

import android.graphics.Typeface;
import android.util.LruCache;

import com.lorvolia.starsports.ui.StarSportsLIVEPROApp;

// Component of Fonts to be used Across The Application.
public class TypefaceSingleton {

    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    public static TypefaceSingleton instance = new TypefaceSingleton();
    /**
     * Capacity 3 holds both fonts with room to spare; an evicted entry is only reloaded from
     * assets on next use.
     */
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(3);

    /**
     * Private constructor for TypefaceSingleton.
     */
    private TypefaceSingleton() {
    }

    /**
     * Method to get singleton instance to be used in the application.
     * @return instance
     */
    public static synchronized TypefaceSingleton getInstance() {

        return instance;
    }

    /**
     * Method to get proxima_noval_light font to be used in the application.
     * @return typeface
     */
    public synchronized Typeface getProximaNovalLightFont() {
        return getTypeFace(Font.PROXIMA_NOVA_LIGHT);
    }



    /**
     * Method to get proxima_noval_regular font to be used in the application.
     * @return typeface
     */
    public synchronized Typeface getProximaNovalRegularFont() {
        return getTypeFace(Font.PROXIMA_NOVA_REGULAR);
    }


    /**
     * Method to get typeface, loading it from assets and caching it on first use.
     *
     * @param font is font name.
     * @return typeface.
     */
    public synchronized Typeface getTypeFace(Font font) {
        String fontPath = getFontPath(font);
        // Keyed by asset path, so each font file is loaded at most once while cached.
        Typeface customTypeface = sTypefaceCache.get(fontPath);
        if (customTypeface == null) {
            // Needs the application object to exist; calling this before the application is
            // created fails here.
            customTypeface = Typeface.createFromAsset(StarSportsLIVEPROApp.getApplication().getAssets(), fontPath);
            sTypefaceCache.put(fontPath, customTypeface);
        }
        return customTypeface;
    }

    /**
     * Method to fetch the path from the font name.
     *
     * @param font name of the font.
     */
    private String getFontPath(Font font) {
        // Stays null for a Font with no case here, and createFromAsset would then get a null path.
        String path = null;
        switch (font) {

            case PROXIMA_NOVA_REGULAR:
                path = "font/Proxima_Nova_Regular.ttf";
                break;

            case PROXIMA_NOVA_LIGHT:
                path = "font/Proxima_Nova_Light.ttf";
                break;

            default:
                break;

        }


        return path;
    }

    /**
     * Enum for defining Font parameters.
     */
    public enum Font {
        PROXIMA_NOVA_REGULAR,
        PROXIMA_NOVA_LIGHT;


        /**
         * Method to get the font from Enum.
         */
        public static Font get(int font) {
            // Maps 0 to regular and 1 to light; any other value, including negatives, falls back
            // to regular.
            Font result;
            switch (font) {
                case 0: // Proxima_Nova_Regular
                    result = PROXIMA_NOVA_REGULAR;
                    break;

                case 1: // Proxima_Nova_Light
                    result = PROXIMA_NOVA_LIGHT;
                    break;

                default:
                    result = PROXIMA_NOVA_REGULAR;
                    break;
            }
            return result;
        }
    }
}
