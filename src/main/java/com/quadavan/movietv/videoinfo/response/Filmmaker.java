/*
 * People credited on a title, split into actor, director and scenarist lists that all use the
 * Actor type; Article joins the actor and director names into strings.
 */
package com.quadavan.movietv.videoinfo.response;

import java.io.Serializable;
import java.util.ArrayList;

public class Filmmaker implements Serializable {
    public long total;
    public ArrayList<Actor> actors;
    public ArrayList<Actor> directors;
    public ArrayList<Actor> scenarists;

    public static class Actor implements Serializable{
        public int id;
        public String act;
        public String pic;
        public String enName;
        public String name;
        public int type;
    }
}
