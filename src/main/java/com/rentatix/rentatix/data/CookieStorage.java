/*
 * Stores each cookie as one preference string under "Cookie_" plus its name, written by encode as
 * six newline-separated fields, and rebuilds cookies through decode when read. Malformed or
 * expired entries are skipped on read. Every non-private method is synchronized on the instance. A
 * cookie with the same name as a stored one replaces it, whatever its domain or path.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Keeps Apache cookies in the given preferences, one entry per cookie name, so that they survive a
 * restart. Expired cookies are dropped when read.
 */
final class CookieStorage {

    private static final String PREFIX = "Cookie_";

    private final SharedPreferences preferences;

    CookieStorage(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    final synchronized List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        Date now = new Date();
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // Other keys in the same preferences, and non-string values under the prefix, are
            // ignored.
            if (!entry.getKey().startsWith(PREFIX) || !(entry.getValue() instanceof String)) {
                continue;
            }
            // The cookie name is rebuilt from the key, since encode does not store it.
            Cookie cookie = decode(entry.getKey().substring(PREFIX.length()), (String) entry.getValue());
            if (cookie != null && !cookie.isExpired(now)) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    final synchronized void addCookie(Cookie cookie) {
        if (cookie == null) {
            return;
        }
        // Keyed by name alone, so this overwrites any stored cookie of that name.
        preferences.edit().putString(PREFIX + cookie.getName(), encode(cookie)).apply();
    }

    final synchronized boolean removeCookie(Cookie cookie) {
        // Matches on the name only, like addCookie.
        if (cookie == null || !preferences.contains(PREFIX + cookie.getName())) {
            return false;
        }
        preferences.edit().remove(PREFIX + cookie.getName()).apply();
        return true;
    }

    final synchronized void clear() {
        // All removals go through one editor, so they are applied together.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** value, domain, path, expiry (ms, -1 for none), secure, version; one per line. */
    private static String encode(Cookie cookie) {
        return nonNull(cookie.getValue()) + "\n" + nonNull(cookie.getDomain()) + "\n" + nonNull(cookie.getPath())
                + "\n" + (cookie.getExpiryDate() == null ? -1L : cookie.getExpiryDate().getTime())
                + "\n" + cookie.isSecure() + "\n" + cookie.getVersion();
    }

    private static Cookie decode(String name, String encoded) {
        // A limit of -1 keeps trailing empty fields, so the count check sees all six.
        String[] parts = encoded.split("\n", -1);
        if (parts.length < 6) {
            return null;
        }
        BasicClientCookie cookie = new BasicClientCookie(name, parts[0]);
        // nonNull wrote null as "", so an empty field maps back to null.
        cookie.setDomain(parts[1].length() == 0 ? null : parts[1]);
        cookie.setPath(parts[2].length() == 0 ? null : parts[2]);
        try {
            long expiry = Long.parseLong(parts[3]);
            // A negative expiry, as encode writes -1, leaves the cookie without an expiry date.
            if (expiry >= 0) {
                cookie.setExpiryDate(new Date(expiry));
            }
            cookie.setVersion(Integer.parseInt(parts[5]));
        } catch (NumberFormatException e) {
            // A bad number drops only this cookie, not the whole read.
            return null;
        }
        cookie.setSecure(Boolean.parseBoolean(parts[4]));
        return cookie;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
