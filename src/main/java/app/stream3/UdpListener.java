/*
 * Receive-only counterpart of UdpChannel: a shared singleton socket bound to UDP port 5555 with
 * address reuse set before binding. It has no Wi-Fi address check, no send and no close.
 * getInstance creates it once and calls open again whenever the static socket is null, for example
 * after a failed open.
 */
package app.stream3;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class UdpListener {
    private UdpListener(){
        open();
    }

    /**
     * open listener socket
     * @return true if the socket is ready
     */
    public static boolean open(){
        try{
            socket = new MulticastSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(5555));
            address = InetAddress.getByName("255.255.255.255");
            ready = true;
        }catch(IOException e){
            // Drops a socket opened before the failure, so the next getInstance call retries.
            if(socket!=null){
                socket.close();
                socket = null;
            }
            ready = false;
        }catch(Exception e){
            if(socket!=null){
                socket.close();
                socket = null;
            }
            ready = false;
        }
        return ready;
    }

    public static synchronized UdpListener getInstance() {
        if(instance == null){
            instance = new UdpListener();
        }else if(socket==null){
            open();
        }
        return instance;
    }

    public boolean isReady(){
        return ready;
    }


    /**
     * Blocks for one datagram; data past 1024 bytes is discarded. Returns null immediately when
     * not ready.
     */
    public  DatagramPacket receive()throws IOException{
        DatagramPacket p=null;
        if(ready&&socket!=null){
            byte[] buffer = new byte[1024];
            p = new DatagramPacket(buffer,buffer.length);
            socket.receive(p);
        }
        return p;
    }

    private static UdpListener instance = null;
    private static MulticastSocket socket = null;
    private static InetAddress address;
    private static boolean ready = false;
}
