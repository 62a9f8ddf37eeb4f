/*
 * Base for handlers that talk over a plain TCP socket. openSocket connects to host and port and
 * stores the socket and its two streams in fields that readLine, writeBytes and closeSocket share.
 * Subclasses set the connection details through the setters and must call openSocket before
 * reading or writing. closeSocket releases everything and resets the fields, so the socket can be
 * opened again.
 */
package com.zennolor.controlpj.network;

import com.zennolor.controlpj.projectorcommunicator.commbase.CommHandler;
import com.zennolor.controlpj.projectorcommunicator.commbase.CommResult;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Date;

public abstract class SocketCommunicator extends CommHandler {

    /**
     * Bounds only the connect step; reads use the timeout passed to readLine.
     */
    private final int timeoutMs = 3 * 1000;
    private final int retryLimit = 10;

    private Socket socket = null;
    private InputStream inputDesc = null;
    private OutputStream outputDesc = null;

    protected int port = 0;
    protected String user = "";
    protected String password = "";
    protected String host = "";
    /**
     * Defaults to 2 until setRetryCount replaces it.
     */
    protected int retryCount = 2;

    protected CommResult openSocket() {
        try {
            SocketAddress sockaddr = new InetSocketAddress(this.host, this.port);
            socket = new Socket();
            // Only an IOException becomes NETWORK_ERROR; after a failed connect the streams stay
            // null.
            socket.connect(sockaddr, timeoutMs);

            inputDesc = socket.getInputStream();
            outputDesc = socket.getOutputStream();
        } catch (IOException e) {
            return CommResult.NETWORK_ERROR;
        }

        return CommResult.SUCCESS;
    }

    /**
     * Each close has its own try so that one failure does not skip the rest; fields already null
     * are skipped, so a second call does nothing.
     */
    public void closeSocket() {
        try {
            if (inputDesc != null) {
                inputDesc.close();
            }
        } catch (IOException e) {
        }
        inputDesc = null;

        try {
            if (outputDesc != null) {
                outputDesc.close();
            }
        } catch (IOException e) {
        }
        outputDesc = null;

        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }

    // Reads until a carriage return arrives or the timeout elapses; returns {found, bytes up to and including CR}.
    protected Object[] readLine(int bufSize, int timeoutMs) {
        int byteNum = 0;
        long startTime = new Date().getTime();
        byte[] buffer = new byte[bufSize];
        byte[] resultBuffer = null;
        boolean isValid = false;

        long currentTime = startTime;
        while (!(timeoutMs <= (currentTime - startTime))) {
            try {
                if (inputDesc.available() > 0) {
                    // Reads append at byteNum. If the buffer fills without a CR, the remaining
                    // length becomes 0, each read returns 0, and the call ends at the timeout with
                    // no result.
                    int readSize = inputDesc.read(buffer, byteNum, (bufSize - byteNum));

                    // byteNum advances with i, and the break leaves it on the CR; any bytes after
                    // the CR in the same read are not returned.
                    for (int i = 0; i < readSize; i++, byteNum++) {
                        if (String.valueOf((char) 0x0d).equals(String.valueOf((char) buffer[byteNum]))) {
                            isValid = true;
                            break;
                        }
                    }

                    if (isValid) {
                        break;
                    }
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                }

                currentTime = new Date().getTime();
            } catch (IOException e) {
                // An I/O error returns {false, null}, because a found CR would already have ended
                // the loop.
                return new Object[]{isValid, resultBuffer};
            }
        }

        if (isValid) {
            resultBuffer = new byte[byteNum + 1];
            System.arraycopy(buffer, 0, resultBuffer, 0, resultBuffer.length);
        }
        return new Object[]{isValid, resultBuffer};
    }

    /**
     * Writes the whole array and flushes; an IOException is reported as false.
     */
    protected boolean writeBytes(byte[] bytes, int retryCount) {
        try {
            outputDesc.write(bytes, 0, bytes.length);
            outputDesc.flush();
        } catch (IOException e) {
            return false;
        }

        return true;
    }

    public void setHost(String host){
        this.host = host;
    }

    public void setPassword(String password){
        this.password = password;
    }

    public void setPort(int port){
        this.port = port;
    }

    public void setRetryCount(int retryCount){
        this.retryCount = retryCount;
    }

    public void setUser(String user){
        this.user = user;
    }
}
