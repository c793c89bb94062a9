package com.talnora.tc.network;

import java.util.Map;

/** * @ClassName    : EfunAnnouncement * <p/> 
* @Description  : Announcement request interface * <p/>
*  */
public interface EfunAnnouncement {
	
    /** *  * @param params *            ：parameter group * 
     *   @param preUrl * 		 :preferred address * @param spaUrl * 
     *        :spare address * @return */
	String checkAnnouncementIsOpen(Map<String, String> params, String preUrl,
			String spaUrl);
}
