package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 餐厅资料：名称、时间、电话、地址、介绍、分类、logo、图片和执照
 */
@Getter
public class RestaurantInfo extends SuccessJson {
    private DataBean data;

    @Getter
    @Setter
    public static class DataBean {
        private String name_ug;
        private String name_zh;
        private String description_ug;
        private String description_zh;
        private String address_ug;
        private String address_zh;
        private String tel;
        private String tel4;
        private String open_time;
        private String close_time;
        private String restaurant_logo;
        private List<RestaurantCategoryBean> restaurant_category;
        private List<RestaurantImagesBean> restaurant_images;
        private List<RestaurantLicenseBean> restaurant_license;
        private List<CategoryBean> category;

        /**
         * 餐厅已选的分类，按category_id比较
         */
        @Getter
        @Setter
        public static class RestaurantCategoryBean {
            private int category_id;
            private String name;

            @Override
            public boolean equals(Object o) {
                return o instanceof RestaurantCategoryBean && ((RestaurantCategoryBean) o).category_id == category_id;
            }

            @Override
            public int hashCode() {
                return category_id;
            }

            @Override
            public String toString() {
                return category_id + ":" + name;
            }
        }

        @Getter
        public static class RestaurantImagesBean {
            private int id;
            private String image_url;
        }

        @Getter
        public static class RestaurantLicenseBean {
            private int license_type_id;
            private String image_url;
        }

        @Getter
        public static class CategoryBean {
            private int id;
            private String name;
        }
    }
}
