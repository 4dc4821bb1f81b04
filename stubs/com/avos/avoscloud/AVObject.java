// Stand-in for LeanCloud's AVObject (com.avos.avoscloud), part of the SDK replacement in stubs/:
// an object of a server class, with its fields, its unsaved changes (set, increment, add unique,
// remove, applied by the server on save, as the real server does) and its Parcelable form.
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AVObject implements Parcelable {

    static final String SET = "set";
    static final String INCREMENT = "increment";
    static final String ADD_UNIQUE = "addUnique";
    static final String REMOVE = "remove";

    private static final Map<String, Class<? extends AVObject>> SUBCLASSES = new ConcurrentHashMap<>();

    private final String className;
    private String objectId;
    private Date createdAt;
    private Date updatedAt;
    private final Map<String, Object> data = new HashMap<>();
    /** Unsaved changes in the order made: key, kind, value. */
    final List<Object[]> operations = new ArrayList<>();

    public AVObject() {
        className = classNameOf(getClass());
    }

    public AVObject(String className) {
        this.className = className;
    }

    /** Reads what writeToParcel wrote after the class name, which the creator has read already. */
    public AVObject(Parcel in) {
        this();
        objectId = in.readString();
        long created = in.readLong();
        long updated = in.readLong();
        createdAt = created < 0 ? null : new Date(created);
        updatedAt = updated < 0 ? null : new Date(updated);
        in.readMap(data, AVObject.class.getClassLoader());
    }

    static String classNameOf(Class<?> type) {
        AVClassName name = type.getAnnotation(AVClassName.class);
        if (name != null) {
            return name.value();
        } else if (AVUser.class.isAssignableFrom(type)) {
            return CloudServer.USER_CLASS;
        } else if (AVInstallation.class.isAssignableFrom(type)) {
            return "_Installation";
        }
        return type.getSimpleName();
    }

    public static void registerSubclass(Class<? extends AVObject> type) {
        SUBCLASSES.put(classNameOf(type), type);
    }

    /** A new object of the class registered for that name, or a plain AVObject. */
    static AVObject create(String className) {
        Class<? extends AVObject> type = SUBCLASSES.get(className);
        if (type == null) {
            return new AVObject(className);
        }
        try {
            return type.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + type, e);
        }
    }

    /** The object for a server answer; an included pointer becomes a whole object. */
    static AVObject fromSnapshot(CloudServer.Snapshot snapshot) {
        AVObject object = create(snapshot.className);
        object.merge(snapshot, null);
        return object;
    }

    /** Takes the server's state; with keys, only those fields (the ones a save changed). */
    void merge(CloudServer.Snapshot snapshot, Collection<String> keys) {
        objectId = snapshot.objectId;
        createdAt = snapshot.createdAt;
        updatedAt = snapshot.updatedAt;
        if (keys == null) {
            data.clear();
        }
        for (Map.Entry<String, Object> entry : snapshot.fields.entrySet()) {
            if (keys == null || keys.contains(entry.getKey())) {
                Object old = data.get(entry.getKey());
                Object value = entry.getValue();
                boolean sameObject = old instanceof AVObject && value instanceof CloudServer.Pointer
                        && CloudServer.same(((AVObject) old).pointer(), value);
                data.put(entry.getKey(), sameObject ? old : toClient(value));
            }
        }
    }

    private static Object toClient(Object value) {
        if (value instanceof CloudServer.Pointer) {
            AVObject object = create(((CloudServer.Pointer) value).className);
            object.objectId = ((CloudServer.Pointer) value).objectId;
            return object;
        } else if (value instanceof CloudServer.Snapshot) {
            return fromSnapshot((CloudServer.Snapshot) value);
        } else if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toClient(item));
            }
            return list;
        } else if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), toClient(entry.getValue()));
            }
            return map;
        }
        return value;
    }

    CloudServer.Pointer pointer() {
        return new CloudServer.Pointer(className, objectId);
    }

    public String getClassName() {
        return className;
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getString(String key) {
        Object value = data.get(key);
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public double getDouble(String key) {
        Object value = data.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : 0;
    }

    public Date getDate(String key) {
        Object value = data.get(key);
        return value instanceof Date ? (Date) value : null;
    }

    public List getList(String key) {
        Object value = data.get(key);
        return value instanceof List ? (List) value : null;
    }

    public <V> Map<String, V> getMap(String key) {
        Object value = data.get(key);
        return value instanceof Map ? (Map<String, V>) value : null;
    }

    /** The object a pointer field holds, as the given class. */
    public <T extends AVObject> T getAVObject(String key, Class<T> type) {
        Object value = data.get(key);
        if (value == null || type.isInstance(value)) {
            return (T) value;
        }
        AVObject source = (AVObject) value;
        try {
            T object = type.getConstructor().newInstance();
            AVObject target = object;
            target.objectId = source.objectId;
            target.createdAt = source.createdAt;
            target.updatedAt = source.updatedAt;
            target.data.putAll(source.data);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't create " + type, e);
        }
    }

    /** A set replaces the key's earlier unsaved changes, as in the SDK. */
    public void put(String key, Object value) {
        data.put(key, value);
        operations.removeIf(operation -> operation[0].equals(key));
        operations.add(new Object[]{key, SET, value});
    }

    public void increment(String key) {
        increment(key, 1);
    }

    public void increment(String key, Number amount) {
        Object old = data.get(key);
        double sum = (old instanceof Number ? ((Number) old).doubleValue() : 0) + amount.doubleValue();
        data.put(key, sum == Math.rint(sum) && Math.abs(sum) <= Integer.MAX_VALUE ? (Object) (int) sum : (Object) sum);
        operations.add(new Object[]{key, INCREMENT, amount});
    }

    public void addAllUnique(String key, Collection<?> values) {
        List<Object> list = getList(key) == null ? new ArrayList<>() : new ArrayList<Object>(getList(key));
        for (Object value : values) {
            if (!containsValue(list, value)) {
                list.add(value);
            }
        }
        data.put(key, list);
        operations.add(new Object[]{key, ADD_UNIQUE, new ArrayList<Object>(values)});
    }

    public void removeAll(String key, Collection<?> values) {
        List<Object> list = getList(key) == null ? new ArrayList<>() : new ArrayList<Object>(getList(key));
        for (Object value : values) {
            while (containsValue(list, value)) {
                for (int i = 0; i < list.size(); i++) {
                    if (sameValue(list.get(i), value)) {
                        list.remove(i);
                        break;
                    }
                }
            }
        }
        data.put(key, list);
        operations.add(new Object[]{key, REMOVE, new ArrayList<Object>(values)});
    }

    private static boolean containsValue(List<?> list, Object value) {
        for (Object item : list) {
            if (sameValue(item, value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean sameValue(Object a, Object b) {
        Object left = a instanceof AVObject ? ((AVObject) a).pointer() : a;
        Object right = b instanceof AVObject ? ((AVObject) b).pointer() : b;
        return CloudServer.same(left, right);
    }

    /** Saves the unsaved changes; the callback may be null. */
    public void saveInBackground(final SaveCallback callback) {
        AVException error = null;
        try {
            List<String> keys = new ArrayList<>();
            for (Object[] operation : operations) {
                keys.add((String) operation[0]);
            }
            // The server call runs on the calling thread and finishes before this method returns,
            // unlike the SDK, which does the network work in the background; only the callback is
            // handed to CloudServer.answer.
            CloudServer.Snapshot snapshot = CloudServer.save(this);
            operations.clear();
            merge(snapshot, keys);
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        if (callback != null) {
            CloudServer.answer(() -> callback.done(result));
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /** Reads the object again from the server. */
    public void fetchInBackground(final GetCallback<AVObject> callback) {
        AVException error = null;
        try {
            // As with saveInBackground, the fetch itself runs on the calling thread rather than in
            // the background as in the SDK.
            merge(CloudServer.fetch(className, objectId), null);
            operations.clear();
        } catch (AVException e) {
            error = e;
        }
        final AVException result = error;
        CloudServer.answer(() -> callback.done(result == null ? this : null, result));
    }

    public static <T extends AVObject> AVQuery<T> getQuery(Class<T> type) {
        return new AVQuery<>(classNameOf(type));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(className);
        out.writeString(objectId);
        out.writeLong(createdAt == null ? -1 : createdAt.getTime());
        out.writeLong(updatedAt == null ? -1 : updatedAt.getTime());
        out.writeMap(data);
    }

    @Override
    public String toString() {
        return className + "{" + objectId + ", " + data + "}";
    }

    /** Rebuilds an object as the subclass registered for its class name. */
    public static class AVObjectCreator implements Parcelable.Creator<AVObject> {
        public static final AVObjectCreator instance = new AVObjectCreator();

        @Override
        public AVObject createFromParcel(Parcel in) {
            Class<? extends AVObject> type = SUBCLASSES.get(in.readString());
            try {
                return type == null ? new AVObject(in) : type.getConstructor(Parcel.class).newInstance(in);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create " + type, e);
            }
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    }
}
