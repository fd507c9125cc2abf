package app.stream3;

import app.util3.WifiHelper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

/**
 * @brief: UDP通道
 */
public class UdpChannel {
    private UdpChannel(){
        open();
    }

    /**
     * open udp channel
     * @return true if the socket is ready
     */
    public static boolean open(){
        try{
            // Without a wlan0 address, no socket is created and the channel stays not ready.
            if(WifiHelper.getWlan0Ip()==null){
                ready=false;
                return ready;
            }
            // The socket is created unbound so that address reuse can be switched on before
            // binding, which Java requires. UdpListener binds the same port in the same way.
            socket = new MulticastSocket(null);
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(5555));
            broadcastAddress = InetAddress.getByName("255.255.255.255");
            ready = true;
        }catch(IOException e){
            // Closes a socket created before the failure, such as when bind throws, so the field
            // is null and the next getInstance retries.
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

    public static synchronized UdpChannel getInstance() {
        if(instance == null){
            instance = new UdpChannel();
        }else if(socket==null){
            open();
        }
        return instance;
    }

    /**
     * Clears the shared socket and ready flag; the next getInstance call opens a new socket.
     */
    public void close(){
        if(socket!=null){
            socket.close();
            socket = null;
            ready = false;
        }
    }

    public boolean isReady(){
        return ready;
    }


    /**
     * Blocks until a datagram arrives, or returns null at once when not ready. Data beyond 1024
     * bytes is discarded, and getLength gives the number of bytes kept.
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

    /**
     * broadcast message
     */
    public  void send(String message)throws IOException{
        sendTo(message,null);
    }

    /**
     * A null ip means broadcast. Otherwise ip is resolved first, so an unknown host throws even
     * when the channel is not ready. The string is encoded with the platform default charset.
     */
    public  void sendTo(String message,String ip)throws IOException{
        DatagramPacket p = null;
        byte[] data = message.getBytes();
        if(ip==null){
            p = new DatagramPacket(data,data.length,broadcastAddress,5555);
        }else{
            InetAddress to = InetAddress.getByName(ip);
            p = new DatagramPacket(data,data.length,to,5555);
        }

        if(ready&&socket!=null){
            socket.send(p);
        }else{
            // When not ready, this throws an IOException with no message instead of dropping the
            // message.
            throw new IOException();
        }
    }

    private static UdpChannel instance = null;
    private static MulticastSocket socket = null;
    private static InetAddress broadcastAddress;
    private static boolean ready = false;
}
