/*
 * Callback used to send a reply body to a given IP address.
 */
package com.garnozo.main;

import com.garnozo.bussiness.bean.YSBody;

public interface SendInfoInter {
    public void sendinfo(YSBody ysbody , String ip);
}
