/*
 * Checks whether a host answers by running a single ping on a background thread and waiting for it
 * for a bounded time. If the ping exits with 0, or if the ping command itself fails but the name
 * still resolves, the host counts as reachable. In either case a TCP connect is then tried when a
 * port other than -1 is given. Results are written through synchronized setters on the thread
 * object, which the caller reads after resolve returns.
 */
package app.device2;

import app.media.Logger2;
import app.settings.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class DnsResolver {
    /**
     * Waits up to 6 seconds, then interrupts and returns the thread whether or not it finished. If
     * it timed out, getters may still show their defaults (false or null).
     */
    public static HostProbeThread resolve(String host, int port) {
        long time1 = System.currentTimeMillis();
        HostProbeThread thread = new HostProbeThread(host, port);
        thread.start();
        try {
            thread.join(6000);
            // Interrupting makes a Process.waitFor that is still blocked throw
            // InterruptedException, which ends run without setting any result.
            thread.interrupt();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        long time2 = System.currentTimeMillis();
        if(AppConfig.testMode){
            Logger2.log("DNSUtil", "parseDNS time = " + (time2 - time1) + ", host=" + host + ", isConnectOK=" + thread.isReachable());
        }

        return thread;
    }

    public static class HostProbeThread extends Thread {
        private InetAddress address;
        private String pingOutput;
        private String errorMessage;
        private boolean reachable = false;
        private boolean connectable = false;
        private String host;
        private int port;
        public HostProbeThread(String host, int port) {
            this.host = host;
            this.port = port;
        }
        /**
         * TCP connect with a 5 second timeout. On IOException it returns false and records the
         * exception message. The socket is closed on every path.
         */
        private boolean tryConnect(final String host, int port) {

            final Socket socket = new Socket();
            boolean ret = true;
            try {
                socket.connect(new InetSocketAddress(host, port), 5000);
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
                setErrorMessage(e.getMessage());
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return ret;
        }
        private synchronized void setAddress(InetAddress addr) {
            this.address = addr;
        }
        private synchronized void setPingOutput(String output) {
            this.pingOutput = output;
        }
        private synchronized void setErrorMessage(String message) {
            this.errorMessage = message;
        }
        private synchronized void setReachable(boolean value) {
            this.reachable = value;
        }
        private synchronized void setConnectable(boolean value) {
            this.connectable = value;
        }
        public InetAddress getAddress() {
            return address;
        }
        public String getPingOutput() {
            return pingOutput;
        }
        public String getErrorMessage() {
            return errorMessage;
        }
        public synchronized boolean isReachable() {
            return reachable;
        }
        public synchronized boolean isConnectable() {
            return connectable;
        }
        /**
         * Pings once with a 5 second deadline and stores only the first output line. A
         * non-InterruptedException failure, such as exec throwing, falls back to a name lookup.
         * getAddress is set only on that fallback path.
         */
        @Override
        public void run() {
            Process p = null;
            BufferedReader br = null;
            InputStreamReader isr = null;
            try {
                if(AppConfig.testMode) {
                    Logger2.log("DNSUtil", "parseDNS Process run : " + host);
                }
                p = Runtime.getRuntime().exec("ping -c 1 -w 5 " + host);
                // The exit code alone decides reachability: 0 means reachable.
                int exitValue = p.waitFor();
                StringBuilder sb = new StringBuilder();
                isr = new InputStreamReader(p.getInputStream());
                br = new BufferedReader(isr);
                String line =  br.readLine();
                if (line != null) {
                    sb.append(line);
                }
                this.setPingOutput(sb.toString());

                if (exitValue == 0) {
                    setReachable(true);
                    // A port of -1 means the caller wants no TCP check, so connectable stays
                    // false.
                    if (port != -1) {
                        setConnectable(tryConnect(host, port));
                    }
                } else {
                    setReachable(false);
                }

                if(AppConfig.testMode){
                    Logger2.log("DNSUtil", "parseDNS ping : " + host + ", result=" + reachable);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                // Ping failed to run: fall back to a plain name lookup
                try {
                    this.setAddress(InetAddress.getByName(host));
                    setReachable(true);
                    if (port != -1) {
                        setConnectable(tryConnect(host, port));
                    }
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                }
            } finally {
                try {
                    br.close();
                } catch (Exception e) {
                }
                try {
                    isr.close();
                } catch (Exception e) {
                }
                try {
                    p.destroy();
                } catch (Exception e) {
                }

                if(AppConfig.testMode){
                    Logger2.log("DNSUtil", "parseDNS finally");
                }
            }
        }
    }
}
