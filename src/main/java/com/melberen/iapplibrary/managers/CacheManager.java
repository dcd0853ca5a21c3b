/*
 * Keeps two in-memory caches behind one lazily created singleton: a keyed map of IdBitmap entries
 * and a single list of MoreGame items. Entries in both expire ten minutes after they are stored,
 * and each read checks the age and drops stale data. Every public method is synchronized, so the
 * map and the list are changed by one thread at a time.
 */
package com.melberen.iapplibrary.managers;

import com.melberen.iapplibrary.logic.IdBitmap;
import com.melberen.iapplibrary.logic.MoreGame;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

public class CacheManager {
		
	private final long CACHE_TIME_LIMIT = 10 * 60 * 1000; // 10 minuti
	
	/**
	 * Indexed by cache type minus one; only index 2 (limit 8) is read, for the more-games cache.
	 */
	private final int[] CACHE_ENTRY_LIMIT = {8, 2, 8}; // Massimo numero di elementi tenuti nella cache
	
	public static final int MOREGAMES_CACHE_TYPE = 3;
	
	private LinkedHashMap<String, CacheEntry> moreGamesCache;
	private Vector<MoreGame> moreGames;
	private long moreGamesTime;
	
	private CacheManager(){
		moreGamesCache = new LinkedHashMap<String, CacheEntry>();
	}
	
	public static CacheManager getInstance(){
        return CacheManagerHolder.INSTANCE;
    } 
	
	private static class CacheManagerHolder { 
        private static final CacheManager INSTANCE = new CacheManager();
    }
	
	public synchronized IdBitmap getEntry(int cacheType, String key){
		IdBitmap result = null;
		
		switch(cacheType)
		{
		case MOREGAMES_CACHE_TYPE:
			result = getEntry(moreGamesCache, key);
			break;
		}
			
		return result;
	}
	
	public synchronized void putEntry(int cacheType, String key, IdBitmap value){
		LinkedHashMap<String, CacheEntry> cache = null;
		
		switch(cacheType)
		{
		case MOREGAMES_CACHE_TYPE:
			cache = moreGamesCache;
			break;
		}
		
		if(cache != null)
		{
			putEntry(cache, key, value);
		}
	}
	
	private void cleanOlds(LinkedHashMap<String, CacheEntry> cache){
		int entryLimit = 0;
		
		// I tipi di cache partono da 1
		if (cache == moreGamesCache)
			entryLimit = CACHE_ENTRY_LIMIT[MOREGAMES_CACHE_TYPE - 1];
		
		// Evicts from the head of the LinkedHashMap, which is the least recently used key because
		// getEntry moves hits to the tail. With a limit of 8, putting a ninth key recycles and
		// removes the oldest one.
		while(cache.size() > entryLimit)
		{
			Iterator<String> i = cache.keySet().iterator();
			if (i.hasNext()){
				String firstKey = i.next();
				if (cache.get(firstKey) != null)
					cache.get(firstKey).obj.recycle();
				cache.remove(firstKey);
			}
		}
	}
	
	private void putEntry(LinkedHashMap<String, CacheEntry> cache, String key, IdBitmap value){
		// An existing key is left untouched, so the new value is ignored and the old timestamp
		// keeps counting.
		if (!cache.containsKey(key)){
			CacheEntry ce = new CacheEntry(value, Calendar.getInstance().getTimeInMillis());
			cache.put(key, ce);
			cleanOlds(cache);
		}
	}
	
	public synchronized Vector<MoreGame> getMoreGames(){
		
		// A list stored at time t is returned until t plus 10 minutes; from then on it is cleared
		// and null is returned.
		if (moreGames != null && Calendar.getInstance().getTimeInMillis() - moreGamesTime < CACHE_TIME_LIMIT)
			return moreGames;
		
		moreGames = null;
		return null;
	}
	
	public synchronized void putMoreGames(Vector<MoreGame> moreGames){
		moreGamesTime = Calendar.getInstance().getTimeInMillis();
		this.moreGames = moreGames;
	}
	
	public synchronized void clearMoreGames(){
		moreGames = null;
	}
	
	public synchronized void clearAll(){
		moreGamesCache.clear();

		moreGames = null;
		
		System.gc();
	}
	
	private IdBitmap getEntry(LinkedHashMap<String, CacheEntry> cache, String key){
		if (cache.containsKey(key)){
			CacheEntry ce = cache.get(key);
			// Removing and putting the entry back moves it to the tail of the insertion order,
			// marking it most recently used. The timestamp is not refreshed, so expiry still
			// counts from the original put.
			if (Calendar.getInstance().getTimeInMillis() - ce.timestamp < CACHE_TIME_LIMIT){
				cache.remove(key);
				cache.put(key, ce);
				return ce.obj;
			}
			else{
				// The expired bitmap is recycled before removal, so callers must not keep using
				// it.
				if (cache.get(key) != null)
					cache.get(key).obj.recycle();
				cache.remove(key);
			}
		}
		return null;
	}
	
	private class CacheEntry{
		public IdBitmap obj;
		public long timestamp;
		
		public CacheEntry(IdBitmap obj, long timestamp){
			this.obj = obj;
			this.timestamp = timestamp;
		}
	}	
}
