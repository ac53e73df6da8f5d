package com.rentatix.rentatix.data;

import android.annotation.TargetApi;
import android.content.SharedPreferences;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * This is a wrapper around CookieStorage that provides a way of calling a
 * number of Java library CookieStore methods, converting between
 * HttpCookie and Apache Cookie objects.
 * 
 * @see HttpCookieAdapter
 * @see CookieStorage
 * @see CookieStore
 */
@TargetApi(9)
public final class PersistentCookieStore implements CookieStore {

    /**
     * The actual cookie store where the work is done.
     */
    private final CookieStorage store;

    /**
     * Constructs a new PersistentCookieStore by wrapping an internal store
     * backed by the given preferences.
     * 
     * @param shared a SharedPreferences object.
     */
    public PersistentCookieStore(SharedPreferences shared) {
        this.store = new CookieStorage(shared);
    }

    @Override
    public final List<HttpCookie> getCookies() {
        List<Cookie> originalCookies = store.getCookies();

        List<HttpCookie> newlist = new ArrayList<HttpCookie>();

        // Only the name and value are carried over here; get(URI) copies the full attributes.
        for (Cookie apacheCookie : originalCookies) {
            newlist.add(new HttpCookie(apacheCookie.getName(), apacheCookie.getValue()));
        }

        return newlist;
    }

    /**
     * Converts a HttpCookie object into a Cookie object so that we can revert
     * back to the old Apache functionality.
     * 
     * @param cookie the cookie to convert, may be null
     * @return an Apache Cookie object, or null for a null cookie.
     */
    private Cookie toApacheCookie(HttpCookie cookie) {
        if (cookie == null) {
            return null;
        }
        return new HttpCookieAdapter(this, cookie);
    }

    @Override
    public final void add(URI uri, HttpCookie cookie) {
        cookie.setPath(uri.getPath());
        String host = uri.getHost();
        cookie.setDomain(host.startsWith("www.") ? host.substring(4) : host);
        store.addCookie(toApacheCookie(cookie));
    }

    @Override
    public final List<HttpCookie> get(URI uri) {
        // The uri argument is ignored, so every stored cookie is returned.
        List<Cookie> cookies = store.getCookies();
        List<HttpCookie> newCookies = new ArrayList<HttpCookie>();

        for (Cookie apacheCookie : cookies) {
            HttpCookie cookie = new HttpCookie(apacheCookie.getName(), apacheCookie.getValue());
            cookie.setComment(apacheCookie.getComment());
            cookie.setCommentURL(apacheCookie.getCommentURL());
            cookie.setDomain(apacheCookie.getDomain());
            // HttpCookie.setMaxAge takes seconds, and this passes a millisecond difference.
            cookie.setMaxAge(apacheCookie.getExpiryDate().getTime() - System.currentTimeMillis());
            cookie.setPath(apacheCookie.getPath());
            cookie.setSecure(apacheCookie.isSecure());
            cookie.setValue(apacheCookie.getValue());
            cookie.setVersion(apacheCookie.getVersion());
            newCookies.add(cookie);
        }

        return newCookies;
    }

    @Override
    public final List<URI> getURIs() {
        List<Cookie> originalCookies = store.getCookies();

        List<URI> newlist = new ArrayList<URI>();

        for (Cookie cookie : originalCookies) {
            try {
                // Every URI is built with the http scheme.
                newlist.add(new URI("http", cookie.getDomain(), cookie.getPath()));
            } catch (URISyntaxException e) {
                // cookies that do not form a valid URI are skipped
            }
        }

        return newlist;
    }

    @Override
    public final boolean remove(URI uri, HttpCookie cookie) {
        return store.removeCookie(toApacheCookie(cookie));
    }

    @Override
    public final boolean removeAll() {
        // This always reports true.
        store.clear();
        return true;
    }

}
