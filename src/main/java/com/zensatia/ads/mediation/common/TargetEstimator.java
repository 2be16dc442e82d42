/*
 * Estimates a device user's age and gender from which packages in fixed ranking tables are
 * installed, and caches each answer through PfUtil so the scan runs only until a result has been
 * stored. getAge and getGender follow the same path: read the stored value and return it if
 * present; otherwise score every candidate table with getScore, sort the candidates with a
 * comparator that prefers the higher score, then the lower hit count, and take the first one.
 * getAge then adds a 0 to 9 offset from the Android id before storing. The rank tables are public
 * static arrays, and both entry points only read them.
 */
package com.zensatia.ads.mediation.common;

import android.content.Context;
import android.content.pm.PackageManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Static-only helper: the public entry points are getAge and getGender, and each creates fresh
 * match results per call, so no mutable state is shared between calls apart from what PfUtil
 * stores under "TARGET_AGE" and "TARGET_GENDER".
 */
public class TargetEstimator {
    /**
     * Ranking used to score the MALE candidate in getGender; position matters, because getScore
     * weights an installed package by how close it sits to index 0. Entries are not required to be
     * unique, and a package listed twice is scored at both positions.
     */
    public static final String [] M_RANK = {
            "com.coupang.mobile",
            "com.skt.prod.dialer",
            "com.instagram.android",
            "com.elevenst",
            "com.nhn.android.webtoon",
            "com.nhn.android.band",
            "kr.go.eduro.hcs",
            "com.facebook.katana",
            "com.samsung.android.spay",
            "com.supercell.brawlstars",
            "com.nhn.android.nmap",
            "com.nhn.android.navercafe",
            "com.ktcs.whowho",
            "com.towneers.www",
            "com.facebook.orca",
            "net.daum.android.map",
            "com.iloen.melon",
            "us.zoom.videomeetings",
            "com.everytime.v2",
            "viva.republica.toss",
            "com.sampleapp",
            "com.cashwalk.cashwalk",
            "droom.sleepIfUCan",
            "com.netflix.mediaclient",
            "com.dunamu.exchange",
            "com.kakaobank.channel",
            "com.cultureland.ver2",
            "com.discord",
            "com.kakao.page",
            "com.tf.thinkdroid.viewer",
            "com.linkzen.app",
            "com.skt.tmap.ku",
            "com.shinhan.sbanking",
            "org.telegram.messenger",
            "com.kbstar.kbbank",
            "com.roblox.client",
            "com.ss.android.ugc.trill",
            "com.nhn.android.naverdic",
            "com.devsisters.ck",
            "com.twitter.android",
            "cheehoon.ha.particulateforecaster",
            "com.ewut.allealimi",
            "tv.twitch.android.app",
            "net.daum.android.cafe",
            "com.wooribank.smart.npib",
            "com.naver.labs.translator",
            "com.estsoft.alyac",
            "com.samsungpop.android.mpop",
            "com.nianticlabs.pokemongo",
            "com.pallo.passiontimerscoped",
            "com.ktmusic.geniemusic",
            "com.pubg.krmobile",
            "com.wooriwm.txsmart",
            "com.nexon.kart",
            "com.nhn.android.blog",
            "gg.op.lol.android",
            "org.kftc.fido.lnk.lnk_app",
            "kr.co.nowcom.mobile.afreeca",
            "com.socialnmobile.dictapps.notepad.color.note",
            "com.Classting",
            "nh.smart.banking",
            "wongi.weather",
            "com.miraeasset.trade",
            "com.mathpresso.qanda",
            "kr.co.lylstudio.httpsguard",
            "com.fineapp.yogiyo",
            "com.dunamu.stockplus",
            "com.astroframe.seoulbus",
            "com.nhn.android.calendar",
            "com.nflystudio.InfiniteStaircase",
            "com.dcinside.app",
            "com.hcom.android",
            "com.supercell.clashroyale",
            "com.estsoft.alsong",
            "com.ebay.kr.gmarket",
            "com.truefriend.neosmarta",
            "com.daou.herosw",
            "com.fusionmedia.investing",
            "com.musinsa.store",
            "com.locnall.KimGiSa",
            "com.whox2.lguplus",
            "com.mojang.minecraftpe",
            "com.freeapp.androidapp",
            "com.teamblind.blind",
            "com.agoda.mobile.consumer",
            "com.wooribank.smart.npib",
            "com.kbsec.mts.iplustarngm2",
            "gogolook.callgogolook2",
            "com.isharing.isharing",
            "com.kakao.story",
            "com.nexon.nxplay",
            "com.kakao.taxi",
            "com.kebhana.hanapush",
            "com.infraware.office.link",
            "com.gretech.gomplayerko",
            "com.kbstar.starpush",
            "com.hyundaicard.appcard",
            "com.socialapps.homeplus",
            "com.nhn.android.nbooks",
            "com.campmobile.snow",
    };

    /**
     * Ranking used to score the FEMALE candidate in getGender, ordered so that earlier entries
     * weigh more. Because getScore derives each weight from the array length, adding or removing
     * entries shifts the weight of every entry before the change.
     */
    public static final String [] F_RANK = {
            "com.coupang.mobile",
            "com.nhn.android.band",
            "com.instagram.android",
            "com.nhn.android.nmap",
            "com.sampleapp",
            "com.towneers.www",
            "com.skt.prod.dialer",
            "com.elevenst",
            "com.tf.thinkdroid.viewer",
            "us.zoom.videomeetings",
            "com.nhn.android.webtoon",
            "kr.go.eduro.hcs",
            "com.kakaobank.channel",
            "com.netflix.mediaclient",
            "com.nhn.android.navercafe",
            "com.campmobile.snow",
            "com.iloen.melon",
            "viva.republica.toss",
            "net.daum.android.map",
            "kvp.jjy.MispAndroid320",
            "com.facebook.katana",
            "com.kbstar.kbbank",
            "com.naver.labs.translator",
            "nh.smart.banking",
            "com.twitter.android",
            "com.kakao.story",
            "com.shinhan.sbanking",
            "com.fineapp.yogiyo",
            "com.ewut.allealimi",
            "com.kakao.taxi",
            "com.ktcs.whowho",
            "com.nhn.android.naverdic",
            "com.kakao.page",
            "com.hpapp",
            "com.starbucks.co",
            "com.nhn.android.ndrive",
            "com.infraware.office.link",
            "net.daum.android.cafe",
            "com.ebay.kr.gmarket",
            "com.shcard.smartpay",
            "com.cashwalk.cashwalk",
            "com.wooribank.smart.npib",
            "com.banhala.android",
            "com.nhn.android.blog",
            "net.bucketplace",
            "com.estsoft.alyac",
            "com.roblox.client",
            "com.innersloth.spacemafia",
            "com.croquis.zigzag",
            "com.aboutjsp.thedaybefore",
            "kr.co.aladin.third_shop",
            "com.pinterest",
            "com.snowcorp.soda.android",
            "com.supercell.brawlstars",
            "com.everytime.v2",
            "com.facebook.orca",
            "com.pallo.passiontimerscoped",
            "com.nhn.android.nbooks",
            "com.wemakeprice",
            "gov.gyeonggi.ggcard",
            "com.mathpresso.qanda",
            "cheehoon.ha.particulateforecaster",
            "com.ss.android.ugc.trill",
            "com.coupang.mobile.eats",
            "com.yes24.commerce",
            "com.tmon",
            "com.skt.tmap.ku",
            "com.kebhana.hanapush",
            "net.cj.cjhv.gs.tving",
            "com.Classting",
            "nh.smart.nhcok",
            "kr.co.emart.emartmall",
            "kr.backpackr.me.idus",
            "kr.co.company.hwahae",
            "gsshop.mobile.v2",
            "com.korail.talk",
            "kr.co.samsungcard.mpocket",
            "com.ktmusic.geniemusic",
            "com.hyundaicard.appcard",
            "com.naver.vapp",
            "com.imcompany.school2",
            "com.linecorp.b612.android",
            "com.astroframe.seoulbus",
            "com.linecorp.foodcam.android",
            "com.nhnent.payapp",
            "teamDoppelGanger.SmarterSubway",
            "kr.co.captv.pooqV2",
            "com.socialapps.homeplus",
            "com.kbcard.kbkookmincard",
            "jp.ne.ibis.ibispaintx.app",
            "net.daum.android.webtoon",
            "com.oliveyoung",
            "com.hnsmall",
            "com.devsisters.ck",
            "com.nhn.android.calendar",
            "com.mojang.minecraftpe",
            "com.dbs.kurly.m2",
            "com.nexon.kart",
            "com.lcacApp",
            "com.nflystudio.InfiniteStaircase",
    };

    /**
     * Ranking used to score the 10 bracket in getAge. getScore weights each installed entry by its
     * distance from the end of the array, so reordering this table changes the result.
     */
    public static final String [] AGE10_RANK = {
            "com.nhn.android.webtoon",
            "com.instagram.android",
            "kr.go.eduro.hcs",
            "com.facebook.orca",
            "com.mathpresso.qanda",
            "com.facebook.katana",
            "com.nhn.android.band",
            "com.skt.prod.dialer",
            "us.zoom.videomeetings",
            "com.naver.labs.translator",
            "com.tf.thinkdroid.viewer",
            "com.samsung.android.spay",
            "com.coupang.mobile",
            "com.iloen.melon",
            "com.campmobile.snow",
            "com.twitter.android",
            "com.pallo.passiontimerscoped",
            "com.discord",
            "viva.republica.toss",
            "com.sampleapp",
            "com.nhn.android.nmap",
            "com.nhn.android.naverdic",
            "com.kakao.page",
            "com.netflix.mediaclient",
            "com.supercell.brawlstars",
            "com.towneers.www",
            "com.elevenst",
            "tv.twitch.android.app",
            "com.aboutjsp.thedaybefore",
            "com.cultureland.ver2",
            "com.ss.android.ugc.trill",
            "com.musinsa.store",
            "com.banhala.android",
            "com.estsoft.alyac",
            "com.pubg.krmobile",
            "com.innersloth.spacemafia",
            "com.ewut.allealimi",
            "com.nhn.android.navercafe",
            "droom.sleepIfUCan",
            "com.coden.android.ebs",
            "com.naver.vapp",
            "com.kakaobank.channel",
            "com.pinterest",
            "com.devsisters.ck",
            "com.mojang.minecraftpe",
            "com.snowcorp.soda.android",
            "net.megastudy.smartplay.main",
            "com.roblox.client",
            "com.infraware.office.link",
            "com.nhn.android.nbooks",
            "com.nexon.kart",
            "gg.op.lol.android",
            "com.fineapp.yogiyo",
            "com.croquis.zigzag",
            "com.estsoft.alsong",
            "jp.ne.ibis.ibispaintx.app",
            "com.rirosoft.riroschool",
            "com.picsart.studio",
            "com.cashwalk.cashwalk",
            "com.forshared.files",
            "kr.co.quicket",
            "com.nflystudio.InfiniteStaircase",
            "com.styleshare.android",
            "net.kernys.aooni",
            "com.ds.mimacstudy.smartnplayer",
            "skplanet.musicmate",
            "com.Classting",
            "com.nhn.android.ndrive",
            "net.daum.android.map",
            "com.ktmusic.geniemusic",
            "net.daum.android.webtoon",
            "com.nianticlabs.pokemongo",
            "com.supercell.clashroyale",
            "com.devsisters.gb",
            "kr.co.lylstudio.httpsguard",
            "com.astroframe.seoulbus",
            "kr.co.smavis.st",
            "free.vpn.unblock.proxy.turbovpn",
            "com.linecorp.foodcam.android",
            "com.kakao.taxi",
            "com.soundcloud.android",
            "com.ktcs.whowho",
            "classcard.net",
            "com.everytime.v2",
            "com.kakaopay.app",
            "com.timespread.Timetable2",
            "kr.co.nowcom.mobile.afreeca",
            "kr.backpackr.me.idus",
            "net.cj.cjhv.gs.tving",
            "com.microsoft.office.excel",
            "com.nhn.android.blog",
            "kr.co.company.hwahae",
            "nh.smart.nhcok",
            "co.benx.weverse",
            "com.gorgeous.liteinternational",
            "com.riotgames.league.wildrift",
            "com.mt.mtxx.mtxx",
            "com.navercorp.android.smartboard",
            "kvp.jjy.MispAndroid320",
            "com.brandicorp.brandi3",
    };

    /**
     * Ranking used to score the 20 bracket in getAge. It is weighted by position in the same way
     * as the other tables, so its length should stay comparable to theirs, or its scores would be
     * larger or smaller across the board.
     */
    public static final String [] AGE20_RANK = {
            "com.instagram.android",
            "com.sampleapp",
            "com.coupang.mobile",
            "com.nhn.android.band",
            "com.nhn.android.webtoon",
            "com.samsung.android.spay",
            "com.everytime.v2",
            "viva.republica.toss",
            "com.towneers.www",
            "com.netflix.mediaclient",
            "com.skt.prod.dialer",
            "com.tf.thinkdroid.viewer",
            "com.kakaobank.channel",
            "com.iloen.melon",
            "com.google.android.apps.maps",
            "net.daum.android.map",
            "com.facebook.katana",
            "com.campmobile.snow",
            "com.fineapp.yogiyo",
            "com.elevenst",
            "com.nhn.android.navercafe",
            "com.kakao.taxi",
            "us.zoom.videomeetings",
            "com.twitter.android",
            "com.kbstar.kbbank",
            "com.nhn.android.ndrive",
            "com.naver.labs.translator",
            "com.facebook.orca",
            "com.kakao.page",
            "com.infraware.office.link",
            "com.nhn.android.naverdic",
            "kvp.jjy.MispAndroid320",
            "com.shinhan.sbanking",
            "com.musinsa.store",
            "com.aboutjsp.thedaybefore",
            "droom.sleepIfUCan",
            "net.daum.android.cafe",
            "com.snowcorp.soda.android",
            "com.albamon.app",
            "com.discord",
            "com.croquis.zigzag",
            "com.korail.talk",
            "com.pallo.passiontimerscoped",
            "com.ktcs.whowho",
            "tv.twitch.android.app",
            "nh.smart.banking",
            "com.estsoft.alyac",
            "com.linecorp.foodcam.android",
            "com.nhn.android.blog",
            "com.nhn.android.nbooks",
            "com.starbucks.co",
            "com.ktmusic.geniemusic",
            "com.nhnent.payapp",
            "com.coupang.mobile.eats",
            "kr.co.company.hwahae",
            "com.wooribank.smart.npib",
            "com.astroframe.seoulbus",
            "net.daum.android.webtoon",
            "com.banhala.android",
            "kr.co.lylstudio.httpsguard",
            "teamDoppelGanger.SmarterSubway",
            "com.mo.kosaf",
            "gov.gyeonggi.ggcard",
            "kr.backpackr.me.idus",
            "com.shcard.smartpay",
            "kr.co.quicket",
            "com.pinterest",
            "kr.co.alba.webappalba.m",
            "com.frograms.wplay",
            "com.microsoft.office.excel",
            "com.cultsotry.yanolja.nativeapp",
            "com.kakaopay.app",
            "com.devsisters.ck",
            "net.orizinal.subway",
            "kr.co.aladin.third_shop",
            "com.kscc.scxb.mbl",
            "com.naver.vapp",
            "skplanet.musicmate",
            "nh.smart.nhcok",
            "com.kscc.xzz.mbl",
            "com.gorgeous.liteinternational",
            "com.initialcoms.ridi",
            "net.cj.cjhv.gs.tving",
            "kr.go.eduro.hcs",
            "com.cashwalk.cashwalk",
            "net.bucketplace",
            "com.cultureland.ver2",
            "com.oliveyoung",
            "com.ibk.android.ionebank",
            "kr.co.nowcom.mobile.afreeca",
            "com.nhn.android.naverplayer",
            "com.kebhana.hanapush",
            "com.kbstar.starpush",
            "com.supercell.brawlstars",
            "com.hpapp",
            "com.cgv.android.movieapp",
            "com.socialnmobile.dictapps.notepad.color.note",
            "com.picsart.studio",
            "com.kbcard.cxh.appcard",
            "cheehoon.ha.particulateforecaster",
    };

    /**
     * Ranking used to score the 30 bracket in getAge. As in every table, a package that appears in
     * several brackets adds to each of them, at its own position in each.
     */
    public static final String [] AGE30_RANK  = {
            "com.coupang.mobile",
            "com.nhn.android.nmap",
            "com.sampleapp",
            "com.samsung.android.spay",
            "com.instagram.android",
            "com.towneers.www",
            "com.nhn.android.band",
            "com.skt.prod.dialer",
            "com.elevenst",
            "com.kakaobank.channel",
            "com.nhn.android.navercafe",
            "com.nhn.android.webtoon",
            "com.tf.thinkdroid.viewer",
            "com.netflix.mediaclient",
            "net.daum.android.map",
            "viva.republica.toss",
            "com.shinhan.sbanking",
            "com.kbstar.kbbank",
            "us.zoom.videomeetings",
            "com.kakao.taxi",
            "com.iloen.melon",
            "kvp.jjy.MispAndroid320",
            "com.starbucks.co",
            "com.fineapp.yogiyo",
            "nh.smart.banking",
            "com.campmobile.snow",
            "com.ktcs.whowho",
            "com.facebook.katana",
            "net.daum.android.cafe",
            "com.wooribank.smart.npib",
            "com.shcard.smartpay",
            "com.ebay.kr.gmarket",
            "com.nhn.android.ndrive",
            "kr.go.eduro.hcs",
            "com.skt.tmap.ku",
            "com.naver.labs.translator",
            "com.coupang.mobile.eats",
            "cheehoon.ha.particulateforecaster",
            "com.kakao.page",
            "com.supercell.brawlstars",
            "com.korail.talk",
            "com.nhn.android.naverdic",
            "com.nhn.android.blog",
            "com.aboutjsp.thedaybefore",
            "com.hpapp",
            "com.kakao.story",
            "com.estsoft.alyac",
            "com.wemakeprice",
            "com.kbcard.kbkookmincard",
            "com.infraware.office.link",
            "com.kebhana.hanapush",
            "teamDoppelGanger.SmarterSubway",
            "com.roblox.client",
            "com.linkzen.app",
            "kr.co.aladin.third_shop",
            "com.hyundaicard.appcard",
            "com.nhn.android.calendar",
            "com.tmon",
            "com.nhnent.payapp",
            "com.hogangnono.hogangnono",
            "net.bucketplace",
            "com.twitter.android",
            "com.innersloth.spacemafia",
            "kr.co.emart.emartmall",
            "com.kakaopay.app",
            "com.ktmusic.geniemusic",
            "com.yes24.commerce",
            "com.cashwalk.cashwalk",
            "kr.co.samsungcard.mpocket",
            "kr.co.captv.pooqV2",
            "com.socialnmobile.dictapps.notepad.color.note",
            "com.nhn.android.nbooks",
            "net.orizinal.subway",
            "com.nexon.kart",
            "com.facebook.orca",
            "net.cj.cjhv.gs.tving",
            "com.kbcard.cxh.appcard",
            "com.locnall.KimGiSa",
            "com.kbankwith.smartbank",
            "com.skt.skaf.OA00026910",
            "com.linecorp.b612.android",
            "droom.sleepIfUCan",
            "gov.gyeonggi.ggcard",
            "com.ebay.kr.auction",
            "org.telegram.messenger",
            "com.astroframe.seoulbus",
            "com.dunamu.exchange",
            "com.ibk.android.ionebank",
            "com.lguplus.smartotp",
            "com.pallo.passiontimerscoped",
            "kr.co.company.hwahae",
            "com.socialapps.homeplus",
            "com.mojang.minecraftpe",
            "com.shinhancard.smartshinhan",
            "com.popularapp.periodcalendar",
            "com.cultsotry.yanolja.nativeapp",
            "com.cjkoreaexpress",
            "com.wooricard.smartapp",
            "com.nhn.android.navermemo",
            "com.cultureland.ver2",
    };

    /**
     * Ranking used to score the 40 bracket in getAge; the order of entries decides their weight.
     */
    public static final String [] AGE40_RANK  = {
            "com.nhn.android.band",
            "com.coupang.mobile",
            "com.nhn.android.nmap",
            "com.samsung.android.spay",
            "com.skt.prod.dialer",
            "com.towneers.www",
            "us.zoom.videomeetings",
            "com.elevenst",
            "com.supercell.brawlstars",
            "com.sampleapp",
            "com.instagram.android",
            "kr.go.eduro.hcs",
            "com.netflix.mediaclient",
            "com.nhn.android.navercafe",
            "com.tf.thinkdroid.viewer",
            "com.kakaobank.channel",
            "com.roblox.client",
            "com.innersloth.spacemafia",
            "com.kakao.story",
            "com.facebook.katana",
            "com.ewut.allealimi",
            "com.kbstar.kbbank",
            "nh.smart.banking",
            "com.ebay.kr.gmarket",
            "net.daum.android.map",
            "com.naver.labs.translator",
            "com.campmobile.snow",
            "com.nexon.kart",
            "com.nhn.android.webtoon",
            "com.mojang.minecraftpe",
            "com.skt.tmap.ku",
            "com.Classting",
            "com.shinhan.sbanking",
            "kvp.jjy.MispAndroid320",
            "com.nflystudio.InfiniteStaircase",
            "com.ktcs.whowho",
            "com.hpapp",
            "com.fineapp.yogiyo",
            "com.nhn.android.naverdic",
            "com.wooribank.smart.npib",
            "com.iloen.melon",
            "viva.republica.toss",
            "com.shcard.smartpay",
            "com.pubg.krmobile",
            "com.hyundaicard.appcard",
            "com.estsoft.alyac",
            "com.kakao.taxi",
            "com.cashwalk.cashwalk",
            "com.imcompany.school2",
            "kr.co.samsungcard.mpocket",
            "cheehoon.ha.particulateforecaster",
            "com.wemakeprice",
            "com.nhn.android.ndrive",
            "com.ss.android.ugc.trill",
            "com.tmon",
            "com.locnall.KimGiSa",
            "com.yes24.commerce",
            "com.starbucks.co",
            "com.hogangnono.hogangnono",
            "gov.gyeonggi.ggcard",
            "com.nianticlabs.pokemongo",
            "com.linkzen.app",
            "com.infraware.office.link",
            "kr.co.emart.emartmall",
            "net.bucketplace",
            "com.nhn.android.blog",
            "com.lcacApp",
            "com.coupang.mobile.eats",
            "com.kebhana.hanapush",
            "gsshop.mobile.v2",
            "com.skt.skaf.OA00026910",
            "com.kakao.page",
            "com.socialapps.homeplus",
            "kr.co.aladin.third_shop",
            "com.ebay.kr.auction",
            "com.kbcard.kbkookmincard",
            "kr.co.captv.pooqV2",
            "net.cj.cjhv.gs.tving",
            "com.iscreammedia.app.hiclass.android",
            "net.daum.android.cafe",
            "com.skmc.okcashbag.home_google",
            "com.facebook.orca",
            "com.supercell.clashroyale",
            "com.nhn.android.calendar",
            "com.linecorp.b612.android",
            "com.hnsmall",
            "com.socialnmobile.dictapps.notepad.color.note",
            "nh.smart.nhcok",
            "com.shinhancard.smartshinhan",
            "com.nhn.land.android",
            "org.telegram.messenger",
            "org.kftc.fido.lnk.lnk_app",
            "com.devsisters.gb",
            "com.mathpresso.qanda",
            "com.nhn.android.navermemo",
            "com.korail.talk",
            "com.ktmusic.geniemusic",
            "net.kernys.aooni",
            "com.dbs.kurly.m2",
            "com.kbcard.cxh.appcard",
    };

    /**
     * Ranking used to score the 50 bracket in getAge, the highest decade getAge can pick. Its
     * duplicate entries each add their own weight.
     */
    public static final String [] AGE50_RANK  = {
            "com.coupang.mobile",
            "com.nhn.android.nmap",
            "com.skt.prod.dialer",
            "com.samsung.android.spay",
            "com.elevenst",
            "us.zoom.videomeetings",
            "com.towneers.www",
            "com.instagram.android",
            "com.tf.thinkdroid.viewer",
            "com.facebook.katana",
            "net.daum.android.map",
            "com.kakao.story",
            "com.kbstar.kbbank",
            "com.kakaobank.channel",
            "com.skt.tmap.ku",
            "com.sampleapp",
            "nh.smart.banking",
            "com.ktcs.whowho",
            "com.netflix.mediaclient",
            "viva.republica.toss",
            "kr.go.eduro.hcs",
            "com.nhn.android.navercafe",
            "com.shinhan.sbanking",
            "com.naver.labs.translator",
            "com.estsoft.alyac",
            "com.supercell.brawlstars",
            "com.nhn.android.naverdic",
            "com.wooribank.smart.npib",
            "com.iloen.melon",
            "com.ewut.allealimi",
            "kvp.jjy.MispAndroid320",
            "com.kakao.taxi",
            "kr.co.samsungcard.mpocket",
            "com.hyundaicard.appcard",
            "com.ebay.kr.gmarket",
            "com.shcard.smartpay",
            "com.locnall.KimGiSa",
            "com.roblox.client",
            "com.innersloth.spacemafia",
            "com.nhn.android.webtoon",
            "com.kebhana.hanapush",
            "com.cashwalk.cashwalk",
            "com.hpapp",
            "com.korail.talk",
            "com.fineapp.yogiyo",
            "com.ss.android.ugc.trill",
            "gov.gyeonggi.ggcard",
            "com.nhn.android.ndrive",
            "com.campmobile.snow",
            "nh.smart.nhcok",
            "com.facebook.orca",
            "com.infraware.office.link",
            "com.hnsmall",
            "gsshop.mobile.v2",
            "com.dencreak.dlcalculator",
            "nh.smart.allonebank",
            "com.lcacApp",
            "net.bucketplace",
            "com.skmc.okcashbag.home_google",
            "org.telegram.messenger",
            "net.daum.android.cafe",
            "com.astroframe.seoulbus",
            "com.ebay.kr.auction",
            "com.kakao.page",
            "teamDoppelGanger.SmarterSubway",
            "com.linkzen.app",
            "com.nhn.android.blog",
            "kr.co.aladin.third_shop",
            "com.miraeasset.trade",
            "com.Classting",
            "kr.co.emart.emartmall",
            "com.cjoshppingphone",
            "com.imcompany.school2",
            "kr.co.captv.pooqV2",
            "com.starbucks.co",
            "com.samsungpop.android.mpop",
            "com.hogangnono.hogangnono",
            "com.wooribank.smart.npib",
            "com.coupang.mobile.eats",
            "com.nexon.kart",
            "com.twitter.android",
            "cheehoon.ha.particulateforecaster",
            "com.TouchEn.mVaccine.webs",
            "com.adobe.reader",
            "com.nhn.android.calendar",
            "com.chbreeze.jikbang4a",
            "com.nflystudio.InfiniteStaircase",
            "com.nhn.android.navermemo",
            "com.kbcard.kbkookmincard",
            "com.mojang.minecraftpe",
            "com.kakaopay.app",
            "com.kbstar.starpush",
            "com.socialnmobile.dictapps.notepad.color.note",
            "com.skt.skaf.OA00026910",
            "com.yes24.commerce",
            "net.orizinal.subway",
            "com.kbcard.cxh.appcard",
            "com.nate.android.portalmini",
            "com.pinterest",
            "com.ktmusic.geniemusic",
    };

    /**
     * Accumulator shared by both kinds of candidate; getScore fills it, and the sort comparators
     * in getAge and getGender read it.
     */
    private static class MatchResult {
        /**
         * Weighted total set by getScore; 0 when no listed package is installed. For the table
         * sizes here it stays far below the point where the comparator's score * 1000 would
         * overflow an int.
         */
        int score = 0;
        /**
         * Number of installed entries found, at most the table length; the comparators use it only
         * to break ties in score, so it must stay below 999.
         */
        int hitCount = 0;
    }

    /**
     * Candidate for one age bracket; age holds the decade that getAge returns if this candidate
     * sorts first.
     */
    private static class AgeMatchResult extends  MatchResult {
        int age = 0;
        AgeMatchResult(int age) {
            this.age = age;
        }
    }

    /**
     * Result type of getGender; the stored form maps FEMALE to 2 and MALE to 1.
     */
    public enum Gender {
        MALE,
        FEMALE
    };

    /**
     * Candidate for one gender, compared by identity in getGender to decide which candidate sorted
     * first.
     */
    private static class GenderMatchResult extends MatchResult {
        Gender gender = Gender.MALE;
        GenderMatchResult(Gender gender) {
            this.gender = gender;
        }
    }

    /**
     * Returns the stored age if one exists; otherwise it runs the package scan, stores the result
     * and returns it. Because the stored value is at least 10 in the normal case, later calls
     * return it without scanning again.
     */
    public static long getAge(final Context context) {
        // A stored value of 0 or below, which includes the default of 0 when the key is absent, is
        // treated as not yet estimated.
        final long pref_age = PfUtil.getLong(context, "TARGET_AGE", 0);
        if (pref_age > 0) return pref_age;

        // Read before scoring; it seeds only the offset within the decade and never affects which
        // bracket wins.
        final String android_id = Utils.getAndroidId(context);
        final PackageManager pm = context.getPackageManager();
        // One candidate per decade. The insertion order below matters for ties, because the sort
        // keeps equal elements in their original order.
        final AgeMatchResult age10 = new AgeMatchResult(10);
        final AgeMatchResult age20 = new AgeMatchResult(20);
        final AgeMatchResult age30 = new AgeMatchResult(30);
        final AgeMatchResult age40 = new AgeMatchResult(40);
        final AgeMatchResult age50 = new AgeMatchResult(50);

        // Each call scans its whole table through the package manager; five tables mean one lookup
        // per entry per table, so the first call of getAge is comparatively costly.
        getScore(age10, pm, AGE10_RANK);
        getScore(age20, pm, AGE20_RANK);
        getScore(age30, pm, AGE30_RANK);
        getScore(age40, pm, AGE40_RANK);
        getScore(age50, pm, AGE50_RANK);

        // Candidates are added youngest first, so when scores and hit counts are equal the younger
        // bracket stays ahead after the stable sort. For example, if no listed package is
        // installed, every key is equal and 10 is chosen.
        List<AgeMatchResult> list = new ArrayList<>();
        list.add(age10);
        list.add(age20);
        list.add(age30);
        list.add(age40);
        list.add(age50);
        // Sorts descending by the key score * 1000 + (999 - hitCount). The score dominates, and
        // among equal scores the candidate with fewer hits ranks first, that is, the one whose
        // hits sit higher in its table.
        Collections.sort(list, new Comparator<TargetEstimator.AgeMatchResult>() {
            @Override
            public int compare(AgeMatchResult m1, AgeMatchResult m2) {
                // Example: score 300 with 4 hits gives 300 * 1000 + 995 = 300995; score 300 with 2
                // hits gives 300997, which ranks first. A single point of score (1000) always
                // outweighs any hit-count difference, because hitCount stays well under 999.
                long add1 = 999 - m1.hitCount;
                add1 = m1.score * 1000 + add1;
                long add2 = 999 - m2.hitCount;
                add2 = m2.score * 1000 + add2;
                // A positive result means m2 has the larger key and sorts before m1, so the list
                // ends up in descending order. The difference of two keys in this range fits in an
                // int.
                return (int)(add2 - add1);
            }
        });

        // Offset within the decade derived from the android id; stays 0 if the id can't be parsed
        long offset = 0;
        try {
            // Parses the id as hexadecimal; longValue keeps only the low 64 bits of a longer
            // value. A null or non-hex id throws, and the catch leaves the offset at 0.
            offset = new BigInteger(android_id, 16).longValue();
            // Takes the last decimal digit of the magnitude, so the same id always gives the same
            // offset, and therefore the same age within a decade on every device that shares the
            // id. Example: 0x1F = 31 gives offset 1.
            offset = Math.abs(offset) % 10;
        } catch (Exception ignore) {
        }
        // The result is the winning decade plus the offset: bracket 20 with offset 1 gives 21.
        // Without a parsed id it is the bracket itself, so values run from 10 up to 59.
        long estimate_age = list.get(0).age + offset;
        // Storing the estimate is what makes later calls take the early return at the top, so the
        // value is scanned for once and then stays fixed.
        PfUtil.putLong(context, "TARGET_AGE", estimate_age);
        return  estimate_age;
    }

    /**
     * Returns the stored gender if one exists; otherwise it scores the two rankings, stores the
     * winner as 1 or 2 and returns it. Once stored, the value is always non-zero, so later calls
     * skip the scan.
     */
    public static Gender getGender(final Context context) {
        // Stored as an int but widened to long; 0, which is also the default when the key is
        // absent, means not yet estimated.
        final long pref_gender = PfUtil.getInt(context, "TARGET_GENDER", 0);
        if (pref_gender != 0) {
            // Only 2 maps to FEMALE; any other non-zero stored value, including values that this
            // method never writes, yields MALE.
            return (pref_gender == 2) ? Gender.FEMALE : Gender.MALE;
        }

        Utils.getAndroidId(context);
        final PackageManager pm = context.getPackageManager();

        // f_result is added before m_result, and the sort is stable, so a full tie in score and
        // hit count picks FEMALE. An empty scan, where both scores and both hit counts are 0,
        // therefore resolves to FEMALE.
        final List<GenderMatchResult> list = new ArrayList<>();
        final GenderMatchResult f_result = new GenderMatchResult(Gender.FEMALE);
        final GenderMatchResult m_result = new GenderMatchResult(Gender.MALE);
        // Each candidate gets its own ranking; a package that appears in both rankings adds to
        // both, each at its own position.
        getScore(f_result, pm, F_RANK);
        getScore(m_result, pm, M_RANK);
        list.add(f_result);
        list.add(m_result);
        // Same ordering as in getAge: higher score first, and then fewer hits first on equal
        // scores.
        Collections.sort(list, new Comparator<TargetEstimator.GenderMatchResult>() {
            @Override
            public int compare(GenderMatchResult m1, GenderMatchResult m2) {
                long add1 = 999 - m1.hitCount;
                add1 = m1.score * 1000 + add1;
                long add2 = 999 - m2.hitCount;
                add2 = m2.score * 1000 + add2;
                return (int)(add2 - add1);
            }
        });

        // Decided by object identity with f_result, so the gender field stored inside the
        // candidates is not consulted here.
        Gender target = Gender.MALE;
        // Example: f_result with score 500 and m_result with score 480 sorts f_result first, so
        // the result is FEMALE regardless of the hit counts.
        if (list.get(0) == f_result) {
            target = Gender.FEMALE;
        }
        // Written as 2 or 1, never 0, so the guard at the top of this method returns the stored
        // value on every later call.
        PfUtil.putInt(context, "TARGET_GENDER", target == Gender.FEMALE ? 2 : 1);
        return target;
    }

    // Installed packages earlier in the ranking add more to the score
    private static void getScore(MatchResult result, final PackageManager pm, final String [] rank) {
        // Built in a local variable and assigned once at the end, so result.score is replaced
        // rather than added to; hitCount, in contrast, keeps counting from whatever value the
        // result already held.
        int score = 0;
        // Scans every entry, with no early exit, so the cost grows with the table length whatever
        // is installed.
        for (int i =0 ; i < rank.length; ++i) {
            final String pkg = rank[i];
            try {
                // An exception from the installed-package check is swallowed, so that entry counts
                // as not installed and the scan continues with the next one.
                if (Utils.isPackageInstalled(pkg, pm)) {
                    // Weight w = length - i, plus a bonus of 5 for each full ten in w. For a
                    // 100-entry table: index 0 gives 100 + 50 = 150, index 90 gives 10 + 5 = 15,
                    // index 95 gives 5 + 0 = 5, and index 99 gives 1. If all 100 entries were
                    // installed, the score would be 5050 + 2300 = 7350.
                    score += ((rank.length - i) + ((rank.length - i) / 10) * 5);
                    // Counted only for installed entries, so hitCount never exceeds the table
                    // length; the comparators rely on it staying below 999.
                    result.hitCount++;
                }
            } catch (Exception e) {}
        }
        // The assignment takes place even when nothing matched, which leaves a score of 0; the
        // comparators then fall back on hit count and insertion order.
        result.score = score;
    }

}
