/*
 * Decides whether a host is reachable by running a system ping on a worker thread. If launching or
 * waiting on that ping throws, the answer becomes whether the host name resolves. ping waits up to
 * six seconds, interrupts the worker, then waits without limit for it to finish before reading its
 * flag.
 */
package app.util3;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 检查地址是否可达：简单的ping工具.
 */
public class PingChecker {

    /**
     * PING工具，检查服务器是否可达
     */
    public static boolean ping(String host) {
        //启用一个单独的线程执行ping，主线程只等待一定时间，
        //超时后中断该线程并返回当前结果
        long ct = System.currentTimeMillis();
        // Waits about six seconds for the ping. After that the thread is interrupted, and its
        // host name fallback is allowed to finish before the result is returned.
        PingThread thread = new PingThread(host);
        thread.start();
        try {
            thread.join(6000);
            thread.interrupt();//如果线程还在运行着，立即中断它
            thread.join();//等待回退逻辑结束后再读取结果
        } catch (InterruptedException e) {
            // If this thread is interrupted while waiting, the flag is read at once and may still
            // be false.
            e.printStackTrace();
        }
        return thread.isReachable();
    }

    /**
     * 执行ping命令；命令执行失败时退而以能否解析主机名作为可达依据。
     */
    private static class PingThread extends Thread {
        private InetAddress reachable;
        /**
         * The flag isReachable returns; reachable holds only the resolved address.
         */
        private volatile boolean address = false;
        private String host;

        public PingThread(String host) {
            this.host = host;
        }

        private synchronized void setAddress(InetAddress address) {
            this.reachable = address;
        }

        public synchronized boolean isReachable() {
            return address;
        }

        @Override
        public void run() {
            Process p = null;
            try {
                p = Runtime.getRuntime().exec("ping -c 1 -w 5 " + host);
                // Exit status 0 means a reply came back; -c 1 sends one packet and -w 5 caps the
                // run at five seconds.
                int status = p.waitFor();
                if (status == 0) {
                    address = true;
                } else {
                    address = false;
                }
            } catch (Exception e) {
                // Also reached when the interrupt from ping breaks waitFor with
                // InterruptedException, so a slow ping ends in a name lookup.
                e.printStackTrace();
                try {
                    setAddress(InetAddress.getByName(host));
                    address = true;
                } catch (UnknownHostException e1) {
                    e1.printStackTrace();
                }
            } finally {
                if (p != null) {
                    try {
                        p.destroy();
                    } catch (Exception e) {
                    }
                }
            }
        }

    }


}
