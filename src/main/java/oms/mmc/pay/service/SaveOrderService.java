/*
 * Sends cached order requests to the server in the background. Each file in the OrderCache
 * directory, other than ".lock", should hold a serialized OrderTask. The handler rebuilds an HTTP
 * request from the task's URL, method and params and sends it synchronously. It deletes the file
 * only when OrderAsync.parseOrderResponse reports success, so failed orders remain for a later
 * start, while unreadable files are deleted. Nothing is done without network, with an empty
 * directory, or when tryLock on ".lock" fails.
 */
package oms.mmc.pay.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velviria.base.http.HttpRequest;

import app.http.VolleyHttpClient;

import app.pay.OrderCache;
import app.core.pay.util.ChannelUtils;

import app.util2.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.channels.FileLock;

import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.OrderTask;

/**
 * 将缓存的GM订单同步到服务器
 */
public class SaveOrderService extends IntentService {
	public final static String TAG = SaveOrderService.class.getSimpleName();

	/**
	 * Creates an IntentService.
	 */
	public SaveOrderService() {
		// The tag also names the IntentService worker thread.
		super(TAG);
	}

	/**
	 * 启动订单服务
	 *
	 * @param context
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SaveOrderService.class);
		// Repeated starts are queued by IntentService and handled one at a time on its worker
		// thread.
		context.startService(intent);
	}

	@Override
	public void onHandleIntent(Intent intent) {
		Context context = this.getApplicationContext();
		OrderCache cache = new OrderCache(context);
		if (!ChannelUtils.isNetworkAvailable(cache.context)) {
			return;
		}

		// The listing is taken before the lock file is opened. On later runs it can include
		// ".lock", which is why the loop skips that name.
		File[] fs = cache.cacheDir.listFiles();
		if (fs == null || fs.length == 0) {
			Logger.log("i.a.e.a", "没有需要通知服务器改变状态的GM订单!!!", null);
			return;
		}

		File file = new File(cache.cacheDir, ".lock");
		// Deletion is only scheduled for process exit, so the lock file can still be there on the
		// next run.
		file.deleteOnExit();
		FileOutputStream fout = null;
		FileLock lock = null;
		try {
			fout = new FileOutputStream(file);
			lock = fout.getChannel().tryLock();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A null lock means either that opening or locking threw an exception, or that the lock is
		// already held. Either way this run stops without touching any orders.
		if (lock == null) {
			Logger.log("i.a.e.a", "目录已经被其它应用加锁", null);
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return;
		}

		for (File f : fs) {
			if (f == null || !f.exists()) {
				continue;
			}

			if (".lock".equals(f.getName())) {
				continue;
			}

			OrderTask task = null;
			try {
				FileInputStream fin = new FileInputStream(f);
				ObjectInputStream ios = new ObjectInputStream(fin);
				Object obj = ios.readObject();
				ios.close();

				// An object that is not an OrderTask is treated like a read failure: it is logged
				// and its file is deleted.
				task = obj instanceof OrderTask ? (OrderTask) obj : null;
			} catch (Exception e) {
				Logger.log(Log.ERROR, "i.a.e.a", "读取GM序列化的订单对象失败", e);
			}

			if (task == null) {
				Logger.log("i.a.e.a", new StringBuilder("读取GM支付过的订单文件出错:").append(f.getName()).toString(), null);
				f.delete();
				continue;
			}

			// 1 为 POST，0 为 GET
			int method = "post".equalsIgnoreCase(task.getMethod()) ? 1 : 0;
			HttpRequest.Builder builder = new HttpRequest.Builder(task.getUrl());
			builder.setRetryPolicy(3500 * 2, 2, 1f);
			builder.method = method;

			if (task.getParams() != null && task.getParams().size() > 0) {
				for (String key : task.getParams().keySet()) {
					builder.addParam(key, task.getParams().get(key));
				}
			}

			HttpRequest request = builder.build();
			final VolleyHttpClient http = VolleyHttpClient.getInstance(cache.context);
			// The request blocks the worker thread, so the orders are sent one after another.
			final String result = http.syncRequest(request, null);
			// Only a successful server response removes the file; any other result keeps the order
			// cached for the next start.
			if (OrderAsync.parseOrderResponse(result).isSuccess()) {
				f.delete();
			}
		}
		try {
			// The lock is released only after every file has been tried.
			lock.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
