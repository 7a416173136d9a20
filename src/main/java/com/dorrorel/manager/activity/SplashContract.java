/*
 * Declares the splash screen's ad callbacks and the presenter call that starts the ad fetch.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.SplashAdverData;

public class SplashContract {
    public interface SplashActivityImp {
        void successSplashAdver(SplashAdverData.DataDTO dto);

        void errorSplashAdver(String msg);
    }

    public interface SplashActivityPresenterImp {
        void splashAdver();
    }
}
