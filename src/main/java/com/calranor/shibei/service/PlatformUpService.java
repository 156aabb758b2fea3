/*
 * Started service that syncs one of three platform lists (net, baby, bank) from the server into
 * the local database. Each start reads "PlatformType" and looks up that type's PlatformTable row
 * to get the last sync time. It posts that time as lastUpdateTime to the URL configured for the
 * type. On success it splits the returned list: items with status -1 are deleted, the rest are
 * saved or updated, and a new PlatformTable row stamped with the device's current time is saved.
 * An update event is then sent through EventBusUtils. On failure nothing is written and no event
 * is sent.
 */
package com.calranor.shibei.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.entity.db.table.Baby;
import com.calranor.shibei.entity.db.table.Bank;
import com.calranor.shibei.entity.db.table.BankPlatform;
import com.calranor.shibei.entity.db.table.BobyPlatform;
import com.calranor.shibei.entity.db.table.NetLoad;
import com.calranor.shibei.entity.db.table.NetPlatform;
import com.calranor.shibei.entity.db.table.PlatformTable;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlatformUpService extends Service {
    public static final int PLATFORM_NET = 1;
    public static final int PLATFORM_BABY = 2;
    public static final int PLATFORM_BANK = 3;
	private Context context;
	/**
	 * Holds the type of the latest start; the baby and bank branches query with this field, which
	 * equals the argument because it is set just before the call.
	 */
	private int platfromType;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent loads nothing.
        if (intent!=null){
            // PLATFORM_NET = 1;PLATFORM_BABY = 2;  PLATFORM_BANK = 3;
            platfromType = intent.getIntExtra("PlatformType",1);
            onLoadPlatformData(platfromType);
            }
		return super.onStartCommand(intent, flags, startId);
	}

    /**
     * 根据不同的平台类型请求
     * @param platformType
     */
    private void onLoadPlatformData(int platformType) {


        switch (platformType){
            //金融网贷平台
            case PLATFORM_NET:
                // Stays 0 if no PlatformTable row exists for type 1 or the lookup throws, so the
                // request then carries lastUpdateTime 0.
                long uptime1 = 0;
                try {
                    PlatformTable plat=BaseApplication.getInstance().dataBaseUtils.findFirst(Selector.from(PlatformTable.class).where("platform_Type","=",1));
                    if(plat!=null){
                        uptime1=plat.getVerson_time();
                    }
                    Log.e("uptime", uptime1 + "");
                } catch (DbException e) {
                    e.printStackTrace();
                }
                LogUtil.d("网贷平台列表","loadData");
                JSONObject param1 = new JSONObject();
                param1.put("lastUpdateTime", uptime1);
                // The body is {"lastUpdateTime": n}; the URL comes from the "platformUpServiceUrl"
                // property.
                HttpHelper.needloginPost(PropUtil.getProperty("platformUpServiceUrl"),context, param1.toJSONString(),new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        // A null data skips all database writes but still sends the update event
                        // below.
                        if (data!=null&&!data.equals("")){
                            try {
                                // A null list from the response throws inside this try and is
                                // caught, so nothing is written for that response.
                                NetLoad netload = FastJsonUtil.getObject(data.toJSONString(), NetLoad.class);
                                List<NetPlatform> Addlists = netload.getPatformList();
                                List<NetPlatform> Misslists = new ArrayList<>();
                                /**
                                 * 判断平台是否上架
                                 */
                                Iterator<NetPlatform> iterator = Addlists.iterator();
                                while(iterator.hasNext()){
                                    NetPlatform net = iterator.next();
                                    if(net.getStatus()==-1){
                                        iterator.remove();
                                        Misslists.add(net);
                                    }
                                }
                                // The new sync marker is saved last in the same try, so if saving
                                // or deleting throws, the old timestamp stays and the next start
                                // asks again from it.
                                PlatformTable platTable = new PlatformTable();
                                platTable.setPlatform_Type(1);
                                // The marker uses the device clock, not a server time.
                                platTable.setVerson_time(System.currentTimeMillis());
                                BaseApplication.getInstance().dataBaseUtils.saveOrUpdateAll(Addlists);
                                BaseApplication.getInstance().dataBaseUtils.deleteAll(Misslists);
                                BaseApplication.getInstance().dataBaseUtils.saveOrUpdate(platTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Log.e("11111111111111111111111111111","123");
                        }else{
                            Log.e("11111111111111111111111111111", "321");
                        }
                        // Sent with 1 for the net list after every success, whether or not the
                        // writes went through.
                        EventBusUtils.sendPlatformUpdate(1);
                    }

                    // Failures are ignored: no data is written and no event is sent.
                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                    }
                });
                break;
            //宝宝平台
            case PLATFORM_BABY:
                LogUtil.d("宝宝平台列表","loadData");
                long uptime2 = 0;
                try {
                    // Queries the PlatformTable row whose type equals platfromType, here 2.
                    PlatformTable plat=BaseApplication.getInstance().dataBaseUtils.findFirst(Selector.from(PlatformTable.class).where("platform_Type","=",platfromType));
                    if(plat!=null){
                        uptime2=plat.getVerson_time();
                    }

                } catch (DbException e) {
                    e.printStackTrace();
                }
                JSONObject param2 = new JSONObject();
                param2.put("lastUpdateTime", uptime2);
                // Same request shape, sent to the "platformUpServiceUrl1" property.
                HttpHelper.needloginPost(PropUtil.getProperty("platformUpServiceUrl1"),context, param2.toJSONString(),new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        if (data!=null&&!data.equals("")){
                            try {
                                Baby netload = FastJsonUtil.getObject(data.toJSONString(), Baby.class);
                                List<BobyPlatform> Addlists = netload.getPlatformLists();
                                List<BobyPlatform> Misslists = new ArrayList<>();
                               /**
                                 * 判断平台是否上架
                                 */
                                Iterator<BobyPlatform> iterator = Addlists.iterator();
                                while(iterator.hasNext()){
                                    BobyPlatform baby = iterator.next();
                                    if(baby.getStatus()==-1){
                                        iterator.remove();
                                        Misslists.add(baby);
                                    }
                                }
                                // Saved after the list writes, as in the net branch, so a failed
                                // write keeps the old timestamp.
                                PlatformTable platTable = new PlatformTable();
                                platTable.setPlatform_Type(2);
                                platTable.setVerson_time(System.currentTimeMillis());
                                BaseApplication.getInstance().dataBaseUtils.saveOrUpdateAll(Addlists);
                                BaseApplication.getInstance().dataBaseUtils.deleteAll(Misslists);
                                BaseApplication.getInstance().dataBaseUtils.saveOrUpdate(platTable);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("111111111111111111", "123");
                        }else{
                            Log.e("111111111111111111","321");
                        }
                        // The baby branch sends the update event with 3.
                        EventBusUtils.sendPlatformUpdate(3);
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                    }
                });
                break;

            //银行平台
            case PLATFORM_BANK:
                LogUtil.d("银行平台列表","loadData");
                long uptime3 = 0;
                try {
                    // Queries the PlatformTable row whose type equals platfromType, here 3.
                    PlatformTable plat=BaseApplication.getInstance().dataBaseUtils.findFirst(Selector.from(PlatformTable.class).where("platform_Type","=",platfromType));
                    if(plat!=null){
                        uptime3=plat.getVerson_time();
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                JSONObject param3 = new JSONObject();
                param3.put("lastUpdateTime", uptime3);
                // Same request shape, sent to the "platformUpServiceUrl2" property.
                HttpHelper.needloginPost(PropUtil.getProperty("platformUpServiceUrl2"),context, param3.toJSONString(),new HttpCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        if (data!=null&&!data.equals("")){
                            try {
                                Bank bankP = FastJsonUtil.getObject(data.toJSONString(), Bank.class);
                                List<BankPlatform> Addlists = bankP.getBankLists();
                                List<BankPlatform> Misslists = new ArrayList<>();
                               /**
                                 * 判断平台是否上架
                                 */
                                Iterator<BankPlatform> iterator = Addlists.iterator();
                                // Splits banks the same way: status -1 items go to the delete
                                // list, the rest stay to be saved.
                                while(iterator.hasNext()){
                                    BankPlatform bank = iterator.next();
                                    if(bank.getStatus()==-1){
                                        iterator.remove();
                                        Misslists.add(bank);
                                    }
                                }
                                PlatformTable platTable = new PlatformTable();
                                platTable.setPlatform_Type(3);
                                platTable.setVerson_time(System.currentTimeMillis());
                                BaseApplication.getInstance().dataBaseUtils.saveOrUpdateAll(Addlists);
                                BaseApplication.getInstance().dataBaseUtils.deleteAll(Misslists);
                                BaseApplication.getInstance().dataBaseUtils.saveOrUpdate(platTable);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.e("1111111", "123");
                        }else{
                            Log.e("111111","321");
                        }
                        // The bank branch sends the update event with 2.
                        EventBusUtils.sendPlatformUpdate(2);
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                    }
                });
                break;
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}

	
}
