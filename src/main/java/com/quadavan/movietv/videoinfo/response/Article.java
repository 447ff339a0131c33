/*
 * Holds one title's data as public fields and builds display strings from its filmmakers.
 * getYanyuanStr and getDaoyuanStr join the actor or director names with the given separator
 * between entries and none after the last.
 */
package com.quadavan.movietv.videoinfo.response;

import com.quadavan.library.BaseEntity;
import com.quadavan.movietv.user.db.remote.Account;

import java.util.ArrayList;
import java.util.List;

public class Article extends BaseEntity {
    public int rank;
    public long dbId;
    public int year;
    public int type;
    public long cid;
    public float dbRate;
    public int episode;
    public ArrayList<String> areas;
    public WatchOnline watchOnline;
    public Filmmaker filmmakers;
    public ArrayList<String> alias;
    public String cover;
    public ArrayList<String> languages;
    public String name;
    public float imdbRate;
    public int sourceStatus;
    public String synopsis;
    public String imdbSeq;
    public ArrayList<String> categories;
    public long releaseDate;
    public long duration;
    public int commentaryCount;
    public List<Account> ups;

    /**
     *
     * @param separator 演员拼接的分割符
     */
    public String getYanyuanStr(String separator) {
        // Returns an empty string when filmmakers or actors is null or empty. Example: names A, B
        // and C with separator "/" give "A/B/C", and a single name gives just that name. A null
        // name is appended as the text "null" by string concatenation.
        String content = "";
        if (filmmakers != null && filmmakers.actors != null
                && filmmakers.actors.size() > 0) {
            int size = filmmakers.actors.size();
            for (int i = 0; i < size; i++) {
                // The last index skips the separator so the result has no trailing separator.
                if (i == size - 1) {
                    content = content + filmmakers.actors.get(i).name;
                } else {
                    content = content + filmmakers.actors.get(i).name
                            + separator;
                }
            }
        }
        return content;
    }

    /**
     * Same joining rule as getYanyuanStr but over directors, so a change to one should be mirrored
     * in the other.
     */
    public String getDaoyuanStr(String separator) {
        String content = "";
        if (filmmakers != null && filmmakers.directors != null
                && filmmakers.directors.size() > 0) {
            int size = filmmakers.directors.size();
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    content = content + filmmakers.directors.get(i).name;
                } else {
                    content = content + filmmakers.directors.get(i).name
                            + separator;
                }
            }
        }
        return content;
    }
}
