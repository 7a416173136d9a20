package com.dorrorel.manager.entity;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 一页评论：评分汇总、标签、评论及其回复
 */
@Getter
public class CommentData extends SuccessJson {
    private DataBean data;

    @Getter
    public static class DataBean {
        private int current_page;
        private int last_page;
        private StarBean star;
        private List<TypeBean> type;
        private List<ItemsBean> items;

        @Getter
        public static class StarBean {
            private float star_avg;
            private int total_count;
        }

        @Getter
        public static class TypeBean {
            private int type;
            private String name;
            private int count;
            private int selected;
        }

        @Getter
        public static class ItemsBean {
            private int id;
            private String user_name;
            private int star;
            private String text;
            private String created_at;
            private List<RepliesBean> replies;

            @Getter
            @Setter
            public static class RepliesBean {
                private Integer id;
                private Integer type;
                private String text;
                private String created_at;
            }
        }
    }
}
