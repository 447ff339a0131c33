/*
 * Holds two single-choice option groups, sort orders and content filters, each an array of Item
 * with exactly one entry selected after construction. The constructor selects the first entry of
 * each group, selectSort and selectFilter move the selection, and getSortKey and getFilterKey
 * return the key of the selected entry.
 */
package com.quadavan.movietv.main.db.local;

public class PyFliter {
    public Item[] sorts = new Item[]{new Item(0, "资源更新时间"), new Item(1, "影片上映时间")};
    public Item[] filters = new Item[]{new Item(0, "全部"), new Item(1, "电影"), new Item(2, "电视剧"), new Item(3, "动画")};

    public PyFliter() {
        sorts[0].isSelected = true;
        filters[0].isSelected = true;
    }

    public void selectSort(Item selected) {
        for (int i = 0; i < sorts.length; i++) {
            // Matching is by reference identity, so passing an Item that is not in this array
            // clears every selection.
            sorts[i].isSelected = sorts[i] == selected;
        }
    }

    public void selectFilter(Item selected) {
        for (int i = 0; i < filters.length; i++) {
            filters[i].isSelected = filters[i] == selected;
        }
    }

    public int getFilterKey() {
        for (int i = 0; i < filters.length; i++) {
            if (filters[i].isSelected) {
                return filters[i].key;
            }
        }

        // When nothing is selected, for example after selectFilter with a foreign Item, the first
        // entry's key is returned.
        return filters[0].key;
    }

    public int getSortKey() {
        for (int i = 0; i < sorts.length; i++) {
            if (sorts[i].isSelected) {
                return sorts[i].key;
            }
        }

        return sorts[0].key;
    }



    /**
     * Item is a non-static inner class, so each instance keeps a reference to the PyFliter that
     * created it.
     */
    public class Item {
        public Item(int key, String name) {
            this.key = key;
            this.name = name;
        }

        public int key;
        public String name;
        public boolean isSelected;
    }
}
