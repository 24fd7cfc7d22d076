/*
 * Checks, through FullActivity's static entry points and the bridge log, that ad loads reach the
 * game as load messages and that each stored ad can be shown only once.
 */
package com.talritia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

public class AdsTest extends GameTestBase {
    @Test
    public void consentGDPRLoadsBothAdKinds() {
        launch();
        FullActivity.consentGDPR();
        runLoop();
        assertEquals(List.of("cc.AdsHandler.rewardedVideoMsg( 1 );", "cc.AdsHandler.interstitialMsg( 1 );"), game());
    }

    @Test
    public void shownRewardedVideoEarnsOnceAndIsUsedUp() {
        launch();
        FullActivity.requestOffers();
        FullActivity.showOffers();
        // The second show finds the used-up ad gone and logs nothing, so only one reward callback
        // appears.
        FullActivity.showOffers();
        runLoop();
        assertEquals(List.of("cc.AdsHandler.rewardedVideoMsg( 1 );", "cc.AdsHandler.rewardedVideoEarnedCallBack();"), game());
    }

    @Test
    public void interstitialClosesOnlyWhenLoaded() {
        launch();
        // This show runs before any load, finds no ad and logs nothing; only the show after
        // requestInterstitial produces the close callback.
        FullActivity.showInterstitial();
        FullActivity.requestInterstitial();
        FullActivity.showInterstitial();
        runLoop();
        assertEquals(List.of("cc.AdsHandler.interstitialMsg( 1 );", "cc.AdsHandler.closeInterstitialCallBack();"), game());
    }
}
