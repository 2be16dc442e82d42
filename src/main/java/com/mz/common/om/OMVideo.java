/*
 * Drives one Open Measurement (OMID) session for a native video ad and translates player calls
 * into SDK events. The constructor reads the app version, `setVerification` and `setting` supply
 * verification resources and playback properties, and `request` activates the SDK and downloads
 * the OMID service script. On a good download the network callback builds the `AdSession`,
 * `AdEvents` and `MediaEvents` and registers the view, then posts SUCCESS to `OmHandler`, whose
 * thread calls `sessionStart` and reports `onStart`. Playback methods forward to `MediaEvents`
 * only once it exists, and `sessionFinish` ends the session at most once per successful start. SDK
 * exceptions are logged and, when a session exists, passed to `sessionError`.
 */
package com.mz.common.om;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.iab.omid.library.cjnet.Omid;
import com.iab.omid.library.cjnet.adsession.AdEvents;
import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ErrorType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.iab.omid.library.cjnet.adsession.VerificationScriptResource;
import com.iab.omid.library.cjnet.adsession.media.MediaEvents;
import com.iab.omid.library.cjnet.adsession.media.PlayerState;
import com.iab.omid.library.cjnet.adsession.media.Position;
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

public class OMVideo {

    // 리스너
    public interface SessionListener{
        /**
         * Receives SUCCESS (0) or FAIL (1) from `sessionFinish`; it is not called when no session
         * was started.
         */
        void onFinish(int result );
        /**
         * Receives 0 only after `adSession.start()` returns; it receives 1 from a failed
         * activation in `request`, a failed download, or a failed start.
         */
        void onStart(int result );
    }

    // 세션 리스너
    private SessionListener sessionListener;

    // 성공
    private final int SUCCESS = 0;

    // 실패
    private final int FAIL = 1;

    // 컨텍스트
    private Context context = null;

    // 앱 버전
    private String appVersion;

    // 리소스를 담을 컬렉션
    private List<VerificationScriptResource> verificationScriptResources;

    // 광고세션을 담을 객체
    private AdSession adSession = null;

    // 광고이벤트를 담을 객체
    private AdEvents adEvents = null;

    // 미디어이벤트를 담을 객체
    private MediaEvents mediaEvents = null;

    // 서버로 부터 다운받은 스트링값을 담을 객체
    private String OMID_JS_SERVICE_CONTENT = "";

    // 핸들러
    private OmHandler mHandler = null;

    /**
     * The constructor and `setting` both give these five fields the same values: BEGIN_TO_RENDER,
     * NATIVE owners, no script isolation and no HTML session.
     */
    private ImpressionType impressionType;
    private Owner impressionOwner;
    private Owner mediaEventsOwner;
    private boolean isolateVerificationScripts;
    private boolean isHtmlAdSession;

    /**
     * True only between a successful `sessionStart` and the next `sessionFinish`; this stops a
     * second finish, or a finish with no start.
     */
    private boolean isStart;

    // 화면송출
    public void impression(PlayerState playerState, float volume) {

        MzLog.d("OMVideo impression");

        // `adEvents` exists only after a download succeeded and `getAdSession` returned a session;
        // before that, an impression is silently dropped.
        if (adEvents != null) {

            try {

                // 프레이어 스테이트 값을 넣으세요
                playerStateChange(playerState);

                // 볼륨 값을 지정하세요
                volumeChange(volume);

                // The player state and volume events go out first, so the SDK has them when the
                // impression is recorded.
                adEvents.impressionOccurred();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                // An exception from any of the three calls is reported to the session as GENERIC,
                // and the impression is not retried.
                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 광고가 로딩되어 보여질 준비가 되었을때 호출하세요
    public void loaded() {

        MzLog.d("OMVideo isSkip : " + isSkip);
        MzLog.d("OMVideo isAutoPlay : " + isAutoPlay);
        MzLog.d("OMVideo skipOffset : " + skipOffset);
        if (position==Position.MIDROLL) MzLog.d("OMVideo position : " + "MIDROLL");
        if (position==Position.POSTROLL) MzLog.d("OMVideo position : " + "POSTROLL");
        if (position==Position.PREROLL) MzLog.d("OMVideo position : " + "PREROLL");
        if (position==Position.STANDALONE) MzLog.d("OMVideo position : " + "STANDALONE");

        // Reads the values stored by `setting`; if `setting` was never called, `position` is null.
        // Any exception here, including one from a missing `adEvents`, is only logged.
        try {
            // For example, `setting(true, 5f, PREROLL, true)` gives skippable properties with
            // offset 5 and autoplay on. With `isSkip` false, `skipOffset` is not used.
            VastProperties vastProperties = isSkip
                    ?
                    VastProperties.createVastPropertiesForSkippableMedia(skipOffset, isAutoPlay, position)
                    :
                    VastProperties.createVastPropertiesForNonSkippableMedia(isAutoPlay, position)
                    ;

            adEvents.loaded(vastProperties);

        } catch (Exception e) {

            if (MzLog.ISLOG) e.printStackTrace();

        }

    }

    /**
     * These playback properties are read only by `loaded`; they keep these defaults until
     * `setting` is called.
     */
    private boolean isSkip  = false;
    private boolean isAutoPlay  = false;
    private float skipOffset  = 0.0f;
    private Position position = null;

    public OMVideo(Context context) {

        MzLog.d("OMVideo 객체 생성");

        // The stored context is later used for `Omid.activate`, the script download and the system
        // volume lookup.
        this.context = context;

        impressionType = ImpressionType.BEGIN_TO_RENDER;
        isolateVerificationScripts = false;
        impressionOwner = Owner.NATIVE;
        mediaEventsOwner = Owner.NATIVE;
        isHtmlAdSession = false;
        verificationScriptResources = new ArrayList<>();

        try {

            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version name becomes the partner version in `getAdSession`.
            appVersion = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            // If the package cannot be found, the OMID library's own version string is used
            // instead.
            appVersion = Omid.getVersion();

            if (MzLog.ISLOG) e.printStackTrace();

        }

        MzLog.d("OMVideo appVersion : " + appVersion);

    }

    /**
     * Puts the session configuration back to the constructor defaults and stores the properties
     * for `loaded`. Call it before `loaded`, since `loaded` builds its properties from these
     * fields.
     */
    public void setting(boolean isSkip, float skipOffset, Position position, boolean isAutoPlay) {

        this.isolateVerificationScripts = false;
        this.isHtmlAdSession = false;

        this.impressionType = ImpressionType.BEGIN_TO_RENDER;
        this.impressionOwner = Owner.NATIVE;
        this.mediaEventsOwner = Owner.NATIVE;

        this.isSkip  = isSkip;
        this.skipOffset  = skipOffset;
        this.position  = position;
        this.isAutoPlay  = isAutoPlay;

    }

    // 리스너 세팅
    public void setSessionListener(SessionListener sessionListener) {

        this.sessionListener = sessionListener;
    }

    public SessionListener getSessionListener() {
        return sessionListener;
    }

    // 베리피케이션
    public boolean setVerification(ArrayList<DataVerification> vastOmsdks) {

        boolean result = false;

        if (vastOmsdks!=null) {

            int length = vastOmsdks.size();

            if ( length > 0 ) {

                for (int i = 0 ; i < length ; i++) {

                    DataVerification data = vastOmsdks.get(i);

                    try {

                        // A malformed vendor URL throws here and ends the loop through the catch
                        // below.
                        URL vendorURL = new URL(data.getVendorUrl());
                        VerificationScriptResource verificationScript = VerificationScriptResource.createVerificationScriptResourceWithParameters(
                                data.getVendorKey(),
                                vendorURL,
                                data.getVendorParams());

                        if (verificationScript != null) {

                            verificationScriptResources.add(verificationScript);

                        } else
                        {
                            return result;
                        }

                    } catch (Exception e){

                        if (MzLog.ISLOG) e.printStackTrace();

                        return result;
                    }
                }

                result = true;
            }
        }

        return result;
    }

    // OM SDK 스크립트를 요청하고 세션을 준비합니다
    public void request(final View webView){

        // `Handler()` with no arguments binds to the calling thread's looper, so this must be
        // called on a thread that has one, and `handleMessage` runs there.
        mHandler = new OmHandler(this);

        MzLog.d("OMVideo 실행");
        MzLog.d("OMVideo Version : " + Omid.getVersion());
        MzLog.d("OMVideo isActive : " + Omid.isActive());

        // Clearing the script first means a script from an earlier request cannot be reused if
        // this download fails.
        OMID_JS_SERVICE_CONTENT = "";

        try {

            Omid.activate(context);
            requestOMSDK(context, mHandler,webView);

        } catch (IllegalArgumentException e) {

            getSessionListener().onStart(FAIL);

            if (MzLog.ISLOG) e.printStackTrace();

        }

    }

    // 서버로부터 상태값을 받았을때 호출됩니다
    private void handleMessage(Message mMsg){

        // SUCCESS leads to sessionStart and FAIL to onStart(FAIL); any other code takes no action here.
        switch (mMsg.what) {

            case SUCCESS:

                try {

                    // `sessionStart` already catches its own failures and calls `onStart`; this
                    // catch only logs what escapes from there.
                    sessionStart();

                } catch (Exception e){

                    if (MzLog.ISLOG) e.printStackTrace();

                }

                break;

            case FAIL:

                getSessionListener().onStart(FAIL);

                break;

            default:

                break;
        }
    }

    /**
     * Holds the `OMVideo` weakly, so a pending message does not keep it alive. If it has been
     * collected, the message is dropped and no listener is called.
     */
    private static class OmHandler extends Handler {

        private final WeakReference<OMVideo> weakReference;

        public OmHandler(OMVideo omVideo) {

            this.weakReference = new WeakReference<>(omVideo);

        }

        @Override
        public void handleMessage(Message message) {

            OMVideo omVideo = weakReference.get();

            if (omVideo!=null) {

                omVideo.handleMessage(message);

            }

        }

    }

    // 세션을 생성하세요
    private void createOmObject(View webView) {

        MzLog.d("OMVideo createMoatObject");

        // The session must exist before the event objects are built from it; if creation failed,
        // all three fields stay null and every later event call is a no-op.
        adSession = getAdSession();
        adEvents = adSession == null ? null : AdEvents.createAdEvents(adSession);
        // These objects are built here in the download callback, before SUCCESS is posted, so they
        // exist before `sessionStart` calls `adSession.start()`.
        mediaEvents = adSession == null ? null : MediaEvents.createMediaEvents(adSession);

        registerAdView(webView);

    }

    // 뷰를 등록하세요
    private void registerAdView(View webView){

        MzLog.d("OMVideo registerAdView");

        if (null != adSession) {

            try {

                // The registered view is the one the session measures; a failure is reported but
                // does not stop SUCCESS from being posted.
                adSession.registerAdView(webView);

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 세션을 종료합니다
    public void sessionFinish() {

        if (isStart) {

            // Cleared before `finish()`, so a failing finish is not attempted again by a later
            // call.
            isStart  = false;

            try {

                MzLog.d("OMVideo sessionFinish");

                adSession.finish();
                // With the session nulled, later `sessionError` calls only log, but `adEvents` and
                // `mediaEvents` keep their references.
                adSession = null;

                getSessionListener().onFinish(SUCCESS);

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

                getSessionListener().onFinish(FAIL);

            }
        }
    }

    // 세션 에러가 날 경우 사용하면 됨
    public void sessionError(ErrorType errorType, String description) {

        // Without a session the error is only logged.
        if (adSession != null) adSession.error(errorType, description);

        MzLog.d("OMVideo sessionError : " + description);

    }

    // 세션을 발동하세요
    public void sessionStart() {

        try {

            // Set before `start()` so the catch can reset it. If `adSession` is null (for example,
            // `getAdSession` failed), the resulting exception leads to `onStart(FAIL)`.
            isStart  = true;

            adSession.start();

            // SUCCESS is reported only after `start()` returns without throwing.
            getSessionListener().onStart(SUCCESS);

            MzLog.d("OMVideo sessionStart");

        } catch (Exception e) {

            if (MzLog.ISLOG) e.printStackTrace();

            isStart  = false;

            sessionError(ErrorType.GENERIC, e.getMessage());

            getSessionListener().onStart(FAIL);

        }
    }

    // 리소스, 광고이벤트, 미디어이벤트, 광고소유자...등을 결합시킨 개체를 생성하는 부분입니다.
    private AdSession getAdSession() {

        MzLog.d("OMVideo getAdSession");

        AdSession session = null;

        try {

            // Bundles the partner name with the app version, the downloaded script text and the
            // verification list, plus an empty content URL and an empty custom reference.
            AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(
                    Partner.createPartner("ExamplePartner", appVersion)	// 파트너 명
                    , OMID_JS_SERVICE_CONTENT                   // 서버로부터 다운받은  OMID_JS 의 스크립트 내용
                    , verificationScriptResources				// 검증 리소스
                    , ""                                        // 콘텐츠 URL
                    , ""                                        // 커스텀 레퍼런스
            );

            // 미디어 이벤트 소유자에 따라 타입이 바뀝니다.
            CreativeType creativeType = CreativeType.VIDEO;

            // NONE would switch to a display type, but the shown code sets this owner only to
            // NATIVE, so the creative type stays VIDEO.
            if(mediaEventsOwner == Owner.NONE) {

                creativeType = isHtmlAdSession ?
                        CreativeType.HTML_DISPLAY :
                        CreativeType.NATIVE_DISPLAY;

            }

            AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    creativeType,
                    impressionType,
                    impressionOwner,
                    mediaEventsOwner,
                    isolateVerificationScripts);

            session = AdSession.createAdSession(adSessionConfiguration, adSessionContext);

        } catch (Exception e) {

            if (MzLog.ISLOG) e.printStackTrace();

            sessionError(ErrorType.GENERIC, e.getMessage());

        }

        // Null when creation throws; the caller then builds no event objects.
        return session;
    }

    // 검증 리소스가 있는지 확인하는 함수
    private boolean getVerificationScriptResource() {

        MzLog.d("OMVideo getVerificationScriptResource");

        try {

            MzLog.d("OMVideo verificationScriptResources.size() : " + verificationScriptResources.size());

            // True once `setVerification` has added any resource, including one added by a call
            // that later returned false.
            if (verificationScriptResources.size()>0) {

                MzLog.d("OMVideo verificationScriptResources return true");

                return true;
            } else {

                MzLog.d("OMVideo verificationScriptResources return false");

                return false;
            }
        } catch (Exception e) {

            if (MzLog.ISLOG) e.printStackTrace();

            sessionError(ErrorType.GENERIC, e.getMessage());

            return false;
        }
    }

    /**
     * On a successful response the session is built only if verification resources exist and the
     * script text is non-empty; otherwise FAIL is sent, as for a failed download.
     */
    private void requestOMSDK(final Context context, final Handler mHandler, final View webView) {

        MzLog.d("OMVideo requestOMSDK");

        // Requests the OMID script from the URL in `UrlManager`; the result comes back through the
        // listener below.
        RequestNTCommon reqNt = new RequestJS(context, UrlManager.OMSDK_JS_URL, new Message());

        reqNt.setConnectionListener(new OnConnectionListener() {

            @Override
            public void onInternetNotSupport(Context context, RequestNTCommon resultCommon, Message msg) {

                // No network support is treated the same as a failed download.
                mHandler.sendEmptyMessage(FAIL);

            }

            @Override
            public void onConnection(Context context, RequestNTCommon.CONNECTION type, RequestNTCommon resultCommon, Message msg) {

                // Every path posts to `mHandler`, so the rest of the sequence runs on the
                // handler's thread whichever thread delivers this callback.
                if (type == RequestNTCommon.CONNECTION.NETWORK_SUCCESS) {

                    if (getVerificationScriptResource()) {

                        if (resultCommon.getResult() != null) {

                            // The result object is stringified; an empty text falls through to
                            // FAIL below, like a null result.
                            OMID_JS_SERVICE_CONTENT = String.valueOf(resultCommon.getResult());

                            if (!"".equals(OMID_JS_SERVICE_CONTENT)) {

                                // The session objects are built before SUCCESS is queued, so
                                // `sessionStart` finds them already assigned.
                                createOmObject(webView);

                                mHandler.sendEmptyMessage(SUCCESS);

                                return;

                            }
                        }
                    }

                    mHandler.sendEmptyMessage(FAIL);

                } else {

                    mHandler.sendEmptyMessage(FAIL);

                }

            }

        });

        Nt nt = new Nt(context, new Handler(), false, true);

        // The show and hide callbacks are empty, so this download displays no progress UI.
        nt.setProgressbarListener(new Nt.OnProgressbarListener() {

            @Override
            public void show() {

            }

            @Override
            public void hide() {

            }

        });

        nt.execute(reqNt);

    }

    // 플레이어 상태가 변경될때는 해당 함수를 사용하면됨.
    public void playerStateChange(PlayerState playerState) {

        MzLog.d("OMVideo playerStateChange");

        if (playerState == PlayerState.COLLAPSED) MzLog.d("OMVideo PlayerState : COLLAPSED");

        if (playerState == PlayerState.EXPANDED)  MzLog.d("OMVideo PlayerState : EXPANDED");

        if (playerState == PlayerState.FULLSCREEN)  MzLog.d("OMVideo PlayerState : FULLSCREEN");

        if (playerState == PlayerState.MINIMIZED) MzLog.d("OMVideo PlayerState : MINIMIZED");

        if (playerState == PlayerState.NORMAL) MzLog.d("OMVideo PlayerState : NORMAL");

        // Forwarded only when `mediaEvents` exists; before a successful request, the state change
        // is only logged.
        if (mediaEvents != null) mediaEvents.playerStateChange(playerState);

    }

    // 볼륨 (-1 이면 시스템 볼륨 사용)
    private float getVolume(float volume) {

        MzLog.d("OMVideo getVolume");

        try {

            MzLog.d("OMVideo mVolume : " + volume);

            // -1 means "use the device volume"; any other value passes through unchanged, so 0.3
            // stays 0.3. If the lookup throws anything other than `UnsupportedOperationException`,
            // the catch below keeps -1.
            if(volume == -1) {

                volume = getSystemVolumn(context);

            }

        } catch(Exception e) {

            if (MzLog.ISLOG) e.printStackTrace();

        }

        MzLog.d("OMVideo mVolume : " + volume);

        return volume;
    }

    // 시스템 볼륨
    public float getSystemVolumn(Context ctx) {

            AudioManager am;
            int maxVolume;
            int currVolume;

            float result = 0.5f;

            try {
                if (ctx != null) {
                    am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
                    maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    currVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // The music stream's current level divided by its maximum; for example, 6 of
                    // 15 gives 0.4. The result is 0.5 when the context is null or the service
                    // throws `UnsupportedOperationException`.
                    result = (currVolume * 1.0f / maxVolume);
                }
            } catch (UnsupportedOperationException e) {
                result = 0.5f;
            }

            return result;
    }

    // 시작시 호출하세요
    public void start(float volume, float duration) {
        /*      duration
         *      Unknown/Uncertain = -1
         */

        MzLog.d("OMVideo start");
        MzLog.d("OMVideo volume : " + volume);
        MzLog.d("OMVideo duration : " + duration);

        if (mediaEvents!=null) {

            try {

                // A duration of 0 or below is sent as -1 (unknown), so 0 becomes -1 and 30 stays
                // 30. The volume goes through the -1 system-volume rule in `getVolume`.
                mediaEvents.start((duration > 0 ? duration : -1), getVolume(volume));

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 1/4 지점에 호출하세요
    public void firstQuartile() {

        MzLog.d("OMVideo firstQuartile");

        // Like every media event method from here to the end, this does nothing until a download
        // succeeded and the session objects were built; exceptions from the SDK go to
        // `sessionError`.
        if (mediaEvents!=null) {

            try {

                mediaEvents.firstQuartile();

            } catch (Exception e) {

                sessionError(ErrorType.GENERIC, e.getMessage());

                if (MzLog.ISLOG) e.printStackTrace();

            }
        }
    }

    // 중간 지점에 호출하세요
    public void midpoint() {

        MzLog.d("OMVideo midpoint");

        if (mediaEvents!=null) {

            try {

                mediaEvents.midpoint();

            } catch (Exception e) {

                sessionError(ErrorType.GENERIC, e.getMessage());

                if (MzLog.ISLOG) e.printStackTrace();

            }
        }
    }

    // 3/4 지점에 호출하세요
    public void thirdQuartile() {

        MzLog.d("OMVideo thirdQuartile");

        if (mediaEvents != null) {

            try {

                mediaEvents.thirdQuartile();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 광고가 완료된 시점에 호출하세요
    public void complete() {

        MzLog.d("OMVideo complete");

        if (mediaEvents != null) {

            try {

                // Marks playback as ended, separate from `sessionFinish`, which still has to be
                // called to end the measurement session.
                mediaEvents.complete();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 일시정지 시 호출하세요
    public void pause() {

        MzLog.d("OMVideo pause");

        // `pause` and `resume` are forwarded as they come, in the order the player calls them.
        if (mediaEvents != null) {

            try {

                mediaEvents.pause();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 재개 시 호출하세요
    public void resume() {

        MzLog.d("OMVideo resume");

        if (mediaEvents != null) {

            try {

                mediaEvents.resume();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 버퍼링 시작 시 호출하세요
    public void bufferStart() {

        MzLog.d("OMVideo bufferStart");

        // `bufferStart` and `bufferFinish` should be called in pairs around each stall the player
        // sees.
        if (mediaEvents != null) {

            try {

                mediaEvents.bufferStart();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 버퍼링 종료 시 호출하세요
    public void bufferFinish() {

        MzLog.d("OMVideo bufferFinish");

        if (mediaEvents != null) {

            try {

                mediaEvents.bufferFinish();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    // 볼륨이 변경될때는 해당 함수를 사용하면됨(미디어 볼륨컨트롤 변경시 사용).
    public void volumeChange(float volume) {

        MzLog.d("OMVideo volumeChange : " + volume);

        if (mediaEvents != null) {

            try {

                // The same -1 rule as in `start` applies, so passing -1 reports the current device
                // volume ratio.
                mediaEvents.volumeChange(getVolume(volume));

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }
    }

    /**
     * Forwards a user skip to the media events in the same way as the other playback methods.
     */
    public void skipped() {

        MzLog.d("OMVideo skipped");

        if (mediaEvents != null) {

            try {

                mediaEvents.skipped();

            } catch (Exception e) {

                if (MzLog.ISLOG) e.printStackTrace();

                sessionError(ErrorType.GENERIC, e.getMessage());

            }
        }

    }

}
