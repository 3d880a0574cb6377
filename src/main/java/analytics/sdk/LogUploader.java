/*
 * Buffers analytics records and uploads them as newline-joined JSON to one of two endpoints,
 * chosen by the sandbox flag. enqueue adds each record to the pending list and appends it to the
 * "logStrCache" preference, flushing once 10 records are pending. A single-thread scheduler also
 * flushes every 60 seconds. send posts a batch and, on failure, saves the payload in "logStr" so
 * resendCached can post it later together with the cache; nothing is posted without privacy
 * consent.
 */
package analytics.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.PostRequest;

import analytics.sdk.config.PrivacyPolicyConfig;
import analytics.sdk.store.LogStore;
import app.login.util.LogUtils;
import com.lzy.okgo.callback.StringCallback;
import app.result.Result;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * 日志上传器
 */
public class LogUploader {
    /**
     * Set by resendCached; while it is true, every flush also calls LogStore.clear().
     */
    public boolean retrying = false;
    public Lock lock = new ReentrantLock();
    public List<JSONObject> pending = new CopyOnWriteArrayList<>();
    /**
     * Null until startTimer runs; flush(false) shuts it down and, once it has terminated, sets it
     * to null and creates a new one.
     */
    public ScheduledExecutorService scheduler;
    public boolean sandbox;

    public LogUploader(Context context) {
        startTimer();
    }

    public final void send(final String payload) {
        // 日志总开关(关闭终止该数据链路)
        if (!PrivacyPolicyConfig.Policy.Consent.granted) {
            // Without consent the saved failed payload is blanked so it is not resent, and no
            // request is made.
            LogStore.instance().prefs.edit().putString("logStr", "").apply();
            return;
        }
        LogUtils.logInfo("日志收集", "数据采集: 请求上传接口:" + (sandbox ? "https://sandbox-sdklog.analytics.example/" : "https://sdklog.analytics.example/"));
        String url = !sandbox ? "https://sdklog.analytics.example/" : "https://sandbox-sdklog.analytics.example/";
        new PostRequest<String>(url)
                .upJson(payload)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        LogUtils.logInfo("日志收集", "上传成功:" + "\n" + payload);
                        // After a successful upload the saved failed payload is blanked and
                        // LogStore.clear() is called, so the same records are not posted again.
                        LogStore.instance().prefs.edit().putString("logStr", "").apply();
                        LogStore.instance().clear();
                    }

                    @Override
                    public void onError(Result<String> result) {
                        LogUtils.logInfo("日志收集", "数据采集: 上传失败！原因：" + result.throwable.getMessage());
                        int length = payload.length();
                        // Integer division, so a payload is dropped only from 1,049,600 chars
                        // (1025 * 1024). For example, 1,048,576 chars gives 1024, which is not
                        // above 1024, so the payload is kept. A kept payload replaces any earlier
                        // one in "logStr".
                        if (length / 1024 > 1024) {
                            LogUtils.logInfo("日志收集", "数据采集: 上传失败：--->清除");
                            LogStore.instance().prefs.edit().putString("logStr", "").apply();
                        } else {
                            LogUtils.logInfo("日志收集", "数据采集: 上传失败：--->" + length);
                            LogStore.instance().prefs.edit().putString("logStr", payload).apply();
                        }
                    }
                });
    }

    /**
     * Waits up to 2 seconds for a running flush before forcing shutdown, and the caller blocks for
     * that time. Errors are swallowed.
     */
    public void stopTimer() {
        try {
            if (scheduler != null) {
                scheduler.shutdown();
                try {
                    if (!scheduler.awaitTermination(2, TimeUnit.SECONDS)) {
                        scheduler.shutdownNow();
                    }
                } catch (Exception ex) {
                    scheduler.shutdownNow();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empties pending and LogStore before sending the saved failed payload joined with the cached
     * lines, so those records are not queued twice. Nothing is sent when both strings are empty.
     */
    public void resendCached() {
        try {
            String saveLog = LogStore.instance().prefs.getString("logStr", "");
            String restLog = LogStore.instance().prefs.getString("logStrCache", "");
            retrying = true;
            pending.clear();
            LogStore.instance().clear();
            LogUtils.logInfo("日志收集", "上传失败日志:" + "\n" + saveLog);
            LogUtils.logInfo("日志收集", "缓存日志:" + "\n" + restLog);
            String payload = saveLog + restLog;
            if (TextUtils.isEmpty(payload)) {
                return;
            }
            send(payload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scheduler must be null or still running here, because a shut-down executor rejects new
     * tasks. The first timed flush comes 60 seconds after this call.
     */
    public final void startTimer() {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        final LogUploader self = this;
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtils.logInfo("日志收集", "定时上传");
                self.flush(true);
            }
        }, 60, 60, TimeUnit.SECONDS);
    }

    public void enqueue(JSONObject object) {
        try {
            lock.lock();
            pending.add(object);
            String logStrCache = LogStore.instance().prefs.getString("logStrCache", "");
            int length = logStrCache.length();
            // When the cache passes 50,000 chars the store is cleared and the old text read above
            // is dropped, so only the new line is written.
            if (length > 50000) {
                LogStore.instance().clear();
                logStrCache = "";
            }
            // Each record is preceded by a newline, so the cache holds one record per line.
            LogStore.instance().prefs.edit().putString("logStrCache", logStrCache + "\n" + object.toString()).apply();
            String info = "测试:线程" + Thread.currentThread().getName() + "----length:" + length + "---listSize:" + pending.size();
            boolean shouldFlush = pending.size() >= 10;
            if (shouldFlush) {
                flush(false);
            }
        } catch (Exception e) {
            LogStore.instance().clear();
        } finally {
            lock.unlock();
        }
    }


    /**
     * Joins pending records into newline-terminated lines, adds LogStore.prefix() in front and
     * sends the result. A size-triggered call (fromTimer false) also restarts the timer, so the
     * next timed flush comes a full 60 seconds later.
     */
    public void flush(boolean fromTimer) {
        StringBuilder sb = new StringBuilder();
        for (JSONObject object : pending) {
            sb.append(object.toString());
            sb.append("\n");
        }
        pending.clear();
        if (retrying) {
            LogStore.instance().clear();
        }
        String payload = sb.toString();
        if (!fromTimer) {
            // 收到消息后取消定时任务，任务终止后重新启动
            this.stopTimer();
            LogUtils.logInfo("日志收集", "收到消息，定时任务取消");
            if (scheduler != null && scheduler.isShutdown()) {
                LogUtils.logInfo("日志收集", "定时任务已经停止");
            }
            // The timer is recreated only once the old executor reports that it has terminated.
            if (scheduler != null && scheduler.isTerminated()) {
                scheduler = null;
                this.startTimer();
                LogUtils.logInfo("日志收集", "定时任务重新启动");
            }
        }
        payload = LogStore.instance().prefix() + payload;
        // The check covers the prefixed string, so an empty batch is still sent whenever the
        // prefix is non-empty.
        if (!TextUtils.isEmpty(payload)) {
            send(payload);
        }
    }
}
