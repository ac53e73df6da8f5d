package com.rentatix.rentatix.data;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.http.cookie.Cookie;

/**
 * This class provides a way of taking a HttpCookie and pulling its properties
 * out into an Apache Cookie. This is so that we can continue to use the
 * Apache classes while still meeting another interface simultaneously.
 * 
 * This class has no intelligence and simply retrieves the properties and
 * returns them in the way the Apache implementation expects.
 */
final class HttpCookieAdapter implements Cookie {

    /**
     * Holds a snapshot of the HttpCookie's fields taken at construction. Later changes to the
     * cookie are not seen.
     */
    final PersistentCookieStore store;
    final HttpCookie cookie;

    private final String domain;
    private final String name;
    private final String value;
    private final String path;
    private final long expiryMillis;
    private final boolean expired;
    private final boolean secure;
    private final String comment;
    private final String commentUrl;
    private final int version;
    private final String portList;

    HttpCookieAdapter(PersistentCookieStore persistentCookieStore, HttpCookie httpCookie) {
        store = persistentCookieStore;
        cookie = httpCookie;

        domain = cookie.getDomain();
        name = cookie.getName();
        value = cookie.getValue();
        path = cookie.getPath();
        expiryMillis = cookie.getMaxAge();
        expired = cookie.hasExpired();
        secure = cookie.getSecure();
        comment = cookie.getComment();
        commentUrl = cookie.getCommentURL();
        version = cookie.getVersion();
        portList = cookie.getPortlist();

    }

    @Override
    public final String getComment() {
        return comment;
    }

    @Override
    public final String getCommentURL() {
        return commentUrl;
    }

    @Override
    public final String getDomain() {
        return domain;
    }

    @Override
    public final Date getExpiryDate() {
        // The max age, in seconds, is passed to Date as epoch milliseconds.
        return new Date(expiryMillis);
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final int[] getPorts() {
        if (portList == null) {
            return null;
        }
        List<Integer> ints = new ArrayList<Integer>();
        // Splits a comma list with optional whitespace, so "80, 443" gives [80, 443]. A
        // non-numeric entry throws NumberFormatException.
        for (String stringInt : Arrays.asList(portList.split("\\s*,\\s*"))) {
            ints.add(Integer.valueOf(stringInt));
        }
        int[] result = new int[ints.size()];
        int counter = 0;
        for (int val : ints) {
            result[counter] = val;
            counter++;
        }
        return result;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final int getVersion() {
        return version;
    }

    @Override
    public final boolean isExpired(Date currentDate) {
        // Returns the expiry state captured at construction and ignores currentDate.
        return expired;
    }

    @Override
    public final boolean isPersistent() {
        // Always persistent, so every cookie counts as persistent to the Apache store.
        return true;
    }

    @Override
    public final boolean isSecure() {
        return secure;
    }

}
