/*
 * Collects the shared constants of an ad SDK in one interface: version strings, numeric result and
 * error codes, player event codes, display text fragments, ad type and view mode codes, network
 * timeouts, a default browser list, and string keys grouped in nested classes. It holds no state
 * and no methods; callers reach members by implementing it or by qualifying the name. Every field
 * is implicitly public, static and final, even when written without modifiers, and each primitive
 * or String field is a compile-time constant that is copied into the classes using it, so changing
 * a value requires recompiling them.
 */
package com.dorretec.android.share;

public interface AdInfoKey {
	
	public static final String SDK_TYPE 		= "BASE";
	public static final String SDK_VERSIONv2	= "108";
	public static final String SDK_RELEASEDATE	= "20201222";
	public static final String SDK_MINSDK		= "23";
	public static final String SDK_TARTGETSDK	= "29";

	/**
	 * Every error code in this interface is negative and no two share a value, while both success
	 * codes are 0, so a result can be sorted by sign before it is matched to a specific code.
	 */
	static final int	AD_SERVER_ERROR			= -200;	// 서버 에러
	static final int	AD_TIMEOUT			 	= -2000;	// TIMEOUT 에러
	static final int	AD_CREATIVE_ERROR		= -900;
	static final int 	AD_NOT_REQUIRED_VALUE	= -7000;
	static final int 	AD_BACKGROUND_CALL		= -8000;
	static final int    AD_APP_ID_ERROR			= -400;	// 앱아이디 에러
	static final int    AD_ID_NO_AD				= -700;
	static final int 	AD_INTERVAL				= -1000;
	/**
	 * Positive, unlike the error codes around it, so a sign check treats it as a non-error result.
	 */
	static final int 	AD_ADCLICK	            = 3;
	
	static final boolean ISTHIRDPARTY =   true;
	static final String KEY_CODE_ERROR =  "error_code";
		
	/**
	 * The player event codes leave out 3, which is the value of AD_ADCLICK.
	 */
	static final int AD_PLAYER_SUCCESS  		= 0;
	static final int AD_PLAYER_COMPLETE 		= 1;
	static final int AD_PLAYER_SKIP 			= 2;
	static final int AD_PLAYER_INCOMING_CALL 	= 4;
	static final int AD_PLAYER_DESTORY 			= 5;	
	static final int AD_PLAYER_BREAK 			= 6;
	static final int AD_PLAYER_AD_START			= 7;
	static final int AD_PLAYER_AD_LOGO_CLICK	= 8;
	
	/**
	 * The only negative player code, kept apart from the 0 to 8 event range.
	 */
	static final int AD_PLAYER_FINISH_OTHER_REASON			= -1;
	
	/**
	 * Each text fragment ends with a space, so it can be joined to a following value without
	 * adding a separator.
	 */
	public static final String AD_T_AD				= "광고 ";
	public static final String AD_T_CLICK				= "광고정보 더보기 ";
	public static final String AD_T_SKIP				= "광고 건너뛰기 ";
	public static final String AD_T_S_END				= "잠시 후 광고가 종료됩니다 ";
	/**
	 * Starts with the seconds unit, so a count must come first, e.g. "5" + AD_T_A_S_END.
	 */
	public static final String AD_T_A_S_END			= "초 후 광고가 종료됩니다 ";
	public static final String AD_T_SEC				= "초 ";
	
	
	//광고 타입 
	
	static final int TYPE_HTML	= 0;
	static final int TYPE_IMAGE = 1;
	static final int TYPE_VIDEO = 2;
	static final int TYPE_3D 	= 3;
	/**
	 * Shares the value 2 with TYPE_VIDEO, so an int test for one also matches the other, and the
	 * two cannot both be case labels in one switch.
	 */
	static final int TYPE_SSP_ADM 	= 2;
	
	
	static final int MODE_NORMAL = 0;
	static final int MODE_WIDE = 1;
	static final int MODE_STRETCH = 2;
	static final int MODE_ORIGNAL = 3;
	
	/**
	 * NONE is 0, so an int field left at its Java default reads as no direction.
	 */
	final static int TOUCH_DIRECTION_NONE = 0;
	final static int TOUCH_DIRECTION_TOP = 1;
	final static int TOUCH_DIRECTION_LEFT = 2;
	final static int TOUCH_DIRECTION_RIGHT = 3;
	final static int TOUCH_DIRECTION_BOTTOM = 4;

	public final static int CREATIVE_FILE_ERROR			= -3000;
	public final static int NOT_UNZIP_TIMEOUT 				= -5000;
	public final static int NOT_SUPPORT_VERSION 	= -4000;
	public final static int NOT_SUPPORTED_DEVICE 	= -6000;

	public final static int NETWORK_ERROR		= -100;		// 네트웍 에러
	public final static int AD_API_TYPE_ERROR			= -300;	// 광고 타입 에러
	
	
	
	public final static int AD_WINDOW_ID_ERROR	= -500;	// 광고 아이디 에러
	
	public final static int AD_ID_BAD			= -600;	//  불량 광고  사용

	public final static int AD_ETC_ERROR			= -800;	// 기타 에러
	
	   public final static int AD_SUCCESS					= 0;
	   
	   
		/**
		 * Because these flags are compile-time constants, the compiler may drop code guarded by an
		 * if on a false flag.
		 */
		final static boolean ISTIMEOUT 	 			= false;		// sdk timeout  
		public final static boolean ISCLOSECONTROL 	= false;
		public final static boolean ISSOUNDCONTROL 	= false;
		public final static boolean ISFIRSTMUTE 		= false;
		final static boolean ISSECURITY 			= true;
		public final static boolean ISCONF 			= true;
	
	static final int T_MCC = 0;
	static final int T_MNC = 1;
	static final int T_NETWORKTYPE = 2;
	
	/**
	 * The m prefix suggests instance fields, but as interface fields these are static constants
	 * shared by all users.
	 */
	static final int    mConnectTimeOut    	= 4000;
	static final int    mReadTimeOut        = 3000; 

	public final static String m_strOS   		= "3";
	
	public final static String m_e_version   = "2";
	
	// start browser
	 String STORE_BROWSER = "3";
	 /**
	  * Separates entries in a browser list; it is not a regex metacharacter, so String.split can
	  * take it as is.
	  */
	 String STORE_BROWSER_GUBUN = ";";
	 /**
	  * The caret is escaped because String.split takes a regular expression, where a bare ^ would
	  * only match the start of the input; splitting the BROWSER_DEFAULT entry with it yields two
	  * parts, a package name and an activity class name.
	  */
	 String STORE_BROWSER_DETAIL_GUBUN = "\\^";
	 String[] BROWSER_DEFAULT = { "com.android.chrome^com.google.android.apps.chrome.Main" };
	
	/**
	 * Nested classes in an interface are implicitly public and static, so these are read as
	 * AdInfoKey.VIEWSTYLE.NONE with no instance.
	 */
	final class VIEWSTYLE {
        public static final int NONE   = 0;
        public static final int RESIZE = 1;
    }

	/**
	 * ADERROR_VALUE and ADFINISH_VALUE are key names rather than action strings, and
	 * ADFINISH_CLOSE and ADFINISH_DESTROY are the ints 0 and 1.
	 */
	final class BROADCASTEVENT {
		public static final String CHARGEABLE    = "com.dorretec.android.action.CHARGEABLE";
		public static final String ADCLICK       = "com.dorretec.android.action.ADCLICK";
		public static final String ADERROR       = "com.dorretec.android.action.ADERROR";
		public static final String ADERROR_VALUE = "aderror_type";
		public static final String ADFINISH       			= "com.dorretec.android.action.FINISH";
		public static final String ADFINISH_VALUE = "adfinish_value";
		public static final int ADFINISH_CLOSE       			= 0;
		public static final int ADFINISH_DESTROY       			= 1;
		
		
	}
	
	/**
	 * The values are lowercase, so an exact comparison with "Y" or "N" does not match them.
	 */
	final class SSPMODE {
		public static final String Y = "y";
		public static final String N = "n";
	}
	
	/**
	 * Readers match on the string values, so spellings and cases such as "closePostion" and
	 * "autoFinish" must stay as written even if a constant is renamed.
	 */
	final class INTER_INTENT {
		public static final String SECTION		  = "section";
		public static final String PUB			  = "pub";
        public static final String VIEWINFO       = "viewinfo";
		public static final String LANDINGURL     = "landingurl";
		public static final String MEDIA          = "media";
        public static final String ISDIALOG       = "isdialog";
        public static final String MEDIATYPE      = "mediatype";
        public static final String LOGOPOSITION   = "logoposition";
		public static final String AUTOFINISH     = "autoFinish";
		public static final String BGCOLOR        = "bgcolor";
		public static final String WIDTH          = "width";
		public static final String HEIGHT         = "height";
		public static final String CLOSEPOSTION   = "closePostion";
		public static final String SSPCLICK       = "sspclick";
		public static final String SSPIMP         = "sspimp";
		public static final String DSPCLICK       = "dspclick";
        public static final String DSPIMP         = "dspimp";
        public static final String CHKSSPCLICK    = "chksspclick";
        
        public static final String VERIFICATION        	= "verification";
        public static final String USEDSSP        = "used_ssp";
        public static final String PRODUCT_ATTR        	= "product_attr";
        public static final String VIEWABILITY_API        	= "viewability_api";
        public static final String VIEWABILITY_TIME        	= "viewability_time";
        public static final String RESPONSE_TIME        	= "response_time";
        
		public static final String CLICK_ACTION_TYPE         = "click_action_type";
		
	}
	
    /**
     * Positions run 1 to 8 row by row with no repeats, so one int gives both row and column;
     * MIDDLE has no CENTER, so 5 is MIDDLE.RIGHT and BOTTOM starts at 6.
     */
    class CLOSEPOS {
        public static class TOP {
            public static final int LEFT = 1;
            public static final int CENTER = 2;
            public static final int RIGHT = 3;
        }

        public static class MIDDLE {
            public static final int LEFT = 4;
            public static final int RIGHT = 5;
        }

        public static class BOTTOM {
            public static final int LEFT = 6;
            public static final int CENTER = 7;
            public static final int RIGHT = 8;
        }
    }
    
    /**
     * Type.valueOf matches names exactly, so "GET" resolves while "get" throws
     * IllegalArgumentException.
     */
    public static enum Type {
		GET, POST
	}
}
