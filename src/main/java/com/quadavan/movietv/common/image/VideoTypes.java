/*
 * Maps numeric video type codes to display labels and label colours, and decides whether a detail
 * belongs to a series. Type codes 1 to 6 stand for movie, drama series, animation, variety show,
 * documentary and short film.
 */
package com.quadavan.movietv.common.image;

import com.quadavan.movietv.main.bean.MainVideoItem;
import com.quadavan.movietv.videoinfo.response.CommentaryDetail;

public class VideoTypes {
    /**
     * Codes outside 1 to 6 return an empty string.
     */
    public static String getTypeName(int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = "电影";
                break;
            case 2:
                typeName = "剧集";
                break;
            case 3:
                typeName = "动画";
                break;
            case 4:
                typeName = "综艺";
                break;
            case 5:
                typeName = "记录片";
                break;
            case 6:
                typeName = "短片";
                break;
        }
        return typeName;
    }

    /**
     * Colours are opaque ARGB; only codes 2 and 3 get their own colour, and every other code uses
     * the default.
     */
    public static int getTypeColor(int type) {
        int red = 0xFFFF6B1A;
        switch (type) {
            case 2:
                red = 0xFF3989E3;
                break;
            case 3:
                red = 0xFF89CE37;
                break;
        }
        return red;
    }

    /**
     * True only when serialType is 1 and the article type is 2, or type 3 with animeType 2; any
     * null argument gives false.
     */
    public static boolean isSeries(CommentaryDetail baseInfo, MainVideoItem statInfo) {
        return baseInfo != null && baseInfo.article != null && statInfo != null
                && statInfo.serialType == 1 && (baseInfo.article.type == 2
                || (baseInfo.article.type == 3 && statInfo.animeType == 2));
    }
}
