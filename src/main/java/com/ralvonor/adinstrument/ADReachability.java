/*
 * Tracks whether a host accepts TCP connections on port 80. The constructor starts a background
 * thread that loops forever: resolve the name, try to connect with a timeout equal to the current
 * wait, set the public isReachable flag, close the socket, then sleep for that same wait. Other
 * objects read isReachable while the thread runs. It starts false and keeps its last value between
 * checks.
 */
package com.ralvonor.adinstrument;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class ADReachability {
    public final static String CNAME = "ADReachability";
    public final static int CHECK_DELAY = 60; // wait between checks, in seconds
    /** Set to true if the host we're checking can be reached. */
    public boolean isReachable = false;

    String mTargetUrl;
    int mWait;
    Reacher mReacher;


    public ADReachability(String url) {
        mTargetUrl = url;
        // Stored in milliseconds; the default of 60 s becomes 60000 ms, used both as the connect
        // timeout and as the pause between attempts.
        mWait = CHECK_DELAY*1000; // internally in milli second
        mReacher = new Reacher();
        mReacher.start();
    }

    /**
     * For example, setWait(5) gives 5000 ms. The thread reads mWait at each connect and each
     * sleep, so a sleep already running keeps the old value.
     */
    public void setWait(int waitInSeconds) {
        mWait = waitInSeconds * 1000;
    }

    private class Reacher extends Thread {
        private InetAddress ip;

        @Override
        public void run() {
            while(true) {
                Socket sock = new Socket();
                try {
                    ip = InetAddress.getByName(mTargetUrl);
                    SocketAddress sockaddr = new InetSocketAddress(ip, 80);

                    int timeoutMs = mWait;
                    sock.connect(sockaddr, timeoutMs);

                    isReachable = true;
                    Log.i(CNAME, "Host " + mTargetUrl + " is reachable.");
                } catch (Exception e) {
                    isReachable = false;
                    Log.w(CNAME, "Host " + mTargetUrl + " is NOT reachable.");
                } finally {
                    try {
                        sock.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Runs after both success and failure, so attempts are spaced by at least
                    // mWait; an interrupt only cuts the current sleep short and the loop goes on.
                    sleep();
                }
            }
        }

        private void sleep() {
            try {
                Thread.sleep(mWait);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
