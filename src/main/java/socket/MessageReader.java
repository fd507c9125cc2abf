/*
 * Runs a thread that reads length-prefixed messages from a DataInputStream, wraps each payload in
 * a Packet and hands it to the session's Dispatcher. The loop runs until requestStop is called or
 * the first IOException, which also closes the session.
 */
package socket;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MessageReader extends Thread {

	private DataInputStream input = null;
	private Session session = null;
	private Dispatcher dispatcher = null;

	private volatile boolean stopped = false;

	public MessageReader(DataInputStream input, Session session) {
		this.input = input;
		this.session = session;
		this.dispatcher = session.getDispatcher();
	}
	
	private void shutdown(){
		this.requestStop();
		this.session.close();
	}
    	

	public boolean isRunning() {
		return !stopped;
	}

	public void requestStop () {
		this.stopped = true;
	}

	@Override
	public void run() {
		// One buffer is reused for every message and cleared after dispatch, so each Packet gets
		// only its own bytes.
		ArrayList<Byte> data = new ArrayList<Byte>();				
		while (!this.stopped) {
			try {				
				// first header byte is skipped; the length byte may be followed by a 16-bit (126) or 64-bit (127) length
				input.readByte();				
				byte tmpLen = input.readByte();
		        long len;
		        // Only 126 and 127 reach the switch, since a signed byte tops out at 127. For 126
		        // the next two bytes form a big-endian length, e.g. 0x01 0x00 gives 256; for 127
		        // an 8-byte big-endian long follows.
		        if(tmpLen>=0x7E) {
			        switch (tmpLen) {
			        case 0x7E:
			        	 len = ((input.readByte()&0xFF)<<8)|(input.readByte()&0xFF);
				         break;
			        case 0x7F:
			        	 len = input.readLong();
						 break;
					default:
						 len=0;
			        }
		        }
		        else{
		        	len=(long)tmpLen;
		        }
		        
		        
		        for(int i=0; i < len;i++) {			        	
		        	data.add((byte)(input.readByte()));			        	
		        }			        
		        Packet packet = new Packet(data.toArray(new Byte[data.size()]));
		        this.dispatcher.dispatch(packet);
		        data.clear();
			} catch (IOException io) {
				this.shutdown();
			}
		}
	}
}
