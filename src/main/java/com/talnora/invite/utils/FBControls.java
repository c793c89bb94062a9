/*
 * Holds a process-wide assigned language and looks up string resources by name, adding the
 * lowercased language as a prefix whenever one is set.
 */
package com.talnora.invite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunResourceUtil;

public class FBControls {
	
    private static FBControls control = null;
    private String assignLanguage = "";
    
    public static FBControls instance(){
        if( control == null )
            control = new FBControls();
        return control;
    }
    
    public String getAssignLanguage() {
		return assignLanguage;
	}
    
    public void setAssignLanguage(String assignLanguage) {
		this.assignLanguage = assignLanguage;
	}
    /**
     * For example, with the language "EN" and the name "title" it looks up "en_title", and with an
     * empty language it looks up "title"; it reads the language from the singleton rather than
     * from this instance.
     */
    public String createString(Context mContext,String string) {
    	String assign = FBControls.instance().getAssignLanguage().toLowerCase();
    	if (!TextUtils.isEmpty(assign)) {
    		return EfunResourceUtil.findStringByName(mContext, assign+"_"+string);
		} else {
			return EfunResourceUtil.findStringByName(mContext, string);
		}
    	
    }
}
