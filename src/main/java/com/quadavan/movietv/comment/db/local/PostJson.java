/*
 * Request body for posting text and pictures, turned into a JSON string by Gson from its public
 * fields.
 */
package com.quadavan.movietv.comment.db.local;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

public class PostJson implements Serializable {

    public long cid;
    public long barId;
    public long aid;
    public long upId;
    public String text;
    public int type;
    public ArrayList<String> pics;
    
    public int isSyncBar;
  
    /**
     * Gson writes every non-transient field of this object; if it throws, the empty string is
     * returned instead.
     */
    public String toJson(){
        String data = "";
        try{
        Gson gson = new Gson();
        data = gson.toJson(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

}
