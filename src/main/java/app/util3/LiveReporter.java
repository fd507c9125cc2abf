/*
 * Collects status snapshots of a live session as PushReport objects and hands them in batches to
 * the service's task manager. When AppConfig enables reporting, the constructor takes the service,
 * builds a session id from the start time, starts a ten-minute repeating timer and adds an "enter"
 * report. Each addReport call fills a report through fillReport from the ReportSource, the
 * optional second PlayerInfoProvider and the battery, temperature and stream-quality values the
 * setters cache. Reports leave the list on a timer tick, when ten have built up, or in finish,
 * which then releases every reference and cancels the timer.
 */
package app.util3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.BatteryManager;

import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import account.PushReport;

import app.config2.AppConfig;
import app.config2.SolleLin;
import app.errors.SipErrorMessages;
import app.model3.LiveOrientation;
import app.model3.VideoCodec;
import app.model3.OutputResolution;
import app.model4.TaskState;
import app.stream.SourceRecord;
import app.stream.StreamTarget;
import app.stream.TransportRecord;
import app.util2.DateTimeUtils;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

public class LiveReporter {
	/**
	 * Pending reports: addReport appends, flush empties, and the timer callback also adds to it
	 * through reportEvent and flush.
	 */
	List<PushReport> reports = new ArrayList<>();
	SnService service;
	ReportSource primaryInfo;
	PlayerInfoProvider secondaryInfo;
	TimerHelper timer;
	/**
	 * The start time formatted as a date string; fillReport sets it as action id, so every report
	 * of one session carries the same value.
	 */
	String liveId;
	private static final String TAG = "";
	/**
	 * Counts timer ticks; each even count triggers a flush.
	 */
	private int tickCount = 0;
	/**
	 * Same as the three-argument form with no second player provider.
	 */
	public LiveReporter(long startTime,ReportSource info){
		this(startTime,info,null);
	}
	public LiveReporter(long startTime,ReportSource info,PlayerInfoProvider info2){
		// With reporting off, the constructor returns before any field is set, so service and
		// timer stay null; addReport then returns early and flush does nothing.
		if(!isReportEnabled()) return;
		service = SnApplication.getInstance().getSnService();
		liveId = DateTimeUtils.formatDate(startTime,"");
		timer = new TimerHelper();
		// First tick after 600000 ms (ten minutes), then every ten minutes; ticks at 10, 20, 30
		// and 40 minutes add normal reports, and the ones at 20 and 40 also flush.
		timer.scheduleRepeating(600000L, 600000L, new TimerHelper.TimerCallback() {
			@Override
			public void run() {
				reportEvent(ReportEvent.normal);
				tickCount++;
				if(tickCount % 2 ==0){
					flush();
				}
			}
		});
		// The providers are set before the enter report is added, so that first report is already
		// filled from them.
		primaryInfo = info;
		secondaryInfo = info2;
		reportEvent(ReportEvent.enter);
	}
	/**
	 * Called only from finish; once service and primaryInfo are null, flush does nothing and
	 * fillReport leaves reports empty apart from event and error code.
	 */
	private void release(){
		this.service = null;
		this.primaryInfo = null;
		this.secondaryInfo = null;
		if(timer != null){
			timer.cancel();
		}
		this.timer = null;
	}
	/**
	 * The description becomes the report's event text, so events with an empty description carry
	 * only their message, if any.
	 */
	public enum ReportEvent{
		enter("进入导播界面"),exit("退出导播界面"),swichMode(""),normal(""),
		startPush(""),endPush(""),networkChange(""),
		temperatureWarn(""),pushError(""),
		rtmpServiceOpen(""),rtmpServiceClose(""),
		rtspServiceOpen(""),rtspServiceClose(""),
		record("开启本地录像"),stopRecord("关闭本地录像"),report(""),reportInfo("平台交互成功："),
		reportError("");
		String description;
		ReportEvent(String desc){
			description = desc;
		}
		public String getDescription(){
			return description;
		}
	}
	/**
	 * The main provider for fillReport; as a PlayerInfoProvider it also supplies its own player
	 * maps and source sizes.
	 */
	public interface ReportSource extends PlayerInfoProvider{
		boolean isRecording();
		String getPushDetail();
		String getLiveName();
		String getPlayMode();
		String getMlpLinks();
		boolean isRtmpServiceOpen();
		ScreenLayout getScreenLayout();
		InteractionMode getInteractionMode();
		boolean isPushing();
		List<StreamTarget> getPushTargets();
		boolean isRtspServiceOpen();
		String getTemperatureInfo();
	}
	/**
	 * Supplies the maps and sizes that formatPlayerInfo turns into the video-source text.
	 */
	public interface PlayerInfoProvider{
		Map<Integer,Integer> getSessionSourceMap();
		Map<Integer, SourceRecord> getSourceMap();
		Point getSourceSize(int sourceId);
	}
	/**
	 * The phone and record layouts make fillReport add a resolution string; the description goes
	 * in brackets after the live name.
	 */
	public enum ScreenLayout{
		horizontal(""),vertical(""),record(""),line6(""),line8(""),crop(""),meet(""),
		phone(""),virtual(""),verticalVirtual(""),v68Horizontal("");
		String description;
		ScreenLayout(String desc){
			description = desc;
		}
		public String getDescription(){
			return description;
		}
	}
	/**
	 * The description appears in brackets in the report's push state.
	 */
	public enum InteractionMode{
		none(""),play(""),touch(""),shareScreen("");
		String description;
		InteractionMode(String desc){
			description = desc;
		}
		public String getDescription(){
			return description;
		}
	}
	/**
	 * Each shorter overload passes null for the parts it lacks, and null parts are left out of the
	 * text.
	 */
	public static String formatStatus(String appClientStatus){
		return formatStatusWith(appClientStatus,null);
	}
	public static String formatStatusWith(String appClientStatus,String appClientError){
		return formatStatusFull(appClientStatus, appClientError, null, null);
	}
	/**
	 * Builds the status, then "[Ready：error]" if an app error is given, then "{Local:status}" if a
	 * local status is given; for example ("ok","e1",null,null) gives "ok[Ready：e1]" and
	 * ("ok",null,"idle",null) gives "ok{Local:idle}".
	 */
	public static String formatStatusFull(String appClientStatus, String appClientError, String localStatus, String localError){
		StringBuffer result = new StringBuffer();
		result.append(appClientStatus);
		if(appClientError != null){
			result.append("[Ready：");
			result.append(appClientError);
			result.append("]");
		}
		if(localStatus != null){
			result.append("{Local:");
			result.append(localStatus);
			if(localError != null){
				result.append("[Ready：");
				result.append(localError);
				result.append("]");
				result.append("}");
			}
			result.append("}");
		}
		return result.toString();
	}
	/**
	 * Null entries are skipped and entries are joined by ";"; each has the form
	 * "name:kbitrate=K&loss=L" followed by the round-trip value, or "--" when that value is -1.
	 */
	public static String formatNetworkStats(List<TransportRecord> transports){
		StringBuffer result = new StringBuffer();
		for(TransportRecord t : transports){
			if(t == null) continue;
			if(result.length() > 0){
				result.append(";");
			}
			result.append(t.getName());
			result.append(":");
			result.append("kbitrate=");
			result.append(t.getRealKbitrate());
			result.append("&loss=");
			result.append(t.getRealLoss());
			result.append("");

			if(t.getRealRtt() == -1){
				result.append("--");
			}else{
				result.append(t.getRealRtt());
			}
		}
		return result.toString();
	}
	/**
	 * Returns an empty string for null; otherwise the state's label from resources, and for the
	 * SolleLin.Error state the count in parentheses, with the link error text after a colon when
	 * SipErrorMessages has one, for example "label(3:text)".
	 */
	public static String formatErrorMessage(TaskState playInfo){
		Context context = SnApplication.getInstance().getApplicationContext();
		StringBuffer result = new StringBuffer();
		if(playInfo != null){
			result.append("");
			result.append(context.getString(playInfo.getState().getLabelRes()));
			if(playInfo.getState() == SolleLin.Error){
				String linkInfo = SipErrorMessages.getLinkErrorMessage(context,playInfo.getCount());
				if(linkInfo != null){
					result.append("(");
					result.append(playInfo.getCount());
					result.append(":");
					result.append(linkInfo);
					result.append(")");
				}else{
					result.append("(");
					result.append(playInfo.getCount());
					result.append(")");
				}
			}
		}
		return result.toString();
	}
	/**
	 * Returns null for a null list; otherwise URLs joined by ";". When a user or password is set,
	 * "[user,***]" follows, with the password always masked, and a missing part printed as "null";
	 * url u with user a and password p gives "u[a,***]".
	 */
	public static String formatSourceList(List<StreamTarget> list){
		if(list == null) return null;
		StringBuffer result = new StringBuffer();
		for(StreamTarget source : list){
			if(result.length() > 0){
				result.append(";");
			}
			result.append(source.getUrl());
			if(source.getUser() != null || source.getPassword() != null){
				result.append("[");
				result.append(source.getUser());
				result.append(",");
				result.append(source.getPassword() == null ? null : "***");
				result.append("]");
			}
		}
		return result.toString();
	}
	/**
	 * Returns null when the source map is null. With a session map, each entry reads
	 * "session-sourceId:name(videoSource)"; without one, the source map is walked directly and
	 * entries read "sourceId:name(videoSource)". Both then add "[w,h]" from the provider and, for
	 * camera sources, "<w*h>" from the stored camera resolution, with ";" between entries.
	 */
	public static String formatPlayerInfo(Map<Integer,Integer> sessionSourceMap,Map<Integer, SourceRecord> selectedMap,PlayerInfoProvider infoProvider){
		if(selectedMap == null) return null;
		StringBuffer result = new StringBuffer();
		if(sessionSourceMap != null){
			for(Integer sessionId : sessionSourceMap.keySet()){
				SourceRecord source;
				int id;
				if(result.length() > 0){
					result.append(";");
				}
				// The session map gives the source id, which is then used both to look up the
				// record and to ask the provider for its size.
				id = sessionSourceMap.get(sessionId);
				source = selectedMap.get(id);
				result.append(sessionId);
				result.append("-");
				result.append(id);
				result.append(":");
				if(source == null){
					result.append("null");
				}else{
					result.append(source.getName2());
					result.append("(");
					result.append(source.getVideoSource().toString());
					result.append(")");
				}
				Point dimension = null;
				if(infoProvider != null){
					dimension = infoProvider.getSourceSize(id);
				}
				if(dimension != null){
					result.append("[");
					result.append(dimension.x);
					result.append(",");
					result.append(dimension.y);
					result.append("]");
				}
				// The two camera checks pick different loaders of CameraResolution, and at most
				// one branch runs. The service is only checked for null here and is not used.
				if(LiveUtils.isCameraN8Source(SnApplication.getInstance().getApplicationContext(),source)){
					SnService service = SnApplication.getInstance().getSnService();
					if(service != null){
						app.model3.CameraResolution camera = app.model3.CameraResolution.loadResolution();
						Point dim = new Point(camera.getWidth(), camera.getHeight());
						result.append("<");
						result.append(dim.x);
						result.append("*");
						result.append(dim.y);
						result.append(">");
					}
				}else if(LiveUtils.isCamera2N8Source(SnApplication.getInstance().getApplicationContext(),source)){
					SnService service = SnApplication.getInstance().getSnService();
					if(service != null){
						app.model3.CameraResolution camera = app.model3.CameraResolution.load();
						Point dim = new Point(camera.getWidth(), camera.getHeight());
						result.append("<");
						result.append(dim.x);
						result.append("*");
						result.append(dim.y);
						result.append(">");
					}
				}
			}
		}else{
			// Without a session map the keys are source ids, used for both the record lookup and
			// the size lookup.
			for(Integer sessionId : selectedMap.keySet()){
				SourceRecord source;
				Point dimension;
				if(result.length() > 0){
					result.append(";");
				}
				source = selectedMap.get(sessionId);
				dimension = null;
				if(infoProvider != null){
					dimension = infoProvider.getSourceSize(sessionId);
				}
				result.append(sessionId);
				result.append(":");
				if(source == null){
					result.append("null");
				}else{
					result.append(source.getName2());
					result.append("(");
					result.append(source.getVideoSource().toString());
					result.append(")");
				}
				if(dimension != null){
					result.append("[");
					result.append(dimension.x);
					result.append(",");
					result.append(dimension.y);
					result.append("]");
				}
				if(LiveUtils.isCameraN8Source(SnApplication.getInstance().getApplicationContext(),source)){
					SnService service = SnApplication.getInstance().getSnService();
					if(service != null){
						app.model3.CameraResolution camera = app.model3.CameraResolution.loadResolution();
						Point dim = new Point(camera.getWidth(), camera.getHeight());
						result.append("<");
						result.append(dim.x);
						result.append("*");
						result.append(dim.y);
						result.append(">");
					}
				}else if(LiveUtils.isCamera2N8Source(SnApplication.getInstance().getApplicationContext(),source)){
					SnService service = SnApplication.getInstance().getSnService();
					if(service != null){
						app.model3.CameraResolution camera = app.model3.CameraResolution.load();
						Point dim = new Point(camera.getWidth(), camera.getHeight());
						result.append("<");
						result.append(dim.x);
						result.append("*");
						result.append(dim.y);
						result.append(">");
					}
				}
			}
		}
		return result.toString();
	}
	/**
	 * The last network qualities given to setPrimaryStream and setSecondaryStream; fillReport
	 * reads them for the push signal.
	 */
	SourceHelper.NetworkQuality primaryStream,secondaryStream;
	/**
	 * Returns null for a null array; null entries are skipped and the rest are joined by ";" using
	 * toString.
	 */
	public static String joinStreams(SourceHelper.NetworkQuality... streams){
		if(streams == null) return null;
		StringBuffer result = new StringBuffer();
		for(SourceHelper.NetworkQuality quality: streams){
			if(quality == null) continue;
			if(result.length() > 0){
				result.append(";");
			}
			result.append(quality.toString());
		}
		return result.toString();
	}
	/**
	 * Returns true only when both values are non-null and not the same reference; if either is
	 * null it returns false.
	 */
	public static boolean isChanged(SourceHelper.NetworkQuality oldQuality,SourceHelper.NetworkQuality newQuality){
		if(oldQuality != null && newQuality != null){
			if(oldQuality != newQuality){
				return true;
			}
		}
		return false;
	}
	/**
	 * 电池是否正在充电
	 * @return 是否充电, true则为正在充电
	 */
	public static boolean isCharging(Context context){
		// 注册一个广播
		Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// 获取当前电池状态
		int status = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		// EXTRA_PLUGGED is -1 when absent; only the AC and USB plug types count as charging, so
		// any other value gives false.
		boolean acCharge = BatteryManager.BATTERY_PLUGGED_AC == status || BatteryManager.BATTERY_PLUGGED_USB == status;
		return acCharge;
	}
	/**
	 * Cached by the setters and read by fillReport; until a setter runs, string concatenation
	 * prints them as "null".
	 */
	String batteryPercent;
	boolean temperatureWarned;
	String temperature;
	/**
	 * Reads the static AppConfig flag on every call, so a change affects later addReport and
	 * finish calls.
	 */
	private boolean isReportEnabled(){
		if(AppConfig.liveReportEnabled){
			return true;
		}
		return false;
	}
	/**
	 * Fills nothing when primaryInfo is null. Any exception thrown by a provider is caught in
	 * addReport, and the report is kept with the fields set so far.
	 */
	private void fillReport(PushReport report){
		if(primaryInfo != null){
			if(primaryInfo.getScreenLayout() == ScreenLayout.phone || primaryInfo.getScreenLayout() == ScreenLayout.record){
				OutputResolution resolution = OutputResolution.getPResolution();
				LiveOrientation direction = LiveOrientation.getPliveDirection();
				// Writes height first, then width, rotation degrees and codec text, for example
				// "1080*1920[90][text]".
				report.setResolution(resolution.getHeight()+"*"+resolution.getWidth()+"["+direction.getDegrees()+"]["+ VideoCodec.load().getText()+"]");
			}
			report.setActionId(liveId);
			report.setLiveName(primaryInfo.getLiveName() + "[" + primaryInfo.getScreenLayout().getDescription() + "]");
			report.setMlpLinks(primaryInfo.getMlpLinks());
			// The primary player text, followed by the second provider's text in braces when one
			// was given.
			String source = formatPlayerInfo(primaryInfo.getSessionSourceMap(),primaryInfo.getSourceMap(),primaryInfo);
			if(secondaryInfo != null){
				source = source + "{"+formatPlayerInfo(secondaryInfo.getSessionSourceMap(),secondaryInfo.getSourceMap(),secondaryInfo)+"}";
			}
			report.setVideoSources(source);
			report.setRecord(primaryInfo.isRecording());
			report.setRtmpService(primaryInfo.isRtmpServiceOpen());
			report.setRtspService(primaryInfo.isRtspServiceOpen());
			report.setPlayMode(primaryInfo.getPlayMode());
			report.setTemperature(temperature + primaryInfo.getTemperatureInfo());
			report.setPushUrl(formatSourceList(primaryInfo.getPushTargets()));
			// Reads "true[mode];detail" or "false[mode];detail".
			report.setPushState(primaryInfo.isPushing()+"["+primaryInfo.getInteractionMode().getDescription()+"];"+primaryInfo.getPushDetail());
			// With more than one push target both stream qualities are listed, otherwise only the
			// primary; joinStreams skips a quality that was never set, and the signal is empty
			// when not pushing.
			if(primaryInfo.isPushing()){
				if(primaryInfo.getPushTargets().size() > 1){
					report.setPushSignal(joinStreams(primaryStream,secondaryStream));
				}else{
					report.setPushSignal(joinStreams(primaryStream));
				}
			}else{
				report.setPushSignal("");
			}
			// The cached percentage, with "[Charging]" added when AC or USB power is connected.
			report.setElec(batteryPercent + (isCharging(SnApplication.getInstance().getApplicationContext())?"[Charging]":""));
		}
	}
	public void reportEvent(ReportEvent event){
		addReport(event,null,null);
	}
	public void reportEventMessage(ReportEvent event,String message){
		addReport(event, message, null);
	}
	/**
	 * Returns early when reporting is off, and always for swichMode events. A message is appended
	 * as " [ message ]" after the description. Once ten reports are pending, the list is flushed.
	 */
	public void addReport(ReportEvent event,String message,String errorCode){
		if(!isReportEnabled()) return;
		if(event == ReportEvent.swichMode) return;
		PushReport report = new PushReport();
		String eventString = (message!=null)?(event.getDescription()+" [ "+message+" ]"):event.getDescription();
		report.setEvent(eventString);
		report.setErrorCode(errorCode);
		try {
			fillReport(report);
		}catch (Exception e){
			e.printStackTrace();
		}

		HmLogger.logDebug(TAG,"add report:"+report.getActionId()+">>>"+report.getEvent());
		reports.add(report);
		if(reports.size() >= 10){
			flush();
		}
	}
	/**
	 * Adds the exit report and flushes only when AppConfig enables exit reports; release runs
	 * either way, so the timer stops.
	 */
	public void finish(){
		if(!isReportEnabled()) return;
		if(AppConfig.isExitReportEnabled()){
			reportEvent(ReportEvent.exit);
			flush();
			HmLogger.logInfo(TAG,"report log end");
		}
		release();
	}
	/**
	 * Hands over a copy and then clears the list, so later adds never change the list given to the
	 * task manager. Does nothing when the service is null or nothing is pending.
	 */
	public void flush(){
		if(service != null && reports.size() > 0){
			List<PushReport> reportsCopy = new ArrayList<>();
			reportsCopy.addAll(reports);
			HmLogger.logInfo(TAG,"report log");
			service.getTaskManager().reportPlayLog(reportsCopy);
			reports.clear();
		}
	}
	/**
	 * Stores the level as text, for example 57 gives "57%".
	 */
	public void setBatteryLevel(int value){
		batteryPercent = value+"%";
	}
	/**
	 * Stores the new quality; the result of isChanged is not used.
	 */
	public void setPrimaryStream(SourceHelper.NetworkQuality quality){
		isChanged(primaryStream,quality);
		primaryStream = quality;
	}
	public void setSecondaryStream(SourceHelper.NetworkQuality quality){
		isChanged(secondaryStream,quality);
		secondaryStream = quality;
	}
	/**
	 * The string is always kept for reports, but only an integer value drives the warning; text
	 * that does not parse is ignored. A warning is sent once at 80 or above and re-armed only
	 * below 75: 81 warns, 78 does nothing, 74 re-arms, and 80 then warns again.
	 */
	public void setTemperature(String temp){
		temperature = temp;
		try {
			int tmp = Integer.valueOf(temp);
			if(tmp >= 80){
				if(!temperatureWarned){
					temperatureWarned = true;
					reportEventMessage(ReportEvent.temperatureWarn,null);
				}
			}
			if(tmp < 75){
				temperatureWarned = false;
			}
		}catch (Exception e){

		}
	}
}
