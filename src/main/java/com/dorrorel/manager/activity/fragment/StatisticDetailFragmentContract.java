/*
 * Pairs the presenter call that requests statistics for a start date and an end date with the two
 * view callbacks that receive either the parsed data or an error message.
 */
package com.dorrorel.manager.activity.fragment;

import com.dorrorel.manager.entity.BussinessStatisticJson;

public interface StatisticDetailFragmentContract {
    public interface StatisticDetailFragmentPresenterImp {
        //获取统计数据
        void getStatisticData(String startDate,String endDate);
    }

    public interface StatisticDetailFragmentImp {
        //获取店铺营业额统计成功
        void successJson(BussinessStatisticJson.Data data);
        //获取店铺营业额统计错误
        void errorJson(String msg);
    }
}
