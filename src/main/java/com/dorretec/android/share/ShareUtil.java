/*
 * Shared singleton helper for an ad SDK that keeps the publisher, media and section codes, device
 * and version strings, SharedPreferences helpers and a cached advertising ID. setAdViewCode stores
 * the codes, then requestConf decides on a background thread, from stored "conf_period" and
 * "pkg_target_period" times, whether to fetch config, fetch the package target list or finish at
 * once, and hands the choice to a handler. After completion, checkInterval runs on another thread
 * and compares the time since the last allowed request for that code combination with the
 * configured interval. Its boolean reaches AdViewCodeCompleteListener through a handler.
 * advertise_ID is persisted under "ad_id" in AdPreferences and written from several threads and
 * callbacks.
 */
package com.dorretec.android.share;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorretec.android.bean.DeviceInfoBean;
import com.mz.common.MzLog;
import com.mz.common.listener.AdvertisingIdListener;
import com.mz.common.network.SslConnect;
import com.mz.common.network.request.RequestNTCommon;
import com.mz.common.utils.AdPreferences;
import com.mz.common.utils.AdvertisingIdClient;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ShareUtil {
	
	/**
	 * Created on the first getInstance call; the public constructor still lets callers make
	 * separate instances that do not share these fields.
	 */
	private static ShareUtil mShareInstance = null;
	
	/**
	 * Last known advertising ID; empty until the cache or a fetch supplies one.
	 */
	public String advertise_ID = "";
	public AdPreferences preference = null;
	/**
	 * Set by setAdViewCode; requestConf sends nothing while publisher or media is empty, and
	 * checkInterval puts all three into its preference key.
	 */
	public String m_media 	 = "";
	public String m_section  = "";
	public String m_publisher= "";
	public DeviceInfoBean DeviceBean = null;
	public Handler mConfhandler = new Handler(Looper.getMainLooper());

	public static ShareUtil getInstance(){
		if(mShareInstance == null)
			mShareInstance = new ShareUtil();
		return mShareInstance;
	}
	
	/**
	 * Minimum API level accepted by versionCheck (KITKAT, level 19).
	 */
	private final int	NOT_SUPPORTED_VERSION	= Build.VERSION_CODES.KITKAT;
	
	/**
	 * Returns the largest multiple of nPerSize that does not exceed Size, or 0 when Size is below
	 * nPerSize; e.g. nPerSize 50 and Size 175 give 150. Expects a positive nPerSize.
	 */
	public  int nearSize(int nPerSize,float Size){ 
		int result = 0;
		
		for(int i=1;(nPerSize*i) <= Size;i++){ 
			result = i*nPerSize; 
		} 
		
		return result; 
	}
	
	public ShareUtil(){
		
	}
	
	/**
	 * Gives "1" only when the stored "Loaction" value is exactly "1"; a missing key reads as ""
	 * and gives "0".
	 */
	public String getIsGPS(Context context){
		
		String ret = "";
		
		String loc = getPreferences(context, "Loaction", "Loaction");

		if(loc != null &&  "1".equals(loc)){
			ret = "1";
		}
		else{
			ret = "0";
		}
		
		return ret;
	}

	public String getModel(){	
		// Removing spaces keeps the model a single token, e.g. "Pixel 7" becomes "Pixel7", so the
		// space-separated device header stays splittable.
		return android.os.Build.MODEL.replaceAll(" ", "");
	}
	
	public String getDeviceHeader(){	
		return (getModel()+" "+android.os.Build.VERSION.RELEASE+" Android MezzoSDKVer=2.0");
	}
	
	/**
	 * Creates the shared DeviceInfoBean on first use; getResponseFormat reuses the same instance.
	 */
	public String getDeviceInfo(Context context,String type){
		if(DeviceBean == null){
			DeviceBean = new DeviceInfoBean();
		}
		
		return DeviceBean.getDeviceParam(context,type);
	}

    public String getResponseFormat(int format){
		if(DeviceBean == null){
			DeviceBean = new DeviceInfoBean();
		}
		return DeviceBean.getResponseFormat(format);
	}
	
	/**
	 * True when SDK_INT is at least KITKAT; the version values are logged first for diagnostics.
	 */
	public boolean versionCheck() throws Exception{
		
		int apiVersion = android.os.Build.VERSION.SDK_INT;
		String releaseVersion = android.os.Build.VERSION.RELEASE;
		
		MzLog.d("★★★★★★★");
		MzLog.d("★ Release Version : 4.4이상에서만 구동 가능");
		MzLog.d("★ API Version : 19(KITKAT)이상에서만 구동 가능");
		MzLog.d("★ apiVersion : " + apiVersion);
		MzLog.d("★ releaseVersion : " + releaseVersion);
		MzLog.d("★★★★★★★");
		
		if(apiVersion > 0 && apiVersion >= NOT_SUPPORTED_VERSION){			
			return true;
		}
		else{
			return false;
		}
	}
	
	public void removePreferences(Context context,String PropertyName,String name) { 
		SharedPreferences prefs = context.getSharedPreferences(PropertyName, Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = prefs.edit(); 
		edit.remove(name); 

		// commit writes synchronously, so the key is gone when this returns.
		edit.commit(); 
	} 	
	
	/**
	 * Clears every key in the named preference file, not just one entry.
	 */
	public void removeAllPreferences(Context context,String PropertyName) { 
		SharedPreferences prefs = context.getSharedPreferences(PropertyName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit(); 
		edit.clear();
		edit.commit(); 
	} 	
	
	public void savePreferences(Context context,String PropertyName,String name,String value) {
		SharedPreferences prefs = context.getSharedPreferences(PropertyName, Context.MODE_PRIVATE); 
		SharedPreferences.Editor edit = prefs.edit(); 
		edit.putString(name, value); 
		edit.commit(); 
	} 
	
	/**
	 * A missing key returns "" rather than null, which is what callers here test for.
	 */
	public String getPreferences(Context context,String PropertyName,String name) { 
		SharedPreferences pre = context.getSharedPreferences(PropertyName, Context.MODE_PRIVATE); 
		return pre.getString(name, ""); 
	} 
	
	public void getMemory(){
	}
	
	/**
	 * Resolves the package name and application label, falling back to "app" for both names when
	 * the package lookup fails, then joins them with the given version parts into a
	 * slash-separated summary.
	 */
	public void version(Context context, String libsversion, String versiontype, String version_year, String version_date){
		 
		String app_id = "app";
		String app_name = "app";
		
		try {
			app_id = context.getPackageName();
			app_name = (String) context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(app_id,  PackageManager.GET_UNINSTALLED_PACKAGES));
		} catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
		
		try{
			String str_version = libsversion + " / " + app_name + " / " + app_id + " / 108 / 20201222 / 23 / 29 / " 
                    + versiontype+" "+version_year+" " + version_date;
		
		}catch(Exception e){}
	}
	
	/**
	 * Builds a query fragment such as "&d_adid=" followed by the cached ID, with an empty value
	 * when none is stored.
	 */
	public String getAdid(Context context){
		return "&d_adid="+getgoogleAdvertiseID(context);
	}
	
	/**
	 * Starts two independent paths: a thread loads any cached "ad_id" as an early value, and the
	 * task fetches a fresh ID, replacing the field and persisting it on another thread when the
	 * result is non-null.
	 */
	public void getAdvertisingId(final Context ctx){
		new Thread(new Runnable() { 
			public void run() { 
				preference = new AdPreferences(ctx);
				if(preference != null && preference.exist("ad_id")){
					advertise_ID = preference.getString("ad_id");
				}
			}
		}).start();
		
		new GetAdvertisingIdTask(ctx, new AdvertisingIdListener() {
			@Override
			public void onReceivedAdvertisingId(AdvertisingIdClient.AdInfo adInfo) {
				if(adInfo != null){
					advertise_ID = adInfo.getId();
					
					new Thread(new Runnable() { 
						public void run() { 
							new AdPreferences(ctx).setString("ad_id",advertise_ID);
						}
					}).start();
				}
			}
         }).execute();
	}
	
	/**
	 * Reads the cache on the calling thread; with no stored "ad_id" it returns whatever
	 * advertise_ID already holds.
	 */
	public String getgoogleAdvertiseID(Context context){
		
		preference = new AdPreferences(context);
		if(preference != null && preference.exist("ad_id")){
			advertise_ID = preference.getString("ad_id");
		}
	  
		return advertise_ID;
	}
 
	/**
	 * nextInt covers the full int range, so the value may be negative, e.g. "&na=-42".
	 */
	public String getRandParam(){
		Random randomGen = new Random();
		return "&na="+Integer.toString(randomGen.nextInt());
	}
	
	/**
	 * The listener fires only for a non-null result, after the ID is saved, and is posted to the
	 * given handler so it runs on that handler's thread; a null result produces no callback.
	 */
	public void getAdvertisingIdForResult( final Handler handler,final Context ctx,final OnAdvertisingIdListener listener){
		
		new GetAdvertisingIdTask(ctx, new AdvertisingIdListener() {
			@Override
			public void onReceivedAdvertisingId(AdvertisingIdClient.AdInfo adInfo) {
				preference = new AdPreferences(ctx);
				
				if(adInfo != null){
					advertise_ID = adInfo.getId();
					
					if(preference != null){
						new Thread(new Runnable() { 
							public void run() { 
								preference.setString("ad_id",advertise_ID);
								handler.post(new Runnable() {	
									@Override
									public void run() {
										listener.onAdvertisingId(advertise_ID);
									}
								});
							}
						}).start();
					}
				}
			}
         }).execute();
	}
	
	public interface OnAdvertisingIdListener{
		public void onAdvertisingId(String advertisingId);
	}

	/**
	 * The three handlers use the no-argument Handler constructor, so they bind to the calling
	 * thread's looper and that thread must have one. Because dispatchMessage is overridden, any
	 * message triggers the action regardless of its contents.
	 */
	public void requestConf(final Context ctx,final int mediaType,final String codeType,final RequestConfCompleteListener confCompleteListener){
		final Track track = new Track();
		
		final Handler requestConfHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				track.requestConf(ctx, m_publisher, m_media, m_section ,mediaType, codeType, new Track.TrackCompleteListener() {
					@Override
					public void onTrackError(RequestNTCommon.CONNECTION conn) {
						confCompleteListener.onReqeustConfError(conn);
					}
					
					@Override
					public void onTrackComplete() {
						confCompleteListener.onReqeustConfComplete();
					}
				});
				super.dispatchMessage(msg);
			}			
		};
		
		final Handler sendTagetRequestHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				track.SendTagetRequest(ctx, m_publisher, m_media, codeType, new Track.TrackCompleteListener() {					
					@Override
					public void onTrackError(RequestNTCommon.CONNECTION conn) {
						confCompleteListener.onReqeustConfError(conn);
					}
					
					@Override
					public void onTrackComplete() {
						confCompleteListener.onReqeustConfComplete();
					}
				});
				super.dispatchMessage(msg);
			}
		};

		final Handler requestConfCompleteHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				confCompleteListener.onReqeustConfComplete();
				super.dispatchMessage(msg);
			}
		};
		
		new Thread( new Runnable() {
			
			@Override
			public void run() {
				try{
					// "conf_period" holds the earliest time in milliseconds for the next config
					// request; with nothing stored, currentTimeSumPeriod equals now and config is
					// requested.
					long currentTime = Calendar.getInstance().getTimeInMillis();
					long currentTimeSumPeriod =currentTime;
					
					if(track.getPreferences(ctx, "conf_period") != null && 
							!"".equals(track.getPreferences(ctx, "conf_period")) ){
						
						if (track.getPreferences(ctx, "conf_period").length() > 0) {
							currentTimeSumPeriod = Long.parseLong(track.getPreferences(ctx, "conf_period"));
						}
					}
					
					MzLog.i("config : currentTime : "+currentTime);
					MzLog.i("config : currentTimeSumPeriod : "+currentTimeSumPeriod);
					
					if(track.getPreferences(ctx, "hostname") != null && 
							!"".equals(track.getPreferences(ctx, "hostname")) ){
						// Host names are stored '^'-separated, so "a^b" becomes {"a", "b"}; the
						// backslashes are needed because split takes a regex.
						SslConnect.MZHOSTNAME = track.getPreferences(ctx, "hostname").split("\\^");
					}
					
					// With an empty publisher or media code, no message is sent and the listener
					// is never called.
					if(!"".equals(m_publisher) && !"".equals(m_media)){
						// Example: a stored period 5000 ms in the future skips the config fetch
						// and falls through to the package target check.
						if( currentTime >= currentTimeSumPeriod ){
							requestConfHandler.sendEmptyMessage(0);
						}
						else{
							MzLog.d("pkg_target_period : " + track.getPreferences(ctx, "pkg_target_period"));
							
							boolean bTargetFlag = false;
							
							// 패키지 타겟 리스트 사용 여부 확인
							if (track.getPreferences(ctx, "pkg_target_period") != null && !"".equals(track.getPreferences(ctx, "pkg_target_period"))) {
								MzLog.d("pkg_flag : " + track.getAppPreferencesBoolean(ctx, "pkg_flag"));
								// pkg_flag is consulted only when a target period is stored;
								// otherwise the flag stays false and the request completes without
								// a target fetch.
								bTargetFlag = track.getAppPreferencesBoolean(ctx, "pkg_flag");
							}
							
							if (bTargetFlag) {
								MzLog.i("패키지 타겟 리스트사용");
								Calendar calendar = Calendar.getInstance();
								
								if (track.getPreferences(ctx, "pkg_target_period") != null && !"".equals(track.getPreferences(ctx, "pkg_target_period"))) {
									
									long currentMille = calendar.getTimeInMillis();
									long saveMille = Long.valueOf(track.getPreferences(ctx, "pkg_target_period"));
									
									MzLog.i("currentMille : "+currentMille);
									MzLog.i("saveMille : "+saveMille);
									
									// Strictly greater, so the target list is fetched only after
									// the stored time has passed.
									if (currentMille > saveMille) {
										MzLog.i("패키지 타겟 리스트 요청");
										sendTagetRequestHandler.sendEmptyMessage(0);
									}
									else{
										MzLog.i("패키지 타겟 리스트 요청할 시간이 아님");
										requestConfCompleteHandler.sendEmptyMessage(0);
									}
								}
								else{
									MzLog.i("아무값도 없어 패키지 타겟 리스트 요청");
									sendTagetRequestHandler.sendEmptyMessage(0);
								}
								
							}
							else{
								MzLog.i("패키지 타겟 리스트 미사용");
								requestConfCompleteHandler.sendEmptyMessage(0);
							}
						}
					}
					
				}catch (Exception e) {
					// Any failure, such as a NumberFormatException from a non-numeric stored time,
					// falls back to requesting the target list.
					if(MzLog.ISLOG){
						e.printStackTrace();
					}
					MzLog.i("Exception :패키지 타겟 리스트 요청");
					sendTagetRequestHandler.sendEmptyMessage(0);
				}
				
			}
		}).start();
	}
	
	public void setAdViewCode(final Context ctx,final String publisher,final String media ,final String section ,
			final int mediaType,final String codeType	
			,final AdViewCodeCompleteListener listener){
		
		// The codes must be set before requestConf, whose background thread reads these shared
		// fields.
		m_publisher = publisher;
		m_media = media;
		m_section = section;
		
		final Handler adViewCodeCompleteHandler = new Handler(){
			@Override
			public void dispatchMessage(Message msg) {
				// The Boolean result of checkInterval arrives in msg.obj.
				Boolean useViewCode = (Boolean) msg.obj;
				listener.AdViewCodeComplete(useViewCode);
				super.dispatchMessage(msg);
			}
		};
		
		requestConf(ctx, mediaType, codeType, new RequestConfCompleteListener() {

			@Override
			public void onReqeustConfComplete() {

				// checkInterval reads and writes preferences, so it runs on a worker thread and
				// its result returns through the handler.
				new Thread( new Runnable() {
					
					@Override
					public void run() {
						Message msg = new Message();
						msg.obj = checkInterval(ctx, mediaType, codeType);
						adViewCodeCompleteHandler.sendMessage(msg);
					}
				}).start();
			}
			
			@Override
			public void onReqeustConfError(RequestNTCommon.CONNECTION conn) {
				
				// Errors go straight to the listener and skip the interval check.
				listener.AdViewCodeError(conn);				
			}
		});
	}
	
	/**
	 * The key joins all codes, e.g. publisher "p", media "m", section "s", mediaType 1 and
	 * codeType "java" give "ad_timepms_1_java". Returns false while the interval has not elapsed;
	 * otherwise it stores now and returns true.
	 */
	private boolean checkInterval(final Context context, int mediaType, String codeType ){
		boolean ret = true;
		final Track track = new Track();
		
		try{
			// Uses a 12-hour clock with an AM/PM marker and the default locale, and the same
			// pattern is used to write and parse the stored time.
			SimpleDateFormat sdf 		= new SimpleDateFormat ("yyyy-MM-dd a hh:mm:ss", Locale.getDefault());
			String strCurrentTime		= sdf.format(new Date());
			
			String mediaIntervalPreferance = "ad_time"+m_publisher+m_media+m_section+"_"+mediaType+"_"+codeType;
			
			if(!"".equals(track.getPreferences(context, mediaIntervalPreferance))){
				
				String savedTime = track.getPreferences(context, mediaIntervalPreferance);

				if(savedTime != null && !"".equals(savedTime)){ 
					//인터벌 파라미터와 비교해야함
					long preTime = sdf.parse(savedTime,new ParsePosition(0)).getTime();
					long currentTime = Calendar.getInstance().getTime().getTime();
					
					// Example: saved at 10:00:00 and now 10:00:45 gives 45 seconds; with an
					// interval of 60 the check returns false and logs 15 seconds remaining.
					long elapsedSec = (currentTime-preTime)/1000;
					
					MzLog.d("interval_sec : "+m_publisher+", "+m_media+", "+m_section+", "+mediaType+", "+codeType);
					String interval = track.getInterval(context, m_publisher, m_media, m_section, mediaType, codeType);
					// A non-numeric interval throws here, and the catch then returns true without
					// saving a new time.
					int interval_sec = Integer.valueOf(interval);
					MzLog.d("interval_sec : "+interval_sec);
					// A zero or negative interval disables throttling.
					if(interval_sec > 0){
						if(elapsedSec <= interval_sec){
							MzLog.i("It need interval Time ("+(interval_sec - elapsedSec)+")sec");
							return false;
						}
						else{
							MzLog.i("sectime : "+ elapsedSec);
						}
					}
					else{
						MzLog.i("interval pass");
					}
					
				}
			
			}
			
			// Reached only when the call is allowed, so the interval counts from the last allowed
			// request, not from the last attempt.
			track.savePreferences(context, mediaIntervalPreferance, strCurrentTime);
			
		}catch(Exception e){
			if(MzLog.ISLOG)e.printStackTrace();
		}
		
		return ret;
	}

	/**
	 * Parses "HH:mm:ss" against "00:00:00" with the same format so the timezone offset cancels;
	 * e.g. "01:30:15" gives 5415. A blank string or a parse failure gives -1, while a null time
	 * throws at trim, which comes before the try.
	 */
	public long getHHtoSec(String time){
		
		if("".equals(time.trim())){
			return -1;
		}
		
		long sec = 0l;
		String start_time = "00:00:00";
		
		SimpleDateFormat form = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		Date start = null;
		Date end = null;
		try {
		    start = form.parse(start_time);
		    end = form.parse(time);
		    sec = (end.getTime() - start.getTime())/1000;

		}catch(ParseException e){
			if(MzLog.ISLOG)e.printStackTrace();
			return -1;
		}catch (Exception e) {
			if(MzLog.ISLOG)e.printStackTrace();
			return -1;
		}

		return sec;
	}
	
	/**
	 * Whitespace-only strings count as content and return true.
	 */
	public boolean stringCheck(String str){
		if(str == null || "".equals(str))
			return false;
		else 
			return true;
	}
	
	/**
	 * Returns every account the AccountManager exposes to this app.
	 */
	public Account[] getAccount(Context context) {

		  // AccountManager 얻기
		  AccountManager accManager = AccountManager.get(context);

		  // Account 리스트 얻기
		  return accManager.getAccounts();

	    }
	
	/**
	 * Values for codeType; the chosen value becomes part of the interval preference key.
	 */
	public static final class CODETYPE{
		public static final String CODE_JAVA = "java";
		public static final String CODE_HTML = "html";
	}
	
	/**
	 * Called by requestConf once a fetch finishes, once no fetch is needed, or once a request
	 * fails.
	 */
	public interface RequestConfCompleteListener{
		void onReqeustConfComplete();
		void onReqeustConfError(RequestNTCommon.CONNECTION conn);
	}
	
	/**
	 * useViewCode carries the checkInterval result: false while the interval is still running.
	 */
	public interface AdViewCodeCompleteListener{
		void AdViewCodeComplete(boolean useViewCode);
		void AdViewCodeError(RequestNTCommon.CONNECTION conn);
	}
}
