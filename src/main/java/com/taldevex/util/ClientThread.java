package com.taldevex.util;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;

//客户端线程，用来向服务器发出请求  
public class ClientThread implements Runnable {  
    //表示客户端的Socket对象  
  private Socket socket;  
    public Handler revHandler;  
    OutputStream os=null;  
    String ip;
    private String printStr;
    public ClientThread(String ip,String printStr) {
  	  this.ip=ip;
  	  this.printStr=printStr;
      Log.d("sfn",ip);
	}

	@Override  
    public void run() {  
        try {
			// Connects to fixed port 8888 on ip and writes printStr once as a single UTF-8 line
			// ending in "\n", then closes the connection. Errors are only printed.
			socket = new Socket(ip, 8888);  
			os = socket.getOutputStream();
			
			os.write((printStr+"\n").getBytes("utf-8"));
		} catch (SocketTimeoutException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();  
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
       }  
}
