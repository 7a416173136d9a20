/*
 * Lombok's @Data generates accessors, equals, hashCode and toString for a response envelope
 * holding a status, a message and one advert payload.
 */
package com.dorrorel.manager.entity;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *  广告数据
 */
@Data
public class SplashAdverData {

    private Integer status;
    private String msg;
    private DataDTO data;

    @NoArgsConstructor
    @Data
    public static class DataDTO implements Serializable {

        private Integer id;
        private Integer link_type;
        private String link_url;
        private String image;
        /**
         * Being primitive, show_time reads as 0 when never set.
         */
        private int show_time;
    }
}
