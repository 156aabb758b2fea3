/*
 * Wraps one SharedPreferences file named UserDate in typed getters and setters for login data,
 * profile fields, cached page content kept as strings, and one-time UI flags. The constructor
 * opens the file and keeps a single Editor. Each single-key setter writes or removes its key
 * through that Editor and commits at once, so the change is on disk before the setter returns.
 * Getters read straight from the file and fall back to a fixed default, mostly the empty string.
 * The login helpers near the end chain several setters, so stored login state changes one key per
 * commit rather than in one batch.
 */
package com.calranor.shibei.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.calranor.shibei.util.ImageURLUtil;

public class ShareUtils {
	/**
	 * Reads go through sp. All writes go through the one editor made in the constructor, and every
	 * setter commits right after its change.
	 */
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Key strings for cached pages and flags. The other keys are string literals inside the
	 * methods, and a getter and setter only see the same entry when both spell the key
	 * identically.
	 */
	private String INDEX_HOT_ACTIVITY_CACHE = "index_hot_activity_cache";

	private String INDEX_DARENBANG_CACHE = "index_darenbang_cache";

	private String DANAMIC_GUANGCHANG_CACHE = "danamic_guangchang_cache";

	private String DYNAMIC_GUANZHU_CACHE = "dynamic_guanzhu_cache";

	private String FIND_TODAY = "find_today";
	private String FIND_WEEK = "find_week";
	private String FIND_MONTH = "find_month";

	private String SHIBEI_HOME_INDEX = "home_index";
	private String SHIBEI_NET_INDEX = "net_home_index";
	private String SHIBEI_NET_HUOQI_INDEX = "net_current_index";
	private String SHIBEI_NET_DEPOSIT_INDEX = "net_deposit_index";
	private String SHIBEI_TODAY_MARKET_INDEX = "today_market_index";
	/**
	 * The refresh time is stored as a string, unlike the access token time, which is kept as a
	 * long.
	 */
	private String SHIBEI_TODAY_MARKET_TIME = "today_market_index_refresh_time";
	private String SHIBEI_BABY_INDEX = "baby_home_index";
	private String SHIBEI_BANK_INDEX = "bank_home_index";

	private String DONGTAI_ATTENTION_INDEX = "dontai_attention_index";
	private String DONGTAI_SQUARE_INDEX = "dongtai_square_index";
	
	private String UserRealname = "user_realname";
	
	private String ZHUANTI = "zhuanti";
	private String IMEI = "imei";
	private String MAC = "mac";
	
	/**
	 * Flag keys. Their getters default to true, except the wallet flag, which defaults to false.
	 */
	private String INDEX_HUD = "index_hud";
	private String ZIXUN_HUD = "zixuan-hud";
	private String PRODUCT_HUD = "product_hud";
	private String HONGBAO_HUD = "hongbao_hud";
	private String Dynimc_HUD = "dynimc_hud";
	private String Wallet_HUD = "wallet_hud";
	
	

	public ShareUtils(Context context) {
		// Mode 0 is Context.MODE_PRIVATE. Every instance opens the same named file, so a value set
		// through one instance can be read through another.
		sp = context.getSharedPreferences("UserDate", 0);
		// One Editor is kept for the object's life. Because each setter commits straight after its
		// put, no change waits in it between calls.
		editor = sp.edit();
	}
	
	
	
	/** 发现模块的today缓存 */
	public String getFIND_TODAY() {
		// The empty string means nothing was cached. The other cache getters use the same default.
		return sp.getString(FIND_TODAY, "");
	}

	public void setFIND_TODAY(String FIND_TODAY) {
		editor.putString(this.FIND_TODAY, FIND_TODAY);
		// commit() writes synchronously on the calling thread and returns whether it succeeded.
		// The result is ignored here and in every other setter.
		editor.commit();
	}

	/** 发现模块的week缓存 */
	public String getFIND_WEEK() {
		return sp.getString(FIND_WEEK, "");
	}

	public void setFIND_WEEK(String FIND_WEEK) {
		editor.putString(this.FIND_WEEK, FIND_WEEK);
		editor.commit();
	}

	/** 发现模块的month缓存 */
	public String getFIND_MONTH() {
		return sp.getString(FIND_MONTH, "");
	}

	public void setFIND_MONTH(String FIND_MONTH) {
		editor.putString(this.FIND_MONTH, FIND_MONTH);
		editor.commit();
	}

	/**
	 * 首页热门活动缓存模块
	 * */

	public String getINDEX_HOT_ACTIVITY_CACHE() {
		return sp.getString(INDEX_HOT_ACTIVITY_CACHE, "");
	}

	public void setINDEX_HOT_ACTIVITY_CACHE(String data) {

		editor.putString(INDEX_HOT_ACTIVITY_CACHE, data);
		editor.commit();
	}

	public String getINDEX_DARENBANG_CACHE() {
		return sp.getString(INDEX_DARENBANG_CACHE, "");
	}

	public void setINDEX_DARENBANG_CACHE(String data) {
		editor.putString(INDEX_DARENBANG_CACHE, data);
		editor.commit();
	}

	public String getDANAMIC_GUANGCHANG_CACHE() {
		return sp.getString(DANAMIC_GUANGCHANG_CACHE, "");
	}

	public void setDANAMIC_GUANGCHANG_CACHE(String data) {
		editor.putString(DANAMIC_GUANGCHANG_CACHE, data);
		editor.commit();
	}

	public String getDYNAMIC_GUANZHU_CACHE() {
		return sp.getString(DYNAMIC_GUANZHU_CACHE, "");
	}

	public void setDYNAMIC_GUANZHU_CACHE(String data) {
		editor.putString(DYNAMIC_GUANZHU_CACHE, data);
		editor.commit();
	}

	public int getSelectAttention() {
		// Defaults to 0 when no selection was stored.
		return sp.getInt("selectAttention", 0);
	}

	public void setSelectAttention(int selectAttention) {
		editor.putInt("selectAttention", selectAttention);
		editor.commit();
	}

	public String getChannelId() {
		return sp.getString("channelId", "");
	}

	public void setChannelId(String channelId) {

		editor.putString("channelId", channelId);
		editor.commit();
	}

	public void setUsername(String name) {
		editor.putString("username", name);
		editor.commit();
	}

	public String getUsername() {
		return sp.getString("username", "");
	}

	public void setUsersex(String sex) {
		editor.putString("usersex", sex);
		editor.commit();
	}

	public String getUsersex() {
		// Unlike most getters, this one defaults to "0", not the empty string.
		return sp.getString("usersex", "0");
	}

	/**
	 * Returns "" once setPwd has run, because setPwd deletes this key.
	 */
	public String getPwd() {
		return sp.getString("pwd", "");
	}

	// 密码不以明文存在本地：写入时只清掉旧版存下的密码，登录页只记住账号
	public void setPwd(String pwd) {
		editor.remove("pwd");
		editor.commit();
	}

	public String getAccessToken() {
		return sp.getString("accessToken", "");
	}

	public void setAccessToken(String accessToken) {
		editor.putString("accessToken", accessToken);
		editor.commit();
	}

	public void setChatToUserId(String toChatUserId) {
		// The chat target is stored under "UserId", a key separate from the "suerId" used by
		// setUserId.
		editor.putString("UserId", toChatUserId);
		editor.commit();
	}

	public String getChatToUserId() {
		return sp.getString("UserId", "");
	}

	public String getImageAvator() {
		return sp.getString("avatar", "");
	}

	public void setImageAvator(String avatar) {

		editor.putString("avatar", avatar);
		editor.commit();
	}

	public long getAccessTokenTime() {
		// Defaults to 0 when no time was stored.
		return sp.getLong("accessTokenDate", 0);
	}

	public void setfrag(int frag) {
		editor.putInt("frag", frag);
		editor.commit();
	}

	public int getfrag() {
		return sp.getInt("frag", 0);
	}

	/**
	 * Takes a boxed Long, so passing null throws NullPointerException when it is unboxed for
	 * putLong.
	 */
	public void setAccessTokenTime(Long date) {
		editor.putLong("accessTokenDate", date);
		editor.commit();
	}

	public String getsex() {
		return sp.getString("sex_num", "");
	}

	public void setsex(String sex) {
		editor.putString("sex_num", sex);
		editor.commit();
	}

	public String getCode() {
		return sp.getString("code", "");
	}

	public void setCode(String code) {

		editor.putString("code", code);
		editor.commit();
	}

	public void setURL(String url) {
		editor.putString("url", url);
		editor.commit();
	}

	public String getURL() {
		return sp.getString("url", "");
	}

	public String getUserId() {
		// Reads key "suerId", the same literal that setUserId writes.
		return sp.getString("suerId", "");
	}

	public void setUserId(String userId) {

		editor.putString("suerId", userId);
		editor.commit();
	}

	public void setUser(String url) {
		editor.putString("User", url);
		editor.commit();
	}
    
	public String getSHIBEI_HOME_INDEX() {
		return sp.getString(SHIBEI_HOME_INDEX, "");
	}

	public void setSHIBEI_HOME_INDEX(String home_index) {
		editor.putString(this.SHIBEI_HOME_INDEX, home_index);
		editor.commit();
	}

	public String getSHIBEI_NET_INDEX() {
		return sp.getString(SHIBEI_NET_INDEX, "");
	}

	public void setSHIBEI_NET_INDEX(String net_home_index) {
		editor.putString(this.SHIBEI_NET_INDEX, net_home_index);
		editor.commit();
	}

	public String getSHIBEI_NET_HUOQI_INDEX() {
		return sp.getString(SHIBEI_NET_HUOQI_INDEX, "");
	}

	public void setSHIBEI_NET_HUOQI_INDEX(String sHIBEI_NET_HUOQI_INDEX) {
		editor.putString(this.SHIBEI_NET_HUOQI_INDEX, sHIBEI_NET_HUOQI_INDEX);
		editor.commit();
	}

	public String getSHIBEI_NET_DEPOSIT_INDEX() {
		return sp.getString(SHIBEI_NET_DEPOSIT_INDEX, "");
	}

	public void setSHIBEI_NET_DEPOSIT_INDEX(String sHIBEI_NET_DEPOSIT_INDEX) {
		editor.putString(this.SHIBEI_NET_DEPOSIT_INDEX, sHIBEI_NET_DEPOSIT_INDEX);
		editor.commit();
	}

	public String getSHIBEI_TODAY_MARKET_INDEX() {
		return sp.getString(SHIBEI_TODAY_MARKET_INDEX, "");
	}

	public void setSHIBEI_TODAY_MARKET_INDEX(String todyMarket) {
		editor.putString(SHIBEI_TODAY_MARKET_INDEX, todyMarket);
		editor.commit();
	}

	public String getSHIBEI_TODAY_MARKET_TIME() {
		return sp.getString(SHIBEI_TODAY_MARKET_TIME, "");
	}

	public void setSHIBEI_TODAY_MARKET_TIME(String sHIBEI_TODAY_MARKET_TIME) {
		editor.putString(SHIBEI_TODAY_MARKET_TIME, sHIBEI_TODAY_MARKET_TIME);
		editor.commit();
	}

	public String getSHIBEI_BABY_INDEX() {
		return sp.getString(SHIBEI_BABY_INDEX, "");
	}

	public void setSHIBEI_BABY_INDEX(String baby_home_index) {
		editor.putString(this.SHIBEI_BABY_INDEX, baby_home_index);
		editor.commit();
	}
	public String getSHIBEI_BANK_INDEX() {
		return sp.getString(SHIBEI_BANK_INDEX, "");
	}

	public void setSHIBEI_BANK_INDEX(String bank_home_index) {
		editor.putString(this.SHIBEI_BANK_INDEX, bank_home_index);
		editor.commit();
	}
	public String getDONGTAI_ATTENTION_INDEX() {
		return sp.getString(DONGTAI_ATTENTION_INDEX, "");
	}

	public void setDONGTAI_ATTENTION_INDEX(String dontai_attention_index) {
		editor.putString(this.DONGTAI_ATTENTION_INDEX, dontai_attention_index);
		editor.commit();
	}
	public String getDONGTAI_SQUARE_INDEX() {
		return sp.getString(DONGTAI_SQUARE_INDEX, "");
	}

	public void setDONGTAI_SQUARE_INDEX(String dongtai_square_index) {
		editor.putString(this.DONGTAI_SQUARE_INDEX, dongtai_square_index);
		editor.commit();
	}
	public String getUser() {
		return sp.getString("User", "");
	}

	public void setnickName(String url) {
		// Writes key "userName". It differs in case from "username" used by setUsername, so the
		// two are separate entries.
		editor.putString("userName", url);
		editor.commit();
	}

	public String getnickName() {
		return sp.getString("userName", "");
	}

	public void setAdress(String url) {
		editor.putString("adress", url);
		editor.commit();
	}

	public String getAdress() {
		return sp.getString("adress", "");
	}

	public void setSignature(String signature) {
		editor.putString("signature", signature);
		editor.commit();
	}

	public String getSignature() {
		return sp.getString("signature", "");
	}

	public void print() {
		// Prints every key and value in the file to standard output.
		System.out.println(sp.getAll());
	}

	public void clear() {
		// Removes every key in the file, caches and flags included. Afterwards each getter returns
		// its default, for example true from getINDEX_HUD and -1 from getIsOpenGesturePswd.
		editor.clear().commit();
	}
	
	
	
	/**
	 * 是否跳转到产品首页
	 * */
	public boolean getIsGoToProduct(){
		// Defaults to false until setIsGoToProduct stores true.
		return sp.getBoolean("isGoToProduct", false);
	}
	
	public void setIsGoToProduct(boolean isGoToProduct){
		editor.putBoolean("isGoToProduct", isGoToProduct);
		editor.commit();
	}
	
	/**
	 * 首页筛选数据缓存
	 * */
	public void setShaiXuan(String str){
		editor.putString("shaixuan", str);
		editor.commit();
	}
	public String getShaiXuan(){
		return sp.getString("shaixuan", "");
	}
	
	
	
	
	/**
	 * 电话
	 */
	public String getPhone(){
		return sp.getString("phone", "");
	}
	
	public void setPhone(String phone){
		editor.putString("phone", phone);
		editor.commit();
	}
	
	public boolean getIsFirstBind(){
		// Reads "isBind", the same key as getIsSecondBind, so the first and second bind flags
		// always hold the same value.
		return sp.getBoolean("isBind", false);
	}
	
	public void setIsFirstBind(Boolean isbind){
		// A null Boolean throws NullPointerException when unboxed for putBoolean.
		editor.putBoolean("isBind", isbind);
		editor.commit();
	}
	public boolean getIsSecondBind(){
		return sp.getBoolean("isBind", false);
	}
	
	public void setIsSecondBind(Boolean isbind){
		// Writes the shared "isBind" key, overwriting whatever setIsFirstBind stored.
		editor.putBoolean("isBind", isbind);
		editor.commit();
	}
	 /**
     * 头像路径
     * @param photoPath
     */
    public void setPhototPath(String photoPath) {
        editor.putString("photoPath", photoPath);
        editor.commit();
    }
    public String getPhototPath() {
        return sp.getString("photoPath", "");
    }
    /**
     * 第三方登录类型
     * @param PlatType
     */
	public void setThiredLoginPlatType(String PlatType){
		editor.putString("platType", PlatType);
		editor.commit();
	}
	public String getThiredLoginPlatType(){
		return sp.getString("platType", "");
	}
	public String getUserRealname() {
		return sp.getString(UserRealname, "");
	}
	public void setUserRealname(String userRealname) {
		editor.putString(UserRealname, userRealname);
		editor.commit();
	}
	
	/**
	 * 手势密码
	 */
	public int getIsOpenGesturePswd(){
		// Defaults to -1, so a value that was never stored can be told apart from any value
		// written, such as 0.
		return sp.getInt("isOpenGesturePswd", -1);
	}
	
	public void setIsOpenGesturePswd(int isOpenGesturePswd){
		editor.putInt("isOpenGesturePswd", isOpenGesturePswd);
		editor.commit();
	}
	
	/**
	 * 钱包界面第一次点击是否
	 * @param isOpenWalletBefore
	 */
	public void setIsOpenWalletBefore(boolean isOpenWalletBefore){
		editor.putBoolean("isOpenWalletBefore", isOpenWalletBefore);
		editor.commit();
	}
	
	public boolean getIsOpenWalletBefore(){
		return sp.getBoolean("isOpenWalletBefore", false);
	}
	

	/**
	 * 退出登录要清空的数据
	 */
	public void setExitLoginInfoDatas(){
		// Each call below commits on its own, so the eight keys change one after another, not
		// atomically. Apart from setPwd, which deletes its key, these store "" rather than
		// removing the entry, and the getters return "" in both cases. Phone, username, real name,
		// login platform and photo path are left as they are.
		setUserId("");
		setAccessToken("");
		setPwd("");
		setnickName("");
		setsex("");
		setImageAvator("");
		setSignature("");
		setAdress("");
	}
	
	/**
	 * 登录数据缓存
	 */
	public void setLoginInfoDatas1(String accessToken,String userId,String password,String headPortrait,String nickName,String mobile){
		setAccessToken(accessToken);
		setUserId(userId);
		// The password goes to setPwd, which removes the "pwd" key, so the password itself is
		// never written.
		setPwd(password);
		// The avatar is stored as whatever ImageURLUtil.getRealURLPath returns for headPortrait,
		// not the raw value.
		setImageAvator(ImageURLUtil.getRealURLPath(headPortrait));
		setnickName(nickName);
		setPhone(mobile);
	}
	
	public void setLoginInfoDatas2(String accessToken,String userId,EditText et_phone,String headPortrait,String nickName,EditText et_pwd){
		setAccessToken(accessToken);
		setUserId(userId);
		// The password text is read and trimmed only to be passed to setPwd, which stores nothing
		// of it. A null EditText throws NullPointerException here.
		setPwd(et_pwd.getText().toString().trim());
		setImageAvator(ImageURLUtil.getRealURLPath(headPortrait));
		setnickName(nickName);
		// The phone text is trimmed before it is stored, so "  abc " is saved as "abc".
		setPhone(et_phone.getText().toString().trim());
	}
	
	
	public String getZHUANTI() {
		return sp.getString(ZHUANTI, "");
	}
	public void setZHUANTI(String zhuanti) {
		editor.putString(ZHUANTI, zhuanti);
		editor.commit();
	}
	
	public String getIMEI() {
		return sp.getString(IMEI, "");
	}
	public void setIMEI(String iMEI) {
		editor.putString(IMEI, iMEI);
		editor.commit();
	}
	
	public String getMAC() {
		return sp.getString(MAC, "");
	}
	public void setMAC(String mAC) {
		editor.putString(MAC, mAC);
		editor.commit();
	}
	
	public boolean getINDEX_HUD() {
		// Defaults to true, so the flag reads as set until something stores false.
		return sp.getBoolean(INDEX_HUD, true);
	}
	public void setINDEX_HUD(boolean iNDEX_HUD) {
		editor.putBoolean(INDEX_HUD, iNDEX_HUD);
		editor.commit();
	}
	
	public boolean getZIXUN_HUD() {
		return sp.getBoolean(ZIXUN_HUD, true);
	}
	public void setZIXUN_HUD(boolean zIXUN_HUD) {
		editor.putBoolean(ZIXUN_HUD, zIXUN_HUD);
		editor.commit();
	}
	public boolean getPRODUCT_HUD() {
		return sp.getBoolean(PRODUCT_HUD, true);
	}
	
	
	
	public void setPRODUCT_HUD(boolean pRODUCT_HUD) {
		editor.putBoolean(PRODUCT_HUD, pRODUCT_HUD);
		editor.commit();
	}
	public boolean getHONGBAO_HUD() {
		return sp.getBoolean(HONGBAO_HUD, true);
	}

	public void setHONGBAO_HUD(boolean pRODUCT_HUD) {
		editor.putBoolean(HONGBAO_HUD, pRODUCT_HUD);
		editor.commit();
	}
	
	public boolean getDynimc_HUD() {
		return sp.getBoolean(Dynimc_HUD, true);
	}

	public void setDynimc_HUD(boolean pRODUCT_HUD) {
		editor.putBoolean(Dynimc_HUD, pRODUCT_HUD);
		editor.commit();
	}
	

	public boolean getWallet_HUD() {
		// Unlike the other HUD flags, this one defaults to false.
		return sp.getBoolean(Wallet_HUD, false);
	}

	public void setWallet_HUD(boolean eWallet_HUD) {
		editor.putBoolean(Wallet_HUD, eWallet_HUD);
		editor.commit();
	}

		/**
	 * 动态跳转位置
	 * */
	public int getLocation() {
		// Defaults to 0 when no location was stored.
		return sp.getInt("dynamiclocation", 0);
	}

	public void setLocation(int location) {
		editor.putInt("dynamiclocation", location);
		editor.commit();
	}
}
