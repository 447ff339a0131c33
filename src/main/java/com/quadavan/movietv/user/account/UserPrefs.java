/*
 * Typed access to the private "UserPrefs" SharedPreferences file. The reader side returns fields
 * with fixed defaults, and UserPrefsEditor returns per-key field editors whose put returns the
 * editor, which allows the long chain used when a login is saved. Nothing reaches the file until
 * the editor's apply. A key is shared only when the reader and editor spell it the same way, as
 * with id, guest, token, nick and head.
 */
package com.quadavan.movietv.user.account;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPrefs
  extends SharedPreferencesHelper
{
  public UserPrefs(Context context)
  {
    // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
    super(context.getSharedPreferences("UserPrefs", 0));
  }
  
  /**
   * Returns a new editor on each call, so separate edit() calls hold separate pending changes.
   */
  public UserPrefsEditor edit() {
    return new UserPrefsEditor(getSharedPreferences());
  }
  
  public LongPrefField getId() {
    // Default 0L, which becomes uid "0" when loaded into BaseApplication.
    return longField("id", 0L);
  }
  
  public IntPrefField getGuest() {
    // Default 0 for a missing key.
    return intField("guest", 0);
  }
  
  public StringPrefField getToken() {
    // Default "" for a missing key, which login code uses as the token when nothing is stored.
    return stringField("token", "");
  }
  
  public StringPrefField getNick() {
    return stringField("nick", "");
  }
  
  public StringPrefField getHead() {
    return stringField("head", "");
  }
  
  public static final class UserPrefsEditor
    extends EditorHelper<UserPrefsEditor>
  {
    /**
     * Package-private, so code outside this package gets an editor only through edit().
     */
    UserPrefsEditor(SharedPreferences sharedPreferences)
    {
      super(sharedPreferences);
    }
    
    /**
     * Written as a long under "id", matching the long reader in getId.
     */
    public LongPrefEditorField<UserPrefsEditor> idEditor() {
      return longField("id");
    }
    
    public IntPrefEditorField<UserPrefsEditor> guestEditor() {
      return intField("guest");
    }
    
    public StringPrefEditorField<UserPrefsEditor> tokenEditor() {
      return stringField("token");
    }
    
    public StringPrefEditorField<UserPrefsEditor> nickEditor() {
      return stringField("nick");
    }
    
    public StringPrefEditorField<UserPrefsEditor> headEditor() {
      return stringField("head");
    }
    
    public StringPrefEditorField<UserPrefsEditor> mobileEditor() {
      return stringField("mobile");
    }
    
    public StringPrefEditorField<UserPrefsEditor> mySignEditor() {
      // The key is "mySign"; the login save puts the user's introduction here.
      return stringField("mySign");
    }
    
    /**
     * Stored as an int under "gender", unlike the string profile fields.
     */
    public IntPrefEditorField<UserPrefsEditor> genderEditor() {
      return intField("gender");
    }
    
    public StringPrefEditorField<UserPrefsEditor> inRegionEditor() {
      return stringField("inRegion");
    }
    
    public StringPrefEditorField<UserPrefsEditor> inCityEditor() {
      return stringField("inCity");
    }
    
    public StringPrefEditorField<UserPrefsEditor> weiboIdEditor() {
      return stringField("weiboId");
    }
    
    public StringPrefEditorField<UserPrefsEditor> weixinIdEditor() {
      return stringField("weixinId");
    }
    
    public StringPrefEditorField<UserPrefsEditor> qqIdEditor() {
      return stringField("qqId");
    }
    
    public StringPrefEditorField<UserPrefsEditor> weiboNickEditor() {
      return stringField("weiboNick");
    }
    
    public StringPrefEditorField<UserPrefsEditor> weixinNickEditor() {
      return stringField("weixinNick");
    }
    
    public StringPrefEditorField<UserPrefsEditor> qqNickEditor() {
      return stringField("qqNick");
    }
  }
}
