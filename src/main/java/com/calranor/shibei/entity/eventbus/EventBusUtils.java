/*
 * Static helpers that each build a new event object, set one or two fields on it, and post it to
 * the default EventBus. Subscribers are picked by the event's class, so the type each helper
 * creates decides who receives it.
 */
package com.calranor.shibei.entity.eventbus;

import com.android.pc.ioc.event.EventBus;

public class EventBusUtils {

    public static void sendEventBusLoginMsg(int mode){
        IndexActivityInfoChange indexActivityInfoChange = new IndexActivityInfoChange();
        indexActivityInfoChange.setMode(mode);
        EventBus.getDefault().post(indexActivityInfoChange);
    }
    public static void sendGuanZhuMsg(int mode,String CircleId){
        CircleGuanzhuInfo guanzhuInfo = new CircleGuanzhuInfo();
        guanzhuInfo.setCircleId(CircleId);
        guanzhuInfo.setMode(mode);
        EventBus.getDefault().post(guanzhuInfo);
    }
    public static void sendPlatformUpdate(int mode){
        PlatFormUpdateInfo guanzhuInfo = new PlatFormUpdateInfo();
        guanzhuInfo.setMode(mode);
        EventBus.getDefault().post(guanzhuInfo);
    }
    /**
     * This overload shares its name with the int version but posts a PublishLongUpdateInfo, so it
     * reaches PublishLongUpdateInfo subscribers and not PlatFormUpdateInfo ones.
     */
    public static void sendPlatformUpdate(String message){
        PublishLongUpdateInfo guanzhuInfo = new PublishLongUpdateInfo();
        guanzhuInfo.setMessage(message);
        EventBus.getDefault().post(guanzhuInfo);
    }
    /**
     * Posts the same event type as the String overload, but with mode 1 set and the message left
     * unset.
     */
    public static void sendPlatformNetError(){
        PublishLongUpdateInfo guanzhuInfo = new PublishLongUpdateInfo();
        guanzhuInfo.setMode(1);
        EventBus.getDefault().post(guanzhuInfo);
    }
}
