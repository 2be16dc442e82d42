/*
 * Measures native video ads with the OM SDK: createOmObject builds an AdSession from the inherited
 * verification resources, derives AdEvents and MediaEvents from it and registers the ad view,
 * after which the player calls the event methods as playback goes on. setting stores the skip,
 * auto-play and position values that loaded later turns into VastProperties, so it must run before
 * loaded. Each media event method forwards to mediaEvents only when it exists and reports an SDK
 * exception back through sessionError. Volumes pass through getVolume, where -1 stands for the
 * device's music-stream volume.
 */
package com.mz.common.om;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.iab.omid.library.cjnet.adsession.AdEvents;
import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ErrorType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.iab.omid.library.cjnet.adsession.media.MediaEvents;
import com.iab.omid.library.cjnet.adsession.media.PlayerState;
import com.iab.omid.library.cjnet.adsession.media.Position;
import com.iab.omid.library.cjnet.adsession.media.VastProperties;
import com.mz.common.MzLog;

/**
 * OM計測クラス（ネイティブ動画広告用）。
 */
public class OMVideo_native extends OMCommon {
    /**
     * コンストラクタ
     * @param context コンテキスト
     */
    public OMVideo_native(Context context) {
        super(context);
        // TAG is inherited and prefixes most log lines below; it is assigned after super(context),
        // which Java requires to come first.
        TAG = "OMVideo_native";
    }

    /**
     * Defaults that loaded uses if setting is never called: non-skippable, not auto-played, offset
     * 0 and no position.
     */
    private boolean isSkip = false;
    private boolean isAutoPlay = false;
    /**
     * Reaches VastProperties only when isSkip is true; with isSkip false the offset is ignored.
     */
    private float skipOffset = 0f;
    /**
     * Stays null until setting supplies one; loaded then logs no position and passes the null to
     * VastProperties as is.
     */
    private Position position = null;

    /** 
     * OM計測用AdSessionを初期化して返す。<br>
     * @param view 広告ビュー 
     * @return AdSession（生成できない場合はnull）
     */
    @Override
    protected AdSession getAdSession(View view) {
        // Returned as null when verification resources are unavailable, when either builder
        // returns null, or when any step throws.
        AdSession session = null;
        MzLog.d(TAG + " getAdSession");
        // パートナー情報を設定してセッションを生成
        if( getVerificationScriptResource() ) {
            try {
                // The partner carries the inherited appVersion, and the service script content and
                // verification resources come from the superclass; the two empty strings fill the
                // content URL and custom reference data arguments.
                AdSessionContext adSessionContext =
                        AdSessionContext.createNativeAdSessionContext(Partner.createPartner("Cjnet", appVersion), OMID_JS_SERVICE_CONTENT, verificationScriptResources, "", "");
                AdSessionConfiguration adSessionConfiguration =
                        AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);

                if (adSessionContext != null && adSessionConfiguration != null) {
                    session = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
                }
                MzLog.d(TAG + "  adSessionContext: " + adSessionContext);
                MzLog.d(TAG + "  adSessionConfiguration: " + adSessionConfiguration);
                MzLog.d(TAG + "  session : " + session);
            } catch (Exception e) {
                // Failures are only logged here; there is no session yet to report them to, so
                // sessionError is not called.
                if(MzLog.ISLOG) e.printStackTrace();
            }
        }
        return session;
    }

    /**
     * OM Videoメソッド<br>
     * 初期化パラメーターを指定<br>
     * 
     * @param isSkip skip対応有無
     * @param skipOffset skip対応時間
     * @param position Position
     * @param isAutoPlay auto play
     */
    public void setting(boolean isSkip, float skipOffset, Position position, boolean isAutoPlay){
        // Only stores the values; nothing is sent until loaded reads them, so call this before
        // loaded.
        this.isSkip = isSkip;
        this.skipOffset = skipOffset;
        this.position = position;
        this.isAutoPlay = isAutoPlay;
    }

    /** 
     * OM Video event : バッファー終了イベントのAPI通知<br>
     */
    public void bufferFinish() {
        MzLog.d("OMVideo bufferFinish");
        // While createOmObject has produced no session, mediaEvents is null and the event is
        // dropped without a log of failure; every media event method in this class uses the same
        // guard.
        if (mediaEvents != null) {
            try {
                mediaEvents.bufferFinish();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                // Any exception the SDK throws is reported back to the session as a GENERIC error
                // carrying its message; the other event methods follow the same pattern.
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : バッファー開始イベントのAPI通知<br>
     */
    public void bufferStart() {
        MzLog.d("OMVideo bufferStart");
        if (mediaEvents != null) {
            try {
                mediaEvents.bufferStart();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : 広告終了イベント通知<br>
     */
    public void complete() {
        MzLog.d("OMVideo complete");
        if (mediaEvents != null) {
            try {
                mediaEvents.complete();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : 動画再生4分の1到達API通知
     */
    public void firstQuartile() {
        MzLog.d("OMVideo firstQuartile");
        if (mediaEvents != null) {
            try {
                mediaEvents.firstQuartile();
            } catch (Exception e) {
                sessionError(ErrorType.GENERIC, e.getMessage());
                if(MzLog.ISLOG) e.printStackTrace();
            }
        }
    }

    /** 
     * OM Video event : OMオブジェクトを生成し、広告ビューを登録する<br>
     * @param view 広告ビュー
     */
    @Override
    public void createOmObject(final View view) {
        MzLog.d(TAG + "  createMoatObject");
        // getAdSession may return null; both event objects are then left null too, so the media
        // event methods and impression become no-ops.
        adSession = getAdSession(view);
        adEvents = adSession == null ? null : AdEvents.createAdEvents(adSession);
        mediaEvents = adSession == null ? null : MediaEvents.createMediaEvents(adSession);
        if (adEvents == null) {
            MzLog.d(TAG + "  createOmObject adEvents fail");
        } else {
            MzLog.d(TAG + "  createOmObject adEvents success");
        }
        if (adSession == null) {
            MzLog.d(TAG + "  createOmObject adSession fail");
        } else {
            MzLog.d(TAG + "  createOmObject adSession success");
        }
        // registerAdView is inherited and runs whether or not a session was created.
        registerAdView(view);
    }
    
    /**
     * 再生状態の変化通知。<br>
     * @param ps 再生状態
     */
    public void playerStateChange(PlayerState ps) {
        MzLog.d("OMVideo playerStateChange");
        // The branches only log the state name; any other value is still forwarded, just without a
        // log line.
        if( ps == PlayerState.COLLAPSED ){
            MzLog.d("OMVideo PlayerState : COLLAPSED");
        } else if( ps == PlayerState.EXPANDED ){
            MzLog.d("OMVideo PlayerState : EXPANDED");
        } else if( ps == PlayerState.FULLSCREEN ){
            MzLog.d("OMVideo PlayerState : FULLSCREEN");
        } else if( ps == PlayerState.MINIMIZED ){
            MzLog.d("OMVideo PlayerState : MINIMIZED");
        } else if( ps == PlayerState.NORMAL ){
            MzLog.d("OMVideo PlayerState : NORMAL");
        }
        if (mediaEvents != null) {
            // This call has no try/catch of its own, so an SDK exception propagates to the caller;
            // impression catches it in its own handler.
            mediaEvents.playerStateChange(ps);
        }
    }

    /** 
     * OM Video event : 広告再開イベントのAPI通知<br>
     */
    public void resume() {
        MzLog.d("OMVideo resume");
        if (mediaEvents != null) {
            try {
                mediaEvents.resume();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**  
     * OM Video event : 動画再生2分の1到達API通知<br>
     */
    public void midpoint() {
        MzLog.d("OMVideo midpoint");
        if (mediaEvents != null) {
            try {
                mediaEvents.midpoint();
            } catch (Exception e) {
                sessionError(ErrorType.GENERIC, e.getMessage());
                if(MzLog.ISLOG) e.printStackTrace();
            }
        }
    }

    /** 
     * OM Video event : 動画再生4分の3到達API通知<br>
     */
    public void thirdQuartile() {
        MzLog.d("OMVideo thirdQuartile");
        if (mediaEvents != null) {
            try {
                mediaEvents.thirdQuartile();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : ボリューム変更イベントAPI通知<br>
     * 
     * @param volume セットしたボリュームを渡してください（-1の場合はシステムボリューム）
     */
    public void volumeChange(float volume) {
        MzLog.d("OMVideo volumeChange : " + volume);
        if (mediaEvents != null) {
            try {
                // getVolume turns -1 into the system music-volume ratio before sending; any other
                // value passes unchanged.
                mediaEvents.volumeChange(getVolume(volume));
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : 一時停止イベントAPI通知<br>
     */
    public void pause() {
        MzLog.d("OMVideo pause");
        if (mediaEvents != null) {
            try {
                mediaEvents.pause();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : skippedイベント通知<br>
     */
    public void skipped() {
        MzLog.d("OMVideo skipped");
        if (mediaEvents != null) {
            try {
                mediaEvents.skipped();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : インプレッションイベントAPI通知<br>
     * 
     * @param ps 再生状態
     * @param volume ボリューム
     */
    public void impression(PlayerState ps, float volume) {
        MzLog.d("OMVideo impression");
        if (adEvents != null) {
            try {
                // The player state and volume are sent before impressionOccurred, so the session
                // already has them when the impression is recorded.
                playerStateChange(ps);
                volumeChange(volume);
                adEvents.impressionOccurred();
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * OM Video event : ロード完了イベント通知<br>
     */
    public void loaded() {
        MzLog.d("OMVideo isSkip : " + isSkip);
        MzLog.d("OMVideo isAutoPlay : " + isAutoPlay);
        MzLog.d("OMVideo skipOffset : " + skipOffset);

        // The position chain only logs; a null position matches no branch.
        if (position == Position.MIDROLL) {
            MzLog.d("OMVideo position : MIDROLL");
        } else if (position == Position.POSTROLL) {
            MzLog.d("OMVideo position : POSTROLL");
        } else if (position == Position.PREROLL) {
            MzLog.d("OMVideo position : PREROLL");
        } else if (position == Position.STANDALONE) {
            MzLog.d("OMVideo position : STANDALONE");
        }

        // adEvents is not checked here; with no session the resulting exception is caught below
        // and only logged, without sessionError.
        try {
            VastProperties vastProperties = null;
            // isSkip chooses the skippable form, which carries skipOffset: setting(true, 5f,
            // PREROLL, true) gives skippable properties with offset 5 and auto-play, while isSkip
            // false drops the offset.
            if (isSkip) {
                vastProperties = VastProperties.createVastPropertiesForSkippableMedia(skipOffset, isAutoPlay,
                        position);
            } else {
                vastProperties = VastProperties.createVastPropertiesForNonSkippableMedia(isAutoPlay, position);
            }
            adEvents.loaded(vastProperties);
        } catch (Exception e) {
            if(MzLog.ISLOG) e.printStackTrace();
        }
    }

    /** 
     * OM Video event : 広告再生開始イベント通知<br>
     * 
     * @param volume ボリューム
     * @param duration 広告の長さ（0以下の場合は-1として通知）
     */
    public void start(float volume, float duration) {
        MzLog.d("OMVideo start");
        MzLog.d("OMVideo volume : " + volume);
        MzLog.d("OMVideo duration : " + duration);
        if (mediaEvents != null) {
            try {
                // The negated test maps 0, negatives and NaN to -1: 0 or -3 become -1, 15.5 stays
                // 15.5, and NaN fails duration > 0 so it becomes -1 too.
                if (!(duration > 0)) {
                    duration = -1f;
                }
                // Duration comes first, then the resolved volume.
                mediaEvents.start(duration, getVolume(volume));
            } catch (Exception e) {
                if(MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /** 
     * ボリューム値取得<br>
     *  
     * @param volume ボリュームを渡してください（-1の場合はシステムボリューム）
     * @return ボリューム
     */
    private float getVolume(float volume) {
        MzLog.d("OMVideo getVolume");
        // Only exactly -1.0f selects the system volume; 0.3 is returned as 0.3, and -0.5 is also
        // returned unchanged.
        float mVolume = volume;
        try {
            MzLog.d("OMVideo mVolume : " + mVolume);
            if (mVolume == -1.0f) {
                // ctx is the inherited context; getSystemVolumn returns 0.5 when it is null.
                mVolume = getSystemVolumn(ctx);
            }
        } catch (Exception e) {
            if(MzLog.ISLOG) e.printStackTrace();
        }
        MzLog.d("OMVideo mVolume : " + mVolume);
        return mVolume;
    }

    /**
     * システム・volume取得<br>
     * @param ct コンテキスト 
     * @return システム・volume ratio(float)
     */
    public float getSystemVolumn(Context ct) {
        // Without a context the ratio defaults to 0.5, the same value returned when the
        // AudioManager call is unsupported.
        if (ct == null) {
            return 0.5f;
        }
        int currentVolume;
        float volumeRatio;
        try {
            AudioManager audioManager = (AudioManager) ct.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // Ratio of current to maximum music-stream volume, multiplied by 1.0f to force float
            // division: 7 of 15 gives about 0.467, 15 of 15 gives 1.0.
            volumeRatio = (currentVolume * 1.0f) / maxVolume;
        } catch (UnsupportedOperationException e) {
            return 0.5f;
        }
        return volumeRatio;
    }


}
