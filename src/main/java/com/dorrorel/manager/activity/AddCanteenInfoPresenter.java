/*
 * Performs the canteen-info screen's three server calls (load, update and image delete), each on a
 * fresh AlmasHttp with its own Param. Every result, whether success or failure, is posted through
 * the Handler given at construction, so the view callbacks run on that handler's thread. Each
 * reply is parsed with Global.parse. A null parse or a transport failure reports Global.error(),
 * status 200 reports success, and any other status passes the server's msg to the matching error
 * callback.
 */
package com.dorrorel.manager.activity;

import android.os.Handler;
import android.text.TextUtils;

import com.dorrorel.manager.entity.RestaurantInfo;
import com.dorrorel.manager.entity.SuccessJson;
import com.dorrorel.manager.http.AlmasHttp;
import com.dorrorel.manager.http.AlmasRequastCallback;
import com.dorrorel.manager.http.GetUrl;
import com.dorrorel.manager.utils.Global;
import com.dorrorel.manager.utils.L;

public class AddCanteenInfoPresenter implements AddCanteenInfoContract.AddCanteenInfoPresenterImp {

  private AddCanteenInfoContract.AddCanteenInfoImp view;
  /**
   * The view callbacks run on this handler's looper thread, not on the thread that delivers the
   * HTTP response.
   */
  private Handler handler;

  public AddCanteenInfoPresenter(AddCanteenInfoContract.AddCanteenInfoImp view, Handler handler) {
    this.view = view;
    this.handler = handler;
  }

  @Override
  public void getCanteenInfo() {
    AlmasHttp http = new AlmasHttp();
    AlmasHttp.Param params = new AlmasHttp.Param();
    http.send(AlmasHttp.GET, GetUrl.getRestaurantInfo(), params, new AlmasRequastCallback() {
      @Override
      public void onSuccess(String resString) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            // Parsing happens inside the posted Runnable, so it also runs on the handler's thread.
            RestaurantInfo json = Global.parse(resString, RestaurantInfo.class);
            if (json == null) {
              view.errorCanteenInfo(Global.error());
              return;
            }
            if (json.getStatus() == 200) {
              view.successCanteenInfo(json.getData());
            } else {
              view.errorCanteenInfo(json.getMsg());
            }
          }
        });
      }

      @Override
      public void onFailure(Exception error, final String msg) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            view.errorCanteenInfo(Global.error());
          }
        });
      }
    });
  }

  @Override
  public void updateCanteenInfo(RestaurantInfo.DataBean bean) {
    AlmasHttp http = new AlmasHttp();
    AlmasHttp.Param params = new AlmasHttp.Param();
    // Every field except tel4 is added unconditionally; tel4 is left out when null or empty, since
    // TextUtils.isEmpty covers both.
    params.addBody("name_zh", bean.getName_zh());
    params.addBody("name_ug", bean.getName_ug());
    params.addBody("open_time", bean.getOpen_time());
    params.addBody("close_time", bean.getClose_time());
    params.addBody("tel", bean.getTel());
    if (!TextUtils.isEmpty(bean.getTel4())) {
      params.addBody("tel4", bean.getTel4());
    }
    params.addBody("address_zh", bean.getAddress_zh());
    params.addBody("address_ug", bean.getAddress_ug());
    params.addBody("description_zh", bean.getDescription_zh());
    params.addBody("description_ug", bean.getDescription_ug());
    String typeIds = "";
    // With no category typeIds stays "" and goes out empty, so the server's message tells.
    for (final RestaurantInfo.DataBean.RestaurantCategoryBean typeBean : bean.getRestaurant_category()) {
      // Each id is followed by a comma, so ids 3 and 7 give "3,7,".
      typeIds += typeBean.getCategory_id() + ",";
    }
    // Drops the last character, turning "3,7," into "3,7". Math.max keeps the end index at 0 for
    // the empty string, where length-1 would be -1 and substring would throw.
    typeIds = typeIds.substring(0, Math.max(0, typeIds.length()-1));
    L.elyas(typeIds);
    params.addBody("type", typeIds);
    http.send(AlmasHttp.POST, GetUrl.getUpdateRestaurantInfo(), params, new AlmasRequastCallback() {
      @Override
      public void onSuccess(String resString) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            SuccessJson json = Global.parse(resString, SuccessJson.class);
            if (json == null) {
              view.errorUpdateCanteenInfo(Global.error());
              return;
            }

            if (json.getStatus() == 200) {
              view.successUpdateCanteenInfo();
            } else {
              view.errorUpdateCanteenInfo(json.getMsg());
            }
          }
        });
      }

      @Override
      public void onFailure(Exception error, String msg) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            view.errorUpdateCanteenInfo(Global.error());
          }
        });
      }
    });
  }

  @Override
  public void deleteImg(int imageId) {
    AlmasHttp http = new AlmasHttp();
    AlmasHttp.Param params = new AlmasHttp.Param();
    params.addBody("image_id", imageId);
    // image_id travels as a body parameter of a DELETE request.
    http.send(AlmasHttp.DELETE, GetUrl.deleteCanteenImgUrl(), params, new AlmasRequastCallback() {
      @Override
      public void onSuccess(String resString) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            SuccessJson json = Global.parse(resString, SuccessJson.class);
            if (json == null) {
              view.errorDelete(Global.error());
              return;
            }
            if (json.getStatus() == 200) {
              view.successDeleteImg();
            } else {
              view.errorDelete(json.getMsg());
            }
          }
        });
      }

      @Override
      public void onFailure(Exception error, String msg) {
        handler.post(new Runnable() {
          @Override
          public void run() {
            view.errorDelete(Global.error());
          }
        });
      }
    });
  }
}
