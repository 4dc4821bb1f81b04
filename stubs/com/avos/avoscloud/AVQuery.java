// Stand-in for LeanCloud's AVQuery (com.avos.avoscloud), part of the SDK replacement in stubs/: a
// query of one server class, answered by the replacement's server with the registered subclass.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AVQuery<T extends AVObject> {

    static final String EQUAL = "=";
    static final String NOT_EQUAL = "!=";
    static final String LESS_OR_EQUAL = "<=";
    static final String CONTAINED_IN = " in ";

    /**
     * Only two of the SDK's policies; it also has IGNORE_CACHE, CACHE_ONLY, NETWORK_ELSE_CACHE and
     * CACHE_THEN_NETWORK.
     */
    public enum CachePolicy {
        /** The cached answer of the same query if there is one, else the server's. */
        CACHE_ELSE_NETWORK,
        NETWORK_ONLY
    }

    final String className;
    /** key, operator, value as the server keeps it */
    final List<Object[]> conditions = new ArrayList<>();
    final List<AVQuery<T>> ors = new ArrayList<>();
    final List<String> includes = new ArrayList<>();
    String orderKey;
    boolean descending;
    int skip;
    int limit = 100;
    CachePolicy cachePolicy = CachePolicy.NETWORK_ONLY;

    public AVQuery(String className) {
        this.className = className;
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> type) {
        return AVObject.getQuery(type);
    }

    /** Matches what any of the queries matches, and what is added to it after. */
    public static <T extends AVObject> AVQuery<T> or(List<AVQuery<T>> queries) {
        AVQuery<T> query = new AVQuery<>(queries.get(0).className);
        query.ors.addAll(queries);
        return query;
    }

    private AVQuery<T> where(String key, String operator, Object value) {
        try {
            conditions.add(new Object[]{key, operator, CloudServer.toServer(value)});
        } catch (AVException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /** On an array field, matches when the array holds the value. */
    public AVQuery<T> whereEqualTo(String key, Object value) {
        return where(key, EQUAL, value);
    }

    public AVQuery<T> whereNotEqualTo(String key, Object value) {
        return where(key, NOT_EQUAL, value);
    }

    public AVQuery<T> whereLessThanOrEqualTo(String key, Object value) {
        return where(key, LESS_OR_EQUAL, value);
    }

    /** Matches when the field's value is one of the values. */
    public AVQuery<T> whereContainedIn(String key, Collection<?> values) {
        return where(key, CONTAINED_IN, values);
    }

    public AVQuery<T> skip(int skip) {
        this.skip = skip;
        return this;
    }

    public AVQuery<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** Objects that tie keep the order they were saved in. */
    public AVQuery<T> orderByAscending(String key) {
        orderKey = key;
        descending = false;
        return this;
    }

    public AVQuery<T> orderByDescending(String key) {
        orderKey = key;
        descending = true;
        return this;
    }

    /** Answers the object a pointer field points at whole. */
    public AVQuery<T> include(String key) {
        includes.add(key);
        return this;
    }

    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /** The query as text, the key of its cached answer. */
    String describe() {
        StringBuilder text = new StringBuilder(className);
        for (Object[] condition : conditions) {
            text.append(' ').append(condition[0]).append(condition[1]).append(condition[2]);
        }
        for (AVQuery<T> or : ors) {
            text.append(" or(").append(or.describe()).append(')');
        }
        return text.append(" order ").append(descending ? "-" : "").append(orderKey).append(" skip ").append(skip)
                .append(" limit ").append(limit).append(" include ").append(includes).toString();
    }

    public void findInBackground(final FindCallback<T> callback) {
        List<T> results = null;
        AVException error = null;
        try {
            results = new ArrayList<>();
            // The query runs in the caller's thread, unlike the SDK's background find.
            for (CloudServer.Snapshot snapshot : CloudServer.find(this)) {
                results.add((T) AVObject.fromSnapshot(snapshot));
            }
        } catch (AVException e) {
            results = null;
            error = e;
        }
        final List<T> answer = results;
        final AVException failure = error;
        CloudServer.answer(() -> callback.done(answer, failure));
    }

    /** The first match, or null with no error when nothing matches. */
    public void getFirstInBackground(final GetCallback<T> callback) {
        int oldLimit = limit;
        limit = 1;
        T first = null;
        AVException error = null;
        try {
            List<CloudServer.Snapshot> found = CloudServer.find(this);
            first = found.isEmpty() ? null : (T) AVObject.fromSnapshot(found.get(0));
        } catch (AVException e) {
            error = e;
        }
        limit = oldLimit;
        final T answer = first;
        final AVException failure = error;
        CloudServer.answer(() -> callback.done(answer, failure));
    }
}
