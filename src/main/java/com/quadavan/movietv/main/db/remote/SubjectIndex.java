/*
 * A serializable container for a subject index: featured covers, selected features, big types,
 * series and functional topics, each held in a list. The static wrappers BigTypes, Series,
 * FunctionalTopics, SelectedFeatures and Features each store one of these lists through their
 * constructor, so a single list can travel as its own object. Serie, ArticleRecommend, BigType and
 * FunctionalTopic are inner classes, so each instance holds a reference to an enclosing
 * SubjectIndex.
 */
package com.quadavan.movietv.main.db.remote;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.main.bean.MPItem;
import com.quadavan.movietv.main.bean.SubjectCover;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectIndex implements Serializable {
    public ArrayList<SubjectCover> features;
    public ArrayList<SubjectCover> selectedFeatures;
    public ArrayList<BigType> featureTypes;
    public ArrayList<Serie> series;
    public ArrayList<FunctionalTopic> functionalTopics;

    /**
     * Because this is a non-static inner class, serializing a Serie also writes its enclosing
     * SubjectIndex.
     */
    public class Serie implements Serializable {
        public String title;
        public List<SubjectCover> features;
        public long sid;

    }

    public class ArticleRecommend implements Serializable {
        public long fid;
        public String title;
        public MPItem article;
    }

    public class BigType implements Serializable {
        public int type;
        public String title;
        public String icon;
    }

    public class FunctionalTopic extends BaseEntity {
        public String icon;
        public String name;
        public String url;
        public long createTime;
        public int display;
        public int score;
        public int type;
        public int modelId;
    }

    /**
     * Each wrapper constructor stores the list reference it is given, so changes to that list show
     * through the wrapper.
     */
    public static class BigTypes implements Serializable {
        public ArrayList<BigType> list;

        public BigTypes(ArrayList<BigType> list) {
            this.list = list;
        }
    }

    public static class Series implements Serializable {
        public ArrayList<Serie> list;

        public Series(ArrayList<Serie> list) {
            this.list = list;
        }
    }

    public static class FunctionalTopics implements Serializable {
        public ArrayList<FunctionalTopic> list;

        public FunctionalTopics(ArrayList<FunctionalTopic> list) {
            this.list = list;
        }
    }

    public static class SelectedFeatures implements Serializable {
        public ArrayList<SubjectCover> list;

        public SelectedFeatures(ArrayList<SubjectCover> list) {
            this.list = list;
        }
    }

    public static class Features implements Serializable {
        public ArrayList<SubjectCover> list;

        public Features(ArrayList<SubjectCover> list) {
            this.list = list;
        }
    }
}
