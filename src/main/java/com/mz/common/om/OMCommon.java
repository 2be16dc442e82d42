/*
 * Wraps one ad's Open Measurement session and reports each asynchronous outcome to the caller
 * through two listener interfaces. request() must come first: it creates the message handler,
 * clears the shared state, activates the SDK and downloads the measurement script, and the
 * download result goes to RequestListener. setVerification collects vendor resources, and the
 * subclass's getAdSession uses them when createOmObject builds the session, its AdEvents and the
 * registered view. onLoadInWebview puts the downloaded script and vendor tags into the ad markup.
 * sessionStart and sessionFinish report to SessionListener, while loaded and impression send
 * events on the live session.
 */
package com.mz.common.om;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.cjnet.Omid;
import com.iab.omid.library.cjnet.ScriptInjector;
import com.iab.omid.library.cjnet.adsession.AdEvents;
import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.ErrorType;
import com.iab.omid.library.cjnet.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.cjnet.adsession.VerificationScriptResource;
import com.iab.omid.library.cjnet.adsession.media.MediaEvents;
import com.iab.omid.library.cjnet.adsession.media.VastProperties;
import com.dorretec.android.network.UrlManager;
import com.mz.common.MzLog;
import com.mz.common.network.Nt;
import com.mz.common.network.data.DataVerification;
import com.mz.common.network.request.OnConnectionListener;
import com.mz.common.network.request.RequestJS;
import com.mz.common.network.request.RequestNTCommon;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class OMCommon {

	/**
	 * Prefix for every log line; a subclass can reassign it to tell its logs apart.
	 */
	protected String  TAG =  "OMCommon";
	/**
	 * Set only by sessionStart and cleared on failure; sessionFinish does nothing unless it is
	 * true, so finishing a session that never started gives no callback.
	 */
	private boolean isStart = false;
	private SessionListener sessionListener;
	private RequestListener requestListener;
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	/**
	 * Handler message codes: the request codes reuse SUCCESS (0) and FAIL (1), and the session
	 * codes take 2 to 5, so every switch case in handleMessage stays distinct.
	 */
	private final int REQ_SUCCESS = SUCCESS;
	private final int REQ_FAIL = FAIL;
	private final int SESSION_START_SUCCESS = 2;
	private final int SESSION_START_FAIL = 3;
	private final int SESSION_FINISH_SUCCESS = 4;
	private final int SESSION_FINISH_FAIL = 5;

	/**
	 * Static, so all instances share it: a request() on any instance clears it, and it holds the
	 * script text only after a download succeeds.
	 */
	public static String OMID_JS_SERVICE_CONTENT = "";
	/**
	 * session
	 */
	protected   AdSession adSession ;

	protected MediaEvents mediaEvents = null;

	protected String appVersion;

	/**
	 * Filled by setVerification and replaced with an empty list by request(), so verification data
	 * must be set after request().
	 */
	protected List<VerificationScriptResource> verificationScriptResources = new ArrayList<>();
	
	protected Context ctx = null;

	/**
	 * Forwards messages to the owning OMCommon without keeping it alive.
	 */
	private static class OmHandler extends Handler {

	    /**
	     * A weak reference, so posted messages never keep a discarded OMCommon alive; messages
	     * that arrive after it is collected are dropped.
	     */
	    private final WeakReference<OMCommon> weakReference;
	    
	    public OmHandler(OMCommon common) {
	        weakReference = new WeakReference<>(common);
	    }

	    @Override
	    public void handleMessage(Message msg) {
	    	OMCommon omCommon = weakReference.get();
	    	if(omCommon != null)omCommon.handleMessage(msg);
	    }

	}

	/**
	 * Null until request(); before that, sendHandler drops every message, so no listener is
	 * called.
	 */
	private OmHandler mHandler = null;
	
	public OMCommon(Context mContext){
		MzLog.d("OMCommon init");
		adSession = null;
		ctx = mContext;
		appVersion = Omid.getVersion();
		MzLog.d(TAG+" appVersion : "+appVersion);
	}
	
	/**
	 * Downloads the OM SDK JavaScript.
	 * @param mContext
	 */
	private void requestOMSDK(Context mContext) {
		MzLog.d(TAG+"  requestOMSDK");
		RequestNTCommon reqNt = new RequestJS( mContext, UrlManager.OMSDK_JS_URL, new Message());
		reqNt.setConnectionListener(new OnConnectionListener() {
			
			@Override
			public void onConnection(Context context, RequestNTCommon.CONNECTION connection, RequestNTCommon request, Message message) {
				if (connection == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {
					// The assignment inside the test stores the result text in the shared field,
					// and an empty text counts as failure, so later loads skip injection.
					if (request.getResult() != null && !"".equals(OMID_JS_SERVICE_CONTENT = String.valueOf(request.getResult()))) {
						sendHandler(REQ_SUCCESS);
					} else {
						sendHandler(REQ_FAIL);
					}
				} else {
					sendHandler(REQ_FAIL);
				}

			}

			@Override
			public void onInternetNotSupport(Context context, RequestNTCommon request, Message message) {
				sendHandler(REQ_FAIL);
			}
		});
		// The progress callbacks are left empty because this download shows no progress UI.
		Nt nt = new Nt(mContext, new Handler(), false, true);
		nt.setProgressbarListener(new Nt.OnProgressbarListener() {
			@Override
			public void show() {
			}

			@Override
			public void hide() {
			}
		});
		
		nt.execute(new RequestNTCommon[]{reqNt});
	}
	
	/**
	 * Posts a bare code; handleMessage later maps it to the matching listener call on the
	 * handler's thread.
	 */
	private void sendHandler(int what) {
		if (mHandler != null) {
			Message message = new Message();
			message.what = what;
			mHandler.sendMessage(message);
		}
	}
	

	public void addFriendlyObstruction(View mView){
		MzLog.d(TAG+"  addFriendlyObstruction");
		if (adSession != null) {
			try {
				// Marks the view with purpose OTHER and no reason text; an
				// IllegalArgumentException from the SDK is only logged.
				adSession.addFriendlyObstruction(mView,FriendlyObstructionPurpose.OTHER,null);
				MzLog.d(TAG+"  addFriendlyObstruction success");
			} catch (IllegalArgumentException e) {
				if(MzLog.ISLOG)e.printStackTrace();
				MzLog.d(TAG+"  addFriendlyObstruction fail");
			}
		}else{
			MzLog.d(TAG+"  addFriendlyObstruction fail");
		}
	}

	protected AdEvents adEvents = null; 

	/**
	 * Builds the session for the given view; it may return null, and createOmObject and the event
	 * methods then log failure instead of acting.
	 */
	protected abstract AdSession getAdSession(View mView);
	
	
	public void createOmObject(View mView){
		MzLog.d(TAG+"  createMoatObject");
			// Overwrites any earlier session reference; later calls such as sessionFinish act only
			// on this one.
			adSession = getAdSession(mView);
			
			adEvents = adSession == null ? null : AdEvents.createAdEvents(adSession);
			if(adEvents == null){
				MzLog.d(TAG+"  createOmObject adEvents fail");
			}else{
				MzLog.d(TAG+"  createOmObject adEvents success");
			}
			if(adSession == null){
				MzLog.d(TAG+"  createOmObject adSession fail");
			}else{
				MzLog.d(TAG+"  createOmObject adSession success");
			}
			// Called even when no session was built; registerAdView then just logs failure.
			registerAdView(mView);
	}

	public RequestListener getRequestListener() {
		return requestListener;
	}
	
	public SessionListener getSessionListener() {
		return sessionListener;
	}
	
	/**
	 * Returns true only when setVerification has added at least one resource since the last
	 * request().
	 */
	protected boolean getVerificationScriptResource(){
		MzLog.d(TAG+"  getVerificationScriptResource");
		try {
			MzLog.d(TAG+"  verificationScriptResources.size() : "+verificationScriptResources.size());
			if(verificationScriptResources.size()>0){
				MzLog.d(TAG+"  verificationScriptResources return true");
				return true;
			}else{
				MzLog.d(TAG+"  verificationScriptResources return false");
				return false;
			}
		} catch (Exception e) {
			if(MzLog.ISLOG)e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * A listener that was never set throws NullPointerException here, which the catch swallows, so
	 * that outcome is dropped silently.
	 */
	protected void handleMessage(Message msg) {
		try {
			int what = msg.what;
			switch (what) {
			case REQ_SUCCESS:
				getRequestListener().reqeust(SUCCESS);
				break;
			case REQ_FAIL:
				getRequestListener().reqeust(FAIL);
				break;
			case SESSION_START_SUCCESS:
				getSessionListener().onStart(SUCCESS);
				break;
			case SESSION_START_FAIL:
				getSessionListener().onStart(FAIL);
				break;
			case SESSION_FINISH_SUCCESS:
				getSessionListener().onFinish(SUCCESS);
				break;
			case SESSION_FINISH_FAIL:
				getSessionListener().onFinish(FAIL);
				break;

			}
		} catch (Exception e) {
			if(MzLog.ISLOG)e.printStackTrace();

		}
	}
	
	public void impression() {
		MzLog.d(TAG+"  impression");
		if(adEvents!=null){
			try {
				adEvents.impressionOccurred();
				MzLog.d("OMimpression success");
			} catch (Exception e) {
				if(MzLog.ISLOG)e.printStackTrace();
				MzLog.d("OMimpression fail ");
			}
		}else {
			MzLog.d("OMimpression fail ");
		}
	}

	/**
	 * Uses the VastProperties overload when properties are given and the plain loaded() otherwise.
	 */
	public void loaded(VastProperties mVastProperties) {
		MzLog.d(TAG+"  loaded");
			if (adEvents != null) {
				try {
						if (mVastProperties != null) {
							MzLog.d(TAG+"  loaded first");
							adEvents.loaded(mVastProperties);
						} else {
							MzLog.d(TAG+"  loaded second");
							adEvents.loaded();
						}
					MzLog.d(TAG+"  loaded success");
				} catch (Exception e) {
					if(MzLog.ISLOG)e.printStackTrace();
					MzLog.d(TAG+"  loaded fail");
				}
			}else{
				MzLog.d(TAG+"  loaded fail");
			}
	}

	/**
	 * Loads the ad markup, injecting the OM SDK script and vendor scripts when available.
	 * @param webview
	 * @param adm
	 * @param lst
	 * @return
	 */
	public boolean onLoadInWebview(WebView webview, String adm,ArrayList<DataVerification> lst) {
		
		// A non-empty script means the download succeeded; with no script the markup loads
		// unchanged.
		if(OMID_JS_SERVICE_CONTENT != null && !"".equals(OMID_JS_SERVICE_CONTENT)){
			if(lst!=null && lst.size()>0){
				try {
					String strVendorSrc = "";
					for(int i=0;i<lst.size();i++){
						// One external script tag per vendor; for vendor URLs a.js and b.js the
						// string becomes two script tags in list order.
						strVendorSrc = strVendorSrc+"<script type='text/javascript' src='"+lst.get(i).getVendorUrl()+"'></script>";
					}
					// Only the exact text "</body></html>" is replaced; markup without it gets no
					// vendor tags but still gets the measurement script.
					String html= adm.replace("</body></html>", strVendorSrc+"</body></html>");
					webview.loadDataWithBaseURL("", ScriptInjector.injectScriptContentIntoHtml(OMID_JS_SERVICE_CONTENT, html), "text/html", "UTF-8",
							"");
				} catch (IllegalArgumentException | IllegalStateException e) {
					if(MzLog.ISLOG)e.printStackTrace();
		            return false;
		        }
			} else {
				try {
					// Without vendors the markup loads as base64 with no measurement script, and
					// this branch returns true even if encoding throws.
					webview.loadData(Base64.encodeToString(adm.getBytes("UTF-8"), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
				} catch (Exception e) {
					if(MzLog.ISLOG)e.printStackTrace();
				}
			}
			return true;
		}else{
			 try {
				// Same base64 load as above, but here a failure returns false.
				webview.loadData(Base64.encodeToString(adm.getBytes("UTF-8"), Base64.DEFAULT), "text/html; charset=utf-8", "base64");
				return true;
			} catch (Exception e) {
				if(MzLog.ISLOG)e.printStackTrace();
				return false;
			}
		}
		
	}

	public void registerAdView(View mView) {
		MzLog.d(TAG+"  registerAdView");
		if(adSession!=null){
			try {
				adSession.registerAdView(mView);
				MzLog.d(TAG+"  registerAdView success");
			} catch (Exception e) {
				if(MzLog.ISLOG)e.printStackTrace();
				MzLog.d(TAG+"  registerAdView fail");
			}
		}else{
			MzLog.d(TAG+"  registerAdView fail");
		}
	}

	public void request() {
		// The no-argument Handler binds to the calling thread's Looper, so listener callbacks run
		// on the thread that called request().
		mHandler = new OmHandler(OMCommon.this);
		MzLog.d(TAG+" request");
        MzLog.d(TAG+" Version : "+Omid.getVersion());
        MzLog.d(TAG+" isActive : "+Omid.isActive());

		verificationScriptResources = new ArrayList<>();
		// Cleared before the download, so until it finishes onLoadInWebview on any instance loads
		// markup without the script.
		OMID_JS_SERVICE_CONTENT = "";
		
		
		try {
			Omid.activate(ctx);
			// The download result arrives later through sendHandler, not as a return value.
			requestOMSDK(ctx);
		} catch (IllegalArgumentException e) {
			// Uses the handler created above, so RequestListener still hears about an activation
			// failure.
			sendHandler(REQ_FAIL);
			if(MzLog.ISLOG)e.printStackTrace();
		} 

	}

	public void sessionError(ErrorType mErrorType, String mDescription) {
		if(adSession!=null){
			// Reports the error on the current session, if any; the description is also logged.
			adSession.error(mErrorType, mDescription);
		}
		MzLog.d(TAG+"  sessionError : "+ mDescription);
	}

	public void sessionFinish() {
		MzLog.d(TAG+"  sessionFinish");
		if(isStart){
			isStart = false;
			if (adSession != null) {
				try {
					adSession.finish();
					adSession = null;
					sendHandler(SESSION_FINISH_SUCCESS);
					MzLog.d(TAG+"  sessionFinish success");
				} catch (Exception e) {
					if(MzLog.ISLOG)e.printStackTrace();
					sendHandler(SESSION_FINISH_FAIL);
					MzLog.d(TAG+"  sessionFinish fail");
				}		
			}else{
				// With no session object left, finishing still counts as success for the listener.
				adSession = null;
				sendHandler(SESSION_FINISH_SUCCESS);
				MzLog.d(TAG+"  sessionFinish fail");
			}
			
			
		}
		
		
	}

	public void sessionStart() {
		MzLog.d(TAG+"  sessionStart");
			if(adSession!=null){
				try {
					// Set before start() and reset in the catch, so a throwing start leaves the
					// flag false.
					isStart = true;
					adSession.start();
					sendHandler(SESSION_START_SUCCESS);
					MzLog.d(TAG+"  sessionStart success");
				} catch (Exception e) {
					if(MzLog.ISLOG)e.printStackTrace();
					MzLog.d(TAG+"  sessionStart fail");
					isStart = false;
					sendHandler(SESSION_START_FAIL);
				}
			}else{
				MzLog.d(TAG+"  sessionStart fail");
				isStart = false;
				sendHandler(SESSION_START_FAIL);
			}
		
		
	}

	public void setRequestListener(RequestListener mRequestListener) {
		requestListener = mRequestListener;
	}

	public void setSessionListener(SessionListener mSessionListener) {
		sessionListener = mSessionListener;
	}

	/**
	 * Adds to the existing list and stops at the first bad entry; with three entries whose second
	 * URL is malformed, the first stays added and the result is false. A null or empty list
	 * returns false.
	 */
	public boolean setVerification(ArrayList<DataVerification> lst) {
		if (lst != null) {
			int size = lst.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					DataVerification data = lst.get(i);
					try {
						URL url = new URL(data.getVendorUrl());
						VerificationScriptResource verificationScriptResource = VerificationScriptResource
								.createVerificationScriptResourceWithParameters(data.getVendorKey(), url,
										data.getVendorParams());
						if (verificationScriptResource != null) {
							verificationScriptResources.add(verificationScriptResource);
						} else {
							return false;
						}
					} catch (Exception e) {
						if(MzLog.ISLOG)e.printStackTrace();
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Receives SUCCESS or FAIL once for each script download started by request().
	 */
	public interface RequestListener {
		void reqeust(int result);
	}

	/**
	 * onStart and onFinish each receive SUCCESS or FAIL for the matching session call.
	 */
	public interface SessionListener {
		void onStart(int result);

		void onFinish(int finish);
	}
}
