/*
 * Static helpers over a MapDB file database that is encrypted with the given password and closed
 * at JVM shutdown, with data kept in named tree maps.
 */
package com.smart.utils;

import java.io.File;
import java.util.concurrent.ConcurrentNavigableMap;

import org.mapdb.DB;
import org.mapdb.DBMaker;

public class MapDBUtil {
	
	public static DB openDB(String fileName, String pwd) {
		return DBMaker.newFileDB(new File(fileName))
				.closeOnJvmShutdown()
                .encryptionEnable(pwd)
                .make();
	}
	
	public static ConcurrentNavigableMap getMap(DB db, String collectionName) {
		return db.getTreeMap(collectionName);
	}
	
	public static void commit(DB db) {
		db.commit();
	}
	
	public static void rollback(DB db) {
		db.rollback();
	}
	
	public static void close(DB db) {
		db.close();
	}
	
	public static Object getValue(DB db, String collectionName, String key) {
		ConcurrentNavigableMap map = getMap(db, collectionName);
		Object obj = map.get(key);
		// getValue and putValue close the DB they were given, so each call needs a newly opened
		// DB; putValue commits first so its write persists.
		close(db);
		return obj;
	}
	
	public static void putValue(DB db, String collectionName, String key, String value) {
		ConcurrentNavigableMap map = getMap(db, collectionName);
		map.put(key, value);
		commit(db);
		close(db);
	}
}
