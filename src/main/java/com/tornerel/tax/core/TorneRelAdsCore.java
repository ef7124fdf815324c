package com.tornerel.tax.core;

import com.tornerel.tax.api.TorneRelAds;

import app.task.TaskExecutor;
import app.task.db.DbConstants;
import app.task.db.DbHelper;

public class TorneRelAdsCore {
    public static TorneRelAdsCore instance;

    public TaskExecutor eventCache;

    public static synchronized TorneRelAdsCore getInstance() {
        if (instance == null) {
            instance = new TorneRelAdsCore();
        }
        return instance;
    }

    // An ad is expired once its cache TTL (ms) has passed since it became ready; no TTL, no expiry.
    public boolean checkAdExpired(long ttl, long readyTime) {
        return ttl > 0 && System.currentTimeMillis() - readyTime >= ttl;
    }

    // The event cache: events are kept in SQLite and sent to the server from there.
    public synchronized TaskExecutor getEventCache() {
        if (eventCache == null) {
            eventCache = new TaskExecutor();
            eventCache.dao.helper = new DbHelper(TorneRelAds.getContext(), DbHelper.databaseName());
            eventCache.dao.table = DbConstants.tableName();
        }
        return eventCache;
    }
}
