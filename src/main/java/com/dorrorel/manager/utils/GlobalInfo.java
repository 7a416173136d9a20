/*
 * Keeps process-wide session state in one shared instance: device and app details, the selected
 * building, the server base URLs and an app flag. Callers reach it through getInstance, fill it
 * through the setters and read it back anywhere. clearAllDate wipes the app and address parts. The
 * nested AddressInfo, BaseUrlInfo and AppInfo classes are plain holders whose getters substitute
 * defaults for missing building ids and language.
 */
package com.dorrorel.manager.utils;

import android.text.TextUtils;

public class GlobalInfo {

    /**
     * Created eagerly when the class loads. getInstance and getOurInstance both return it, and
     * setOurInstance can replace it.
     */
    private static GlobalInfo ourInstance = new GlobalInfo();
    public static boolean isTest = true;

    /**
     * Null until setAppInfo or fortest runs, and null again after clearAllDate.
     */
    private AppInfo appInfo;
    private boolean isApp = false;

    //楼宇id和楼宇名字
    private AddressInfo addressInfo;

    //base url
    private BaseUrlInfo baseUrlInfo;

    private GlobalInfo() {
        ourInstance = this;
    }

    public static GlobalInfo getInstance() {
        return ourInstance;
    }

    public boolean isApp() {
        return isApp;
    }

    public void setApp(boolean app) {
        isApp = app;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public BaseUrlInfo getBaseUrlInfo() {
        return baseUrlInfo;
    }

    public void setBaseUrlInfo(BaseUrlInfo baseUrlInfo) {
        this.baseUrlInfo = baseUrlInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static GlobalInfo getOurInstance() {
        return ourInstance;
    }

    public static void setOurInstance(GlobalInfo ourInstance) {
        GlobalInfo.ourInstance = ourInstance;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    /**
     * Returns "0" when no AddressInfo is set or reading it throws. Otherwise it takes
     * AddressInfo.getBuildingId, which already maps a null or empty id to "0", so the result is
     * never null or empty.
     */
    public String getBuildingId() {
        String buildingId = "0";
        try {
            if (addressInfo != null) {
                if (addressInfo.getBuildingId() == null && TextUtils.isEmpty(addressInfo.getBuildingId())) {
                    buildingId = "0";
                } else {
                    buildingId = addressInfo.getBuildingId();
                }
            }else{
                buildingId = "0";
            }
        } catch (Exception e){
            e.printStackTrace();
            buildingId = "0";
        }

        return buildingId;
    }

    /**
     * Keeps baseUrlInfo and the isApp flag, so base URLs stay set after this call.
     */
    public void clearAllDate(){
        appInfo=null;
        addressInfo=null;
    }

    /**
     * Fills AppInfo with fixed values in the constructor's positional order, so "nexus 4" becomes
     * phoneBrand and "800 x 480" becomes screenSize.
     */
    public void fortest() {
        appInfo = new AppInfo("SERIAL_NUMBER_PLACEHOLDER", "1", "1", "1", "2", "nexus 4", "800 x 480", "1");
        GlobalInfo.getInstance().setAppInfo(appInfo);
    }

    /**
     * Holds the building id and name, plus a separate temporary building id. Both id getters
     * return "0" in place of a null or empty value.
     */
    public static class AddressInfo {
        String buildingId;
        String temp_buildingId;
        String buildingName;

        public String getTemp_buildingId() {
            if (temp_buildingId == null) {
                L.xirin("temp_buildingId null");
            } else if (temp_buildingId.equals("")) {
                L.xirin("temp_buildingId empty");
            } else {
                L.xirin(temp_buildingId + "temp_buildingId not null");
            }
            if (temp_buildingId == null || temp_buildingId.equals("")) {
                return "0";
            } else {
                return temp_buildingId;
            }
        }

        public void setTemp_buildingId(String temp_buildingId) {
            this.temp_buildingId = temp_buildingId;
        }

        public AddressInfo(String buildingId, String buildingName) {
            this.buildingId = buildingId;
            this.buildingName = buildingName;
        }


        /**
         * TextUtils.isEmpty is true for null as well as for "", so any missing id reads as "0".
         */
        public String getBuildingId() {
            return !TextUtils.isEmpty(buildingId) && buildingId != null ? buildingId :"0";
        }

        public void setBuildingId(String buildingId) {
            this.buildingId = buildingId;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }
    }

    /**
     * Pair of base URL strings, one for plain HTTP and one for HTTPS, set together through the
     * constructor.
     */
    public static class BaseUrlInfo {

        String baseHttp;

        String baseHttps;



        public BaseUrlInfo(String baseHttp, String baseHttps) {
            this.baseHttp = baseHttp;
            this.baseHttps = baseHttps;
        }

        public String getBaseHttp() {
            return baseHttp;
        }

        public void setBaseHttp(String baseHttp) {
            this.baseHttp = baseHttp;
        }

        public String getBaseHttps() {
            return baseHttps;
        }

        public void setBaseHttps(String baseHttps) {
            this.baseHttps = baseHttps;
        }
    }

    /**
     * The constructor takes every field except push_id, which stays null until setPush_id is
     * called.
     */
    public static class AppInfo {

        //通用
        private String searialNumber;
        private String osType;
        private String osVersion;
        private String terminalId;
        private String phoneBrand;
        private String parentCategoryId;

        //app
        private String push_id;

        private String screenSize;

        //语言
        private String lang;

        /**
         * Parameters come in a different order from the fields: serial, parentCategoryId,
         * osVersion, osType, terminalId, phoneBrand, screenSize, lang.
         */
        public AppInfo(String searialNumber, String parentCategoryId, String osVersion, String osType, String terminalId, String phoneBrand, String screenSize, String lang) {
            this.searialNumber = searialNumber;
            this.osVersion = osVersion;
            this.osType = osType;
            this.terminalId = terminalId;
            this.phoneBrand = phoneBrand;
            this.parentCategoryId = parentCategoryId;
            this.screenSize = screenSize;
            this.lang = lang;
        }

        public String getParentCategoryId() {
            return parentCategoryId;
        }

        public void setParentCategoryId(String parentCategoryId) {
            this.parentCategoryId = parentCategoryId;
        }

        public String getPush_id() {
            return push_id;
        }

        public void setPush_id(String push_id) {
            this.push_id = push_id;
        }

        public String getSearialNumber() {
            return searialNumber;
        }public void setSearialNumber(String searialNumber) {
            this.searialNumber = searialNumber;
        }
        public String getOsType() {
            return osType;
        }
        public void setOsType(String osType) {
            this.osType = osType;
        }
        public String getOsVersion() {
            return osVersion;
        }
        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }
        public String getTerminalId() {
            return terminalId;
        }
        public void setTerminalId(String terminalId) {
            this.terminalId = terminalId;
        }
        public String getPhoneBrand() {
            return phoneBrand;
        }
        public void setPhoneBrand(String phoneBrand) {
            this.phoneBrand = phoneBrand;
        }
        public String getScreenSize() {
            return screenSize;
        }
        public void setScreenSize(String screenSize) {
            this.screenSize = screenSize;
        }

        /**
         * Falls back to "ug" when lang is null or empty, so callers never get an empty language
         * code.
         */
        public String getLang() {
            String lang2 = "ug";
            try {
                if (!TextUtils.isEmpty(lang)) {
                    lang2 = lang;
                }
                return lang2;
            } catch (Exception e) {
                e.printStackTrace();
                return "ug";
            }
        }

        public void setLang(String lang) {
            this.lang = lang;
        }
    }
}
