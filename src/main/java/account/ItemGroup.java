/*
 * Media library group with a title, a subtitle and a list of entries. Each nested ItemEntry
 * carries its address, name, duration, cover and label as strings, and duration is text rather
 * than a number. Both classes only have getters, so their values are filled from outside.
 */
package account;

import java.util.List;

/**
 * 媒体库条目分组
 */
public class ItemGroup {
    private String title;//标题
    private String subtitle;//子标题
    private List<ItemEntry> items;//条目

    /**
     * Returns the held list itself, so changes made by the caller affect this group; it is null
     * when no list was set.
     */
    public List<ItemEntry> getItems() {
        return items;
    }

    /**
     * 子标题
     * @return
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * 标题
     * @return
     */
    public String getTitle() {
        return title;
    }

    public static class ItemEntry {
        private String url;//地址
        private String name;//名字
        private String duration;//时长
        private String cover;//封面
        private String label;//标签

        /**
         * 标签
         * @return
         */
        public String getLabel() {
            return label;
        }

        /**
         * 地址
         * @return
         */
        public String getUrl() {
            return url;
        }

        /**
         * 封面
         * @return
         */
        public String getCover() {
            return cover;
        }

        /**
         * 时长
         * @return
         */
        public String getDuration() {
            return duration;
        }


        /**
         * 名字
         * @return
         */
        public String getName() {
            return name;
        }
    }
}
