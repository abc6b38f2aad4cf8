/*
 * Describes a share request: a type, an image link and the channels to offer. UmsharePopWindow
 * builds one button per entry in data and shares shareimgurl through the channel of the entry that
 * is tapped.
 */
package com.jalririo.yingyudiandu.utils.umshare;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/** What to share (type 2: an image by its link) and the channels offered for it. */
public class UmShareBean {
    private int type;
    private String shareimgurl;
    /**
     * UmsharePopWindow's constructor iterates this list and needs it to be non-null; its order is
     * the order of the buttons.
     */
    private List<DataBean> data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShareimgurl() {
        return shareimgurl;
    }

    public void setShareimgurl(String shareimgurl) {
        this.shareimgurl = shareimgurl;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** A channel: its icon's drawable id, name and Umeng platform. */
    public static class DataBean {
        /**
         * Used as the top compound drawable of the channel's button, so it must be a drawable
         * resource id.
         */
        private int id;
        private String name;
        private SHARE_MEDIA channel;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public SHARE_MEDIA getChannel() {
            return channel;
        }

        public void setChannel(SHARE_MEDIA channel) {
            this.channel = channel;
        }
    }
}
