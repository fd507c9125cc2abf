/*
 * A first-in, first-out queue of encoded packets that also keeps a running byte total. Every
 * method synchronizes on the instance, so producer and consumer threads can share one queue.
 */
package app.media;

import java.util.ArrayList;

public class PacketQueue {

    private ArrayList<Packet> packets = new ArrayList<>();
    /**
     * Sum of the size fields of the queued packets, not of the array lengths.
     */
    private long totalBytes = 0;

    public static class Packet {
        public byte[] data;
        public int size;
        public long timestamp;
        public byte[] codecConfig;
        public byte[] extraData;
    }


    /**
     * The arrays are stored by reference, so the caller must not reuse them while they are queued.
     */
    public synchronized void enqueue(byte[] data, int size, byte[] codecConfig, byte[] extraData, long timestamp){
        Packet packet = new Packet();
        packet.data = data;
        packet.size = size;
        packet.timestamp = timestamp;
        packet.codecConfig = codecConfig;
        packet.extraData = extraData;
        packets.add(packet);
        totalBytes += size;
    }


    public synchronized void clear(){
        packets.clear();
        totalBytes = 0;
    }

    public synchronized Packet dequeue(){
        Packet packet = null;
        if(packets.size() > 0) {
            packet = packets.get(0);
            // remove(0) shifts every remaining element, so each dequeue costs time in proportion
            // to the queue length.
            packets.remove(0);
            totalBytes -= packet.size;
        }

        return packet;
    }
}
