/*
 * Holds a reply response: status, msg and a DataBean with the saved reply's fields. Lombok @Data
 * generates accessors, equals, hashCode and toString for both classes.
 */
package com.dorrorel.manager.entity;

import lombok.Data;

@Data
public class CommentReply {

    private Integer status;
    private String msg;
    private DataBean data;


    @Data
    public static class DataBean {

        /**
         * Declared as int, so comment_id reads 0 when never set, while the Integer fields read
         * null.
         */
        private int comment_id;
        private Integer type;
        private String text;
        private String admin_id;
        private String updated_at;
        private String created_at;
        private Integer id;

        /**
         * Lombok generates no setter where one is written by hand, so these explicit setters are
         * the ones in use.
         */
        public void setAdmin_id(String admin_id) {
            this.admin_id = admin_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

    }


}
