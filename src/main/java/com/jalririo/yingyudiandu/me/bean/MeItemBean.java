/*
 * Two value classes set once in their constructors: a section keeps its title and item list, and
 * each item keeps a display name and a drawable id.
 */
package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

/** A titled section of the Me page's grid. */
public class MeItemBean {
    private final String title;
    private final List<Data> itemdata;

    public MeItemBean(String title, List<Data> itemdata) {
        this.title = title;
        // The list is kept as passed, not copied, so later changes by the caller show here; null
        // is accepted.
        this.itemdata = itemdata;
    }

    public String getTitle() {
        return title;
    }

    public List<Data> getItemdata() {
        return itemdata;
    }

    /** One grid item: its name and its icon's drawable id. */
    public static class Data {
        private final String name;
        private final int image;

        public Data(String name, int image) {
            this.name = name;
            this.image = image;
        }

        public String getName() {
            return name;
        }

        public int getImage() {
            return image;
        }
    }
}
