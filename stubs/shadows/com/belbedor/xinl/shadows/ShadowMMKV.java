// Robolectric shadow standing in for MMKV's native half (libmmkv.so cannot load on the JVM): each MMKV id is an
// in-memory map, emptied for every test (each has a new application). The Java half of com.tencent.mmkv is the real one.
package com.belbedor.xinl.shadows;

import android.content.Context;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;

@Implements(MMKV.class)
public class ShadowMMKV {

    private static final Map<String, Long> HANDLES = new HashMap<>();
    private static final Map<Long, Map<String, Object>> STORES = new HashMap<>();

    private static Object sApplication;

    @RealObject
    private MMKV mReal;

    @Resetter
    public static synchronized void reset() {
        HANDLES.clear();
        STORES.clear();
    }

    @Implementation
    protected static String initialize(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static synchronized MMKV mmkvWithID(String mmapID) {
        // Robolectric runs @Resetter only for its own shadows, so a new test's application empties the stores here.
        if (sApplication != RuntimeEnvironment.getApplication()) {
            reset();
            sApplication = RuntimeEnvironment.getApplication();
        }
        Long handle = HANDLES.get(mmapID);
        if (handle == null) {
            handle = (long) HANDLES.size() + 1;
            HANDLES.put(mmapID, handle);
            STORES.put(handle, new HashMap<String, Object>());
        }
        return ReflectionHelpers.callConstructor(MMKV.class, ClassParameter.from(long.class, handle));
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        return mmkvWithID("DefaultMMKV");
    }

    private Map<String, Object> store() {
        long handle = ReflectionHelpers.getField(mReal, "nativeHandle");
        synchronized (ShadowMMKV.class) {
            return STORES.get(handle);
        }
    }

    private boolean put(String key, Object value) {
        Map<String, Object> store = store();
        synchronized (store) {
            store.put(key, value);
        }
        // Reports success for every write, whereas MMKV's encode returns the result of its native
        // write, which can be false when that write fails.
        return true;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T def) {
        Map<String, Object> store = store();
        synchronized (store) {
            Object value = store.get(key);
            return value == null ? def : (T) value;
        }
    }

    @Implementation protected boolean encode(String key, String value) { return put(key, value); }
    @Implementation protected boolean encode(String key, int value) { return put(key, value); }
    @Implementation protected boolean encode(String key, boolean value) { return put(key, value); }
    @Implementation protected boolean encode(String key, float value) { return put(key, value); }
    @Implementation protected boolean encode(String key, long value) { return put(key, value); }
    @Implementation protected boolean encode(String key, double value) { return put(key, value); }

    @Implementation protected String decodeString(String key, String def) { return get(key, def); }
    @Implementation protected int decodeInt(String key, int def) { return get(key, def); }
    @Implementation protected boolean decodeBool(String key, boolean def) { return get(key, def); }
    @Implementation protected float decodeFloat(String key, float def) { return get(key, def); }
    @Implementation protected long decodeLong(String key, long def) { return get(key, def); }
    @Implementation protected double decodeDouble(String key, double def) { return get(key, def); }

    @Implementation
    protected void removeValueForKey(String key) {
        Map<String, Object> store = store();
        synchronized (store) {
            store.remove(key);
        }
    }

    @Implementation
    protected void clearAll() {
        Map<String, Object> store = store();
        synchronized (store) {
            store.clear();
        }
    }
}
