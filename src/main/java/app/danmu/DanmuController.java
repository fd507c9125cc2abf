/*
 * Captures live-room chat from a web page and routes it into the app's message stream. One shared
 * instance holds a dialog where the user enters a room URL. loadUrl hands that URL and a WebView
 * to DanmuCapture on a background thread. Chat, gift and room-stats callbacks are turned into
 * ChatMessage objects by DanmuMessageHelper, pushed to MessageHub, and also written to a
 * RoomRecorder when one is running. attachActivity must come before any dialog can be built, and
 * release undoes it, so the running flag set through setRunning gates recording and is reported to
 * the host listener.
 */
package app.danmu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.DialogQRCode;
import com.hm.live.ui.activity.SelectPublishAddrActivity;
import com.hm.live.ui.activity.v68.V68DirectedLiveActivity2;
import com.hm.live.ui.application.SnApplication;
import com.hm.live.ui.widgets.AddViewDialog;
import com.hm.live.ui.widgets.ConfirmDialog;
import com.hm.live.ui.widgets.func.DanmuDialog;

import app.base2.BaseActivity;
import app.cache.CacheConfig;
import r5.FoundTips;
import r5.SourceType;
import app.util3.AppUtils;
import app.util3.PrefsStore;
import app.config2.AppConfig;
import app.config2.PrefKey;
import app.config3.DirectorLayout;
import app.live.model.FeatureType;
import live.habit.HabitLogger;
import app.listener.EventDispatcher2;
import app.listener.FunctionEventDispatcher;
import app.listener.MessageHub;
import app.listener.TextListener5;
import app.media.Logger2;
import app.model3.IntentKey;
import app.model3.RoomType;
import danmaku.Platform;
import app.session.DanmuCapture;
import app.util2.DateTimeUtils;
import app.util2.DialogHelper;
import app.util2.FileUtils2;
import app.util2.LiveUtils;
import app.util2.UrlUtils;
import app.util2.VipHelper;

import account.ChatMessage;
import account.ReportEvent;

import livelog.RoomRecorder;

import java.io.File;

/**
 * Implements TextListener5 so the two dispatchers registered in attachActivity can deliver text
 * results; onTextDone and onTextFail act only while the activity's loading indicator is showing.
 */
public class DanmuController implements TextListener5 {
	/**
	 * Host callbacks: onStateChanged fires on every setRunning call, and onRoomUrlInput fires when
	 * the dialog's right button accepts a URL.
	 */
	public interface DanmuListener {
		void onStateChanged(boolean enabled);
		void onRoomUrlInput(String url);
	}	

	/**
	 * Created lazily by getInstance and kept for the life of the process; the activity, dialogs
	 * and room state stay in it until release clears them.
	 */
	static DanmuController instance;
	
	private boolean running;
	DirectorLayout windowTheme;
	boolean direction;
	WebView webView;
	String roomUrl = "";
	/**
	 * Holds the value most recently reported by onRoomStatsMessage; loadUrl resets it to -1 so a
	 * new room does not record the previous room's value.
	 */
	long lastId = -1;
	AddViewDialog inputDialog;
	EditText urlEditText;
	boolean paused = false;
	ConfirmDialog danmuDialog;
	DanmuListener listener;
	BaseActivity activity;
	RoomType platform;
	RoomRecorder recorder;
    /**
     * JavaScript source handed out unchanged by getScript; nothing in this class evaluates it.
     */
    String injectedScript = "eval(function(p,a,c,k,e,r){e=function(c){return(c<a?'':e(parseInt(c/a)))+((c=c%a)>35?String.fromCharCode(c+29):c.toString(36))};if(!''.replace(/^/,String)){while(c--)r[e(c)]=k[c]||e(c);k=[function(e){return r[e]}];e=function(){return'\\\\w+'};c=1};while(c--)if(k[c])p=p.replace(new RegExp('\\\\b'+e(c)+'\\\\b','g'),k[c]);return p}('9 q;9 r;9 u;9 v;9 G;9 H=0;l I(t,s){6(1z 1g==\\'1A\\')1B.1C(s);1D 1g.1E(t,s)}l D(a){7 1h=/\\\\d+.1F~/;7 S=a.1G(1h);7 w=0;6(S){w=1H(S[0].1I(0,S[0].8-5))}m w}l 1i(){7 1j=J.f(\\'i.1J\\').o;7 13=J.f(\\'i#1K\\');7 E=j K();E.T=3;E.1L=1j;E.1k=j 1M();6(13){7 14=1;U(9 a V 13.1l){7 x=j K();7 W,L;x.14=14++;x.15=a.f(\\'i.1N\\').o;W=a.f(\\'i.1O > M\\');x.w=W?D(W.N):0;L=a.f(\\'i.1P\\');6(L){7 16=L.f(\\'M\\');x.1m=16?D(16.N):0;x.F=L.f(\\'i.1Q\\').o}E.1k.1R(x)}}I(3,X.Y(E,g,4))}9 17=\\'0\\';l 1n(a,b){U(9 c V a){6(c.O==\\'y\\'&&c.18.8>0&&c.1o!=g){9 d=c.P.19;6(d.1p.1q==17){m}17=d.1p.1q;7 z=d.Q.1l;7 k=j K();k.T=0;6(z.8>=3){7 p=z[0].1S(\\'1r.1T\\');k.w=0;6(p.8>0){7 1a,A;7 F;7 1b=p[p.8-1];6(F=1b.f(\\'1r.1U\\')){7 1c=1b.f(\\'M\\');k.1m=1c?D(1c.N):0;k.F=F?F.o:\\'\\'}1a=p.8>=3?p[1]:p[0];A=1a.f(\\'M\\');k.w=A?D(A.N):0;6(p.8>=3)k.1V=1}7 1s=z[z.8-2];k.15=1s.o;7 1t=z[z.8-1];k.1W=1t.o}I(0,X.Y(k,g,4))}}}l 1u(a,b){U(9 c V a){6(c.O==\\'y\\'&&c.18.8>0&&c.P.1X==\\'1d-1v-1w\\'){7 h=j K();7 A=c.P.f(\\'M\\');h.T=1;h.w=A?D(A.N):0;7 Z=c.P.o.1x(\\' \\');h.15=Z[0];h.O=0;6(Z.8>1&&Z[1].8<3)h.O=1;I(1,X.Y(h,g,4))}}}l 1e(a,b){U(9 c V a){6(c.O==\\'y\\'&&c.18.8>0&&c.1Y==g&&c.1o==g){9 d=c.P.o.1x(\\'\\\\n\\');6(d.8>=3){9 e=j K();e.T=2;e.1Z=d[0];e.20=d[2];6(d.8==5)e.21=d[4];I(2,X.Y(e,g,4))}}}}l 22(a,b,c,d){6(H)m 0;7 R,h,B;R=J.f(\\'i.1d-23\\');h=J.f(\\'i.1d-1v-1w\\');B=J.f(\\'i.24 > i.25\\');6(a&&(!R||!R.Q))m 0;6(b&&!h)m 0;6(c&&(!B||!B.Q||!B.19))m 0;6(a){u=u||j 10(1n);u.11(R.Q,{y:C,})}6(b){v=v||j 10(1u);v.11(h,{1f:C,y:C,})}6(c){q=q||j 10(1e);r=r||j 10(1e);q.11(B.Q,{1f:C,y:C,});r.11(B.19,{1f:C,y:C,})}6(d){G=26(1i,d<1y?1y:d)}H=1;m 1}l 27(){6(q){q.12();q=g}6(r){r.12();r=g}6(u){u.12();u=g}6(v){v.12();v=g}6(G){28(G);G=g}H=0;m 1}!H||\\'29\\'',62,134,'||||||if|let|length|var||||||querySelector|null|comin_obj|div|new|new_msg|function|return||innerText|title_list|gift1_observer|gift2_observer|||msg_observer|comin_observer|level|dage|childList|lmi_child_nodes|lvl_img|gift_base|true|getLevelFromImageSrc|ro|fans_title|rank_interval|g_is_cap|callAndroid|document|Object|fnode|img|src|type|target|firstChild|msg_list_obj|arr|et|for|of|inode|JSON|stringify|tol|MutationObserver|observe|disconnect|rl|idx|nickname|inode2|last_msg_data_id|addedNodes|lastChild|lvl_span|lo|fans_image|webcast|GiftObserverFunc|subtree|Android|pat|getAudienceAndRank|astr|rank|children|fans_level|MsgObserverFunc|previousSibling|dataset|id|span|nickname_node|content_node|CominObserverFunc|chatroom___bottom|message|split|5000|typeof|undefined|console|log|else|SaySth|png|match|parseInt|slice|sz0V8anf|audiencePanelScrollId|audience|Array|IgN8mayw|gYA79bZP|RMo9P3ni|HdnfFjen|push|querySelectorAll|OAJeuZUg|I1YlCmYh|badge|content|className|nextSibling|giver|gift|quantity|start_dycap|chatroom___items|f64hQYrh|c3MAzcwU|setInterval|stop_dycap|clearInterval|ready'.split('|'),0,{}))";

	
	/**
	 * Normally runs before any activity is attached, so createInputDialog does nothing here; the
	 * dialog is built later on demand.
	 */
	private DanmuController() {
		Logger2.d("DanmuController", "0");
        createInputDialog();
	}

    /**
     * Builds the dialog if needed and pre-fills it with roomUrl; with no activity attached
     * inputDialog stays null and nothing is shown.
     */
    private void showInputDialog() {
    	createInputDialog();
    	if (inputDialog!=null) {
    		urlEditText.setText(roomUrl);
    		inputDialog.show();
    	}
    }    
    
    
	/**
	 * loadUrl calls this from a new worker thread, not from the UI thread.
	 */
	private void fetchPage(String url,WebView webView,DanmuCapture.DanmuListener callback) {
		DanmuCapture.getInstance(SnApplication.getInstance().getApplicationContext()).startCapture(url,webView,callback);
	}
	
	/**
	 * reset calls this on a separate thread so stopping capture does not block the caller.
	 */
	private void cancelFetch() {
		DanmuCapture.getInstance(SnApplication.getInstance().getApplicationContext()).stopCapture();
	}
	
	/**
	 * The chosen text is passed as the QR content; the result returns through handleActivityResult
	 * under request code 65526 and is written into the URL field.
	 */
	private void showQrCode(String text) {
		Intent intent = new Intent(activity, DialogQRCode.class);
		intent.putExtra(IntentKey.url.getKey(), text);
		intent.putExtra(IntentKey.desc.getKey(),SnApplication.getInstance().getString(R.string.showaddr_qrcode_tips));
		intent.putExtra(IntentKey.flag.getKey(),true);
		intent.putExtra(IntentKey.type.getKey(),DialogQRCode.DisplayMode.rtmp.toString());	
		// request code for the QR code dialog
		activity.startActivityForResult(intent,65526);
	}	

    /**
     * Only a running recorder is stopped and dropped; a recorder that has already stopped stays
     * referenced until startRecording replaces it.
     */
    private void stopRecording() {
		if (recorder!=null && recorder.isRunning()) {
			recorder.setRunning(false);
			recorder = null;
		}
    }
	
    /**
     * Builds the URL dialog at most once per attached activity. It needs a non-null activity and
     * is skipped while inputDialog exists, so release must null inputDialog for the next activity
     * to get its own. AppConfig flags decide whether the publish and scan buttons appear.
     */
    private void createInputDialog() {
		if (inputDialog == null && activity!=null) {
	        inputDialog = new AddViewDialog(activity);
	        inputDialog.setTitle(R.string.dy_input_room_url);
	        View view = LayoutInflater.from(activity).
	                inflate(R.layout.view_dialog_edit_code, null);
	        urlEditText = (EditText) view.findViewById(R.id.dialog_edit);
	        webView = (WebView)view.findViewById(R.id.webview);
	        View btnScan = view.findViewById(R.id.scan_btn);
	        View btnPublish = view.findViewById(R.id.btn_publish_from);
	        inputDialog.addContent(view);
	        if (AppConfig.publishEnabled) {
	        	btnPublish.setVisibility(View.VISIBLE);
	        	btnPublish.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Login is required before choosing an address; the result returns under
						// 65525, and handleActivityResult puts the returned path into the URL
						// field and reopens this dialog.
						if (!LiveUtils.requireLogin(activity)) return;
		                Intent intent = new Intent(activity, SelectPublishAddrActivity.class);
		                intent.putExtra(IntentKey.direction.getKey(),direction);
		                intent.putExtra(IntentKey.fullscreen.getKey(),true);
		                // request code for selecting a publish address
		                activity.startActivityForResult(intent, 65525);
		                DialogHelper.dismissDialogSafely(inputDialog);
					}
				});
	        } else {
	        	btnPublish.setVisibility(View.GONE);
	        }
	        if (!AppConfig.isScanEnabled() || AppConfig.isScanRestricted()) {
	        	btnScan.setVisibility(View.GONE);
	        } else {
	        	btnScan.setVisibility(View.VISIBLE);
			    btnScan.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View view) {
			        	// Checks login, then passes the service state to the activity through
			        	// applyServiceState.
			        	if (activity!=null && LiveUtils.requireLogin(activity))
			        		applyServiceState();
			        }
			    });	        	
	        }
	        
	        inputDialog.setListener(new AddViewDialog.AddViewDialogListener() {
				
				@Override
				public void onRightButtonClick(Dialog dialog, View view, Object object) {
					if (urlEditText == null) return;
					
					String str = urlEditText.getText().toString();
					// Blank text, or text that fails the room-URL check, keeps the dialog open and
					// shows a toast; a valid URL goes to the listener and the dialog closes.
					if (AppUtils.isBlank(str) || !UrlUtils.isDouyinLiveUrl(str)) {
                        showError(R.string.dy_input_room_url);
					} else
                    {
                    	if (listener!=null)
                    		listener.onRoomUrlInput(str);
						dialog.dismiss();					
					}
				}
				
				@Override
				public void onLeftButtonClick(Dialog dialog, View view, Object object) {
					dialog.dismiss();
				}
			});
	        // windowTheme is read only here, so changing it later does not restyle an existing
	        // dialog.
	        DialogHelper.applyV88Layout(inputDialog.getWindow(), windowTheme);
		}
    }

	/**
	 * Synchronized so two threads calling at once cannot each create an instance.
	 */
	public static synchronized DanmuController getInstance() {
		if (null == instance) {
			instance = new DanmuController();
		}
		return instance;
	}

    /**
     * Names the log with the current time in the yyyyMMddHHmmss pattern, a 14-digit name, and
     * stops any earlier recorder first so only one records at a time.
     */
    private void startRecording() {
    	File dstDir = FileUtils2.getDlogDir(
    			SnApplication.getInstance().getApplicationContext());
    	String dlogName;
    	dlogName = DateTimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss");
    	stopRecording();
    	recorder = new RoomRecorder(SnApplication.getInstance().getApplicationContext(),dlogName,roomUrl,dstDir.getAbsolutePath(),
    			dlogName,Platform.douyin);
    	recorder.setRunning(true);
    }
    	
    /**
     * Does nothing until the application's service exists; otherwise the activity receives its
     * state code.
     */
    private void applyServiceState() {
    	SnService service = SnApplication.getInstance().getSnService();
    	if (service!=null) {
    		int result = service.getState();
    		activity.checkSubmitState(result);
    	}
    }
    
    /**
     * Only type 0 is configured and shown; any other type is stored on the dialog but nothing is
     * displayed.
     */
    private void showDanmuPrompt(int type) {
    	ConfirmDialog dialog = danmuDialog;
    	if (dialog!=null) {
    		dialog.setType(type);
    		if (type==0) {
    			dialog.setCanceledOnTouchOutside(true);
    			dialog.setMessage(R.string.dy_danmu_prompt_message);
    			dialog.setTipVisibility(View.GONE);
    			dialog.setNegativeText(R.string.dy_prompt_btn_text_left);
    			dialog.setPositiveText(R.string.dy_prompt_btn_text_right);
    			dialog.show();
    		}
    	}
    }
    
	@Override
	public void onTextAck(String text) {
	}
	
	/**
	 * Clears the running flag at once, which stops recording and notifies the listener, then stops
	 * capture on a worker thread.
	 */
	public void reset() {
		setRunning(false);
    	new Thread(){  
            public void run(){
            	cancelFetch();
            }
    	}.start();				
	}	

	/**
	 * Runs on the UI thread and shows the error only if a loading indicator is up, so a late
	 * failure after loading has ended is ignored.
	 */
	@Override
	public void onTextFail(final String message) {		
		if (activity!=null)
			activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.isLoadingShowing()) {
	                activity.dismissLoading();
                    activity.showErrorToast(message);
				}
			}});
	}
	
	/**
	 * Both prompt buttons save the checkbox state under danmuPrompt, but only confirm goes on to
	 * open the URL dialog.
	 */
	public void attachActivity(BaseActivity activity) {
		this.activity = activity;
		danmuDialog = new ConfirmDialog(activity);
		danmuDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
			
			@Override
			public void onConfirm(Dialog dialog, Object userData) {
				dialog.dismiss();
				if (danmuDialog.getType()==0) {
					PrefsStore.saveBooleanFor(PrefKey.danmuPrompt, danmuDialog.isChecked());
					refreshInputDialog();
				}
			}
			
			@Override
			public void onCancel(Dialog dialog, Object userData) {
				dialog.dismiss();
				if (danmuDialog.getType()==0) {
					PrefsStore.saveBooleanFor(PrefKey.danmuPrompt, danmuDialog.isChecked());
				}
			}
		});
		EventDispatcher2.getInstance().addListener(this);		
		FunctionEventDispatcher.getInstance().addListener(this);
        setStarted(false);
        // The prompt appears only if the activity is not V68DirectedLiveActivity2, platform is
        // RoomType.douyin, the saved danmuPrompt flag is false (it defaults to false), and VIP
        // access exists. setPlatform must therefore run before this method, or the prompt never
        // shows.
        if (!(activity instanceof V68DirectedLiveActivity2) &&
        		platform==RoomType.douyin &&
        		!PrefsStore.loadBooleanForDefault(PrefKey.danmuPrompt, false) &&
        		VipHelper.hasVipAccess(FeatureType.DanmuGet)) {
        	showDanmuPrompt(0);
        }
	}
	
	/**
	 * Turning recording on starts a recorder only while capture is running; turning it off stops
	 * it immediately.
	 */
	public void setRecordingEnabled(boolean enable) {
		if (enable) {
			if (isRunning())
				startRecording();
		} else {
			stopRecording();
		}
	}

	public void refreshInputDialog() {
		if (activity!=null && LiveUtils.requireLogin(activity)) {
            showInputDialog();
        }	
	}	
	
	public String getScript() {
		return injectedScript;
	}
	
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Stores the new room, marks it running (which starts recording when DanmuDialog.isInfoSaved
	 * is true), starts capture on a new thread, and closes the dialog without waiting for the
	 * capture to begin.
	 */
	public void loadUrl(String url) {
		createInputDialog();
		roomUrl = url;
		lastId = -1;
		setRunning(true);		
		new Thread(){  
            public void run(){
                fetchPage(url,webView,new DanmuCapture.DanmuListener() {
					
					@Override
					public void onChatMessage(CacheConfig item) {
						ChatMessage msg = DanmuMessageHelper.createChatMessage(item);
						if (msg!=null) {
							if (recorder!=null && recorder.isRunning())
								recorder.onDanmuReceived(DanmuMessageHelper.buildMessageMap(msg,lastId));
							MessageHub.getInstance().notifyHeader(null,DanmuMessageHelper.createChatMessage(item));
						}
					}
					
					@Override
					public void onGiftMessage(SourceType item) {
						ChatMessage msg = DanmuMessageHelper.createGiftMessage(item);
						if (msg!=null) {
							if (recorder!=null && recorder.isRunning())
								recorder.onDanmuReceived(DanmuMessageHelper.buildMessageMap(msg,lastId));
							MessageHub.getInstance().notifyHeader(null,msg);
						}
					}
					
					@Override
					public void onRoomStatsMessage(FoundTips item) {
						// Stats messages update lastId, and later chat and gift entries pass that
						// value to buildMessageMap when recorded; stats themselves are not
						// recorded.
						lastId = item.getSizeBytes();
						ChatMessage msg = DanmuMessageHelper.createStatusMessage(item);		
						if (msg!=null) {
							MessageHub.getInstance().notifyHeader(null,msg);
						}						
					}
					
				@Override
				public void onError() {
					// Moves to the UI thread to show the toast and call reset, which clears
					// running and stops recording and capture.
					if (activity!=null)
						activity.runOnUiThread(new Runnable() {							
							@Override
							public void run() {
		                        activity.showToastRes(R.string.error_open_danmu);
								reset();
							}
						});
				}
                });
            }
        }.start();
        DialogHelper.dismissDialogSafely(inputDialog);
	}
	
	/**
	 * 65526 comes from showQrCode and 65525 from the publish button; other codes and non-OK
	 * results are ignored.
	 */
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity!=null) {
            if (requestCode == 65526) {
                if (resultCode == Activity.RESULT_OK) {
                	String code = data.getStringExtra(IntentKey.data.getKey());
                	if (urlEditText!=null)
                		urlEditText.setText(code);
                }
            } else if (requestCode == 65525) {
                if (resultCode == Activity.RESULT_OK) {
                	String name = data.getStringExtra(IntentKey.name.getKey());
                	String path = data.getStringExtra(IntentKey.path.getKey());
                	urlEditText.setText(path);
                	DialogHelper.showDialogSafely(inputDialog);
                }
            }
        }
	}

	/**
	 * Acts only while an activity is attached, so a second call does nothing. The listener is
	 * cleared before reset, so the final onStateChanged(false) reaches no listener.
	 */
	public void release() {
		if (activity!=null) {
			if (webView!=null)
	            webView.destroy();
	        DialogHelper.dismissDialog(danmuDialog);
	        danmuDialog = null;
	        setListener(null);
	        setPlatform(null);
	        urlEditText = null;
	        DialogHelper.dismissDialog(inputDialog);
	        inputDialog = null;
	        activity = null;	        
	        reset();
	        
	        EventDispatcher2.getInstance().removeListener(this);
	        FunctionEventDispatcher.getInstance().removeListener(this);
		}
	}

	public void onPause() {
	}

	/**
	 * The started value is stored as the paused flag; the service lookup's result is discarded.
	 */
	public void setStarted(boolean started) {
		setPaused(started);
		SnApplication.getInstance().getSnService();
	}	
	
	public void setPaused(boolean paused) {
		this.paused = paused;
	}
	
	/**
	 * The delivered text becomes the QR content, and only if a loading indicator is still showing.
	 */
	@Override
	public void onTextDone(final String text) {
		if (activity!=null)
			activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (activity.isLoadingShowing()) {
	                activity.dismissLoading();
	                showQrCode(text);
				}
			}});
	}
	
	public void setPlatform(RoomType type) {
		platform = type;
	}	
	
	public void setListener(DanmuListener listener) {
		this.listener = listener;
	}

	/**
	 * Every call logs a habit event, whether true or false. False always stops recording, while
	 * true starts it only when DanmuDialog.isInfoSaved returns true.
	 */
	public void setRunning(boolean running) {
		this.running = running;
		if (!running) {
			stopRecording();
		} else if (DanmuDialog.isInfoSaved()) {
        	startRecording();
		}
		if (listener!=null)
			listener.onStateChanged(running);
		HabitLogger.getInstance().addLog(ReportEvent.ReportSubtype.DI_Danmu);
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}

	public void setRoomUrl(String roomUrl) {
		this.roomUrl = roomUrl;
	}
	
    /**
     * Shows a long toast and does nothing when no activity is attached.
     */
    public void showError(int resid) {
		if (activity!=null) {
			activity.showToastResTimed(R.string.dy_input_room_url,Toast.LENGTH_LONG);
		}
    }
}
