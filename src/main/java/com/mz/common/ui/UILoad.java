/*
 * Downloads PNG images on background threads and hands the decoded Bitmap to a caller-supplied
 * Handler as Message.obj. All request methods share one bm field and start a thread only while it
 * is null, so after one successful decode the same instance ignores further requests. The
 * close-button and generic loaders pick a file name or a scale by screen density, and
 * getImageAtDensty converts dp sizes to pixels for the same density buckets. ImageBaseUrl and
 * ImageName hold base URLs and name fragments that callers pass in or that the INTER overload
 * reads directly.
 */
package com.mz.common.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mz.common.MzLog;

import java.io.InputStream;
import java.net.URL;

/**
 * 広告イメージ読み出しコントロールクラス。<br> 
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public class UILoad {
	
	/**
	 * ロゴの幅と高さ.<br>
	 */
    public static final  int LOGO_SIZE = 20;

    /**
     * イメージ基本URL.<br>
     */
	public static class ImageBaseUrl {
		/**
		 * インタースティシャルベースURL.<br>
		 */
		public static String INTER = "https://images.example/sdk/M_PLUS/Image/android/inter/";
		/**
		 * 動画ベースURL.<br>
		 */
		public static String MOVIE = "https://images.example/sdk/M_PLUS/Image/android/movie/";
		/**
		 * ソリッドベースURL.<br>
		 */
		public static String SOLID = "https://images.example/sdk/M_PLUS/Image/android/solid/";
		/**
		 * バナーベースURL.<br>
		 */
		public static String BANNER = "https://images.example/sdk/M_PLUS/Image/android/banner/";
	}
	
	/**
	 * イメージファイル名.<br>
	 */
	public static class ImageName {
		/**
		 * インタースティシャル閉じるボタンイメージファイル名.<br>
		 */
		public static String INTER_CLOSE = "close";
		/**
		 * 動画ミュートイメージファイル名.<br>
		 */
		public static String MOVIE_MUTE = "mute";
		/**
		 * 動画ミュート解除イメージファイル名.<br>
		 */
		public static String MOVIE_ON = "on";
		/**
		 * ソリッド閉じるボタンイメージファイル名.<br>
		 */
		public static String SOLID_CLOSE = "close";
		/**
		 * ソリッド動画ミュートイメージファイル名.<br>
		 */
		public static String SOLID_MUTE = "mute";
		/**
		 * ソリッド動画ミュート解除イメージファイル名.<br>
		 */
		public static String SOLID_ON = "on";
		/**
		 * ロゴイメージファイル名.<br>
		 */
		public static String LOGO = "logo";
	}
	
    /**
     * Shared result of every loader: written on the worker thread, checked on the calling thread.
     * It stays null when decoding fails, so a later request can try again.
     */
    private Bitmap bm = null;
    
	/**
	 * ロゴイメージ読み出し処理をします.<br>
	 * 
	 * @param url イメージURL
	 * @param ctx コンテキスト
	 * @param logoHandler ロゴイメージ受け取りハンドラ
	 * 
	 */
	@SuppressLint("NewApi")
	public void requestLogoImageLoader(final String url, final Context ctx, final Handler logoHandler) {
		// Once any loader has decoded an image into bm, this and the other request methods return
		// without starting a thread.
		if(bm == null) {
		new Thread(new Runnable() {
    		public void run() {
		    	try {
		    		// logo.png is appended directly, so url must end with its separator: base/
		    		// gives base/logo.png.
		    		URL imageUrl = new URL(url + "logo.png");
		    		try (InputStream in = imageUrl.openConnection().getInputStream()) {
		    			bm = BitmapFactory.decodeStream(in);
		    		}
		    		// The message is sent even when decodeStream returned null, so the handler
		    		// must accept a null obj; on a URL or network error nothing is sent at all.
		    		Message msg = new Message();
		    		msg.obj = bm;
		    		logoHandler.sendMessage(msg);
		    	} catch (Exception e) {
		    		if(MzLog.ISLOG) e.printStackTrace();
		    	}
    		}    		
    	}).start();
		}
	}
	
	/**
	 * 閉じるボタンイメージ読み出し処理をします.<br>
	 * 
	 * @param ctx コンテキスト
	 * @param url イメージURL
	 * @param main レイアウト
	 * @param folder インタースティシャル、動画、ソリッド
	 * @param closeHandler 閉じるボタンイメージ受け取りハンドラ
	 * 
	 */
	public void requestCloseImageLoader(final Context ctx, final String url, final LinearLayout main, final String folder, final Handler closeHandler) {
		if(bm == null) {
    	new Thread(new Runnable() {
    		public void run() {
		    	try {
		    		// Used for densities outside the five listed cases, such as 420 or 640 dpi,
		    		// which fall through the switch untouched.
		    		String fileUrl = url + folder + "_exxhigh.png";
		        	DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					int density = metrics.densityDpi;
					// For example url X/ and folder close at 320 dpi give X/close_exhigh.png; low,
					// medium and high all share the _high file.
					switch (density) {
					case DisplayMetrics.DENSITY_LOW:
						fileUrl = url + folder + "_high.png";
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						fileUrl = url + folder + "_high.png";
						break;
					case DisplayMetrics.DENSITY_HIGH:
						fileUrl = url + folder + "_high.png";
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						fileUrl = url + folder + "_exhigh.png";
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						fileUrl = url + folder + "_exxhigh.png";
						break;
					}
		    		URL imageUrl = new URL(fileUrl);
		    		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		    		// Decoding treats the file as 160 dpi and scales it to the device density, so
		    		// at 480 dpi a 30-pixel image is decoded at 90 pixels.
		    		opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		    		opts.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
		    		opts.inScaled = true;
		    		try (InputStream in = imageUrl.openConnection().getInputStream()) {
		    			bm = BitmapFactory.decodeStream(in,null,opts);
		    		}
		    		Message msg = new Message();
		    		msg.obj = bm;
		    		// As with the logo, the message goes out even if decoding yielded null, and an
		    		// exception sends nothing.
		    		closeHandler.sendMessage(msg);
		    	} catch (Exception e) {
		    		if(MzLog.ISLOG) e.printStackTrace();
		    	}
    		} 
    	}).start();
		}
	}
	
	/**
	 * インタースティシャル閉じるボタンイメージ読み出し処理をします.<br>
	 * 
	 * @param ctx コンテキスト
	 * @param main レイアウト
	 * @param closeHandler 閉じるボタンイメージ受け取りハンドラ
	 * 
	 */
	@SuppressLint("NewApi")
	public void requestCloseImageLoader(final Context ctx, final RelativeLayout main, final Handler closeHandler) {
		if(bm == null) {
    	new Thread(new Runnable() {
    		public void run() {
		    	try {
		    		// Always replaced by the switch below, whose default case picks the exxhigh
		    		// file for unlisted densities.
		    		String fileUrl = null;
		        	DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					int density = metrics.densityDpi;
					switch (density) {
					case DisplayMetrics.DENSITY_LOW:
						// Same density-to-file mapping as the folder overload, but the base is
						// ImageBaseUrl.INTER as read when the thread runs, since that field is not
						// final.
						fileUrl = ImageBaseUrl.INTER + "close_high.png";
						break;
					case DisplayMetrics.DENSITY_MEDIUM:
						fileUrl = ImageBaseUrl.INTER + "close_high.png";
						break;
					case DisplayMetrics.DENSITY_HIGH:
						fileUrl = ImageBaseUrl.INTER + "close_high.png";
						break;
					case DisplayMetrics.DENSITY_XHIGH:
						fileUrl = ImageBaseUrl.INTER + "close_exhigh.png";
						break;
					case DisplayMetrics.DENSITY_XXHIGH:
						fileUrl = ImageBaseUrl.INTER + "close_exxhigh.png";
						break;
					default:
						fileUrl = ImageBaseUrl.INTER + "close_exxhigh.png";
					}
					URL imageUrl = new URL(fileUrl);
		    		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		    		opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		    		opts.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
		    		opts.inScaled = true;
		    		try (InputStream in = imageUrl.openConnection().getInputStream()) {
		    			bm = BitmapFactory.decodeStream(in,null,opts);
		    		}
		    		Message msg = new Message();
		    		msg.obj = bm;
		    		closeHandler.sendMessage(msg);

		    	} catch (Exception e) {
		    		if(MzLog.ISLOG) e.printStackTrace();
		    	}
    		} 
    	}).start();
    	}
	}
	
	/**
	 * インタースティシャルイメージ読み出し処理をします.<br>
	 * 
	 * @param ctx コンテキスト
	 * @param url イメージURL
	 * @param imageName イメージ名
	 * @param imageHandler ハンドラ
	 * 
	 */
	public void requestImageLoader(final Context ctx, final String url, final String imageName, final Handler imageHandler) {
		if(bm == null) {
    	new Thread(new Runnable() {
    		public void run() {
		    	try {
		    		// Every density branch below builds this same name, so density only affects
		    		// scaling through the options, not which file is fetched.
		    		String fileUrl = url + imageName + ".png";
		        	DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
					int density = metrics.densityDpi;
                    switch (density) {
                        case DisplayMetrics.DENSITY_LOW:
                            fileUrl = url + imageName + ".png";
                            break;
                        case DisplayMetrics.DENSITY_MEDIUM:
                            fileUrl = url + imageName + ".png";
                            break;
                        case DisplayMetrics.DENSITY_HIGH:
                            fileUrl = url + imageName + ".png";
                            break;
                        case DisplayMetrics.DENSITY_XHIGH:
                            fileUrl = url + imageName + ".png";
                            break;
                        case DisplayMetrics.DENSITY_XXHIGH:
                            fileUrl = url + imageName + ".png";
                            break;
                    }
		    		URL imageUrl = new URL(fileUrl);

		    		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		    		// Scaled from 160 dpi to the device density: at 240 dpi a 40-pixel image
		    		// becomes 60 pixels.
		    		opts.inDensity = DisplayMetrics.DENSITY_DEFAULT;
		    		opts.inTargetDensity = ctx.getResources().getDisplayMetrics().densityDpi;
		    		opts.inScaled = true;
		    		try (InputStream in = imageUrl.openConnection().getInputStream()) {
		    			bm = BitmapFactory.decodeStream(in,null,opts);
		    		}
		    		Message msg = new Message();
		    		msg.obj = bm;
		    		// Sent with whatever bm holds, which may be null.
		    		imageHandler.sendMessage(msg);
		    	} catch (Exception e) {
		    		if(MzLog.ISLOG) e.printStackTrace();
		    	}
    		} 
    	}).start();

    	}
	}
	
	/**
	 * インタースティシャル、動画、ソリッド、バナーイメージ読み出しのサイズ調整処理をします.<br>
	 * 
	 * @param ctx コンテキスト
	 * @param DP 幅或いは、高さ
	 * 
	 * @return 画面密度に合わせたサイズ
	 */
	public static int getImageAtDensty(Context ctx, int DP) {
    	// Truncating dp-to-pixel conversion per density bucket: LOGO_SIZE 20 gives 15 at low, 30
    	// at high and 60 at xxhigh; 25 at low gives 18 because 18.75 is cut.
    	int px = 0;
    	DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
		int density = metrics.densityDpi;
		switch(density) {
		case DisplayMetrics.DENSITY_LOW:
			px = (int)(DP * 0.75);
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			px = DP;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			px = (int)(DP * 1.5);
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			px = DP * 2;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
			px = DP * 3; 
			break;
		case DisplayMetrics.DENSITY_XXXHIGH:
			px = DP * 4; 
			break;
		// Densities outside the six buckets, such as 420 dpi, get the dp value unchanged.
		default:
			px = DP ;
		}
		return px;
	}

}
