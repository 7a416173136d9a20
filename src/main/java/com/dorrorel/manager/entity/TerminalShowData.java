/*
 * Models a response envelope whose data part nests version details and one advert, and Lombok's
 * @Data generates accessors, equals, hashCode and toString at every level.
 */
package com.dorrorel.manager.entity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *  首页广告和版本更新相关数据
 */
@Data
public class TerminalShowData {

    private Integer status;
    private String msg;
    private DataBean data;

    @Data
    public static class DataBean {

        private VersionBean version;
        private AdverBean adver;

        @NoArgsConstructor
        @Data
        public static class VersionBean {

            private Integer id;
            private String name;
            private Integer type;
            private String icon;
            private String version;
            private Integer version_code;
            private String package_name;
            private String url;
            private String des;
            /**
             * Being an Integer, force_update stays null when never set, rather than defaulting to
             * 0.
             */
            private Integer force_update;
        }

        @NoArgsConstructor
        @Data
        public static class AdverBean {

            private Integer id;
            private Integer link_type;
            private String link_url;
            /**
             * Titles, contents and images come in _ug and _zh pairs, and nothing here picks
             * between them.
             */
            private String title_ug;
            private String title_zh;
            private String content_ug;
            private String content_zh;
            private String image_ug;
            private String image_zh;
            private Integer show_time;
        }
    }
}
