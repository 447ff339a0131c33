// Stand-in for rxcache (com.zchu.rxcache.RxCache, not served here): keeps the last answer under
// each key in memory and, given a directory, as JSON on disk; a strategy (b.b) decides when the
// cached answer is used.
package com.zchu.rxcache;

import com.google.gson.Gson;
import com.zchu.rxcache.b.d;
import com.zchu.rxcache.data.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class RxCache {

    private final Map<String, Object> memory = new HashMap<>();
    private final File dir;
    private final Gson gson = new Gson();

    /** dir: where answers are kept across runs; null keeps them in memory only. */
    public RxCache(File dir) {
        this.dir = dir;
    }

    /** Runs the source through the strategy, caching its answer under key. */
    public <T> Observable.Transformer<T, a<T>> a(final String key, final Type type, final d strategy) {
        return new Observable.Transformer<T, a<T>>() {
            @Override
            public Observable<a<T>> call(Observable<T> source) {
                return strategy.a(RxCache.this, key, type, source);
            }
        };
    }

    /** The cached answer under key, or null. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T load(String key, Type type) {
        if (memory.containsKey(key)) return (T) memory.get(key);
        File file = file(key);
        if (file == null || !file.isFile()) return null;
        try (Reader in = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            T value = gson.fromJson(in, type);
            memory.put(key, value);
            return value;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public synchronized void save(String key, Object value) {
        memory.put(key, value);
        File file = file(key);
        if (file == null) return;
        file.getParentFile().mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            gson.toJson(value, out);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** Forgets every cached answer. */
    public synchronized void clear() {
        memory.clear();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) f.delete();
        }
    }

    private File file(String key) {
        try {
            return dir == null ? null : new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }
}
