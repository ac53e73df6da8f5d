/*
 * Maps short font keys to Gotham typefaces and applies them to text views. applyFont reads weight
 * and italic attributes and joins them into a key such as "boldIta". It looks that key up in
 * fontsByName and passes the enum to loadTypeface, which creates the typeface from assets on first
 * use and keeps it in a static cache indexed by ordinal. Any exception while loading or applying
 * is swallowed, so the view keeps its current typeface.
 */
package com.rentatix.rentatix2.views;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.rentatix.rentatix.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GothamFonts {
    /**
     * One slot per enum constant, indexed by ordinal, and null until first requested. A new
     * constant also needs a case in loadTypeface, or its slot stays null and null is returned.
     */
    static final Typeface[] typefaceCache = new Typeface[RentatixFonts.values().length];
    public static final Map<String, RentatixFonts> fontsByName;

    static {
        // Keys are a weight name followed by an optional "Ita" suffix, the same form applyFont
        // builds.
        Map<String, RentatixFonts> fontNames = new HashMap<String, RentatixFonts>();
        fontNames.put("bold", RentatixFonts.GOTHAM_BOLD);
        fontNames.put("boldIta", RentatixFonts.GOTHAM_BOLD_ITA);
        fontNames.put("book", RentatixFonts.GOTHAM_BOOK);
        fontNames.put("bookIta", RentatixFonts.GOTHAM_BOOK_ITA);
        fontNames.put("light", RentatixFonts.GOTHAM_LIGHT);
        fontNames.put("lightIta", RentatixFonts.GOTHAM_LIGHT_ITA);
        fontNames.put("medium", RentatixFonts.GOTHAM_MEDIUM);
        fontNames.put("mediumIta", RentatixFonts.GOTHAM_MEDIUM_ITA);
        fontsByName = Collections.<String, RentatixFonts>unmodifiableMap(fontNames);
    }

    public enum RentatixFonts {
        GOTHAM_BOLD, GOTHAM_BOOK, GOTHAM_LIGHT, GOTHAM_MEDIUM,
        GOTHAM_BOLD_ITA, GOTHAM_BOOK_ITA, GOTHAM_LIGHT_ITA, GOTHAM_MEDIUM_ITA
    }

    private static Typeface loadTypeface(RentatixFonts font, AssetManager assets) {
        // Each font is created from assets once; later calls return the cached instance.
        if (typefaceCache[font.ordinal()] == null) {
            switch (font) {
                case GOTHAM_BOLD:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Bold.otf");
                    break;
                case GOTHAM_BOLD_ITA:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-BoldIta.otf");
                    break;
                case GOTHAM_BOOK:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Book.otf");
                    break;
                case GOTHAM_BOOK_ITA:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-BookIta.otf");
                    break;
                case GOTHAM_LIGHT:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Light.otf");
                    break;
                case GOTHAM_LIGHT_ITA:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-LightIta.otf");
                    break;
                case GOTHAM_MEDIUM:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-Medium.otf");
                    break;
                case GOTHAM_MEDIUM_ITA:
                    typefaceCache[font.ordinal()] = Typeface.createFromAsset(assets, "fonts/Gotham-MediumIta.otf");
                    break;
                default:
                    break;
            }
        }
        return typefaceCache[font.ordinal()];
    }

    public static void applyFont(TextView toPatch, Context ctx, AttributeSet attrs) {
        String weight = null;
        String italic = null;

        if (attrs != null) {
            // Styleable index 0 holds the weight and index 1 the italic value; any non-null italic
            // string selects the italic variant.
            weight = ctx.obtainStyledAttributes(attrs, R.styleable.GothamTextView).getString(0);
            italic = ctx.obtainStyledAttributes(attrs, R.styleable.GothamTextView).getString(1);
        }

        // Example: weight "medium" with italic set gives "mediumIta", and no attributes give
        // "book". An unknown weight has no map entry, so font.ordinal() throws inside the try and
        // the typeface is left unchanged.
        String weightName = weight == null ? "book" : weight;
        String fontName = weightName + (italic != null ? "Ita" : "");

        RentatixFonts rentatixFont = fontsByName.get(fontName);
        Typeface font = null;
        try {
            font = loadTypeface(rentatixFont, ctx.getAssets());
            toPatch.setTypeface(font);
        } catch (Exception e) {
        }
    }

    /**
     * Applies the regular book face without reading any attributes.
     */
    public static void applyFont(TextView toPatch, Context ctx) {
        try {
            toPatch.setTypeface(loadTypeface(fontsByName.get("book"), ctx.getAssets()));
        } catch (Exception e) {
        }
    }
}
