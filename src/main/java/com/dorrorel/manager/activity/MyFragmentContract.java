package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.RestaurantHomeData;
import com.dorrorel.manager.entity.TerminalShowData;
import com.dorrorel.manager.entity.UpdateRestaurantStatus;

/**
 * Contract between MyFragment and its presenter. Each presenter request is paired with a success
 * and a failure method in MyFragmentIm: restaurant info, status update, and app version.
 * updateRestaurantCommentTime has no such pair.
 */
public interface  MyFragmentContract {

    /**
     * The interface My fragment presenter iml.
     */
    interface MyFragmentPresenterIml {
        /**
         * Restaurant info.
         */
        void getRestaurantInfo();

        /**
         * Update restaurant status.
         */
        void updateRestaurantStatus();

        /**
         * check app version
         */
        void checkAppVersion();


        /**
         * Called when the comment list is opened. MyFragmentIm has no callback for its result.
         */
        void updateRestaurantCommentTime();


    }

    /**
     * The interface My fragment im.
     */
    interface MyFragmentIm {
        /**
         * Success restaurant info.
         *
         * @param infoData the info data
         */
        void successRestaurantInfo(RestaurantHomeData.DataBean infoData);

        /**
         * Fail restaurant info.
         *
         * @param errorMessage the error message
         */
        void failRestaurantInfo(String errorMessage);

        /**
         * Success update status.
         *
         * @param dataBean the data bean
         */
        void successUpdateStatus(UpdateRestaurantStatus.DataBean dataBean);

        /**
         * Fail update status.
         *
         * @param errorMessage the error message
         */
        void failUpdateStatus(String errorMessage);

        /**
         * Success update version.
         *
         * @param dataBean the data bean
         */
        void successUpdateVersion(TerminalShowData.DataBean dataBean);

        /**
         * Error update version.
         *
         * @param errorMessage the error message
         */
        void errorUpdateVersion(String errorMessage);

    }
}
