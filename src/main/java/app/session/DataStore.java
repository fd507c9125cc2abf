/*
 * Stores and loads the app's media sources, push streams, fonts, picture layers, sound effects,
 * images, messages, text groups and keyed settings in two greenDAO sessions, then reports the
 * results to listener hubs. Push streams and messages use the user session, and every other table
 * uses the xlive session. Most work is queued on one worker handler, either as a Message that
 * onMessage(Message) dispatches on its code or as a posted Runnable. Many kinds of setting share
 * the TextKey table and are told apart by their type. Source changes all end in publishSources,
 * which builds the ordered source list that listeners receive.
 */
package app.session;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.hm.live.R;
import com.hm.live.greendao.FontInfo;
import com.hm.live.greendao.MessageInfo;
import com.hm.live.greendao.PicLayerInfo;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.greendao.PushStream;
import com.hm.live.greendao.SoundEffectInfo;
import com.hm.live.greendao.SourceInfo;
import com.hm.live.greendao.TextGroup;
import com.hm.live.greendao.TextKey;
import com.hm.live.greendao.dao.DaoSession;
import com.hm.live.greendao.dao.FontInfoDao;
import com.hm.live.greendao.dao.GreenDao;
import com.hm.live.greendao.dao.MessageInfoDao;
import com.hm.live.greendao.dao.PicLayerInfoDao;
import com.hm.live.greendao.dao.PngsInfoDao;
import com.hm.live.greendao.dao.PushStreamDao;
import com.hm.live.greendao.dao.SoundEffectInfoDao;
import com.hm.live.greendao.dao.SourceInfoDao;
import com.hm.live.greendao.dao.TextGroupDao;
import com.hm.live.greendao.dao.TextKeyDao;
import com.hm.live.mode.CustomPlayModeRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.huawei.dmsdp.devicevirtualization.Capability;
import com.huawei.dmsdp.devicevirtualization.VirtualDevice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.audio.type.AspectRatioMode;
import app.audio.type.InputType;
import app.audio.type.SourceType;
import app.config2.AppConfig;
import app.device.Message2;
import app.listener.ListenerHub2;
import app.listener.ListenerRegistry2;
import app.listener.DeviceCapabilityListener;
import app.listener.DeviceRegistry;
import app.listener.MessageHub;
import app.listener.MessageListener;
import app.listener.MessageListener5;
import app.listener.MessageRegistry;
import app.stream.SourceRecord;
import app.util2.FileUtils2;
import app.util3.AppUtils;
import app.util3.HmLogger;

public class DataStore
      implements MessageListener5,DeviceCapabilityListener,MessageListener
{protected static final int MSG__pushStream_load = 12295;
	protected static final int MSG__pushStream_save = 12296;
	protected static final int MSG__pushStream_save2 = 12300;
	protected static final int MSG__pushStream_delete = 12299;
	protected static final int MSG__pushStream_delete2 = 12297;
	protected static final int MSG__pushStream_clear = 12298;
	protected static final int MSG__sources_batch_load = 12294;
	protected static final int MSG__source_insert = 12291;
	protected static final int MSG__source_delete = 12290;
	protected static final int MSG__source_replace_by_tag = 12293;
	protected static final int MSG__sources_clear = 12292;
	protected static final int MSG__sources_load = 12289;
	protected static final int MSG__fonts_load = 24581;
	protected static final int MSG__fonts_clear = 24583;
	protected static final int MSG__fonts_delete = 24582;
	protected static final int MSG__fonts_save = 24584;
	protected static final int MSG__pic_layers_load = 24585;
	protected static final int MSG__pic_layers_clear = 24587;
	protected static final int MSG__pic_layers_delete = 24586;
	protected static final int MSG__pic_layers_save = 24588;
	protected static final int MSG__text_keys_load = 24589;
	protected static final int MSG__text_keys_clear = 24592;
	protected static final int MSG__text_keys_delete = 24591;
	protected static final int MSG__text_keys_save = 24590;
	protected static final int MSG__device_name_batch_save = 24593;
	private static final String TAG = "d6.c";

	/**
	 * Worker handler shared by all queued work. It runs posted Runnables and Messages one at a
	 * time on its looper thread, so writes queued before a load are finished when that load runs.
	 */
	private Handler handler;
	private Context context;
	private static DataStore INSTANCE = null;
	/**
	 * Device id to display name. It stays null until the Runnable posted by loadDeviceNames runs.
	 * getDeviceName and setDeviceName branch on that null state.
	 */
	private HashMap<String, String>	deviceNames = null;
	private SnService service = null;
	/**
	 * Virtual devices reported by the capability callbacks. Each callback synchronizes on this
	 * list, and onCapabilityAdded keeps at most one entry per device id.
	 */
	private ArrayList<VirtualDevice> virtualDevices = new ArrayList();

	/**
	 * Takes the service from the context when the context is one, and otherwise from the
	 * application. It registers for message, device and message-info callbacks before the first
	 * device-name load is queued on the worker handler.
	 */
	private DataStore(Context context) {
		this.context = context;
		if ((context instanceof SnService))
			this.service = ((SnService)context);
		else {
			this.service = SnApplication.getInstance().getSnService();
		}

		MessageRegistry.getInstance().register(this);
		DeviceRegistry.getInstance().register(this);
		MessageHub.getInstance().addListener(this);

		this.handler = SnApplication.getWorkerHandler();
		init();
	}


	/**
	 * Lazy singleton. A null context returns null and creates nothing, and the context from the
	 * first non-null call is the one kept for all later calls.
	 */
	public static synchronized DataStore getInstance(Context argContext)
	{
		if (argContext == null) {
			return null;
		}
		if (INSTANCE == null) {
			INSTANCE = new DataStore(argContext);
		}
		return INSTANCE;
	}

	private void init() {
		loadDeviceNames();
	}

	/**
	 * Rebuilds the device-name cache on the worker handler from the hbdp_dev_name text keys.
	 */
	private void loadDeviceNames() {
		this.handler.post(new Runnable()
		{
			public void run() {
				try {
					// The map is replaced before the query runs. A missing session or an empty
					// table therefore leaves an empty map rather than null, so getDeviceName stops
					// queuing reloads.
					deviceNames = new HashMap();

					DaoSession dao = GreenDao.getXliveDaoSession(context);
					if (dao == null) {
						return;
					}

					QueryBuilder<TextKey> builder = dao.getTextKeyDao().queryBuilder();
					builder.where(TextKeyDao.Properties.Type.eq(TextKey.Type.hbdp_dev_name.getKey()), new WhereCondition[0]);

					// Rows arrive newest first. If two rows share a key, the older one is put
					// later and overwrites the newer value in the map.
					List<TextKey> list = builder.orderDesc(new Property[] { TextKeyDao.Properties.Timestamp }).list();
					if ((list != null) && (!(list.isEmpty()))) {
						Iterator iterator = list.iterator();
						while (true)
						{
							if (!(iterator.hasNext()))
								return;
							TextKey textKey = (TextKey)iterator.next();
							deviceNames.put(textKey.getKey(), textKey.getValue());
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	private void onEmptyPushStreams(DaoSession dao) {
	}
	/**
	 * Replaces the whole source table with the default entries. On N8 builds that means one camera
	 * on port 0, a second camera on port 1 unless any single-camera flag is set, and then USB
	 * device, USB camera and AirPlay. Other builds get one camera plus the same three entries.
	 */
	private void seedSources(DaoSession dao) {
		// Deletes every existing source first, so seeding from a table holding one row discards
		// that row instead of adding beside it.
		dao.getSourceInfoDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

		// N8 builds take their camera names from N8-specific string resources. Other builds use
		// the name resource of the source type.
		if (AppConfig.isN8Model()) {
			SourceRecord record = new SourceRecord();
			record.setDevType(SourceType.Camera);
			record.setVideoSource(InputType.Camera);
			record.setPort(0);
			record.setName2(context.getString(R.string.source_devtype_Camera_n8));
			SourceInfo info = new SourceInfo();
			info.parseSourceRecrod(record);
			dao.getSourceInfoDao().insert(info);

			// The second camera is added only when the model, the board and the build all report
			// more than one camera.
			if ((!(AppConfig.isSingleCameraModel())) &&
					(!(AppConfig.isSingleCameraBoard())) && (!(AppConfig.isSingleCameraBuild())))
			{
				record = new SourceRecord();
				record.setDevType(SourceType.Camera);
				record.setVideoSource(InputType.Camera);
				record.setName2(context.getString(R.string.source_devtype_Camera2_n8));
				record.setPort(1);
				info = new SourceInfo();
				info.parseSourceRecrod(record);
				dao.getSourceInfoDao().insert(info);
			}
		}
		else {
			SourceRecord record = new SourceRecord();
			record.setDevType(SourceType.Camera);
			record.setVideoSource(InputType.Camera);
			record.setName2(context.getString(SourceType.Camera.getDevType()));
			SourceInfo info = new SourceInfo();
			info.parseSourceRecrod(record);
			dao.getSourceInfoDao().insert(info);
		}

		// These three entries are inserted on every build after the cameras, so their ids, and
		// with them their order in publishSources, follow the cameras.
		SourceRecord record = new SourceRecord();
		record.setDevType(SourceType.UsbDev);
		record.setVideoSource(InputType.USB_Device);
		record.setName2(context.getString(SourceType.UsbDev.getDevType()));
		SourceInfo info = new SourceInfo();
		info.parseSourceRecrod(record);
		dao.getSourceInfoDao().insert(info);

		record = new SourceRecord();
		record.setDevType(SourceType.UsbCamera);
		record.setVideoSource(InputType.USB_Camera);
		record.setName2(context.getString(SourceType.UsbCamera.getDevType()));
		info = new SourceInfo();
		info.parseSourceRecrod(record);
		dao.getSourceInfoDao().insert(info);

		record = new SourceRecord();
		record.setDevType(SourceType.AirPlay);
		record.setVideoSource(InputType.AirPlay);
		record.setName2(context.getString(SourceType.AirPlay.getDevType()));
		info = new SourceInfo();
		info.parseSourceRecrod(record);
		dao.getSourceInfoDao().insert(info);
	}

	/**
	 * Runs on the worker thread through MSG__fonts_load. It sends all fonts, highest font id
	 * first, to the font listeners. A missing session sends nothing.
	 */
	private void loadFonts()
	{
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		QueryBuilder builder = dao.getFontInfoDao().queryBuilder( );

		builder.orderDesc(new Property[] { FontInfoDao.Properties.FontId });

		List list = builder.list();

		ListenerHub2.getInstance().notifyFontsSynced(list);
	}

	/**
	 * Sends picture layers to listeners, highest template id first. A null bundle sends all layers
	 * with null type and subtype. A missing session sends an empty list so that listeners still
	 * get an answer.
	 */
	private void loadPicLayers(Bundle argBundle)
	{
		final DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			ListenerHub2.getInstance().notifyLayersChanged(null, null, new ArrayList());
			return;
		}

		AbstractDao picLayerInfoDao = dao.getPicLayerInfoDao();
		if (argBundle == null) {
			List all = picLayerInfoDao.queryBuilder().orderDesc(new Property[] { PicLayerInfoDao.Properties.Templateid }).list();
			ListenerHub2.getInstance().notifyLayersChanged(null, null, all);
		} else {
			String type = argBundle.getString("type");
			String subtype = argBundle.getString("subtype");

			QueryBuilder<PicLayerInfo> builder = picLayerInfoDao.queryBuilder();
			// Each filter is applied only when its bundle value is non-null. A bundle with both
			// values null therefore returns every layer, but it is reported with the null type and
			// subtype it came with.
			if (type != null) {
				builder = builder.where(PicLayerInfoDao.Properties.Type.eq(type), new WhereCondition[0]);
			}
			if (subtype != null) {
				builder = builder.where(PicLayerInfoDao.Properties.Subtype.eq(subtype), new WhereCondition[0]);
			}

			List list = builder.orderDesc(new Property[] { PicLayerInfoDao.Properties.Templateid }).list();
			ListenerHub2.getInstance().notifyLayersChanged(type, subtype, list);
		}
	}

	/**
	 * Sends push streams from the user session to session listeners, most recently saved first.
	 * savePushStream refreshes the timestamp on every save, so the last saved entry comes first.
	 */
	private void loadPushStreams() {

		final DaoSession dao = GreenDao.getUserDaoSession(this.context);
		if (dao == null) {
			return;
		}

		AbstractDao abstractDao = dao.getPushStreamDao();

		List list = abstractDao.queryBuilder().orderDesc(new Property[] { PushStreamDao.Properties.Timestamp
				 }).list();
		if ((list == null) || (list.size() == 0)) {
			onEmptyPushStreams(dao);
		}
		// The list is read a second time after the empty-table hook, and that second result is
		// what listeners receive.
		list = abstractDao.queryBuilder().orderDesc(new Property[] { PushStreamDao.Properties.Timestamp }).list();

		ListenerRegistry2.getInstance().notifySessionsChanged(list);
	}

	/**
	 * Sends text keys of one type, newest first. A null type applies no filter and returns keys of
	 * every type. A missing session sends an empty list.
	 */
	private void loadTextKeys(TextKey.Type argType) {
		final DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			ListenerRegistry2.getInstance().notifyTextKeyTypeChanged(argType, new ArrayList());
			return;
		}

		QueryBuilder builder = dao.getTextKeyDao().queryBuilder();
		if (argType != null) {
			builder.where(TextKeyDao.Properties.Type.eq(argType.getKey()), new WhereCondition[0]);
		}
		List list = builder.orderDesc(new Property[] { TextKeyDao.Properties.Timestamp }).list();

		ListenerRegistry2.getInstance().notifyTextKeyTypeChanged(argType, list);
	}

	/**
	 * Reports the newest text key that matches both the type and the key. Either filter is dropped
	 * when it is null. When nothing matches, or no session exists, null is reported together with
	 * the requested type and key.
	 */
	private void loadTextKey(TextKey.Type argType, String argKey) {
		final DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			ListenerRegistry2.getInstance().notifyTextKeyUpdated(argType, argKey, null);
			return;
		}

		QueryBuilder builder = dao.getTextKeyDao().queryBuilder();
		if (argType != null) {
			builder.where(TextKeyDao.Properties.Type.eq(argType.getKey()), new WhereCondition[0]);
		}
		if (argKey != null) {
			builder.where(TextKeyDao.Properties.Key.eq(argKey), new WhereCondition[0]);
		}
		List list = builder.orderDesc(new Property[] { TextKeyDao.Properties.Timestamp }).list();

		// With a null type and a null key, this reports the newest text key in the whole table.
		if ((list != null) && (!(list.isEmpty())))
			ListenerRegistry2.getInstance().notifyTextKeyUpdated(argType, argKey, (TextKey)list.get(0));
		else
			ListenerRegistry2.getInstance().notifyTextKeyUpdated(argType, argKey, null);
	}

	// Builds the ordered source list from the stored sources plus the fixed screen and extra USB camera entries.
	private void publishSources()
	{
		// A missing session publishes null in place of a list, so listeners of this state must
		// handle null.
		final DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			ListenerRegistry2.getInstance().notifyStateChanged(null);
			return;
		}

		List<SourceInfo> list = dao.getSourceInfoDao().queryBuilder().orderAsc(new Property[] { SourceInfoDao.Properties.Id }).list();

		// Fewer than two stored rows triggers a full reseed, which clears the table first. An
		// empty table or a table with one row ends up holding only the defaults.
		if ((list == null) || (list.size() < 2)) {
			seedSources(dao);
		}

		list = dao.getSourceInfoDao().queryBuilder().orderAsc(new Property[] { SourceInfoDao.Properties.Id }).list();
		List srcs = new ArrayList();

		// Insert positions below are fixed list slots counted before the extra entries are added.
		// N8 builds use slots that are one higher than other builds.
		int index = 2;

		// N8 builds drop USB device rows from the list. Other builds instead trigger
		// AppConfig.checkUsbDevice and also leave the row out.
		if (AppConfig.isN8Model()) {
			for (SourceInfo src : list) {
				// AirPlay goes to slot 3 when more than three entries are already listed, and
				// otherwise at the end. With stored camera, camera, USB camera, AirPlay, the list
				// holds three entries when AirPlay is reached, so AirPlay is appended as the
				// fourth entry.
				if (InputType.AirPlay.getValue().equals("" + src.getVideoType())) {
					if (srcs.size() > 3)
						srcs.add(3, src.getSourceRecord());
					else
						srcs.add(src.getSourceRecord());
				}
				else if (InputType.USB_Device.getValue().equals("" + src.getVideoType())) {
					// USB device entries are not listed on this model
				}
				else if (InputType.USB_Camera.getValue().equals("" + src.getVideoType())) {
					// A USB camera row still stored under the name from
					// source_devtype_usb_camera_ch is shown under the source_devtype_usb_camera
					// name. Only the in-memory entity is renamed, and nothing here writes it back.
					if (this.context.getString(R.string.source_devtype_usb_camera_ch).equals(src.getName()))
						src.setName(this.context.getString(R.string.source_devtype_usb_camera));

					srcs.add(src.getSourceRecord());
				} else {
					srcs.add(src.getSourceRecord());
				}
			}
		}
		else {
			for (SourceInfo src : list) {
				if (InputType.AirPlay.getValue().equals("" + src.getVideoType())) {
					// AirPlay is inserted at slot 2 only when more than two entries come before
					// it. With the non-N8 defaults camera, USB device, USB camera, AirPlay, the
					// list holds camera and USB camera, so AirPlay is appended as the third entry.
					if (srcs.size() > 2)
						srcs.add(2, src.getSourceRecord());
					else
						srcs.add(src.getSourceRecord());
				}
				else if (InputType.USB_Device.getValue().equals("" + src.getVideoType())) {
					// The USB device row is never listed here. Reaching it only runs the device
					// check.
					AppConfig.checkUsbDevice();
				}
				else if (InputType.USB_Camera.getValue().equals("" + src.getVideoType())) {
					if (this.context.getString(R.string.source_devtype_usb_camera_ch).equals(src.getName()))
						src.setName(this.context.getString(R.string.source_devtype_usb_camera));

					srcs.add(src.getSourceRecord());
				}
				else if (InputType.Camera.getValue().equals("" + src.getVideoType())) {
					if (this.context.getString(R.string.source_devtype_Camera_ch).equals(src.getName()))
						src.setName(this.context.getString(R.string.source_devtype_Camera));

					srcs.add(src.getSourceRecord());
				} else {
					srcs.add(src.getSourceRecord());
				}
			}
		}

		// The screen source is not stored in the database. It is rebuilt on every publish and
		// placed at slot 4 on N8 builds and slot 3 on others, or appended when the list is
		// shorter.
		SourceRecord screenRecord = new SourceRecord();
		screenRecord.setVideoSource(InputType.Screen);
		screenRecord.setName2(this.context.getString(SourceType.Screen.getDevType()));
		screenRecord.setDevType(SourceType.Screen);
		// Non-N8 example: camera, USB camera, AirPlay has three entries, which is not more than 3,
		// so the screen is appended as the fourth entry.
		if (AppConfig.isN8Model())
			index = 4;
		else {
			index = 3;
		}
		if (srcs.size() > index)
			srcs.add(index, screenRecord);
		else {
			srcs.add(screenRecord);
		}

		// The second USB camera is built in memory with its tag set to the input type name. Its
		// label is the USB camera label followed by "2".
		if (AppConfig.usbCamera2Enabled) {
			SourceRecord usbcameraRecord = new SourceRecord();
			usbcameraRecord.setTag(InputType.USB_Camera2.toString());
			usbcameraRecord.setVideoSource(InputType.USB_Camera2);
			usbcameraRecord.setName2(this.context.getString(SourceType.UsbCamera.getDevType()) + "2");
			usbcameraRecord.setDevType(SourceType.UsbCamera);
			index = 2;
			if (AppConfig.isN8Model()) {
				index = 3;
			}
			// place right after the first USB camera when present
			int i = 0;
			// Scans for the first USB camera and puts the second one right after it. Example: with
			// camera, USB camera, AirPlay, screen, a match at position 1 gives slot 2, and the
			// result is camera, USB camera, USB camera 2, AirPlay, screen. When no USB camera is
			// listed, the default slot is kept.
			while ((i < srcs.size())) {
				SourceRecord record = (SourceRecord)srcs.get(i);
				if ((record != null) && (record.getVideoSource() == InputType.USB_Camera))
				{
					index = i + 1; break;
				}
				++i;
			}

			if (srcs.size() > index)
				srcs.add(index, usbcameraRecord);
			else {
				srcs.add(usbcameraRecord);
			}
		}
		// Cameras 3 and 4 follow the same scheme, anchored on USB camera 2. Continuing the
		// previous example, USB camera 2 at position 2 gives slot 3, so 3 and 4 take slots 3 and 4
		// ahead of AirPlay.
		if (AppConfig.usbCamera3And4Enabled) {
			SourceRecord usbcameraRecord3 = new SourceRecord();
			usbcameraRecord3.setTag(InputType.USB_Camera3.toString());
			usbcameraRecord3.setVideoSource(InputType.USB_Camera3);
			usbcameraRecord3.setName2(this.context.getString(SourceType.UsbCamera.getDevType()) + "3");
			usbcameraRecord3.setDevType(SourceType.UsbCamera);
			index = 3;
			if (AppConfig.isN8Model()) {
				index = 4;
			}
			// place right after the second USB camera when present
			int i = 0;
			while ((i < srcs.size())) {
				SourceRecord record = (SourceRecord)srcs.get(i);
				if ((record != null) && (record.getVideoSource() == InputType.USB_Camera2))
				{
					index = i + 1; break;
				}
				++i;
			}

			SourceRecord usbcameraRecord4 = new SourceRecord();
			usbcameraRecord4.setTag(InputType.USB_Camera4.toString());
			usbcameraRecord4.setVideoSource(InputType.USB_Camera4);
			usbcameraRecord4.setName2(this.context.getString(SourceType.UsbCamera.getDevType()) + "4");
			usbcameraRecord4.setDevType(SourceType.UsbCamera);

			// Camera 4 goes right after camera 3 in both branches, so the pair stays adjacent.
			if (srcs.size() > index) {
				srcs.add(index, usbcameraRecord3);
				srcs.add(1 + index, usbcameraRecord4);
			} else {
				srcs.add(usbcameraRecord3);
				srcs.add(usbcameraRecord4);
			}
		}

		// Listeners receive SourceRecord objects rather than the stored SourceInfo entities.
		// Entries for screen and for USB cameras 2 to 4 exist only in this list.
		ListenerRegistry2.getInstance().notifyMembersChanged(srcs);
	}

	/**
	 * Always inserts a new push stream stamped with the current time, even when one with the same
	 * id or url exists. savePushStream is the update-or-insert path.
	 */
	private void savePushStreamInternal(PushStream argPushStream) {
		DaoSession dao = GreenDao.getUserDaoSession(this.context);
		if (dao == null) {
			return;
		}

		AbstractDao pushStreamDao = dao.getPushStreamDao();
		argPushStream.setTimestamp(System.currentTimeMillis());
		pushStreamDao.insert(argPushStream);
	}

	/**
	 * Stores one source and then queues MSG__sources_load, so listeners get the new list only
	 * after this handler task finishes. A missing session skips the insert but still queues the
	 * reload.
	 */
	private void insertSource(SourceRecord argSourceRecord) {
		if (argSourceRecord == null) {
			return;
		}

		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao != null) {
			SourceInfo info = new SourceInfo();
			info.parseSourceRecrod(argSourceRecord);
			dao.getSourceInfoDao().insert(info);
		}

		// notifySourcesChanged queues the reload rather than publishing inline, so any work
		// already queued on the handler runs first.
		notifySourcesChanged();
	}

	/**
	 * Batch insert with no reload queued. Callers that want listeners told must queue
	 * MSG__sources_load themselves, for example through notifySourcesChanged.
	 */
	private void insertSources(List<SourceRecord> argList) {
		if ((argList == null) || (argList.size() == 0)) {
			return;
		}

		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		SourceInfo info = null;

		for (SourceRecord record : argList) {
			info = new SourceInfo();
			info.parseSourceRecrod(record);

			dao.getSourceInfoDao().insert(info);
		}
	}

	private void clearFonts() {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		dao.getFontInfoDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
	}

	private void clearPicLayers() {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		dao.getPicLayerInfoDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
	}

	private void clearPushStreams() {
		DaoSession dao = GreenDao.getUserDaoSession(this.context);
		if (dao == null) {
			return;
		}

		dao.getPushStreamDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * A null type builds the delete with no condition and so removes every text key of every type,
	 * including device names and saved modes.
	 */
	private void clearTextKeys(TextKey.Type argType) {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		QueryBuilder builder = dao.getTextKeyDao().queryBuilder();

		if (argType != null) {
			builder.where(TextKeyDao.Properties.Type.eq(argType.getKey()), new WhereCondition[0]);
		}
		builder.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Removes every stored source. The next publishSources finds fewer than two rows and reseeds
	 * the defaults.
	 */
	private void clearSources() {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		dao.getSourceInfoDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Deletes the font rows with this id, then the file or folder of the same name in the fonts
	 * directory. The file step runs even when no session exists, and its errors are only logged.
	 */
	private void deleteFont(String argString) {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao != null) {
			dao.getFontInfoDao().queryBuilder().where(FontInfoDao.Properties.FontId.eq(argString), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
		}

		File file = null;
		try {
			file = new File(FileUtils2.getFontsDir(this.context), argString);
			if (file.exists())
				FileUtils2.deleteRecursively(this.context, file.getPath());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same two steps as deleteFont, keyed by template id, for the layer directory.
	 */
	private void deletePicLayer(String argString) {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao != null) {
			dao.getPicLayerInfoDao().queryBuilder().where(PicLayerInfoDao.Properties.Templateid.eq(argString), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
		}

		File file = null;
		try {
			file = new File(FileUtils2.getLayerPath(this.context), argString);
			if (file.exists())
				FileUtils2.deleteRecursively(this.context, file.getPath());
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Removes every push stream whose url equals the argument, so duplicates inserted through
	 * savePushStreamInternal are all removed.
	 */
	private void deletePushStreamByUrl(String argUrl) {
		DaoSession dao = GreenDao.getUserDaoSession(this.context);
		if (dao != null) {
			dao.getPushStreamDao().queryBuilder().where(PushStreamDao.Properties.Url.eq(argUrl), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

	private void deletePushStream(int argId) {
		DaoSession dao = GreenDao.getUserDaoSession(this.context);
		if (dao != null) {
			dao.getPushStreamDao().queryBuilder().where(PushStreamDao.Properties.Id.eq(Integer.valueOf(argId)), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
		}
	}

	/**
	 * Deletes text keys matching the type and key. A null filter is dropped, so both null clears
	 * the whole table.
	 */
	private void deleteTextKey(TextKey.Type argType, String argKey) {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		QueryBuilder builder = dao.getTextKeyDao().queryBuilder();
		if (argType != null) {
			builder.where(TextKeyDao.Properties.Type.eq(argType.getKey()), new WhereCondition[0]);
		}
		if (argKey != null) {
			builder.where(TextKeyDao.Properties.Key.eq(argKey), new WhereCondition[0]);
		}
		builder.buildDelete().executeDeleteWithoutDetachingEntities();
	}

	/**
	 * Removes all sources with this tag and queues a source reload. A null tag returns before
	 * either step.
	 */
	private void deleteSourceByTag(String argTag) {
		if (argTag == null) {
			return;
		}

		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao != null) {
			dao.getSourceInfoDao().queryBuilder().where(SourceInfoDao.Properties.Tag.eq(argTag), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
		}

		notifySourcesChanged();
	}

	/**
	 * Replaces by font id: rows with the same id are deleted, then the given entity is inserted.
	 * The result is at most one row per id from this path.
	 */
	private void saveFont(FontInfo argFontInfo)
	{
		if ((argFontInfo == null) || (argFontInfo.getFontId() == null)) {
			return;
		}

		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		AbstractDao fontDao = dao.getFontInfoDao();

		// Deleting before inserting lets a font be re-saved with changed fields without first
		// checking whether it exists.
		QueryBuilder builder = fontDao.queryBuilder().where(FontInfoDao.Properties.FontId.eq(argFontInfo.getFontId()), new WhereCondition[0]);
		builder.buildDelete().executeDeleteWithoutDetachingEntities();
		fontDao.insert(argFontInfo);
	}

	/**
	 * Same delete-then-insert replacement as saveFont, keyed by template id. Any database
	 * exception is caught and logged, so a failed save leaves no trace beyond the log.
	 */
	private void savePicLayer(PicLayerInfo argLayerInfo) {
		if ((argLayerInfo == null) || (argLayerInfo.getTemplateid() == null)) {
			return;
		}
		try
		{
			DaoSession dao = GreenDao.getXliveDaoSession(this.context);
			if (dao == null) {
				return;
			}

			AbstractDao layerDao = dao.getPicLayerInfoDao();
			QueryBuilder builder = layerDao.queryBuilder().where(PicLayerInfoDao.Properties.Templateid.eq(argLayerInfo.getTemplateid()), new WhereCondition[0]);
			builder.buildDelete().executeDeleteWithoutDetachingEntities();

			layerDao.insert(argLayerInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the push stream with the same id when one exists, and inserts otherwise. Either path
	 * sets the timestamp to now, which moves the entry to the top of loadPushStreams.
	 */
	private void savePushStream(PushStream argPushStream) {
		DaoSession dao = GreenDao.getUserDaoSession(this.context);
		if (dao == null) {
			return;
		}

		AbstractDao pushStreamDao = dao.getPushStreamDao();

		PushStream src = (PushStream)pushStreamDao.queryBuilder()
				.where(PushStreamDao.Properties.Id.eq(argPushStream.getId()), new WhereCondition[0]).unique();

		// The insert path keeps the caller's entity. The update path copies url, type, name, user
		// name, password and room urls onto the stored row and leaves its other fields as stored.
		if (src == null) {
			argPushStream.setTimestamp(System.currentTimeMillis());
			pushStreamDao.insert(argPushStream);
		} else {
			src.setUrl(argPushStream.getUrl());
			src.setType(argPushStream.getType());
			src.setName(argPushStream.getName());
			src.setUserName(argPushStream.getUserName());
			src.setPwd(argPushStream.getPwd());
			src.setTimestamp(System.currentTimeMillis());
			src.setRoomUrls(argPushStream.getRoomUrls());

			pushStreamDao.update(src);
		}
	}

	/**
	 * Reads custom play modes from their text keys, oldest first. Each JSON value is turned into a
	 * record. A missing session sends nothing.
	 */
	public void loadCustomPlayModes() {
		this.handler.post(new Runnable()
		{
			public void run() {
				try {
					DaoSession dao = GreenDao.getXliveDaoSession(context);
					if (dao == null) {
						return;
					}

					List<TextKey> keys = dao.getTextKeyDao().queryBuilder()
							.where(TextKeyDao.Properties.Type.eq(TextKey.Type.custom_play_mode.getKey()), new WhereCondition[0])
							.orderAsc(new Property[] { TextKeyDao.Properties.Timestamp }).list();

					List list = new ArrayList();
					if (keys != null) {
						for (TextKey k : keys) {
							CustomPlayModeRecord record = new CustomPlayModeRecord();
							record.fromJson(k.getValue());
							list.add(record);
						}
					}

					ListenerRegistry2.getInstance().notifyRtmpChanged(list);
				}
				catch (Exception e) {
					// An exception, such as a value that fromJson rejects, replaces the whole
					// result with an empty list, so listeners are told even on failure.
					e.printStackTrace();
					ListenerRegistry2.getInstance().notifyRtmpChanged(new ArrayList());
				}
			}
		});
	}

	/**
	 * Inserts or updates a text key under its key and type, then trims that type to its ten newest
	 * entries. It runs on the calling thread, and onMessage(Message) reaches it on the worker
	 * thread through MSG__text_keys_save.
	 */
	public void saveTextKey(TextKey argTextKey) {
		// A null key or a negative type is ignored. getType() is read as an Integer here, so the
		// key must also carry a non-null type.
		if ((argTextKey == null) || (argTextKey.getKey() == null) || (argTextKey.getType().intValue() < 0)) {
			return;
		}

		final DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return;
		}

		AbstractDao abstractDao = dao.getTextKeyDao();

		// unique() expects at most one row per key and type pair, which this method keeps by
		// updating instead of inserting when the pair exists.
		TextKey src = (TextKey)abstractDao.queryBuilder()
				.where(TextKeyDao.Properties.Key.eq(argTextKey.getKey()), new WhereCondition[] { TextKeyDao.Properties.Type.eq(argTextKey.getType()) }).unique();

		if (src == null) {
			argTextKey.setTimestamp(System.currentTimeMillis());
			abstractDao.insert(argTextKey);
		} else {
			src.setTimestamp(System.currentTimeMillis());
			src.setValue(argTextKey.getValue());
			abstractDao.update(src);
		}
		// keep only the 10 most recent keys of this type
		List list = abstractDao.queryBuilder().where(TextKeyDao.Properties.Type.eq(argTextKey.getType()), new WhereCondition[0])
				.orderAsc(new Property[] { TextKeyDao.Properties.Timestamp }).list();
		// Example: 12 rows of a type, oldest first, makes the loop delete indexes 0 and 1, leaving
		// the 10 newest. A key that was just updated carries the newest timestamp and so survives.
		if ((list != null) && (list.size() > 10))
			for (int i = 0; i < list.size() - 10; ++i)
				abstractDao.delete((TextKey)list.get(i));
	}

	/**
	 * Synchronous read on the caller's thread, newest first. A null type returns keys of every
	 * type. A missing session returns an empty list instead of null.
	 */
	public List<TextKey> getTextKeys(TextKey.Type argType)
	{
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return new ArrayList();
		}

		QueryBuilder builder = dao.getTextKeyDao().queryBuilder();
		if (argType != null) {
			builder.where(TextKeyDao.Properties.Type.eq(argType.getKey()), new WhereCondition[0]);
		}

		return builder.orderDesc(new Property[] { TextKeyDao.Properties.Timestamp }).list();
	}

	/**
	 * Returns the cached name for a device id, or a label built from the device type's string
	 * resource, an underscore and the id.
	 */
	public String getDeviceName(Message2.DeviceType argDeviceType, String argDeviceId) {
		String str = null;

		// Before the cache exists, this queues another load and returns the built label with the
		// full id, even if a saved name exists.
		if (this.deviceNames == null) {
			loadDeviceNames();
			str = this.context.getString(argDeviceType.getResId()) + "_" + argDeviceId;
			return str;
		}

		str = this.deviceNames.get(argDeviceId);
		if (AppUtils.isBlank(str)) {
			// Ids longer than 8 characters keep only their last 8. For example, "ABCDEF1234567890"
			// becomes "<type label>_34567890". A null id yields "<type label>_null".
			if ((argDeviceId == null) || (argDeviceId.length() <= 8))
				str = this.context.getString(argDeviceType.getResId()) + "_" + argDeviceId;
			else {
				str = this.context.getString(argDeviceType.getResId()) + "_" + argDeviceId.substring(argDeviceId.length() - 8, argDeviceId.length());
			}
		}

		return str;
	}
	public void setDeviceName(String argDeviceId, String argDeviceName) {
		if (argDeviceId == null) {
			return;
		}

		// Before loadDeviceNames has created the map, the in-memory update is queued behind the
		// load. Otherwise the in-memory name changes at once. The database write is queued on the
		// worker handler.
		if (this.deviceNames != null) {
			this.deviceNames.put(argDeviceId, argDeviceName);
		} else {
			final String id = argDeviceId;
			final String name = argDeviceName;
			this.handler.post(new Runnable() {
				public void run() {
					if (deviceNames != null)
						deviceNames.put(id, name);
				}
			});
		}

		// The name is saved as an hbdp_dev_name text key through the queued save, so the same
		// ten-per-type trim in saveTextKey applies to device names.
		TextKey textKey = new TextKey();
		textKey.setType(TextKey.Type.hbdp_dev_name);
		textKey.setKey(argDeviceId);
		textKey.setValue(argDeviceName);

		postSaveTextKey(textKey);
	}
	/**
	 * Upserts a scene mode on the worker thread. The caller's object has its type overwritten with
	 * scene_mode before the lookup.
	 */
	public void saveSceneMode(final TextKey textKey) {
		this.handler.post(new Runnable()
		{
			public void run() {
				if ((textKey == null) || (textKey.getKey() == null)) {
					return;
				}

				final DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getTextKeyDao();
				// The insert path copies type, id, key and value into a new TextKey rather than
				// inserting the caller's object. The update path changes only value and timestamp.
				textKey.setType(TextKey.Type.scene_mode);

				TextKey src = (TextKey)abstractDao.queryBuilder()
						.where(TextKeyDao.Properties.Key.eq(textKey.getKey()), new WhereCondition[] { TextKeyDao.Properties.Type.eq(textKey.getType()) }).unique();

				if (src == null) {
					TextKey info = new TextKey();
					info.setType(textKey.getType());
					info.setId(textKey.getId());
					info.setKey(textKey.getKey());
					info.setValue(textKey.getValue());
					info.setTimestamp(System.currentTimeMillis());
					abstractDao.insert(info);
				} else {
					src.setTimestamp(System.currentTimeMillis());
					src.setValue(textKey.getValue());
					abstractDao.update(src);
				}
			}
		});
	}

	/**
	 * Sends scene modes newest first. A missing session sends an empty list.
	 */
	public void loadSceneModes() {
		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					ListenerRegistry2.getInstance().notifyTextKeyListChanged(new ArrayList());
					return;
				}

				QueryBuilder builder = dao.getTextKeyDao().queryBuilder();
				builder.where(TextKeyDao.Properties.Type.eq(TextKey.Type.scene_mode.getKey()), new WhereCondition[0]);

				List<TextKey> list = builder.orderDesc(new Property[] { TextKeyDao.Properties.Timestamp }).list();

				ListenerRegistry2.getInstance().notifyTextKeyListChanged(list);
			}
		});
	}

	/**
	 * Writes the mode's index into the aspect ratio field of the source row with this tag. Nothing
	 * is written when no row has the tag, and no source reload is queued.
	 */
	public void updateAspectRatio(final String argTag, final AspectRatioMode argAspectRatioMode) {
		if ((argTag == null) || (argAspectRatioMode == null)) {
			return;
		}

		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getSourceInfoDao();
				SourceInfo src = (SourceInfo)abstractDao.queryBuilder()
						.where(SourceInfoDao.Properties.Tag.eq(argTag), new WhereCondition[0]).unique();

				if (src != null) {
					src.setAspectRatioType(argAspectRatioMode.getIndex());
					abstractDao.update(src);
				}
			}
		});
	}

	/**
	 * Stores a config string on the source with this tag and republishes the list directly on the
	 * worker thread. When no row has the tag, nothing is written or published.
	 */
	public void updateSourceConfig(final String argTag, final String argConfig) {
		if ((argTag == null) || (argConfig == null)) {
			return;
		}

		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getSourceInfoDao();
				SourceInfo src = (SourceInfo)abstractDao.queryBuilder().where(SourceInfoDao.Properties.Tag.eq(argTag)).unique();

				if (src != null) {
					src.setConfig(argConfig);
					abstractDao.update(src);

					publishSources();
				}
			}
		});
	}

	/**
	 * Records a virtual device the first time its id is seen and republishes sources. A device id
	 * that is already listed changes nothing.
	 */
	@Override
	public void onCapabilityAdded(VirtualDevice argVirtualDevice, Capability argCapability)
	{
		// publishSources runs while this lock is held and on the calling thread rather than the
		// worker handler.
		synchronized (this.virtualDevices) {
			boolean isContain = false;
			for (VirtualDevice dev : this.virtualDevices) {
				if (dev.getDeviceId().equals(argVirtualDevice.getDeviceId()))
					isContain = true;
			}
			if (!(isContain)) {
				this.virtualDevices.add(argVirtualDevice);
				publishSources();
			}
		}
	}

	/**
	 * Adds a local SRT listener source on the first free port out of 10080 to 10082. Once three
	 * SRT sources exist, a limit message is sent instead.
	 */
	public void addSrtChannel() {
		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null)
				{
					ListenerRegistry2.getInstance().notifyTextChanged(context.getString(R.string.unknown_error));
					return;
				}

				List<SourceInfo> list = dao.getSourceInfoDao().queryBuilder()
						.where(SourceInfoDao.Properties.VideoType.eq(InputType.SRTChannel.getValue()), new WhereCondition[0])
						.orderAsc(new Property[] { SourceInfoDao.Properties.Id }).list();

				// Existing SRT sources are matched by video type, so at most three can be stored
				// through this path.
				if ((list == null) || (list.size() < 3)) {
					// pick the first free listener port
					ArrayList ports = new ArrayList();
					ports.add(Integer.valueOf(10080));
					ports.add(Integer.valueOf(10081));
					ports.add(Integer.valueOf(10082));

					if (list != null) {
						for (SourceInfo info : list) {
							if (ports.contains(info.getPort()))
								ports.remove(info.getPort());
						}
					}
					int i;
					if (ports.size() > 0)
						i = ((Integer)ports.get(0)).intValue();
					else {
						i = 10085;
					}

					SourceRecord record = new SourceRecord();
					record.setPort(i);
					record.setUrl("srt://:" + i + "?streamid=/live/ch0&mode=listener");
					record.setName2(context.getString(R.string.Local_srt_channel) + "_" + i);
					record.setVideoSource(InputType.SRTChannel);
					record.setDevType(SourceType.Rtmp);

					// insertSource writes the row and queues a reload. The new record is then sent
					// as state detail, and the direct publishSources call publishes once more
					// before the queued reload publishes again.
					insertSource(record);
					ListenerRegistry2.getInstance().notifyStateDetail(record);
					publishSources();

					return;
				}

				ListenerRegistry2.getInstance().notifyTextChanged(context.getString(R.string.Local_srt_channel_limit));
			}
		});
	}

	/**
	 * Sends stored background image paths in saved order. The timestamps written by
	 * saveBackgroundPics are list positions, so ascending order restores that list.
	 */
	public void loadBackgroundPics()
	{
		this.handler.post(new Runnable() {
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				List<TextKey> textKeys = dao.getTextKeyDao().queryBuilder()
						.where(TextKeyDao.Properties.Type.eq(TextKey.Type.background_pic.getKey()), new WhereCondition[0])
						.orderAsc(new Property[] { TextKeyDao.Properties.Timestamp }).list();

				ArrayList paths = new ArrayList();
				for (TextKey info : textKeys)
				{
					File file = null;
					file = new File(info.getKey());
					// Paths whose file no longer exists, or that now name a directory, are dropped
					// from the result but stay in the database.
					if ((file.exists()) && (file.isFile()))
						paths.add(info.getKey());
				}
				ListenerRegistry2.getInstance().notifyStringsChanged(paths);
			}
		});
	}

	/**
	 * Queues the insert. Listeners hear about it only through the reload that insertSource queues
	 * afterwards.
	 */
	public void postInsertSource(SourceRecord argSourceRecord) {
		Message msg = this.handler.obtainMessage(MSG__source_insert);
		msg.obj = argSourceRecord;
		msg.sendToTarget();
	}

	/**
	 * argType must be non-null, because name() is called on it. The type travels as its enum name
	 * and is parsed back with valueOf in onMessage(Message).
	 */
	public void postDeleteTextKey(TextKey.Type argType, String argKey) {
		Message msg = this.handler.obtainMessage(MSG__text_keys_delete);
		Bundle data = new Bundle();
		data.putString("type", argType.name());
		data.putString("key", argKey);
		msg.setData(data);
		msg.sendToTarget();
	}

	/**
	 * A null or non-type object makes the handler clear text keys of every type.
	 */
	public void postClearTextKeys(TextKey.Type argKey) {
		Message msg = this.handler.obtainMessage(MSG__text_keys_clear);
		msg.obj = argKey;
		msg.sendToTarget();
	}

	/**
	 * Synchronous count on the caller's thread. A null tag or missing session answers false.
	 */
	public boolean hasSource(String argTag)
	{
		if (argTag == null) {
			return false;
		}

		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao == null) {
			return false;
		}

		long count = dao.getSourceInfoDao().queryBuilder().where(SourceInfoDao.Properties.Tag.eq(argTag), new WhereCondition[0]).count();
		if (count > 0L) {
			return true;
		}
		return false;
	}

	public void postDeleteFont(String argFontId) {
		if (argFontId == null) {
			return;
		}

		Message msg = this.handler.obtainMessage(MSG__fonts_delete);
		msg.obj = argFontId;
		msg.sendToTarget();
	}
	/**
	 * A non-null value for a listed device removes that device and republishes sources. An
	 * unlisted device changes nothing.
	 */
	@Override
	public void onCapabilityValue(VirtualDevice argVirtualDevice, Capability argCapability, String argValue) {
		if (argVirtualDevice == null)
			return;
		if (argValue == null) {
			return;
		}

		synchronized (this.virtualDevices) {
			VirtualDevice tmpDev = null;
			for (VirtualDevice dev : this.virtualDevices) {
				if (dev.getDeviceId().equals(argVirtualDevice.getDeviceId()))
					tmpDev = dev;
			}
			if (tmpDev != null) {
				this.virtualDevices.remove(tmpDev);
				publishSources();
			}
		}
	}

	public void postDeletePicLayer(String argTemplateid) {
		if (argTemplateid == null) {
			return;
		}

		Message msg = this.handler.obtainMessage(MSG__pic_layers_delete);
		msg.obj = argTemplateid;
		msg.sendToTarget();
	}

	/**
	 * Deletes image rows with this id on the worker thread, then the file or folder of the same
	 * name in the images directory. The file step runs even without a session.
	 */
	public void deletePngs(final String aId) {
		if (aId == null) {
			return;
		}

		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao != null) {
					dao.getPngsInfoDao().queryBuilder().where(PngsInfoDao.Properties.AId.eq(aId), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
				}

				File file = null;
				try {
					file = new File(FileUtils2.getPngsPath(context), aId);
					if (file.exists())
						FileUtils2.deleteRecursively(context, file.getPath());
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same two-step delete as deletePngs, keyed by audio id, for the audio directory.
	 */
	public void deleteSoundEffect(final String audioId) {
		if (audioId == null) {
			return;
		}

		this.handler.post(new Runnable() {
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao != null) {
					dao.getSoundEffectInfoDao().queryBuilder().where(SoundEffectInfoDao.Properties.AudioId.eq(audioId), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
				}

				File file = null;
				try {
					file = new File(FileUtils2.getAudioPath(context), audioId);
					if (file.exists())
						FileUtils2.deleteRecursively(context, file.getPath());
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void postDeleteSource(String argTag) {
		Message msg = this.handler.obtainMessage(MSG__source_delete);
		msg.obj = argTag;
		msg.sendToTarget();
	}

	/**
	 * Dispatches the codes sent by the post* methods. Each case checks the type of the payload
	 * first, so a payload of the wrong type is silently ignored.
	 */
	@Override
	public void onMessage(Message argMessage)
	{
		switch (argMessage.what)
		{
			case MSG__sources_load: 
				try
				{
					publishSources();
				} catch (Exception e) {
					e.printStackTrace();
					// A failed publish is retried by re-queuing the same code after 1.5 seconds.
					// It keeps retrying for as long as publishing throws.
					this.handler.sendEmptyMessageDelayed(MSG__sources_load, 1500L);
				}
				break;
			case MSG__source_delete: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof String))) {
					deleteSourceByTag(String.valueOf(argMessage.obj)); }
				break;
			case MSG__source_insert: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof SourceRecord)))
					insertSource((SourceRecord)argMessage.obj);
				break;
			case MSG__sources_clear: 
				clearSources();
				break;
			// Replacement acts only on tags that already exist. See replaceSourceRecord.
			case MSG__source_replace_by_tag: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof SourceRecord))) {
					replaceSourceRecord((SourceRecord)argMessage.obj); }
				break;
			// The payload is cast to a List without checking its element type. Elements that are
			// not SourceRecord fail when the loop in insertSources reaches them.
			case MSG__sources_batch_load: 
				if (argMessage.obj != null)
					insertSources((List)argMessage.obj);
				break;
			case MSG__pushStream_load: 
				loadPushStreams();
				break;
			case MSG__pushStream_save: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof PushStream)))
					savePushStream((PushStream)argMessage.obj);
				break;
			case MSG__pushStream_save2: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof PushStream)))
					savePushStreamInternal((PushStream)argMessage.obj);
				break;
			case MSG__pushStream_delete: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof Integer))) {
					deletePushStream(((Integer)argMessage.obj).intValue()); }
				break;
			case MSG__pushStream_delete2: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof String))) {
					deletePushStreamByUrl((String)argMessage.obj); }
				break;
			case MSG__pushStream_clear: 
				clearPushStreams();
				break;
			case MSG__fonts_load: 
				loadFonts();
				break;
			case MSG__fonts_delete: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof String))) {
					deleteFont((String)argMessage.obj); }
				break;
			case MSG__fonts_save: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof FontInfo)))
					saveFont((FontInfo)argMessage.obj);
				break;
			case MSG__fonts_clear: 
				clearFonts();
				break;
			case MSG__pic_layers_load: 
				loadPicLayers(argMessage.getData());
				break;
			case MSG__pic_layers_delete: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof String))) {
					deletePicLayer((String)argMessage.obj); }
				break;
			case MSG__pic_layers_save: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof PicLayerInfo)))
					savePicLayer((PicLayerInfo)argMessage.obj);
				break;
			case MSG__pic_layers_clear: 
				clearPicLayers();
				break;
			case MSG__text_keys_load: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof TextKey.Type)))
					loadTextKeys((TextKey.Type)argMessage.obj);
				else {
					loadTextKeys(null);
				}
				break;
			case MSG__text_keys_delete: 
				Bundle data = argMessage.getData();
				TextKey.Type type = null;
				String key = null;
				// A missing key becomes null, and deleteTextKey drops null filters. A bundle with
				// neither value therefore deletes every text key.
				type = data.containsKey("type") ? TextKey.Type.valueOf(data.getString("type")) : null;
				key = data.containsKey("key") ? data.getString("key") : null;

				deleteTextKey(type, key);
				break;
			case MSG__text_keys_clear: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof TextKey.Type)))
					clearTextKeys((TextKey.Type)argMessage.obj);
				else {
					clearTextKeys(null);
				}
				break;
			case MSG__text_keys_save: 
				if ((argMessage.obj != null) && ((argMessage.obj instanceof TextKey)))
					saveTextKey((TextKey)argMessage.obj);
				break;
			// Posted by postLoadTextKey. When the payload is a type, the full list for that type
			// is sent first, then the single newest match for the type and the bundle's key.
			case MSG__device_name_batch_save: 
				Object tktype = null;
				if ((argMessage.obj != null) && ((argMessage.obj instanceof TextKey.Type))) {
					tktype = (TextKey.Type)argMessage.obj;
					loadTextKeys((TextKey.Type)tktype);
				}

				Bundle tkdata = argMessage.getData();
				// Without a type payload, only the key filter applies. A null key as well reports
				// the newest text key of any type.
				loadTextKey((TextKey.Type)tktype, (tkdata != null) ? tkdata.getString("key") : null);
		}
	}

    /**
     * Queues a font load, so the result reaches font listeners after earlier queued work.
     */
    public void postLoadFonts() {
		this.handler.sendEmptyMessage(MSG__fonts_load);
	}


	/**
	 * Incoming messages are stored through saveMessage on the worker handler.
	 */
	@Override
	public void onMessage(MessageInfo argMessageInfo) {
		saveMessage(argMessageInfo);
	}

	/**
	 * Loads messages older than the given timestamp, newest first, up to limit, on a new thread
	 * instead of the worker handler. A missing session reports an empty list.
	 */
	public void loadMessages(final long timestamp, final int limit, final MessageInfo.MsgType type) {
		new Thread(new Runnable()
		{
			public void run() {
				try {
					// A limit of exactly 1 waits 5 seconds before querying. Any other limit
					// queries at once.
					if (limit == 1) {
						Thread.sleep(5000L);
					}

					DaoSession dao = GreenDao.getUserDaoSession(context);
					if (dao == null) {
						ListenerRegistry2.getInstance().notifyMessagesChanged(timestamp, limit, type, new ArrayList());
						return;
					}

					QueryBuilder builder = dao.getMessageInfoDao().queryBuilder();

					// The bound is strict, so passing the oldest timestamp already shown loads the
					// next older page without repeating that message.
					builder.where(MessageInfoDao.Properties.Timestamp.lt(Long.valueOf(timestamp)), new WhereCondition[0]);
					if (type != null) {
						builder.where(MessageInfoDao.Properties.Type.eq(type.getKey()), new WhereCondition[0]);
					}
					List list = builder.orderDesc(new Property[] { MessageInfoDao.Properties.Timestamp }).limit(limit).list();

					ListenerRegistry2.getInstance().notifyMessagesChanged(timestamp, limit, type, list);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		})
				.start();
	}

	/**
	 * Null values are stored as null in the bundle, and loadPicLayers then skips that filter.
	 */
	public void postLoadPicLayers(String argType, String argSubtype) {
		Bundle bundle = new Bundle();
		bundle.putString("type", argType);
		bundle.putString("subtype", argSubtype);

		Message msg = this.handler.obtainMessage(MSG__pic_layers_load);
		msg.setData(bundle);
		msg.sendToTarget();
	}

	/**
	 * Sends stored images, highest id first, filtered by the type's key when a type is given. A
	 * missing session sends nothing.
	 */
	public void loadPngs(final PngsInfo.Type argType)
	{
		this.handler.post(new Runnable()
		{
			public void run() {
				final DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao pngsDao = dao.getPngsInfoDao();

				List pngs = null;
				if (argType == null)
					pngs = pngsDao.queryBuilder().orderDesc(new Property[] { PngsInfoDao.Properties.AId }).list();
				else {
					pngs = pngsDao.queryBuilder().where(PngsInfoDao.Properties.Type.eq(Integer.valueOf(argType.getKey())), new WhereCondition[0]).orderDesc(new Property[] { PngsInfoDao.Properties.AId }).list();
				}
				ListenerHub2.getInstance().notifyPngsChanged(argType, pngs);
			}
		});
	}

	/**
	 * Sends all sound effects, highest audio id first. A missing session sends nothing.
	 */
	public void loadSoundEffects()
	{
		this.handler.post(new Runnable() {
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				List list = dao.getSoundEffectInfoDao().queryBuilder().orderDesc(new Property[] { SoundEffectInfoDao.Properties.AudioId }).list();
				ListenerHub2.getInstance().notifySoundEffectsChanged(list);
			}
		});
	}

	/**
	 * Entry point for a source reload. It queues MSG__sources_load, so the publish and its
	 * retry-on-failure run on the worker thread.
	 */
	public void notifySourcesChanged() {
		this.handler.sendEmptyMessage(MSG__sources_load);
	}

	/**
	 * Sends text groups newest first. A missing session sends an empty list.
	 */
	public void loadTextGroups() {
		this.handler.post(new Runnable() {
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					ListenerRegistry2.getInstance().notifyTextGroupsChanged(new ArrayList());
					return;
				}

				List<TextGroup> list = dao.getTextGroupDao().queryBuilder().orderDesc(new Property[] { TextGroupDao.Properties.Timestamp }).list();

				ListenerRegistry2.getInstance().notifyTextGroupsChanged(list);
			}
		});
	}

	/**
	 * Removes the device with the same id and republishes sources. An unlisted device changes
	 * nothing.
	 */
	@Override
	public void onCapabilityRemoved(VirtualDevice argVirtualDevice, Capability arg2) {
		synchronized (this.virtualDevices) {
			VirtualDevice tmpDev = null;
			for (VirtualDevice dev : this.virtualDevices) {
				if (dev.getDeviceId().equals(argVirtualDevice.getDeviceId()))
					tmpDev = dev;
			}
			if (tmpDev != null) {
				this.virtualDevices.remove(tmpDev);
				publishSources();
			}
		}
	}

	/**
	 * A null type makes the handler load text keys of every type.
	 */
	public void postLoadTextKeys(TextKey.Type argKey) {
		Message msg = this.handler.obtainMessage(MSG__text_keys_load);
		msg.obj = argKey;
		msg.sendToTarget();
	}

	/**
	 * Entries with no font id are dropped here before queuing, matching the check saveFont makes.
	 */
	public void postSaveFont(FontInfo argFontInfo) {
		if ((argFontInfo == null) || (argFontInfo.getFontId() == null)) {
			return;
		}

		Message msg = this.handler.obtainMessage(MSG__fonts_save);
		msg.obj = argFontInfo;
		msg.sendToTarget();
	}

	/**
	 * Inserts a message that is new or has no id, and otherwise updates the stored one. The insert
	 * path announces the added message through the message hub.
	 */
	public void saveMessage(final MessageInfo argMessage) {
		this.handler.post(new Runnable()
		{
			public void run() {
				final DaoSession dao = GreenDao.getUserDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getMessageInfoDao();

				MessageInfo src = null;
				// A null id skips the lookup, so the message takes the insert path.
				if (argMessage.getId() != null) {
					src = (MessageInfo)abstractDao.queryBuilder()
							.where(MessageInfoDao.Properties.Id.eq(argMessage.getId()), new WhereCondition[0]).unique();
				}

				if ((src == null) || ("".equals(src.getId()))) {
					MessageInfo info = argMessage;
					if (info.getTimestamp() <= 0L) {
						info.setTimestamp(System.currentTimeMillis());
					}
					abstractDao.insert(info);

					// After the insert, the row with the highest id is what gets announced. This
					// is the new row only when ids increase with each insert.
					List list = abstractDao.queryBuilder().orderDesc(new Property[] { MessageInfoDao.Properties.Id }).list();
					if ((list != null) && (!(list.isEmpty())))
						MessageHub.getInstance().notifyMessageAdded((MessageInfo)list.get(0));
				} else {
					// A stored message keeps its timestamp unless it is zero or less. The update
					// copies the read flag, level, content and type from the argument.
					if (src.getTimestamp() <= 0)
						src.setTimestamp(System.currentTimeMillis());

					src.setIsRead(argMessage.getIsRead());
					src.setLevel(argMessage.getLevel());
					src.setContent(argMessage.getContent());
					src.setType(argMessage.getType());
					abstractDao.update(src);
				}
			}
		});
	}

	/**
	 * Entries with no template id are dropped here before queuing, matching the check savePicLayer
	 * makes.
	 */
	public void postSavePicLayer(PicLayerInfo argLayerInfo) {
		if ((argLayerInfo == null) || (argLayerInfo.getTemplateid() == null)) {
			return;
		}

		Message msg = this.handler.obtainMessage(MSG__pic_layers_save);
		msg.obj = argLayerInfo;
		msg.sendToTarget();
	}

	/**
	 * Replaces the image rows with this id by deleting them and then inserting the given entity on
	 * the worker thread.
	 */
	public void savePngs(final PngsInfo argPngs)
	{
		if ((argPngs == null) || (argPngs.getAId() == null)) {
			return;
		}

		this.handler.post(new Runnable() {
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao pngsDao = dao.getPngsInfoDao();

				QueryBuilder builder = pngsDao.queryBuilder().where(PngsInfoDao.Properties.AId.eq(argPngs.getAId()), new WhereCondition[0]);
				builder.buildDelete().executeDeleteWithoutDetachingEntities();

				pngsDao.insert(argPngs);
			}
		});
    }

	/**
	 * Sets the read flag on the stored message with this id. Unknown ids and a missing session do
	 * nothing.
	 */
	public void markMessageRead(final String messageId)
	{
		this.handler.post(new Runnable() {
			public void run() {
				if (messageId == null) {
					return;
				}
				DaoSession dao = GreenDao.getUserDaoSession(context);
				if (dao == null) {
					return;
				}
				AbstractDao abstractDao = dao.getMessageInfoDao();
				MessageInfo src = (MessageInfo)abstractDao.queryBuilder().where(MessageInfoDao.Properties.Id.eq(messageId), new WhereCondition[0]).unique();
				if ((src != null) && (!("".equals(src.getId())))) {
					src.setIsRead(Boolean.valueOf(true));
					abstractDao.update(src);
				}
			}
		});
	}

	/**
	 * Delete-then-insert replacement by audio id, run on the worker thread.
	 */
	public void saveSoundEffect(final SoundEffectInfo soundEffect) {
		if ((soundEffect == null) || (soundEffect.getAudioId() == null)) {
			return;
		}

		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getSoundEffectInfoDao();

				QueryBuilder builder = abstractDao.queryBuilder().where(SoundEffectInfoDao.Properties.AudioId.eq(soundEffect.getAudioId()), new WhereCondition[0]);
				builder.buildDelete().executeDeleteWithoutDetachingEntities();
				abstractDao.insert(soundEffect);
			}
		});
	}

	/**
	 * Queues replaceSourceRecord, which rewrites only an existing tag and then republishes.
	 */
	public void postReplaceSource(SourceRecord argSourceRecord) {
		Message msg = this.handler.obtainMessage(MSG__source_replace_by_tag);
		msg.obj = argSourceRecord;
		msg.sendToTarget();
	}

	/**
	 * Deletes local or main conference modes. A null key removes every mode of the chosen kind.
	 */
	public void deleteConfMode(final boolean isLocal, final String key) {
		this.handler.post(new Runnable() {
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				QueryBuilder builder = dao.getTextKeyDao().queryBuilder();
				TextKey.Type type = isLocal ? TextKey.Type.conf_mode_local : TextKey.Type.conf_mode_main;
				builder.where(TextKeyDao.Properties.Type.eq(type.getKey()), new WhereCondition[0]);

				if (key != null) {
					builder.where(TextKeyDao.Properties.Key.eq(key), new WhereCondition[0]);
				}
				builder.buildDelete().executeDeleteWithoutDetachingEntities();
			}
		});
	}

	/**
	 * Inserts or updates a text group and tells listeners the result. Groups with a null name or
	 * content are ignored.
	 */
	public void saveTextGroup(final TextGroup textGroup) {
		this.handler.post(new Runnable()
		{
			public void run() {
				if ((textGroup == null) || (textGroup.getName() == null) || (textGroup.getContent() == null)) {
					return;
				}

				final DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao groupinfoDao = dao.getTextGroupDao();

				TextGroup info = null;
				if (textGroup.getId() != null) {
					info = (TextGroup)groupinfoDao.queryBuilder().where(TextGroupDao.Properties.Id.eq(textGroup.getId()), new WhereCondition[0]).unique();
				}

				if ((info == null) || ("".equals(info.getId()))) {
					TextGroup record = textGroup;
					if (record.getTimestamp() <= 0L) {
						record.setTimestamp(System.currentTimeMillis());
					}
					groupinfoDao.insert(record);

					// After an insert, the group with the highest id is announced as the changed
					// one.
					List list = groupinfoDao.queryBuilder().orderDesc(new Property[] { TextGroupDao.Properties.Id }).list();
					if ((list != null) && (!(list.isEmpty())))
						ListenerRegistry2.getInstance().notifyTextGroupChanged((TextGroup)list.get(0));
				} else {
					if (info.getTimestamp() <= 0)
						info.setTimestamp(System.currentTimeMillis());

					info.setName(textGroup.getName());
					info.setContent(textGroup.getContent());

					groupinfoDao.update(info);
					ListenerRegistry2.getInstance().notifyTextGroupChanged(info);
				}
			}
		});
	}

	/**
	 * Deletes the custom play mode whose text key equals the given id. Other text key types with
	 * the same key are left alone.
	 */
	public void deleteCustomPlayMode(final String key)
	{
		if (key == null) {
			return;
		}

		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				QueryBuilder builder = dao.getTextKeyDao().queryBuilder();

				builder.where(TextKeyDao.Properties.Key.eq(key), new WhereCondition[0]);
				builder.where(TextKeyDao.Properties.Type.eq(TextKey.Type.custom_play_mode.getKey()), new WhereCondition[0]);
				builder.buildDelete().executeDeleteWithoutDetachingEntities();
			}
		});
	}

	/**
	 * Queues saveTextKey. Its validation runs later on the worker thread, so invalid keys are
	 * dropped there.
	 */
	public void postSaveTextKey(TextKey argTextKey) {
		Message msg = this.handler.obtainMessage(MSG__text_keys_save);
		msg.obj = argTextKey;
		msg.sendToTarget();
	}

	/**
	 * Deletes the text group with this id on the worker thread.
	 */
	public void deleteTextGroup(final String id)
	{
		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				dao.getTextGroupDao().queryBuilder().where(TextGroupDao.Properties.Id.eq(id), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
			}
		});
	}

	/**
	 * Sends the type both as the message object and by name in the bundle. The handler reads only
	 * the object for the type and the bundle only for the key.
	 */
	public void postLoadTextKey(TextKey.Type argType, String argKey) {
		Bundle bundle = new Bundle();
		if (argType != null) {
			bundle.putString("type", argType.name());
		}
		bundle.putString("key", argKey);

		Message msg = this.handler.obtainMessage(MSG__device_name_batch_save);
		msg.obj = argType;
		msg.setData(bundle);
		msg.sendToTarget();
	}

	/**
	 * Upserts a local or main conference mode, setting the caller's object type to match before
	 * the lookup. The insert path copies into a new TextKey, and the update path changes only
	 * value and timestamp.
	 */
	public void saveConfMode(final boolean isLocal, final TextKey textKey) {
		this.handler.post(new Runnable()
		{
			public void run() {
				if ((textKey == null) || (textKey.getKey() == null)) {
					return;
				}

				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getTextKeyDao();
				TextKey.Type type = isLocal ? TextKey.Type.conf_mode_local : TextKey.Type.conf_mode_main;
				textKey.setType(type);

				TextKey src = null;

				src = (TextKey)abstractDao.queryBuilder()
						.where(TextKeyDao.Properties.Key.eq(textKey.getKey()), new WhereCondition[] { TextKeyDao.Properties.Type.eq(textKey.getType()) }).unique();

				if (src == null) {
					TextKey info = new TextKey();
					info.setType(textKey.getType());
					info.setId(textKey.getId());
					info.setKey(textKey.getKey());
					info.setValue(textKey.getValue());
					info.setTimestamp(System.currentTimeMillis());
					abstractDao.insert(info);
				} else {
					src.setTimestamp(System.currentTimeMillis());
					src.setValue(textKey.getValue());
					abstractDao.update(src);
				}
			}
		});
	}

	/**
	 * Replaces the saved background image list. Old entries are deleted first, so a null or empty
	 * list leaves none stored.
	 */
	public void saveBackgroundPics(final ArrayList<String> paths) {
		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getTextKeyDao();

				QueryBuilder builder = abstractDao.queryBuilder().where(TextKeyDao.Properties.Type.eq(TextKey.Type.background_pic.getKey()), new WhereCondition[0]);
				builder.buildDelete().executeDeleteWithoutDetachingEntities();

				if ((paths == null) || (paths.size() == 0)) {
					return;
				}

				// the list position is stored as timestamp to keep the order
				for (int j = 0; j < paths.size(); ++j) {
					// Example: ["a.png", "b.png"] stores timestamps 0 and 1, and
					// loadBackgroundPics reads them back in that order.
					TextKey info = new TextKey();
					info.setType(TextKey.Type.background_pic);
					info.setKey(paths.get(j));
					info.setTimestamp((long) j);
					abstractDao.insert(info);
				}
			}
		});
	}

	/**
	 * Upserts the stretch mode for a box under its tag, stored as the mode's index in decimal
	 * text. A null mode would fail when its index is read inside the queued task.
	 */
	public void saveBoxStretching(final String argTag, final AspectRatioMode argAspectRatioMode) {
		if (argTag == null) {
			return;
		}

		this.handler.post(new Runnable()
		{
			public void run() {
				final DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getTextKeyDao();

				TextKey src = (TextKey)abstractDao.queryBuilder()
						.where(TextKeyDao.Properties.Key.eq(argTag), new WhereCondition[] { TextKeyDao.Properties.Type.eq(TextKey.Type.box_video_stretching.getKey()) }).unique();

				if (src == null) {
					TextKey info = new TextKey();
					info.setKey(argTag);
					info.setType(TextKey.Type.box_video_stretching);
					// getBoxStretching parses this text back with Integer.valueOf. For example,
					// index 2 is stored as "2" and read back through fromValue(2).
					info.setValue("" + argAspectRatioMode.getIndex());
					info.setTimestamp(System.currentTimeMillis());
					abstractDao.insert(info);
				} else {
					src.setTimestamp(System.currentTimeMillis());
					src.setValue("" + argAspectRatioMode.getIndex());

					abstractDao.update(src);
				}
			}
		});
	}

	/**
	 * Upserts a custom play mode keyed by its id, with the record stored as JSON text.
	 * loadCustomPlayModes reads it back with fromJson.
	 */
	public void saveCustomPlayMode(final CustomPlayModeRecord argRecord) {
		if ((argRecord == null) || (argRecord.getId() == null)) {
			return;
		}

		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				AbstractDao abstractDao = dao.getTextKeyDao();

				TextKey src = (TextKey)abstractDao.queryBuilder()
						.where(TextKeyDao.Properties.Key.eq(argRecord.getId()), new WhereCondition[] { TextKeyDao.Properties.Type.eq(TextKey.Type.custom_play_mode.getKey()) }).unique();

				if (src == null) {
					TextKey info = new TextKey();
					info.setKey(argRecord.getId());
					info.setType(TextKey.Type.custom_play_mode);
					info.setValue(argRecord.toJsonString());
					info.setTimestamp(System.currentTimeMillis());
					abstractDao.insert(info);
				} else {
					src.setTimestamp(System.currentTimeMillis());
					src.setValue(argRecord.toJsonString());
					abstractDao.update(src);
				}
			}
		});
	}

	/**
	 * Deletes scene modes. A null key removes all of them.
	 */
	public void deleteSceneMode(final String key)
	{
		this.handler.post(new Runnable()
		{
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					return;
				}

				QueryBuilder builder = dao.getTextKeyDao().queryBuilder();

				builder.where(TextKeyDao.Properties.Type.eq(TextKey.Type.scene_mode.getKey()), new WhereCondition[0]);
				if (key != null) {
					builder.where(TextKeyDao.Properties.Key.eq(key), new WhereCondition[0]);
				}
				builder.buildDelete().executeDeleteWithoutDetachingEntities();
			}
		});
	}

	/**
	 * Sends local or main conference modes newest first. A missing session sends an empty list.
	 */
	public void loadConfModes(final boolean isLocal) {
		this.handler.post(new Runnable() {
			public void run() {
				DaoSession dao = GreenDao.getXliveDaoSession(context);
				if (dao == null) {
					ListenerRegistry2.getInstance().notifyTextKeysChanged(isLocal, new ArrayList());
					return;
				}

				QueryBuilder builder = dao.getTextKeyDao().queryBuilder();
				TextKey.Type type = isLocal ? TextKey.Type.conf_mode_local : TextKey.Type.conf_mode_main;
				builder.where(TextKeyDao.Properties.Type.eq(type.getKey()), new WhereCondition[0]);

				List<TextKey> list = builder.orderDesc(new Property[] { TextKeyDao.Properties.Timestamp }).list();

				ListenerRegistry2.getInstance().notifyTextKeysChanged(isLocal, list);
			}
		});
	}

	/**
	 * Synchronous read on the caller's thread. It returns Keep when there is no session, a null
	 * tag, no stored row, a null value, or text that is not an integer.
	 */
	public AspectRatioMode getBoxStretching(String argTag) {
		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if ((dao == null) || (argTag == null)) {
			return AspectRatioMode.Keep;
		}

		TextKey src = dao.getTextKeyDao().queryBuilder()
				.where(TextKeyDao.Properties.Key.eq(argTag), new WhereCondition[] { TextKeyDao.Properties.Type.eq(TextKey.Type.box_video_stretching.getKey()) }).unique();

		AspectRatioMode type = AspectRatioMode.Keep;
		if ((src != null) && (src.getValue() != null)) {
			try {
				// Only NumberFormatException is caught. Whatever fromValue does with an integer
				// that matches no mode is passed straight to the caller.
				type = AspectRatioMode.fromValue(Integer.valueOf(src.getValue()));
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		return type;
	}

	/**
	 * Rewrites the stored source that has the same tag, then republishes. An unknown tag is not
	 * inserted.
	 */
	private void replaceSourceRecord(SourceRecord argSourceRecord)
	{
		if (argSourceRecord == null) {
			return;
		}

		DaoSession dao = GreenDao.getXliveDaoSession(this.context);
		if (dao != null) {
			QueryBuilder builder = dao.getSourceInfoDao().queryBuilder();
			builder.where(SourceInfoDao.Properties.Tag.eq(argSourceRecord.getTag()), new WhereCondition[0]);
			long count = builder.count();

			HmLogger.logDebug(TAG, "conut : " + count);
			// Every row with the tag is deleted before the single insert, so duplicate tags
			// collapse into one row.
			if (count > 0L) {

				dao.getSourceInfoDao().queryBuilder().where(SourceInfoDao.Properties.Tag.eq(argSourceRecord.getTag()), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();

				SourceInfo info = new SourceInfo();
				info.parseSourceRecrod(argSourceRecord);

				dao.getSourceInfoDao().insert(info);
			}
		}

		// The publish runs inline on the current thread. A failure is only logged, with none of
		// the delayed retry that MSG__sources_load gets.
		try {
			publishSources();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
