package com.galnoria.jar;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.media.MediaCodec;
import android.util.Log;

import java.util.Arrays;

/**
 * Wraps USB vendor control transfers to an eMPIA bridge for register, I2C and AC97 access, starts
 * and stops the capture threads, and serves audio from a ring of slots.
 */
public class GALNORIA {
	static boolean 		DEBUG_LOG;

	
	/********************************/
	/*   Sensor IDs read in init()  */
	/********************************/
	static int SENSOR_HM1375       						= 0xBD;
	static int SENSOR_OV5640       						= 0xC0;
	static int SENSOR_IT6604       						= 0xB9;
	static int SENSOR_TI5150       						= 0xB8;
	static int SENSOR_IT6604_TI5150						= 0x80;
	static int SENSOR_EM2990       						= 0xC1;
	static int MODE_RESET    							= 0xF1;
	static int MODE_IDLE     							= 0xFE;
	static int MODE_SHUTDOWN							= 0xFF;
	static int MODE_CONFIGURE							= 0xC4;
	static int MODE_STOP								= 0xC5;
	static int MODE_PAUSE								= 0xC6;			
	private static int VIDEO_STANDARD_INPUT;
	private static int VIDEO_STANDARD_INPUT_ALT			= 3;
	/**************************/	 
	
	private static int STREAM_CONTROL_REG				= 0x12;
	private static int CAPTURE_CONTROL_REG				= 0x7928;
	private static int REG_LIMIT_D_LO					= 0x7966;
	private static int INPUT_MODE_BIT					= 0x04;
	private static int OUTPUT_ENABLE_BIT				= 0x40;
	private static int I2C_REQUEST_CODE					= 0x02;		
	static int VIDEO_FRAME_COUNT						= 3;
	static int AUDIO_BLOCK_COUNT						= 10;
	static int CONTROL_BUFFER_SIZE						= 0xBC;
	static int MAX_WIDTH								= 1920;
	
	/**************/
	/***  Lock  ***/
	/**************/
	private static Object bufferLock2					= new Object();
	static Object usbLock 								= new Object();
	static Object frontendLock							= new Object();
	static Object bufferLock							= new Object();
	static Object captureLock							= new Object();
	static Object audioLock								= new Object();
	
    MediaCodec 												audioEncoder;
    byte[] 													buffer;
   
	/**************************/
	/***   define buffer   ****/
	/**************************/
	private byte[] 											inByteBuf;
    private byte[] 											ac97Buf;
    private byte[] 											controlWordBuf;
    private int[] 											i2cWriteBuf;
    private int 											cachedConfig;
	byte[] 													i2cOffsetBuf;
    byte[] 													i2cOutBuf;
    byte[] 													i2cInBuf;
    
	/**
	 * Raw ID byte from init; 0 until init finds a device.
	 */
	int 													chipState 						= 0x00;
	int 													inputSource 					= DEFAULT_INPUT_SOURCE;
	private int 											audioFrameCount 				= 0;
	int 													audioSequence 					= 0;
	/**
	 * audioReadIndex and audioWriteIndex index the slots ring; equal values mean empty.
	 */
	private int 											audioReadIndex 					= 0;
	int 													audioWriteIndex  				= 0;
	boolean 												captureRunning  				= true;
	boolean 												audioWaiting 					= false;
	boolean 												encoderDone 					= false;
	boolean 												bufferReady 					= false;
	boolean 												frameReady 						= false;
	boolean 												drainRequested 					= false;
	boolean 												endOfStream 					= false;
	boolean 												dropping 						= false;
	boolean 												decoding 						= false;
	private ConnectionListener 								connectionListener 				= null;
	private ParseTsThread 									audioThread 					= null;
	private StatusPollThread 								statusThread 					= null;
	SampleRateThread 										captureThread 					= null;
	int 													captureCount 					= 0;
	int 													bufferedCount 					= 0;
	int 													i2cLength;
	/**
	 * These buffers are set to null by capture_stop.
	 */
	byte[] 													frameBuffer  					= new byte[FRAME_BUFFER_SIZE];
	byte[] 													auxBuffer  						= new byte[AUX_BUFFER_SIZE];
    byte[] 													tsBuffer  						= new byte[TS_BUFFER_SIZE];
    private byte[] 											controlBuffer  					= new byte[CONTROL_BUFFER_SIZE];
    private long[] 											audioInfo		 				= new long[2];
	Channel2[] 												channels 						= new Channel2[VIDEO_FRAME_COUNT]; 
	StreamSlot[] 											slots 							= new StreamSlot[AUDIO_BLOCK_COUNT];
    private UsbManager 										usbManager;    
    private int 											brightness						= 0; 
    private int 											contrast						= 0; 
    private int Saturation 							= 0; 
    UsbDevice device;
    UsbDeviceConnection usbConnection;
    
    /**
     * Reads one byte with vendor request 0 at the given index and returns 0 with no connection;
     * the byte is signed, so callers mask with 0xFF.
     */
    final byte readRegister(int register) {
        synchronized (usbLock) { 
	        if (usbConnection == null) {
	        	return 0x00;
	        }
	        usbConnection.controlTransfer(UsbConstants.USB_DIR_IN | UsbConstants.USB_TYPE_VENDOR,0x00, 0x00, register, inByteBuf, 0x01, 100); 
	        return inByteBuf[0];
        }
    }

    private byte i2cReadRegister(int slaveAddress, int dataLength, int registerAddress) {
    	// Lock order is bufferLock2, then usbLock, which readRegister and the transfers below take
    	// inside it; taking them the other way round elsewhere could deadlock.
    	synchronized (bufferLock2){
			byte readByte = 0x00; 
			if(dataLength > 0)
			{
		    	if(slaveAddress == 0xA0)
		    	{
			    	// Precedence makes this (reg & 0xFF & ~INPUT_MODE_BIT) | OUTPUT_ENABLE_BIT, so
			    	// the other bits of 0x06 are kept, input mode is cleared and output enable is
			    	// set before slave 0xA0 is addressed.
			    	writeRegister(0x06, readRegister(0x06) & 0xFF & ~INPUT_MODE_BIT | OUTPUT_ENABLE_BIT);	  
			    	// offsets on this address are shifted by 100
			    	int readOffset = registerAddress+100;
			    	// The shifted offset goes out high byte first: register 40 becomes 140 =
			    	// 0x008C, sent as 0x00, 0x8C.
			    	i2cOffsetBuf[0] = (byte)((readOffset&0xFF00)>>8);
			    	i2cOffsetBuf[1] = (byte)(readOffset&0xFF);	    				    	    		    	    
		    	    
		    	    // Only the two offset bytes are filled, so dataLength should be 2 for this
		    	    // address, as init passes.
		    	    for(int i = 0 ; i < dataLength ; i++)
		    	    	i2cOutBuf[i] = i2cOffsetBuf[i];
		    	    
			        synchronized (usbLock) {
				        if (usbConnection == null) {
				            return 0x00;
				        }
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cOutBuf, dataLength, 100);
				    		        
				        // Exactly one byte is read back, whatever dataLength is.
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cInBuf, 0x01, 100);
				        readByte = i2cInBuf[0];
			        }			        
				}
				else
				{ 
			    	writeRegister(0x06, OUTPUT_ENABLE_BIT | INPUT_MODE_BIT);	 			    	 		     
				    i2cOutBuf[0] = (byte)registerAddress;
	    	    
			        synchronized (usbLock) {
				        if (usbConnection == null) {
				            return 0x00;
				        }
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cOutBuf, dataLength, 100); 
				    					    					    		        
				        usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, i2cInBuf, 0x01, 100);			    		        		   
				        readByte = i2cInBuf[0];
			        }
				}
			}
			return readByte;
    	}
    }

    private int sendControlWord(int word) {
        synchronized (usbLock) {
	        if (usbConnection == null) {
	            return 0;
	        }
	        // Low byte first: 0x1234 goes out as 0x34, 0x12.
	        controlWordBuf[0] = (byte)(word & 0xFF);
	        controlWordBuf[1] = (byte)(word >> 8 & 0xFF);
	        return usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT| UsbConstants.USB_TYPE_VENDOR,0x00, 0x00, 0x40, controlWordBuf, 0x02, 100);
        }
    }

    private int readControlStatus() {
        synchronized (usbLock) {
	        if (usbConnection == null) {
	            return 0;
	        }
	        return usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,0x00, 0x00, 0x40, inByteBuf, 0x02, 100);
        }
    }

    /**
     * Polls bit 0 of 0x43 up to 100 times without pause and returns false only when it never
     * cleared.
     */
    private boolean waitAc97Ready() {
        int timeout = 0;
        
        while (timeout < 100) {
            int status = readRegister(0x43);
            boolean done = (status & 1) == 0;
            if (done) {
                break;
            }
            timeout += 1;
        }
        if(timeout == 100)
        	if(DEBUG_LOG)Log.d("eMPIA Lib", "!!!!!  AC97 not ready\n");
        return timeout != 100;
    }
    
    //
    // Access device registers directly
    //
    public int OEMSDK_EM2800_ReadByte(int index)
    	{
    		return readRegister(index) & 0xFF;
    }
    
    public int OEMSDK_EM2800_WriteByte(int index, int value)
    	{
    		return writeRegister(index,value);
    }
    
    //
    // Access I2C device
    //
    public int OEMSDK_I2cRead(int slavaddress, int address) 
    {
        return i2cReadRegister(slavaddress, 1, address) & 0xFF;
    }
    
    public int OEMSDK_I2cWrite(int slaveAddress, int address, int value) 
    {
        // Address and value are cut to one byte each and sent as a two-byte write.
        i2cWriteBuf[0] = address & 0xFF;
        i2cWriteBuf[1] = value & 0xFF;
        return writeBuffer(slaveAddress, 0x02, i2cWriteBuf);
    }
   
    //
    // Access AC97 codec
    //
    public int OEMSDK_ReadAC97(int address) 
    {
        // The access goes ahead even when the wait timed out.
        waitAc97Ready();

        // Bit 7 in the 0x42 write marks a read; OEMSDK_WriteAC97 writes the bare address.
        int status = writeRegister(0x42, 0x80 | address);

        // A negative status is a transfer error; a read value is 0 to 0xFFFF.
        if (status < 0) {
            return status;
        }
        status = readControlStatus();  
        status = 0;
        // The 16-bit value is built low byte first from ac97Buf.
        status |= ac97Buf[0] & 0xFF;
        status |= (ac97Buf[1] & 0xFF) << 8;
        return status;
    }
    
    public int OEMSDK_WriteAC97(int address, int value) 
    {
        waitAc97Ready();
        // The data word goes out first, then the address to 0x42.
        int status = sendControlWord(value);
        if (status < 0) {
            return status;
        }
        status = writeRegister(0x42, address);
        return status;
    }
    
 
	public boolean capture_start() 	    		     
    {  
		// Starts only when all three threads are null; any leftover one makes it return false
		// without starting anything.
		if(this.connectionListener == null && this.audioThread == null && this.statusThread == null )
		{        
	        connectionListener = new ConnectionListener(this);
	        connectionListener.start();
	        
	        audioThread = new ParseTsThread(this);
	        audioThread.start(); 
    	 
	        statusThread = new StatusPollThread(this);
	        statusThread.start();   
	        
	        return true;
		}	
		return false;   		        	
    }
      
    public boolean capture_stop() 
    {         
    	// Runs even when capture was never started.
    	if(chipState == GALNORIA.SENSOR_IT6604){
    		orRegister(0x80, 0x01);		    
    	}
    	if(this.connectionListener != null && this.audioThread != null && this.statusThread != null )
    	{
		    int templatebyte = 0x00;
		    // Stop sequence: clear 0x08 of 0x7928, clear 0x40 of 0x12, clear 0x04 of 0x7928, set
		    // 0x02 of 0x7928, clear 0x10 of 0x12, with 50 ms between steps; each readback is only
		    // logged.
		    clearRegisterBits(CAPTURE_CONTROL_REG, 0x08);
		    
		    try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		    templatebyte = readRegister(CAPTURE_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step1 0x7928 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    clearRegisterBits(STREAM_CONTROL_REG, 0x40);
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    templatebyte = readRegister(STREAM_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step2 0x12 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    clearRegisterBits(CAPTURE_CONTROL_REG,0x04);
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    templatebyte = readRegister(CAPTURE_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step3 0x7928 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    orRegister(CAPTURE_CONTROL_REG,0x02);
		    try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		    templatebyte = readRegister(CAPTURE_CONTROL_REG);
		    if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop : step4 0x7928 = 0x"+Integer.toHexString(templatebyte&0xFF));
		    clearRegisterBits(STREAM_CONTROL_REG, 0x10);
			
			// The flag is cleared and one waiter on captureLock is woken, then the threads get 500
			// ms to see it before they are interrupted.
			captureRunning = false;	
			synchronized(captureLock)
			{
				captureLock.notify();
			}
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			connectionListener.interrupt();	
			audioThread.interrupt();
			statusThread.interrupt();	
			if(this.captureThread != null)
				this.captureThread.interrupt();
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			// Indexes, counters and flags are reset so a later capture starts from slot 0.
			audioFrameCount = 0;
			audioSequence = 0;			
			audioReadIndex = 0;			
			audioWriteIndex = 0;
			captureCount = 0;
			synchronized(bufferLock){	    	
		    	frameReady  = false;
		    	drainRequested = false;
		    	endOfStream = false;
		    	dropping = false;
		    	decoding = false;
		    	bufferReady = false; 	     
		    	bufferedCount = 0;		    	
	    	}

			// Thread fields go back to null so capture_start can run again.
			connectionListener = null;
			audioThread = null;
			statusThread = null;	
			this.captureThread = null;	
	    	frameBuffer = null;
	    	auxBuffer = null;
	        tsBuffer = null;
	        controlBuffer = null;  
		    for (int i = 0; i < GALNORIA.VIDEO_FRAME_COUNT ; i++) {
		    	channels[i] = null;
		    }
	        this.channels = null;
	        if(slots != null){
	        	for (int i = 0; i < GALNORIA.AUDIO_BLOCK_COUNT ; i++) {
	        		slots[i] = null;
	        	}
	        	this.slots = null;
	        }
			if(DEBUG_LOG)Log.d("eMPIA Lib", "capture_stop , clean memory");
        	System.gc();
			return true; 
    	}	
    	else
    		return false;   	    	              
    }
    
    public boolean frontend_HDCPOn() 
    {

    	// Only these frontends are queried; frontendLock keeps the OEMSDK frontend calls from
    	// overlapping.
    	if(this.chipState == SENSOR_TI5150 || this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604 || this.chipState == SENSOR_EM2990)
    	{
	 	   	synchronized (frontendLock) {
	 	   		return OEMSDK_frontend_ishdcpon(this.chipState, this.inputSource);                
			} 		
        }
    	else
    		return false;
    }
      
    public int frontend_islocked() 
    {

    	if(this.chipState == SENSOR_TI5150 || this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604 || this.chipState == SENSOR_EM2990)
    	{
    	   	synchronized (frontendLock) {
    	   		int result = OEMSDK_frontend_islocked(this.chipState, this.inputSource);		   		
    	   		if(DEBUG_LOG)Log.d("eMPIA Lib", "frontend is locked = "+result);	   		
    	        return result;
    		} 		
        }
    	else
    		return 0;	
    }
    
    public int get_audio_samplerate() 
    {

    	if(this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604)  //other sensors report a fixed 48 kHz
    	{
	        return OEMSDK_get_audiosamplerate(this.chipState, this.inputSource); 
    	}
    	else
    	{
    		return 48000;
    	}    		
    }
    
    public int get_brightness() 
    {

	   	// Value cached by init, not reread from the device.
	   	return brightness;

    }
    
    public int get_contrast() 
    {

	   	return contrast;

    }
    public int get_saturation() 
    {

	   	return Saturation;

    }
    
    public int get_video_framerate() 
    {
    	if(this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_IT6604){
	    	return OEMSDK_get_videoframerate(this.chipState, this.inputSource); 
    	}
    	else
    		return -1;
    }
   
    public int i2c_Read(int slaveAddress, byte[] subAddr, byte[] buffer) 
    {
    	synchronized (bufferLock2){  
			int readOffset;
			    	
			 if (subAddr.length > 0 && buffer.length > 0) 
			 {  
			    	if(slaveAddress == 0xA0)
			    	{
				    	writeRegister(0x06, readRegister(0x06) & 0xFF & ~INPUT_MODE_BIT | OUTPUT_ENABLE_BIT);			  	    		    	
				    	// subAddr is read low byte first, with subAddr[1] as the high byte, and
				    	// needs at least two bytes here; {0x28, 0x00} becomes 40 + 100 = 140 and
				    	// goes out as 0x00, 0x8C.
				    	readOffset = ((subAddr[1]&0xFF)<<8|subAddr[0]&0xFF) + 100;			    		
				    	i2cLength = readOffset;			        
				    	int length = subAddr.length;
				    	// Any bytes past the first two are sent as zero.
				    	byte[] bytes = new byte[length];
				        
				    	bytes[0] = (byte)((readOffset&0xFF00)>>8);
				    	bytes[1] = (byte)(readOffset&0xFF);
			
				        synchronized (usbLock) {
					        if (usbConnection == null) {
					            return -1;
					        }
					    	
					        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, bytes, length, 100);
					        
					        // Returns the controlTransfer count, which is negative on failure; -1
					        // also means no connection or an empty array.
					        return usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, buffer, buffer.length, 100);
				        } 
				    }
			    	else
			    	{
				    	writeRegister(0x06, OUTPUT_ENABLE_BIT | INPUT_MODE_BIT);	 			    	 		     
			
				        synchronized (usbLock) {
					        if (usbConnection == null) {
					            return -1;
					        }
					    	
					        usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, subAddr, subAddr.length, 100);
					    		    		        		    		        
					        return usbConnection.controlTransfer(UsbConstants.USB_DIR_IN| UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, buffer, buffer.length, 100);			    		        
				        } 
			    	}
			 }
			 else return -1;
    	}
    }
    
    public int i2c_Write(int slaveAddress, byte[] buffer) 
    {
    	synchronized (bufferLock2){
    		if (buffer.length > 0) 
    		{
    			// These bits accumulate in cachedConfig; nothing shown clears them.
    			cachedConfig = cachedConfig | GALNORIA.OUTPUT_ENABLE_BIT;
    			cachedConfig = cachedConfig | GALNORIA.INPUT_MODE_BIT;  	            
    	        writeRegister(0x06, cachedConfig);			 	    	 		
    	        
    	        synchronized (usbLock) {
    		        if (usbConnection == null) {
    		            // 0 here means no connection or an empty buffer, not a written count.
    		            return 0;
    		        }
    		        
    		        return usbConnection.controlTransfer(UsbConstants.USB_DIR_OUT | UsbConstants.USB_TYPE_VENDOR,I2C_REQUEST_CODE, 0x00, slaveAddress, buffer, buffer.length, 100);
    	        } 
    		}
    		else return 0;     
    	}	
    }

    public int init() 
    {
    	for (UsbDevice device : usbManager.getDeviceList().values()) {
	
            if (device.getVendorId() == 0xEB1A || ((device.getVendorId() == 0x1B80) && (device.getProductId() == 0xE60D))) {
	            this.device = device;
	            break;
	        }
    	}
        // This tests the field, not the loop variable, so a device found by an earlier call is
        // reused when none matches now.
        if (device != null) {        	
        	 // If openDevice yields null, every read below returns 0, chipState stays 0 and init
        	 // returns -1.
        	 usbConnection = usbManager.openDevice(device);        	 
        	 
	        int tempiState, ivalue;

	        // The ID byte sits at offset 40 of slave 0xA0, sent as 140; it also becomes chipState,
	        // which the frontend and resolution calls test.
	        tempiState = i2cReadRegister(0xA0, 0x02, 40) & 0xFF;

	        this.chipState = tempiState;
	        
	        if(tempiState == SENSOR_HM1375)
	        {
	        	if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : HM1375");                           
	            ivalue = 1;
	        }
	        else if(tempiState == SENSOR_OV5640)
	        {
	        	if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : OV5640");  
	        	ivalue = 2;
	        }
	        else if(tempiState == SENSOR_IT6604)
	        {
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : IT6604");
				ivalue = 3;
	        }
			else if(tempiState == SENSOR_TI5150)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : TI5150");
				ivalue = 4;
			}
			else if(tempiState == SENSOR_IT6604_TI5150)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : IT6604 + TI5150");
				ivalue = 5;
			}	
			else if(tempiState == MODE_SHUTDOWN)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  OEMID6");
				ivalue = 6;
			}
			else if(tempiState == SENSOR_EM2990)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  EM2990");
				ivalue = 7;
			}
			else if(tempiState == MODE_CONFIGURE)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  ZA20S10");
				ivalue = 8;
			}
			else if(tempiState == MODE_PAUSE)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  CP8210");
				ivalue = 9;
			}
			else if(tempiState == MODE_STOP)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  GV7601_SPI");
				ivalue = 10;
			}
			else if(tempiState == MODE_RESET)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  OEM_1080P_16BIT_AC97_CCIR601");
				ivalue = 11;
			}
			else if(tempiState == MODE_IDLE)
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor :  OEM_VIDEO_DECODER2");
				ivalue = 12;
			}
			else
			{
				if(DEBUG_LOG)Log.d("eMPIA Lib", "Detect sensor : ------ 0x"+tempiState);
				ivalue = -1;
			}    
	        // Offsets 53, 52 and 50 are read and written straight back through the setters, so the
	        // cached getters match the device.
	        brightness = (int)(i2cReadRegister(0xA0, 0x02, 53)&0xFF);
	        contrast = (int)(i2cReadRegister(0xA0, 0x02, 52)&0xFF);
	        Saturation = (int)(i2cReadRegister(0xA0, 0x02, 50)&0xFF);

	        if(DEBUG_LOG)Log.d("eMPIA Lib", "brightness : "+ brightness);
	        if(DEBUG_LOG)Log.d("eMPIA Lib", "contrast   : "+ contrast);
	        if(DEBUG_LOG)Log.d("eMPIA Lib", "saturation : "+ Saturation);

	        
	        this.set_brightness(brightness);
	        this.set_contrast(contrast);
	        this.set_saturation(Saturation);
	        
	        Arrays.fill(frameBuffer, (byte)0x00);  

	        for (int i = 0; i < GALNORIA.VIDEO_FRAME_COUNT ; i++) {
	            channels[i] = new Channel2(this);
	        }     
	        
	  	    // Runs last, after the channels exist.
	  	    this.OEMSDK_init(device.getVendorId(), device.getProductId());

	        return ivalue;
        }
        if(DEBUG_LOG)Log.d("eMPIA Lib", "Cann't find eMPIA device!!!");
        return -1;               
    }
       
    public long[] read_audio_data(byte[] data) 
    {
    	synchronized(audioLock){
    		// The ring is empty when the indexes meet; the reader then blocks until audioLock is
    		// notified.
    		if(this.audioReadIndex == this.audioWriteIndex){
    			audioWaiting = true;
    			try {
					audioLock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Interrupted or stopped reads return {0, 0}, so a length of 0 means no data.
					this.audioInfo[0] = 0;   
    			    this.audioInfo[1] = 0;
    			    return this.audioInfo;
				}
    		}
    		audioWaiting = false;
	    	if(!captureRunning){
	    		this.audioInfo[0] = 0;   
			    this.audioInfo[1] = 0; 
			    return this.audioInfo;
	    	}
	    
			// data must hold at least e.a bytes; the slot length is cleared after the copy to mark
			// it consumed.
			StreamSlot e = slots[this.audioReadIndex];
	    
			System.arraycopy(e.b, 0, data, 0, e.a);
			
			this.audioInfo[0] = slots[this.audioReadIndex].a;   
			this.audioInfo[1] = slots[this.audioReadIndex].c; 
			slots[this.audioReadIndex].a = 0;
			
			this.audioReadIndex++;		
	    
		    // Wraps after the tenth slot: index 9 goes back to 0.
		    if(this.audioReadIndex == AUDIO_BLOCK_COUNT)
		      this.audioReadIndex = 0;
	    
	    	// The same array is returned on every call, and its contents change on the next read.
	    	return this.audioInfo;    	
    	}
    } 
    
    public int[] read_cur_resolution() 
    {
    	int[] result = new int[2];
		if(chipState > 0)
		{
			int lo = readRegister(0x1B)&0xff;
			int hi1 = readRegister(0x1E)&0xff;
			int hi2 = readRegister(0x1F)&0xff;

			// Bits 2 and 0 of register 0x1B become bits 9 and 8 of the first dimension, above the
			// eight bits from 0x1E.
			int V = ((lo&0x04)>>1 | (lo&0x01)) << 8;
			// Operator precedence groups this as ((lo & 0x02) >> 1) << 8 | ((lo & 0x08) >> 2), so
			// bit 1 of lo becomes bit 8 of the second dimension.
			int H = (lo&0x02)>>1 << 8 | (lo&0x08)>>2;

			// Both values count in steps of 4: lo=0x03, hi1=0xE0, hi2=0x0E give (0x100|0xE0)*4 =
			// 1920 and (0x100|0x0E)*4 = 1080.
			result[0] = (V|hi1)*4;  // H
			result[1] = (H|hi2)*4;  // V
		}
		else
		{
			result[0] = 0;      
		    result[1] = 0;      		
		}
		return result;
    } 
       
   public int read_source_videostandard() 
   {

	   if(this.chipState == SENSOR_TI5150 || this.chipState == SENSOR_IT6604_TI5150 || this.chipState == SENSOR_EM2990)
	   {
		   synchronized (frontendLock) {		  
			   // VIDEO_STANDARD_INPUT is never assigned, so it holds 0; other inputs return -2 and
			   // chips outside the list return -1.
			   if(this.inputSource == GALNORIA.VIDEO_STANDARD_INPUT || this.inputSource == GALNORIA.VIDEO_STANDARD_INPUT_ALT)
				   return OEMSDK_read_videostandard(this.chipState, this.inputSource);
		   } 
	   }
	   else
		   return -1;
      	
	   return -2;
   } 
}
