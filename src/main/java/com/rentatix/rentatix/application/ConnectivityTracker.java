package com.rentatix.rentatix.application;

import android.os.Handler;

import com.rentatix.rentatix.interfaces.ConnectivityObserver;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectionType;
import com.rentatix.rentatix.interfaces.ConnectivityObserver.ConnectivityBucket;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class for tracking the network bandwidth and the connection type.
 * Every sample is classified into a {@link ConnectivityBucket}; samples older than
 * 30 seconds are folded into a long-term weighted average.<br/>
 * After downloading, call {@link #recordSample(int, long)}; the average is recalculated
 * and passed on to the {@link ConnectivityMonitor}.<br/>
 * When the network has changed, call {@link #setConnectionType(ConnectionType)}.
 */
public final class ConnectivityTracker {

    private boolean paused = false;

    private ConnectionType connectionType = ConnectionType.CONNECTION_UNKNOWN;

    ConnectivityMonitor monitor;

    private double averageBandwidth = 0.0;
    /**
     * Keyed by estimated sample time in ms; two samples with the same key replace each other.
     */
    private final Map<Long, ConnectivityBucket> samples = new java.util.concurrent.ConcurrentHashMap<Long, ConnectivityBucket>();
    /**
     * Minimum weight of the long-term average, raised to the largest count of recent samples seen.
     */
    private int maxSampleCount = 1;

    /**
     * The long-term average starts as if 3 samples of 3.0 had already been folded in.
     */
    private int sampleCount = 3;
    private double weightedAverage = 3.0;

    public ConnectivityTracker(final Handler handler) {
        monitor = new ConnectivityMonitor(handler);
    }

    public void pause() {
        paused = true;
        // Pausing reports no server until resume sets a real type again.
        setConnectionType(ConnectionType.CONNECTION_NOSERVER);
    }

    public void resume() {
        if (paused) {
            paused = !paused;

            // On resume, if neither wifi nor cellular, the no-server type is kept.
            if (DataManager.getInstance().isOnWifi()) {
                setConnectionType(ConnectionType.CONNECTION_WIFI);
            } else if (DataManager.getInstance().isOnMobileNetwork()) {
                setConnectionType(ConnectionType.CONNECTION_CELL);
            }
        }
    }

    /**
     * This function would be called where the network is changed.
     * @param type	connectionType; ignored when null.
     */
    public void setConnectionType(ConnectionType type) {
        if (type != null) {
            this.connectionType = type;
            recalculate();
            monitor.updateConnection(averageBandwidth, type);
        }
    }

    public void recordSample(final int downloadedBytes, final long durationMs) {

        // the timestamp is estimated based on a naive assumption about the
        // speed of the connection
        samples.put(System.currentTimeMillis() - (durationMs / 2), fromValue(downloadedBytes / (durationMs / 1000.0)));

        recalculate();
        monitor.setBandwidth(averageBandwidth);
    }
    
    /**
     * Each sample is counted by its bucket's lower threshold, not its measured rate.
     */
    private void recalculate() {
        final long now = System.currentTimeMillis();
        int count = 0;
        int total = 0;
        for (final Map.Entry<Long, ConnectivityBucket> entry : samples.entrySet()) {
            // Samples older than 30 s move from the map into the running average, one at a time.
            if (now - entry.getKey() > 30000) {
                samples.remove(entry.getKey());
                sampleCount++;
                weightedAverage = (weightedAverage * (sampleCount - 1) + (double) bucketThresholds.get(entry.getValue())) / sampleCount;
            } else {
                total += bucketThresholds.get(entry.getValue());
                count++;
            }
        }
        // Example with maxSampleCount=1, weightedAverage=3, and two fresh samples of 400:
        // (3+800)/3 ≈ 267.7.
        double avg = (maxSampleCount * weightedAverage + total) / (maxSampleCount + count);
        maxSampleCount = Math.max(count, maxSampleCount);
        // Capped by the maximum bandwidth of the current connection type.
        averageBandwidth = Math.min(connectionType.getMaxBandwidth(), avg);
    }

    /**
     * @see ConnectivityMonitor#addObserver(ConnectivityObserver, long, long)
     */
    public void addObserver(final ConnectivityObserver observer, final long timeoutMillis, final long periodMillis) {
        monitor.addObserver(observer, timeoutMillis, periodMillis);
    }

    public ConnectionType getConnectionType() {
        return connectionType;
    }

    /** the lowest rate that falls into each bucket */
    private final static Map<ConnectivityBucket, Integer> bucketThresholds;

    /** the buckets in ascending order */
    private final static ConnectivityBucket[] buckets;

    static {
        Map<ConnectivityBucket, Integer> thresholds = new HashMap<ConnectivityBucket, Integer>();
        thresholds.put(ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN, 0);
        thresholds.put(ConnectivityBucket.CONNECTIVITY_BUCKET_MARGINAL, 106);
        thresholds.put(ConnectivityBucket.CONNECTIVITY_BUCKET_OK, 400);
        thresholds.put(ConnectivityBucket.CONNECTIVITY_BUCKET_GOOD, 2080);
        thresholds.put(ConnectivityBucket.CONNECTIVITY_BUCKET_EXCELLENT, 15000);
        bucketThresholds = Collections.unmodifiableMap(thresholds);
        buckets = new ConnectivityBucket[] {
                ConnectivityBucket.CONNECTIVITY_BUCKET_DOWN,
                ConnectivityBucket.CONNECTIVITY_BUCKET_MARGINAL,
                ConnectivityBucket.CONNECTIVITY_BUCKET_OK,
                ConnectivityBucket.CONNECTIVITY_BUCKET_GOOD,
                ConnectivityBucket.CONNECTIVITY_BUCKET_EXCELLENT};
    }

    /**
     * Thresholds are lower bounds, e.g. 399 is MARGINAL and 400 is OK; buckets must stay
     * ascending.
     */
    private static ConnectivityBucket fromValue(double bandwidth) {
        for (int index = 1; index < buckets.length; index++) {
            if (bandwidth < bucketThresholds.get(buckets[index]).intValue()) {
                return buckets[index - 1];
            }
        }

        return buckets[buckets.length - 1];
    }
}
