/*
 * Declares the two sides of the canteen-info screen: the requests the presenter offers, and the
 * success and error callbacks through which results return to the view.
 */
package com.dorrorel.manager.activity;

import com.dorrorel.manager.entity.RestaurantInfo;

public class AddCanteenInfoContract  {
	public interface AddCanteenInfoPresenterImp {
		void getCanteenInfo();
		void updateCanteenInfo(RestaurantInfo.DataBean bean);
		void deleteImg(int imageId);
	}

	public interface AddCanteenInfoImp {
		void successCanteenInfo(RestaurantInfo.DataBean data);
		void errorCanteenInfo(String msg);

		void successUpdateCanteenInfo();
		void errorUpdateCanteenInfo(String msg);

		void successDeleteImg();
		void errorDelete(String msg);
	}
}
