package com.dorrorel.manager.model;

import com.dorrorel.manager.MyApp;
import com.dorrorel.manager.R;
import com.dorrorel.manager.https.SSLContextFactory;
import com.dorrorel.manager.utils.L;

import java.io.InputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpsModel {
	private static HttpsModel ourInstance = new HttpsModel();
	private boolean isChecked;
	private String checkedDate=new String();

	public static HttpsModel getInstance() {
		return ourInstance;
	}

	private HttpsModel() {
	}

	public SSLSocketFactory setHttpsParam() {
		InputStream certStream = MyApp.getInstance().getResources().openRawResource(R.raw.mlz_client); //本地证书文件
		SSLContext mSSLContext = null;
		try {
			mSSLContext = SSLContextFactory.getInstance().
					makeContext(MyApp.getInstance().getK(),certStream);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("SSL context creation failed", e);
		}
		if(mSSLContext==null){
			L.xirin("sslcontext null");
			throw new IllegalStateException("sslcontext null");
		}else{
			if(mSSLContext.getSocketFactory()==null){
				L.xirin("factory null");
			}else{
				L.xirin(""+mSSLContext.getSocketFactory().getDefaultCipherSuites()+"---");
			}
		}
		return mSSLContext.getSocketFactory();
	}
}
