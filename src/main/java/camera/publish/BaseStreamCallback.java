/*
 * Abstract base for stream publishers that take native AV callbacks by extending AvCallback and
 * expose StreamController's start, stop and release. It keeps the Context, session and encoder
 * settings given at construction, plus a stream target and two int values that subclasses fill in;
 * both ints read -1 until set.
 */
package camera.publish;

import android.content.Context;

import app.stream.EncoderConfig;
import app.stream.StreamTarget;

import org.almenex.api.AVSession;
import org.almenex.api.AvCallback;

public abstract class BaseStreamCallback extends AvCallback implements StreamController{

	private StreamTarget streamInfo;
	
	private int codeValue = -1;
	
	private int flagValue = -1;
	
	protected Context context;
	
	protected AVSession session;
	
	protected EncoderConfig settings;
	
	public BaseStreamCallback(Context context, AVSession session, EncoderConfig settings) {
		this.context =context;
		this.session = session;
		this.settings = settings;
	}
	
	public int getFlagValue() {
		return flagValue;
	}

	public StreamTarget getStreamInfo() {
		return streamInfo;
	}
	
	/**
	 * Returns null while no target has been set, so callers must handle a missing URL.
	 */
	public String getStreamUrl(){
		if(streamInfo == null){
			return null;
		}
		return streamInfo.getUrl();
	}

	public int getCodeValue() {
		return codeValue;
	}

	public void setFlagValue(int flagValue) {
		this.flagValue = flagValue;
	}

	public void setStreamInfo(StreamTarget streamInfo) {
		this.streamInfo = streamInfo;
	}

	public void setCodeValue(int codeValue) {
		this.codeValue = codeValue;
	}
	
}
