/*
 * Keeps seven JSON trees, called pools, in memory and stores each one as a single encoded text row
 * in a SQLite table through greenDAO. A dot-separated path picks its pool by a leading "syn" or by
 * its first letter ("p", "c", "u", "l", "s", "o"), and that same segment is the top-level key
 * inside the pool. Reads (get, getJsonObject, getJsonArray) load a pool from its row only when its
 * field is still null, seed an empty object under the prefix key when the row is empty, and then
 * walk the path one segment at a time. Writes (set, update) change the in-memory tree through
 * putAt first and then queue a task on a single-thread executor, which serializes the affected
 * pools and saves them. A read therefore sees a write at once, while the database is written
 * later. The instance comes from getInstance, whose constructor opens the database only if
 * AppConfig.enabled survives the package check, then preloads every pool.
 */
package cn.net.dratelix.pdu.dp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Codec;
import cn.net.dratelix.pdu.TextCodec;
import cn.net.dratelix.pdu.dp.dao.DaoMaster;
import cn.net.dratelix.pdu.dp.dao.DbOpenHelper;
import cn.net.dratelix.pdu.dp.dao.SKBEntityDao;
import cn.net.dratelix.pdu.PoolEntity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dp {
    /**
     * These seven names are the Key values of the database rows, one row per pool, used by
     * loadFromDb, saveToDb and the flush task.
     */
    private final String configPoolName = "config_pool";
    private final String publicPoolName = "public_pool";
    private final String unitPoolName = "unit_pool";
    private final String submitPoolName = "submit_pool";
    private final String localPoolName = "local_pool";
    private final String orderPoolName = "order_pool";
    private final String synPoolName = "syn_pool";
    private ExecutorService executor;
    SQLiteDatabase database;
    /**
     * volatile lets the unsynchronized first check in getInstance see a fully built instance once
     * another thread has assigned it.
     */
    private static volatile Dp instance;
    private SKBEntityDao entityDao;

    /**
     * Each field stays null until get or a sibling reader loads it, then holds a tree whose single
     * top-level key matches the pool's prefix, e.g. {"p":{...}} for the public pool.
     */
    JSONObject unitPoolJson,
            configPoolJson,
            submitPoolJson,
            localPoolJson,
            orderPoolJson,
            synPoolJson,
            publicPoolJson;

    private Dp() {
    }

    /**
     * init must run before preload, because loadFromDb needs entityDao; when init leaves entityDao
     * unset, the failing query is caught in loadFromDb and each pool is seeded empty.
     */
    private Dp(Context context) {
        init(context);
        preload();
        // A single thread runs the flushes one at a time, in the order they were submitted.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Walks every segment but the last through getJSONObject and returns the last segment's value
     * as an object. A missing middle segment makes scope null, the next call throws, and the catch
     * returns null. For "p.a.b" it reads root → p → a and returns a's "b".
     */
    private JSONObject findObject(JSONObject root, String path) {
        JSONObject scope = root;
        JSONObject target = new JSONObject();
        if (scope == null) return null;
        String[] keyPath = path.split("\\.");
        try {
            for (int i = 0; i < keyPath.length; i++) {
                // [a, b, c, d]
                // a -> b -> c -> d
                // if last key -> tg = v as Obj
                // else scope = v as Obj
                String key = keyPath[i];
                // Index of the final segment; a path made only of dots splits to an empty array,
                // the loop never runs, and the empty starting object is returned.
                int arraySize = keyPath.length == 0 ? 0 : keyPath.length - 1;
                boolean isLastKey = i == arraySize;
                if (isLastKey) {
                    target = scope.getJSONObject(key);
                } else {
                    scope = scope.getJSONObject(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return target;
    }

    /**
     * putAt changes root in place, so the returned object is the same tree; a null pool stays
     * null, which means setInMemory cannot create a pool that was never loaded.
     */
    private JSONObject putValue(JSONObject root, String path, Object value) {
        JSONObject scope = root;
        String[] keyPath = path.split("\\.");
        if (scope == null) return root;
        try {
            putAt(scope, keyPath, 0, value);
        } catch (Exception e) {
            e.printStackTrace();
            return root;
        }
        return scope;
    }

    /**
     * Recurses one segment per call until it reaches the last key, where the value is put
     * directly. Trace for node {p:{}}, path p.a.b.c, value 5: "p" exists, so it recurses into {};
     * "a" is absent, so b.c is built as {b:{c:5}} and put under "a", giving {p:{a:{b:{c:5}}}}.
     * Exceptions are printed and that write is dropped.
     */
    private void putAt(JSONObject node, String[] keyPath, int pos, Object val) {
        if (!AppConfig.enabled) return;

        int arraySize = keyPath.length == 0 ? 0 : keyPath.length - 1;
        boolean notLastKey = pos < arraySize;
        try {
            // key:root.a.b.c, val:xx
            if (notLastKey) {
                // not the last key, check if has key
                if (node.containsKey(keyPath[pos])) {
                    // A key that is present but holds JSON null gets a fresh object, so the
                    // descent can continue instead of recursing into null.
                    if (node.getJSONObject(keyPath[pos]) == null) {
                        node.put(keyPath[pos], new JSONObject());
                    }
                    putAt(node.getJSONObject(keyPath[pos]), keyPath, pos + 1, val);
                } else {
                    // Copies the segments after pos, e.g. pos 1 of [p,a,b,c] gives [b,c], and
                    // builds that whole branch in one step, since nothing exists below an absent
                    // key.
                    HashMap<String, Object> rootNode = new HashMap<>();
                    int restLen = keyPath.length - pos - 1;
                    String[] restKeyPath = new String[restLen];
                    for (int i = 0; i < restLen; i++) {
                        restKeyPath[i] = keyPath[i + pos + 1];
                    }
                    node.put(keyPath[pos], buildNestedJson(restKeyPath, val, rootNode, 0));
                }
            } else {
                node.put(keyPath[pos], val);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Descends to the parent of the last segment and removes that key in place. If a middle
     * segment is missing, the next call gets a null node, the remove throws and is caught, and the
     * outer calls still return their own node.
     */
    private JSONObject removeAt(JSONObject node, String[] keyPath, int pos) {
        if (!AppConfig.enabled) return null;

        int arraySize = keyPath.length == 0 ? 0 : keyPath.length - 1;
        boolean isLastKey = pos == arraySize;
        try {
            // key:root.a.b.c, val:xx
            if (isLastKey) {
                node.remove(keyPath[pos]);
            } else {
                removeAt(node.getJSONObject(keyPath[pos]), keyPath, pos + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return node;
    }

    /**
     * Builds a fresh branch for keyPath whose innermost key holds value. At position 0 the branch
     * is stored in container and the whole container is returned, so the caller receives {first:
     * {...}}. Deeper levels return single-key objects. putAt always passes an empty map, so the
     * merge branch below is reached only if container already has the first key.
     */
    private JSONObject buildNestedJson(String[] keyPath, Object value, Map<String, Object> container, int position) {
        if (!AppConfig.enabled) return null;

        JSONObject result = new JSONObject();
        Map<String, Object> objMap = new HashMap<>();

        if (position < keyPath.length - 1) {
            if (position == 0) {
                // Merges into an existing branch: the old map is copied, the new subtree's keys
                // overwrite it at the top level only, and the result replaces the old entry.
                if (container.containsKey(keyPath[position])) {
                    Map<String, Object> tMap = JSON.parseObject(((JSONObject) container.get(keyPath[position])).toString(), Map.class);
                    JSONObject newItem = buildNestedJson(keyPath, value, tMap, position + 1);
                    Map<String, Object> nMap = JSON.parseObject(newItem.toString(), Map.class);
                    tMap.putAll(nMap);
                    JSONObject finalItem = new JSONObject(tMap);
                    container.put(keyPath[position], finalItem);
                    result = new JSONObject(container);
                } else {
                    JSONObject newItem = buildNestedJson(keyPath, value, container, position + 1);
                    container.put(keyPath[position], newItem);
                    result = new JSONObject(container);
                }
            } else {
                JSONObject newItem = buildNestedJson(keyPath, value, container, position + 1);
                objMap.put(keyPath[position], newItem);
                result = new JSONObject(objMap);
            }
        } else {// is last one
            // Base case: the last segment maps straight to the value, e.g. [b,c] with 5 ends here
            // as {c:5}.
            objMap.put(keyPath[position], value);
            result = new JSONObject(objMap);
        }
        return result;
    }

    /**
     * Reverses saveToDb: the stored text goes through Codec.toBytes, then the same
     * Codec.transform, then into a String with the platform charset. An empty value is returned as
     * "" without decoding, and any failure, including a null query when the store is disabled,
     * also gives "".
     */
    private String loadFromDb(String poolName) {
        String res = "";
        try {
            Query<PoolEntity> query = buildQuery(poolName);
            List<PoolEntity> entityList = query.list();
            if (entityList.size() > 0) {
                Iterator<PoolEntity> it = entityList.iterator();
                // When several rows share the pool name, the last one listed wins.
                while (it.hasNext()) {
                    res = it.next().getValue();
                }
            }

            if (TextUtils.isEmpty(res)) return res;

            byte[] p = Codec.transform(Codec.toBytes(res));
            return new String(p);
        } catch (Exception ex) {
            // missing or unreadable pool falls back to an empty one
        }
        return "";
    }

    /**
     * Runs get once per pool name only to load and cache each tree; the path is the bare pool
     * name, and the returned strings are ignored.
     */
    private void preload() {
        get(publicPoolName);
        get(configPoolName);
        get(submitPoolName);
        get(unitPoolName);
        get(localPoolName);
        get(orderPoolName);
        get(synPoolName);
    }

    /**
     * Enables storage only when the package name exactly equals an entry of
     * AppConfig.allowedPackages. Because enabled is static, a failed check also turns off putAt,
     * removeAt, buildNestedJson and buildQuery for the whole process.
     */
    private void init(Context context) {
        if (!AppConfig.enabled) return;

        // Reset first so that only a match found in the loop below can turn the store back on.
        AppConfig.enabled = false;
        String pkg = context.getPackageName();
        for (int i = 0; i < AppConfig.allowedPackages.length; i++) {
            String prefix = AppConfig.allowedPackages[i];
            if (prefix.equals(pkg)) {
                AppConfig.enabled = true;

            }
        }
        if(!AppConfig.enabled) return;

        // getWritableDatabase opens the database file or creates it, and the DAO session is built
        // on that connection; database is kept for clear.
        DbOpenHelper devOpenHelper = new DbOpenHelper(context, "skb_entity.db", null);
        database = devOpenHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(database);
        entityDao = daoMaster.newSession().getSKBEntityDao();
    }

    /**
     * Routes a write to its pool the same way get does, but never loads: it relies on preload
     * having filled the fields. A leading letter with no case is silently ignored.
     */
    private void setInMemory(String key, Object val) {
        if (key.startsWith("syn")) {
            String poolName = key.substring(0, 3);
            if (poolName.equals("syn"))
                synPoolJson = putValue(synPoolJson, key, val);
        } else {
            // Reached only for keys not starting with "syn", so "syn.x" goes to the syn pool while
            // "s.x" or "sy.x" go to the submit pool.
            String dbName = key.substring(0, 1);
            switch (dbName) {
                case "p":
                    publicPoolJson = putValue(publicPoolJson, key, val);
                    break;
                case "c":
                    configPoolJson = putValue(configPoolJson, key, val);
                    break;
                case "u":
                    unitPoolJson = putValue(unitPoolJson, key, val);
                    break;
                case "l":
                    localPoolJson = putValue(localPoolJson, key, val);
                    break;
                case "s":
                    submitPoolJson = putValue(submitPoolJson, key, val);
                    break;
                case "o":
                    orderPoolJson = putValue(orderPoolJson, key, val);
                    break;
            }
        }
    }

    /**
     * Writes the whole pool text after Codec.transform and Codec.toText. It updates with a newly
     * built entity when a row with this name exists and inserts one otherwise, so each pool keeps
     * a single row in normal use.
     */
    private void saveToDb(String poolName, String poolContent) {
        byte[] pp = Codec.transform(poolContent.getBytes());
        String css = Codec.toText(pp);
        Query<PoolEntity> query = buildQuery(poolName);
        List<PoolEntity> entityList = query.list();
        if (entityList.size() > 0) {
            PoolEntity entity = new PoolEntity(poolName, css);
            entityDao.update(entity);
        } else {
            entityDao.insert(new PoolEntity(poolName, css));
        }
    }

    /**
     * A task carries only the key, and flush serializes the pools as they are when it runs, not
     * when set was called. Several quick sets are therefore saved by the first task that runs, and
     * the later ones write the same or newer text again.
     */
    class task implements Runnable {
        String key;

        public task(String key) {
            this.key = key;
        }

        @Override
        public void run() {
            flush();
        }

        /**
         * Key "all", or any prefix outside the switch, saves every pool, because the default
         * branch falls through to the syn save below. A known prefix saves only its own pool and
         * returns. The syn test here is startsWith, as in setInMemory, so only a key that begins
         * with "syn" saves the syn pool alone.
         */
        private void flush() {
            String pName = key.substring(0, 1);
            if (key.startsWith("syn")) {
                String poolName = key.substring(0, 3);
                if (!poolName.equals("syn")) return;
            } else {
                switch (pName) {
                    case "p":
                        saveToDb(publicPoolName, publicPoolJson.toJSONString());
                        return;
                    case "c":
                        saveToDb(configPoolName, configPoolJson.toJSONString());
                        return;
                    case "u":
                        saveToDb(unitPoolName, unitPoolJson.toJSONString());
                        return;
                    case "l":
                        saveToDb(localPoolName, localPoolJson.toJSONString());
                        return;
                    case "s":
                        saveToDb(submitPoolName, submitPoolJson.toJSONString());
                        return;
                    case "o":
                        saveToDb(orderPoolName, orderPoolJson.toJSONString());
                        return;
                    default:
                        saveToDb(publicPoolName, publicPoolJson.toJSONString());
                        saveToDb(configPoolName, configPoolJson.toJSONString());
                        saveToDb(submitPoolName, submitPoolJson.toJSONString());
                        saveToDb(unitPoolName, unitPoolJson.toJSONString());
                        saveToDb(localPoolName, localPoolJson.toJSONString());
                        saveToDb(orderPoolName, orderPoolJson.toJSONString());
                }
            }
            saveToDb(synPoolName, synPoolJson.toJSONString());
        }
    }

    /**
     * Same walk as findObject, but the last segment is read with getJSONArray; a missing segment
     * or a failing conversion returns null, which getJsonArray turns into an empty array.
     */
    private JSONArray findArray(JSONObject root, String path) {
        JSONObject scope = root;
        JSONArray target = new JSONArray();
        if (scope == null) return null;
        String[] keyPath = path.split("\\.");
        try {
            for (int i = 0; i < keyPath.length; i++) {
                String key = keyPath[i];
                // [a, b, c, d]
                // a -> b -> c -> d
                // if last key -> tg = v as Arr
                // else scope = v as Obj
                int arraySize = keyPath.length == 0 ? 0 : keyPath.length - 1;
                boolean isLastKey = i == arraySize;
                if (isLastKey) {
                    target = scope.getJSONArray(key);
                } else {
                    scope = scope.getJSONObject(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return target;
    }

    /**
     * Only the unit, config and public pools are dropped from memory; they are loaded again at once
     * from the recreated, empty tables, so a set right after is kept. The other pools keep their
     * content in memory and are written back by the next save that covers them.
     */
    public void clear() {
        unitPoolJson =
                configPoolJson =
                        publicPoolJson = null;
        // dropAllTables and createAllTables take the ifExists and ifNotExists flags as true, so a
        // missing table does not fail the drop and an existing one does not fail the create.
        DaoMaster daoMaster = new DaoMaster(database);
        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);
        DaoMaster.createAllTables(daoMaster.getDatabase(), true);
        preload();
    }

    /**
     * Normalizes a null or empty TextCodec result to "", so callers never get null.
     */
    public String decodeObj(byte[] raw) {
        String str = TextCodec.decode(raw);
        if (TextUtils.isEmpty(str)) return "";
        return str;
    }

    /**
     * Returns "" for null or empty input without calling TextCodec; the String's bytes use the
     * platform charset.
     */
    public String encodeObj(String obj) {
        if (TextUtils.isEmpty(obj)) return "";
        String str = TextCodec.encode(obj.getBytes());
        if (!TextUtils.isEmpty(str)) return str;
        return "";
    }

    /**
     * Returns null when storage is disabled; callers then fail on query.list(), and loadFromDb
     * catches that and falls back to an empty pool.
     */
    private Query<PoolEntity> buildQuery(String name) {
        if (!AppConfig.enabled) return null;

        QueryBuilder<PoolEntity> qb = entityDao.queryBuilder();
        qb.where(SKBEntityDao.Properties.Key.eq(name));
        Query<PoolEntity> query = qb.build();
        return query;
    }

    /**
     * Double-checked locking: only the first caller's context is used, and later contexts are
     * ignored once the instance exists.
     */
    public static Dp getInstance(Context context) {
        if (instance == null) {
            synchronized (Dp.class) {
                if (instance == null) {
                    instance = new Dp(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads the pool on first use, then returns the value at path as text through getJsonData.
     * Example: "c.theme.color" uses configPoolJson and reads c → theme → color. An unknown leading
     * letter returns "", and an empty path throws from substring.
     */
    public String get(String path) {
        JSONObject pp;
        String dbName = path.substring(0, 1);
        // Tested before the letter switch so that "syn" paths are not routed to the submit pool,
        // which shares the letter "s".
        if (path.startsWith("syn")) {
            String poolName = path.substring(0, 3);
            if (!poolName.equals("syn")) {
                return "";
            } else {
                if (synPoolJson == null) {
                    String pool = loadFromDb(synPoolName);
                    String json = "";
                    if (!TextUtils.isEmpty(pool)) {
                        json = pool;
                    } else {
                        // The seed's top-level key must equal the prefix, because every path walk
                        // starts from that key.
                        json = "{\"syn\":{}}";
                    }
                    synPoolJson = JSON.parseObject(json);
                }
                pp = synPoolJson;
            }
        } else {
            switch (dbName) {
                case "p":
                    if (publicPoolJson == null) {
                        String pool = loadFromDb(publicPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"p\":{}}";
                        }
                        publicPoolJson = JSON.parseObject(json);
                    }
                    pp = publicPoolJson;
                    break;
                case "c":
                    if (configPoolJson == null) {
                        String pool = loadFromDb(configPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"c\":{}}";
                        }
                        configPoolJson = JSON.parseObject(json);
                    }
                    pp = configPoolJson;
                    break;
                case "u":
                    if (unitPoolJson == null) {
                        String pool = loadFromDb(unitPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"u\":{}}";
                        }
                        unitPoolJson = JSON.parseObject(json);
                    }
                    pp = unitPoolJson;
                    break;
                case "l":
                    if (localPoolJson == null) {
                        String pool = loadFromDb(localPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"l\":{}}";
                        }
                        localPoolJson = JSON.parseObject(json);
                    }
                    pp = localPoolJson;
                    break;
                case "s":
                    if (submitPoolJson == null) {
                        String pool = loadFromDb(submitPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"s\":{}}";
                        }
                        submitPoolJson = JSON.parseObject(json);
                    }
                    pp = submitPoolJson;
                    break;
                case "o":
                    if (orderPoolJson == null) {
                        String pool = loadFromDb(orderPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"o\":{}}";
                        }
                        orderPoolJson = JSON.parseObject(json);
                    }
                    pp = orderPoolJson;
                    break;
                default:
                    return "";
            }
        }
        return getJsonData(pp, path);
    }

    /**
     * Same lazy load as get, but returns the object at path from findObject; an unknown prefix or
     * a missing segment gives null.
     */
    public JSONObject getJsonObject(String path) {
        JSONObject pp;
        JSONObject objData = null;
        String dbName = path.substring(0, 1);
        if (path.startsWith("syn")) {
            String poolName = path.substring(0, 3);
            if (!poolName.equals("syn")) {
                return objData;
            } else {
                if (synPoolJson == null) {
                    String pool = loadFromDb(synPoolName);
                    String json = "";
                    if (!TextUtils.isEmpty(pool)) {
                        json = pool;
                    } else {
                        json = "{\"syn\":{}}";
                    }
                    synPoolJson = JSON.parseObject(json);
                }
                pp = synPoolJson;
            }
        } else {
            switch (dbName) {
                case "p":
                    if (publicPoolJson == null) {
                        String pool = loadFromDb(publicPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"p\":{}}";
                        }
                        publicPoolJson = JSON.parseObject(json);
                    }
                    pp = publicPoolJson;
                    break;
                case "c":
                    if (configPoolJson == null) {
                        String pool = loadFromDb(configPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"c\":{}}";
                        }
                        configPoolJson = JSON.parseObject(json);
                    }
                    pp = configPoolJson;
                    break;
                case "u":
                    if (unitPoolJson == null) {
                        String pool = loadFromDb(unitPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"u\":{}}";
                        }
                        unitPoolJson = JSON.parseObject(json);
                    }
                    pp = unitPoolJson;
                    break;
                case "l":
                    if (localPoolJson == null) {
                        String pool = loadFromDb(localPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"l\":{}}";
                        }
                        localPoolJson = JSON.parseObject(json);
                    }
                    pp = localPoolJson;
                    break;
                case "s":
                    if (submitPoolJson == null) {
                        String pool = loadFromDb(submitPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"s\":{}}";
                        }
                        submitPoolJson = JSON.parseObject(json);
                    }
                    pp = submitPoolJson;
                    break;
                case "o":
                    if (orderPoolJson == null) {
                        String pool = loadFromDb(orderPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"o\":{}}";
                        }
                        orderPoolJson = JSON.parseObject(json);
                    }
                    pp = orderPoolJson;
                    break;
                default:
                    return objData;
            }
        }
        return findObject(pp, path);
    }

    /**
     * Same lazy load as get, but reads an array. With no default case an unknown letter leaves
     * arrayData null, so this method returns an empty array and never null.
     */
    public JSONArray getJsonArray(String path) {
        JSONObject pp;
        JSONArray arrayData = null;
        String dbName = path.substring(0, 1);
        if (path.startsWith("syn")) {
            String poolName = path.substring(0, 3);
            if (!poolName.equals("syn")) {
                return new JSONArray();
            } else {
                if (synPoolJson == null) {
                    String pool = loadFromDb(synPoolName);
                    String json = "";
                    if (!TextUtils.isEmpty(pool)) {
                        json = pool;
                    } else {
                        json = "{\"syn\":{}}";
                    }
                    synPoolJson = JSON.parseObject(json);
                }
                pp = synPoolJson;
                arrayData = findArray(pp, path);
            }
        } else {
            switch (dbName) {
                case "p":
                    if (publicPoolJson == null) {
                        String pool = loadFromDb(publicPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"p\":{}}";
                        }
                        publicPoolJson = JSON.parseObject(json);
                    }
                    pp = publicPoolJson;
                    arrayData = findArray(pp, path);
                    break;
                case "c":
                    if (configPoolJson == null) {
                        String pool = loadFromDb(configPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"c\":{}}";
                        }
                        configPoolJson = JSON.parseObject(json);
                    }
                    pp = configPoolJson;
                    arrayData = findArray(pp, path);
                    break;
                case "u":
                    if (unitPoolJson == null) {
                        String pool = loadFromDb(unitPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"u\":{}}";
                        }
                        unitPoolJson = JSON.parseObject(json);
                    }
                    pp = unitPoolJson;
                    arrayData = findArray(pp, path);
                    break;
                case "l":
                    if (localPoolJson == null) {
                        String pool = loadFromDb(localPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"l\":{}}";
                        }
                        localPoolJson = JSON.parseObject(json);
                    }
                    pp = localPoolJson;
                    arrayData = findArray(pp, path);
                    break;
                case "s":
                    if (submitPoolJson == null) {
                        String pool = loadFromDb(submitPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"s\":{}}";
                        }
                        submitPoolJson = JSON.parseObject(json);
                    }
                    pp = submitPoolJson;
                    arrayData = findArray(pp, path);
                    break;
                case "o":
                    if (orderPoolJson == null) {
                        String pool = loadFromDb(orderPoolName);
                        String json = "";
                        if (!TextUtils.isEmpty(pool)) {
                            json = pool;
                        } else {
                            json = "{\"o\":{}}";
                        }
                        orderPoolJson = JSON.parseObject(json);
                    }
                    pp = orderPoolJson;
                    arrayData = findArray(pp, path);
                    break;
            }
        }
        return arrayData == null ? new JSONArray() : arrayData;
    }

    /**
     * Walks the path like findObject, reading the last segment with getString, which gives a
     * non-string value in its text form. A null root, a missing key or any exception yields "",
     * never null.
     */
    public String getJsonData(JSONObject root, String path) {
        JSONObject scope = root;
        if (scope == null) return "";
        String[] keyPath = path.split("\\.");
        String target = "";
        try {
            for (int i = 0; i < keyPath.length; i++) {
                String key = keyPath[i];
                // [a, b, c, d]
                // a -> b -> c -> d
                // if last key -> tg = v as Str
                // else scope = v as Obj
                int arraySize = keyPath.length == 0 ? 0 : keyPath.length - 1;
                boolean isLastKey = i == arraySize;
                if (isLastKey) {
                    target = scope.getString(key);
                } else {
                    scope = scope.getJSONObject(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return target == null ? "" : target;
    }

    /**
     * Returns the live public pool, not a copy: changes made by the caller alter memory and are
     * saved by the next flush that covers "p".
     */
    public JSONObject getP() {
        return publicPoolJson;
    }

    /**
     * Builds a local-pool path, e.g. ("q1", "x") gives "l.q1.x"; a body containing dots adds more
     * segments.
     */
    public String newLocalQueue(String queueName, String body) {
        String tag = "l";
        return tag + "." + queueName + "." + body;
    }

    /**
     * Gives "s.<queueName>.s" followed by the current milliseconds, so two calls within the same
     * millisecond return the same path.
     */
    public String newSubmitQueue(String queueName) {
        String tag = "s";
        return tag + "." + queueName + ".s" + System.currentTimeMillis();
    }

    /**
     * Removes the node at path from any tree passed in, in place, and returns root. Nothing is
     * queued for saving, so a pool edited this way is persisted only by a later flush of that
     * pool.
     */
    public JSONObject removeNode(JSONObject root, String path) {
        JSONObject scope = root;
        String[] keyPath = path.split("\\.");
        if (scope == null) return root;
        try {
            scope = removeAt(scope, keyPath, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return root;
        }
        return scope;
    }

    /**
     * Memory is updated before the save task is queued, so a get right after set sees the new
     * value even if the disk write is still pending.
     */
    public void set(String key, Object val) {
        setInMemory(key, val);
        executor.submit(new task(key));
    }

    /**
     * Replaces each "{dp.path}" placeholder with the value at that path, e.g. "Hi
     * {dp.p.user.name}" gives "Hi Ann" when p.user.name is "Ann". Placeholders that resolve to
     * nothing become "".
     */
    public String str(String str) {
        // The reluctant .*? stops at the first closing brace, so adjacent placeholders match
        // separately.
        Pattern pattern = Pattern.compile("\\{dp\\..*?\\}");
        Matcher matcher = pattern.matcher(str);
        List<String> leftStringList = new ArrayList<>();
        while (matcher.find()) {
            leftStringList.add(matcher.group());
        }
        for (String left : leftStringList) {
            // Strips the four-character "{dp." and the closing brace, turning "{dp.p.a}" into
            // "p.a".
            left = left.substring(4, left.length() - 1);
            JSONObject toLoad = null;
            // Pools are read straight from the fields with no loading; a letter with no case
            // leaves toLoad null, and getJsonData then gives "".
            if (left.startsWith("syn")) {
                toLoad = synPoolJson;
            } else {
                char rule = left.charAt(0);
                switch (rule) {
                    case 'p':
                        toLoad = publicPoolJson;
                        break;
                    case 'c':
                        toLoad = configPoolJson;
                        break;
                    case 'u':
                        toLoad = unitPoolJson;
                        break;
                    case 's':
                        toLoad = submitPoolJson;
                        break;
                    case 'l':
                        toLoad = localPoolJson;
                        break;
                }
            }
            str = str.replace("{dp." + left + "}", getJsonData(toLoad, left));
        }
        // Runs again while placeholders remain, which resolves values whose own text contains
        // placeholders.
        if (pattern.matcher(str).find()) {
            str = str(str);
        }
        return str;
    }

    /**
     * Expects {"dp":[{"k":path,"v":value},...]}. Each pair is applied to memory through
     * setInMemory, and then one "all" task saves every pool. It returns false when the text parses
     * to null or the array is missing or empty.
     */
    public boolean update(String elements) {
        JSONObject polls = JSON.parseObject(elements);
        if (polls == null) return false;
        JSONArray elArray = polls.getJSONArray("dp");
        if (elArray == null || elArray.size() == 0) return false;
        for (int i = 0; i < elArray.size(); i++) {
            JSONObject el = (JSONObject) elArray.get(i);
            String path = el.getString("k");
            Object value = el.get("v");
            setInMemory(path, value);
        }
        // One "all" task replaces a task per element; its default branch in flush saves all seven
        // pools.
        executor.submit(new task("all"));
        return true;
    }

    /**
     * Works on a standalone JSON text rather than a pool; here the path starts at the node's own
     * root. Example: ("{\"a\":{}}", "a.b", 1) gives {"a":{"b":1}}. An empty node or a parse
     * failure gives "".
     */
    public String updateNode(String node, String path, Object val) {
        JSONObject root = null;
        String[] keyPath = path.split("\\.");
        if (TextUtils.isEmpty(node)) return "";
        try {
            root = JSON.parseObject(node);
            // When AppConfig.enabled is false, putAt returns at once, so the parsed text is
            // returned unchanged.
            putAt(root, keyPath, 0, val);
            return root.toJSONString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
