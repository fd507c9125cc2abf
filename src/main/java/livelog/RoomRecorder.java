/*
 * Receives danmaku events for one room as field maps, turns each into a ChatRecord and buffers it
 * in a gift list or a chat list. A full buffer (10 gifts, or 50 chat and enter records) is copied
 * out and handed to a TaskQueue as a CsvWriteTask, so file writing runs on the queue's own thread
 * instead of the caller's. Calling setRunning(false) flushes what is left, queues one index line
 * per file, then stops the queue. Events are dropped unless running is true.
 */
package livelog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRecorder extends Thread {
	/**
	 * Volatile so isRunning, which takes no lock of its own, sees the latest value written by
	 * setRunning.
	 */
	volatile boolean running;
	String id;
	String roomUrl;
	String roomId;
	String dir;
	String chatFileName;
	String giftFileName;
	TaskQueue taskQueue;
	danmaku.Platform platform;
	List<ChatRecord> chatRecords;
	List<ChatRecord> giftRecords;
	Context context;

	public RoomRecorder(Context context, String id, String roomUrl, String dir, String fileName, danmaku.Platform platform) {
		super();
		this.context = context;
		this.id = id;
		this.roomUrl = roomUrl;
		this.platform = platform;
		app.media.Logger2.info(getLogTag(), "id="+id+",roomUrl="+roomUrl+",fileName="+fileName);
		setName(this.getClass().getName()+"-"+roomUrl);
		
		if (dir != null && fileName != null) { // 只有给出目录和文件名时才创建写入队列和缓存列表
			this.dir = dir;
			// The prefixes give separate chat_ and gift_ files, and the gift_ prefix is also what
			// makes CsvWriter choose the gift header.
			this.chatFileName = "chat_"+fileName;
			this.giftFileName = "gift_"+fileName;
			taskQueue = new TaskQueue();
			chatRecords = new ArrayList<ChatRecord>();
			giftRecords = new ArrayList<ChatRecord>();
		}
		
	}
	protected String getLogTag() {
		return getClass().getCanonicalName();
	}
	
	/**
	 * Queues an index line describing the chat file; dir, roomUrl and roomId must all be set,
	 * otherwise nothing is queued.
	 */
	private void saveChatIndex() {
		if (dir == null || roomUrl == null || roomId == null) return;
		app.media.Logger2.info(getLogTag(),"saveChatIndex");
		if(chatFileName != null){
			RoomInfo roomInfo = new RoomInfo();
			roomInfo.setRoomUrl(roomUrl);
			roomInfo.setRoomId(roomId);
			roomInfo.setFileName(chatFileName);
			roomInfo.setPlatform(platform);
			roomInfo.setType(danmaku.DanmakuType.chat);
			try {
				String line = roomInfo.toJson();
				if (taskQueue != null) {
					app.media.Logger2.info(getLogTag(), "addTask CSVWriteIndexRunable chat");
					taskQueue.addTask(new IndexWriteTask(taskQueue, dir, line));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void saveGiftIndex() {
		if (dir == null || roomUrl == null || roomId == null) return;
		app.media.Logger2.info(getLogTag(),"saveGiftIndex");
		if(giftFileName != null){
			RoomInfo gr = new RoomInfo();
			gr.setRoomUrl(roomUrl);
			gr.setRoomId(roomId);
			gr.setFileName(giftFileName);
			gr.setPlatform(platform);
			gr.setType(danmaku.DanmakuType.gift);
			try {
				String line = gr.toJson();
				if (taskQueue != null) {
					app.media.Logger2.info(getLogTag(), "addTask CSVWriteIndexRunable gift");
					taskQueue.addTask(new IndexWriteTask(taskQueue, dir, line));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void saveIndexes() {
		saveChatIndex();
		saveGiftIndex();
	}
	
	
	/**
	 * Each buffer is copied and cleared under its own lock, and the task is queued after that lock
	 * is released. An empty gift batch is still queued, but CsvWriter.writeCsv returns at once on
	 * an empty list, so nothing is written for it.
	 */
	private void flushRecords() {
		if (taskQueue != null) {
			app.media.Logger2.info(getLogTag(),"saveLog");
			if(chatRecords != null ){
				List<ChatRecord> chatRecordsCopy;
				synchronized (chatRecords) {
					chatRecordsCopy = new ArrayList<ChatRecord>();
					chatRecordsCopy.addAll(chatRecords);
					chatRecords.clear();
				}
				if (chatRecordsCopy.size() > 0 ) {
					app.media.Logger2.info(getLogTag(),"addTask CSVWriteRunable");
					taskQueue.addTask(new CsvWriteTask(taskQueue, dir, chatFileName, chatRecordsCopy));
				}
			}
			if(giftRecords != null) {
				List<ChatRecord> giftRecordsCopy;
				synchronized (giftRecords) {
					giftRecordsCopy = new ArrayList<ChatRecord>();
					giftRecordsCopy.addAll(giftRecords);
					giftRecords.clear();
				}
				app.media.Logger2.info(getLogTag(),"addTask CSVWriteRunable gift size=" +giftRecordsCopy.size());
				taskQueue.addTask(new CsvWriteTask(taskQueue, dir, giftFileName, giftRecordsCopy));
			}
		}
	}

	public boolean isRunning() {
		return running;
	}

	/**
	 * Synchronized together with setRunning, so an event cannot be buffered while the final flush
	 * runs. The map is changed in place: the platform's localized text and its id are added before
	 * the record is built.
	 */
	public synchronized void onDanmuReceived(Map<String, Object> fieldMap) {
		if (!isRunning()) return;
		if(fieldMap == null) return;
		fieldMap.put(danmaku.DanmuField.platform.getKey(), context.getString(platform.getText()));
		fieldMap.put(danmaku.DanmuField.platformKey.getKey(), platform.getId());
		JSONObject jsonObject = new JSONObject(fieldMap);
		app.media.Logger2.info(getLogTag(),"___onCrawlDamuSend___"+jsonObject);
		if (taskQueue != null) {
			
			ChatRecord record = new ChatRecord();
			record.setPlatform(fieldMap.get(danmaku.DanmuField.platform.getKey()).toString());
			if(fieldMap.containsKey(danmaku.DanmuField.nickName.getKey())){
				record.setNickname(fieldMap.get(danmaku.DanmuField.nickName.getKey()).toString());
			}
			if(fieldMap.containsKey(danmaku.DanmuField.level.getKey())){
				record.setLevel(fieldMap.get(danmaku.DanmuField.level.getKey()).toString());
			}
			if(fieldMap.containsKey(danmaku.DanmuField.content.getKey())){
				record.setContent(fieldMap.get(danmaku.DanmuField.content.getKey()).toString());
			}
			if(fieldMap.containsKey(danmaku.DanmuField.time.getKey())){
				// The cast needs the time entry to be a boxed Long; a negative value is then
				// ignored by setTime.
				record.setTime((long)fieldMap.get(danmaku.DanmuField.time.getKey()));
			}
			// All three tag keys write the same field, so when several are present nl wins over
			// bnn, and bnn wins over bl.
			if(fieldMap.containsKey(danmaku.DanmuField.bl.getKey())){
				record.setTag(fieldMap.get(danmaku.DanmuField.bl.getKey()).toString());
			}
			if(fieldMap.containsKey(danmaku.DanmuField.bnn.getKey())){
				record.setTag(fieldMap.get(danmaku.DanmuField.bnn.getKey()).toString());
			}
			if(fieldMap.containsKey(danmaku.DanmuField.nl.getKey())){
				record.setTag(fieldMap.get(danmaku.DanmuField.nl.getKey()).toString());
			}
			if(fieldMap.containsKey(danmaku.DanmuField.onlineCount.getKey())){
				record.setOnlineCount(fieldMap.get(danmaku.DanmuField.onlineCount.getKey()).toString());
			}
			// The type entry must be present because toString is called on it directly; any type
			// other than gift or enter is stored as chat.
			String objectType = fieldMap.get(danmaku.DanmuField.type.getKey()).toString();
			if (danmaku.DanmakuType.gift.getKey().equals(objectType)) {
				record.setType(danmaku.DanmakuType.gift.getTypeName());
				List<ChatRecord> records = giftRecords;
				if (records != null) {
					List<ChatRecord> recordsCopy = null;
					synchronized (records){
						records.add(record);
						// For example, the tenth buffered gift triggers a batch of 10 and empties
						// the list, and the write task is queued outside the lock.
						if (records.size() >= 10) {
							recordsCopy = new ArrayList<ChatRecord>();
							recordsCopy.addAll(records);
							records.clear();
						}
					}
					if (recordsCopy != null) {
						app.media.Logger2.info(getLogTag(),"addTask CSVWriteRunable gift size=" +recordsCopy.size());
						taskQueue.addTask(new CsvWriteTask(taskQueue, dir, giftFileName, recordsCopy));
					}
				}
			} else {
				if(danmaku.DanmakuType.enter.getKey().equals(objectType)){
					record.setType(danmaku.DanmakuType.enter.getTypeName());
				} else {
					record.setType(danmaku.DanmakuType.chat.getTypeName());
				}
				List<ChatRecord> records = chatRecords;
				if (records != null) {
					List<ChatRecord> recordsCopy = null;
					synchronized (records){
						records.add(record);
						if (records.size() >= 50) {
							recordsCopy = new ArrayList<ChatRecord>();
							recordsCopy.addAll(records);
							records.clear();
						}
					}
					if (recordsCopy != null) {
						app.media.Logger2.info(getLogTag(),"addTask CSVWriteRunable chat size=" +recordsCopy.size());
						taskQueue.addTask(new CsvWriteTask(taskQueue, dir, chatFileName, recordsCopy));
					}
				}
			}
		}
	}

	/**
	 * Order matters here: the remaining records and the index lines must be queued before stop,
	 * because TaskQueue.addTask ignores tasks once stopped. Tasks already queued still run before
	 * the executor shuts down.
	 */
	public synchronized void setRunning(boolean running) {
		this.running = running;
		if (!running) {
			flushRecords();
			saveIndexes();
			if (taskQueue != null) taskQueue.stop();
		}
	}
}
