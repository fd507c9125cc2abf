/*
 * Downloads one URL into a local file using several worker threads and can resume after an
 * interruption. The constructor probes the server for the length, sizes one block per thread and
 * reloads any per-thread progress saved in the FILEDOWNLOG table. download() pre-sizes a .temp
 * file, starts a DownloadThread for each unfinished block, then polls once a second. Each poll
 * restarts failed workers, saves progress, notifies the listener and renames the temp file when
 * every byte has arrived. The workers and the polling loop share downloadedSize and threadProgress
 * through the synchronized addDownloadedBytes and updateThreadProgress, while stop() ends the
 * polling loop through the stopped flag.
 */
package app.download;

import android.content.Context;

import com.hm.live.greendao.Filedownlog;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.FiledownlogDao;
import com.hm.live.greendao.dao.FiledownlogDao.Properties;
import com.hm.live.greendao.dao.GreenDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.util3.HmLogger;

/**
 * 下载任务类
 */
public class DownloadTask {
	private static final String TAG = "o5.c";
	// 上下文对象
	private Context context;
	// 下载文件或远程链接
	private String url;
	// 临时保存文件
	private File tempFile;
	// 保存文件路径
	private String savePath = null;
	// 记录日志Dao
	private FiledownlogDao dao;
	// 分块大小
	private int blockSize;
	// 上次汇报大小
	private int reportedSize = 0;
	// 下载大小
	private int downloadedSize = 0;
	// 文件大小
	private int contentLength = 0;
	// 线程集合
	private Thread[] threads;
	// 下载块信息
	private Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * Caller-supplied name; when null, getFileName derives one from the URL and caches it here, so
	 * savePath, the temp file and the final file all use the same name.
	 */
	private String fileName;
	// 任务是否被终止
	private boolean stopped = false;

	/**
	 * 构造方法
	 * 
	 * @param url 下载地址
	 * @param saveDir 保存文件夹
	 * @param threadCount 分块数量
	 * @param context
	 * @throws Exception
	 */
	public DownloadTask(Context context, String url, File saveDir, String name, int threadCount) throws Exception {
		this.context = context;
		this.fileName = name;
		this.url = url;
		// url must already be set, because getFileName falls back to the URL's last path segment
		// when no name was given.
		savePath = new File(saveDir, getFileName()).getPath();
		// dao stays null when no session is available; every later step dereferences it.
		DaoSession daoSession = GreenDao.getXliveDaoSession(context);
		if (daoSession != null) {
			dao = daoSession.getFiledownlogDao();
		}
		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}
		// This request only learns the status and the length; the connection is closed on both the
		// error path and the success path before any data is read.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5 * 1000);
		conn.setRequestMethod("GET");
		conn.setRequestProperty("Accept",
				"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
		conn.setRequestProperty("Accept-Language", "zh-CN");
		conn.setRequestProperty("Referer", url);
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("User-Agent",
				"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
		conn.setRequestProperty("Connection", "Keep-Alive");
		contentLength = conn.getContentLength();
		int respCode = conn.getResponseCode();

		// A 404 gets its own FileNotFoundException so callers can tell a missing file apart from
		// other server errors.
		if (respCode != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			if (respCode == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new FileNotFoundException("server response code: " + respCode);
			} else {
				throw new Exception("server response code: " + respCode);
			}
		}

		conn.disconnect();

		// A zero length ends in a RuntimeException, while a missing length header makes
		// getContentLength return -1 and ends in the checked Exception below.
		if (contentLength == 0) {
			HmLogger.logDebug(TAG, "Log file Miss");
			throw new RuntimeException("Log file Miss");
		}
		// 没有下载大小
		if (contentLength < 0) {
			HmLogger.logDebug(TAG, "UNKNOW ERROR");
			throw new Exception("UNKNOW ERROR");
		}

		String fileName = getFileName();

		// 初始化临时文件
		tempFile = new File(saveDir, fileName + ".temp");
		// Resuming depends on the temp file: if it is gone, the saved per-thread rows describe
		// data that no longer exists, so they are deleted.
		if (tempFile.exists()) {
			HmLogger.logDebug(TAG, "file exists." + tempFile.getPath());
		} else {
			// 临时文件不存在时清除历史记录
			QueryBuilder<Filedownlog> delbuilder = dao.queryBuilder().where(
					Properties.Downpath.eq(url.substring(0, url.length())),
					Properties.Savepath.eq(savePath));
			delbuilder.buildDelete().executeDeleteWithoutDetachingEntities();
		}
		// 分块大小
		this.blockSize = (contentLength % threadCount) == 0 ? contentLength / threadCount
				: contentLength / threadCount + 1;

		// 设置初始每个线程上次下载的位置（如果是第一次下载，起始位置都等于0）
		Map<Integer, Integer> logdata = new HashMap<Integer, Integer>();
		QueryBuilder<Filedownlog> builder = dao.queryBuilder();
		builder.where(Properties.Downpath.eq(url.substring(0, url.length())),
				Properties.Savepath.eq(savePath));
		// One row per worker index; a repeated threadid keeps the last row listed.
		List<Filedownlog> retFiledownlog = builder.list();
		if (retFiledownlog != null && retFiledownlog.size() > 0) {
			for (Filedownlog filedownlog : retFiledownlog) {
				logdata.put(filedownlog.getThreadid(), filedownlog.getDownlength());
			}
		}

		if (logdata.size() > 0) {
			for (Map.Entry<Integer, Integer> entry : logdata.entrySet()) {
				threadProgress.put(entry.getKey(), entry.getValue());
			}
		}

		this.threads = new DownloadThread[threadCount];
		// Saved progress counts only when there is exactly one entry per thread; it sums entries
		// 0..threadCount-1, so rows of 100, 200 and 50 resume at downloadedSize 350.
		if (threadProgress.size() == this.threads.length) {
			// 重新计算已经下载的数据长度
			for (int i = 0; i < this.threads.length; i++) {
				this.downloadedSize += threadProgress.get(i);
			}
		}
	}

	/**
	 * 累计已下载数据大小
	 * 
	 * @param length 增加长度
	 */
	public synchronized void addDownloadedBytes(int length) {
		// Synchronized so that concurrent callers cannot lose each other's increments.
		this.downloadedSize += length;

	}

	/**
	 * 开始下载文件
	 * 
	 * @param listener 监听下载数量的变化,如果不需要了解实时下载的数量,可以设置为null
	 * @throws Exception
	 */
	public void download(DownloadListener listener) throws Exception {
		RandomAccessFile randOut = null;

		int lastTotalSize = -1;
		// A finished file from an earlier run is reported at once, with no network access.
		File saveFile = new File(tempFile.getParentFile(), getFileName());
		if (saveFile.exists()) {
			if (listener != null) {
				listener.onFinished(this.url, saveFile);
			}
			return;
		}
		try {
			// Cleared here, so a stop() made before download() starts has no effect.
			stopped = false;

			if (!tempFile.getParentFile().exists()) {
				tempFile.getParentFile().mkdirs();
			}
			// 创建占位文件
			randOut = new RandomAccessFile(tempFile, "rw");
			// The placeholder takes the full final length before any worker starts.
			randOut.setLength(contentLength);
			randOut.close();
			URL url = new URL(this.url);
			// 如果原先未曾下载或者原先的下载线程数与现在的线程数不一致
			if (threadProgress.size() != this.threads.length) {
				//清空历史记录,重新下载
				threadProgress.clear();
				// A thread count that differs from the saved one makes old offsets meaningless, so
				// every block restarts at 0.
				for (int i = 0; i < this.threads.length; i++) {
					threadProgress.put(i, 0);
				}
			}

			for (int i = 0; i < this.threads.length; i++) { // 开启线程进行下载
				// 读取该线程已下载的数据长度
				int downLength = threadProgress.get(i);
				// A block is started only while its own count is below blockSize and the whole
				// file is still incomplete; otherwise its slot is left null.
				if (downLength < blockSize && this.downloadedSize < this.contentLength) { // 该线程未完成下载时,继续下载
					if (i == this.threads.length - 1) {// 最后一个线程下载指定位置后面的所有内容
						// blockSize is the length divided by the thread count, rounded up, so 10
						// bytes over 3 threads gives blocks of 4, 4 and 10 - 4*2 = 2 for the last
						// thread.
						this.threads[i] = new DownloadThread(this, url, tempFile, this.contentLength
								- (this.blockSize * (this.threads.length - 1)), i, downLength);
					} else {// 每个线程负责下载文件的一部分,其中downLength表示已经下载的数据长度
						this.threads[i] = new DownloadThread(this, url, tempFile, this.blockSize, i, downLength);
					}
					this.threads[i].setPriority(7);
					this.threads[i].start();
				} else {
					this.threads[i] = null; // 表明第i个线程已经下载完成或者整个文件已经下载完成
				}
			}

			// 重新写入各线程的下载记录
			dao.queryBuilder().where(Properties.Downpath.eq(this.url.substring(0, this.url.length())),
					Properties.Savepath.eq(savePath)).buildDelete()
					.executeDeleteWithoutDetachingEntities();
			// Rewriting one row per thread gives updateThreadProgress a row to update for every
			// index.
			for (Map.Entry<Integer, Integer> entry : threadProgress.entrySet()) {
				Filedownlog df = new Filedownlog();
				df.setDownlength(entry.getValue());
				df.setDownpath(this.url.substring(0, this.url.length()));
				df.setSavepath(savePath);
				df.setThreadid(entry.getKey());
				dao.insert(df);
			}

			boolean notFinished = true; // 下载未完成
			while (notFinished && !stopped) { // 循环判断所有线程是否完成下载
				Thread.sleep(1000);

				notFinished = false; // 假定全部线程下载完成
				for (int i = 0; i < this.threads.length; i++) {
					// Null slots count as done; one unfinished worker keeps the loop running.
					if (this.threads[i] != null && !((DownloadThread) this.threads[i]).isFinished()) { // 如果发现线程未完成下载
						// 设置标志为下载没有完成
						notFinished = true;
						// 如果下载失败,再重新下载
						if (((DownloadThread) this.threads[i]).failed) {
							// 看这部分数据是否有被下载
							if (this.reportedSize != this.downloadedSize) {
								// Progress is saved before the restart so the new worker resumes
								// from the bytes already written, not from the start of the block.
								this.reportedSize = this.downloadedSize;
								for (int j = 0; j < this.threads.length; j++) {// 存储已经下载的部分
									if (this.threads[j] != null
											&& ((DownloadThread) this.threads[j]).getDownloadedLength() != -1) {
										updateThreadProgress(j, ((DownloadThread) this.threads[j]).getDownloadedLength());
									}
								}
							}
							if (i == this.threads.length - 1) {
								this.threads[i] = new DownloadThread(this, url, tempFile, this.contentLength
										- (this.blockSize * (this.threads.length - 1)), i, threadProgress.get(i));
							} else {
								this.threads[i] = new DownloadThread(this, url, tempFile, this.blockSize, i,
										threadProgress.get(i));
							}
							this.threads[i].setPriority(7);
							// 重新下载
							this.threads[i].start();
						}
					}
				}

				// Writes to the database at most once per 1,048,576 newly downloaded bytes.
				if (this.downloadedSize - this.reportedSize >= 1048576) {// 当有1M大小的数据下载成功时才存储新的下载记录
					this.reportedSize = this.downloadedSize;
					for (int i = 0; i < this.threads.length; i++) {// 存储已经下载的部分
						if (this.threads[i] != null
								&& ((DownloadThread) this.threads[i]).getDownloadedLength() != -1) {
							updateThreadProgress(i, ((DownloadThread) this.threads[i]).getDownloadedLength());
						}
					}
				}

				// 只有注册了监听时才通知进度
				if (listener != null) {
					// 下载长度有变化时通知一次
					if (this.downloadedSize != lastTotalSize) {
						listener.onLengthChanged(this.url, downloadedSize); // 通知目前已经下载完成的数据长度
						// Integer percentage; 512 of 2048 bytes gives 25.
						listener.onProgress(this.url, (int) (downloadedSize * 1.0 / contentLength * 100));
					}
					lastTotalSize = this.downloadedSize;
				}

				// On completion the temp file takes the final name, the listener hears onFinished
				// and the resume rows are deleted. The loop then ends because no worker is
				// unfinished.
				if (getContentLength() == this.downloadedSize) {
					if (tempFile != null && tempFile.exists()) {
						tempFile.renameTo(saveFile);
					}

					if (listener != null) {
						listener.onFinished(this.url, saveFile);
					}

					dao.queryBuilder().where(Properties.Downpath.eq(this.url.substring(0, this.url.length())),
							Properties.Savepath.eq(savePath)).buildDelete()
							.executeDeleteWithoutDetachingEntities();
					HmLogger.logDebug(TAG, "Download success, Del DB Download url : " + this.url);
				} else if (getContentLength() < downloadedSize) {
					HmLogger.logDebug(TAG, "Download totalSize=" + downloadedSize + "  FileSize="
							+ getContentLength() + "  lastTotalSize=" + lastTotalSize);
					// More bytes than the reported length is treated as a failure; the generic
					// catch below rethrows it as "Download failed.".
					stopped = true;
					throw new Exception("Download failed.");
				}
			}
			// Reached after stop(): each live worker's length is saved for a later resume, then
			// the worker is interrupted.
			if (stopped && notFinished) {
				HmLogger.logWarning(TAG, "Stop Download url:" + this.url);
				for (int i = 0; i < this.threads.length; i++) { // 存储已经下载的部分
					if (this.threads[i] != null) {
						updateThreadProgress(i, ((DownloadThread) this.threads[i]).getDownloadedLength());
						this.threads[i].interrupt();
						this.threads[i] = null;
					}
				}
				if (listener != null) {
					listener.onStopped(this.url);
				}
			}
		} catch (InterruptedException e) {
			// An interrupt during the one-second sleep saves and stops the workers like stop()
			// does, but returns normally without notifying the listener.
			HmLogger.logWarning(TAG, "interrupted.");
			for (int i = 0; i < this.threads.length; i++) {
				if (this.threads[i] != null) {
					updateThreadProgress(i, ((DownloadThread) this.threads[i]).getDownloadedLength());
					this.threads[i].interrupt();
					this.threads[i] = null;
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// The original exception is printed, then replaced by one with a fixed message and no
			// cause.
			throw new FileNotFoundException("File Not Found.");
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Download failed.");
		} finally {
			// Runs on every exit path but acts only when the full length was counted.
			if (downloadedSize == contentLength) {
				for (int i = 0; i < this.threads.length; i++) { // 存储已经下载的部分
					if (this.threads[i] != null) {
						updateThreadProgress(i, ((DownloadThread) this.threads[i]).getDownloadedLength());
					}
				}
			}
		}
	}

	/**
	 * 获取文件名
	 * 
	 * @return 文件名
	 */
	public String getFileName() {
		if (fileName != null) {
			return fileName;
		} else {
			// For a URL ending in "/files/app.apk" this yields "app.apk".
			fileName = url.substring(url.lastIndexOf('/') + 1, url.length());
			if (fileName == null || "".equals(fileName.trim()))
			{
				// A URL ending in '/' leaves a blank segment, so a random name is used and cached
				// in fileName.
				fileName = UUID.randomUUID() + ".tmp";
			}
			return fileName;
		}
	}

	/**
	 * 获取文件大小
	 * 
	 * @return 文件大小
	 */
	public int getContentLength() {
		return this.contentLength;
	}

	/**
	 * 获得线程数
	 * 
	 * @return
	 */
	public int getThreadCount() {
		// Fixed by threadCount in the constructor.
		return this.threads.length;
	}

	/**
	 * Runs download on a thread of its own. The listener hears the progress and the finished file;
	 * onCancelled when the task is stopped or the download fails.
	 */
	public void start(final download.DownloadListener listener) {
		// The listener is called on this background thread, named "DownloadTask", and not on the
		// caller's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This anonymous class implements this package's DownloadListener and adapts
					// it to the parameter's type; length changes are dropped and onStopped becomes
					// onCancelled.
					download(new DownloadListener() {
						@Override
						public void onLengthChanged(String url, int length) {
						}

						@Override
						public void onProgress(String url, int progress) {
							listener.onProgress(url, progress);
						}

						@Override
						public void onStopped(String url) {
							listener.onCancelled(url);
						}

						@Override
						public void onFinished(String url, File file) {
							listener.onFinished(url, file);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// Every failure, including a 404 from download(), reaches the listener only as
					// onCancelled with this task's URL.
					listener.onCancelled(url);
				}
			}
		}, "DownloadTask").start();
	}

	/**
	 * 判断下载任务是否被停止了
	 * 
	 * @return true=已停止、false=未停止
	 */
	public boolean isStopped() {
		return this.stopped;
	}

	/**
	 * 停止下载任务
	 */
	public void stop() {
		// download() checks the flag only once per second, so workers keep running until the next
		// poll saves and interrupts them.
		this.stopped = true;
	}

	/**
	 * 更新记录
	 * 
	 * @param threadId 线程id
	 * @param downLength 下载长度
	 */
	public synchronized void updateThreadProgress(int threadId, int downLength) {
		// After storing the new value, it updates every thread's row, not only threadId. Rows are
		// matched on download path and thread index alone, and the method is synchronized so that
		// concurrent callers cannot interleave.
		threadProgress.put(threadId, downLength);
		for (Map.Entry<Integer, Integer> entry : threadProgress.entrySet()) {
			dao.getDatabase().execSQL(
					"update FILEDOWNLOG set " + Properties.Downlength.columnName
							+ "=? where " + Properties.Downpath.columnName + " = ? and "
							+ Properties.Threadid.columnName + " = ?",
					new Object[] { entry.getValue(), url.substring(0, url.length()),
							entry.getKey() });
		}
	}
}
