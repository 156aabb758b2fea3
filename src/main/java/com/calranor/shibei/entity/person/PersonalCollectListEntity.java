/*
 * A mutable data holder for one entry of a personal collection list. It gathers, in one flat
 * object, the fields for a post, a comment on it, the posting user's profile, ad links and
 * financial product details, with nested objects for quoted content, comment lists and a related
 * circle entry. Every field is private and has a plain getter and setter that store or return the
 * value with no checks, conversion or side effects, so calls may come in any order. The class
 * never sets a field itself, so an entry holds whatever its caller or a deserializer puts in.
 */
package com.calranor.shibei.entity.person;

import com.calranor.shibei.entity.dynamic.DynamicRefer;
import com.calranor.shibei.entity.index.IndexCommentsEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, Java serialization also writes every non-null nested
 * object (DynamicRefer, IndexCommentsEntity items, LastComment, PersonalReferEntity and the nested
 * circle entry). Each of those must itself be serializable, or writing throws
 * NotSerializableException. No serialVersionUID is declared, so Java derives one from the class
 * structure, and adding, removing or retyping a field changes it. The class has only the implicit
 * no-argument constructor, so a new instance starts with null references, 0 numbers and false for
 * isOpen.
 */
public class PersonalCollectListEntity implements Serializable{


    //动态评论中的评论id
    private String commentsId;

    //动态评论中的用户id
    private String sendUserId;

    //动态评论中的用户昵称
    private String sendUsername;

    //动态评论中的用户头像
    private String sendUserAvatar;

    //动态评论中的评论内容
    private String commentsContent;

    /**
     * An int field defaults to 0, so an entry whose favourite state was never set reads as not
     * collected, following the 0/1 rule in the comment.
     */
    private int isFavor;//0未收藏，1已收藏

    /**
     * As with isFavor, an unset value of 0 means the entry is treated as not pinned. Nothing here
     * limits the field to 0 or 1, so other values pass through unchanged.
     */
    private int isSort;  //0未置顶， 1 已置顶

    private String name; //用户昵称

    private String avatar; //用户头像

    private String content; //内容

    /**
     * The list reference is stored and returned as it is, with no copy made in this class. A
     * caller that changes the list after calling setImages or getImages changes what this entry
     * holds.
     */
    private List<String> images;

    private int isFocus;//关注

    private int isSpecialFocus; //特别关注

    private int viewpointNum;

    private int attentionNum;

    private int fansNum;

    private String title;//标题

    /**
     * Left unset, this field is 0, which by the comment means the source post is normal rather
     * than deleted. A deleted post therefore has to set 1 explicitly.
     */
    private int fromPostDel;//帖子状态   0 正常 1删除

    /**
     * Stays null until setDynamicRefer is called. Code that reads the quoted content should expect
     * null for entries that quote nothing.
     */
    private DynamicRefer dynamicRefer; //引用的内容

    private int isZan;

    private int zanNum;

    //转发分享
    private int shareNum;


    /**
     * The time is kept as text and is never parsed or compared in this class, so any formatting or
     * ordering belongs to the code that reads it.
     */
    private String postTime;

    //获取用户创建的用户的名字
    private  String  userNickName;

    //币种
    private String currency;

    /**
     * Separate from userId and sendUserId. Each of the three has its own accessors, and setting
     * one never fills another.
     */
    private String postUserId;

    //转发分享 0 不可转发分享 1 可转发分享
    private int isShare;

    //发表的数据是什么类型的 0其他数据 1理财产品数据 2 VIP圈数据 3问答数据 4文章数据
    private int groupType;

    //评论列表
    private List<IndexCommentsEntity> comments;

    /**
     * This field has the same type as the class, so an entry can hold another entry, and that one
     * can hold a further entry in turn. Serialization and any recursive walk follow this chain
     * until they reach a null circle.
     */
    private PersonalCollectListEntity circle;

    //更多操作开关
    private boolean isOpen;

    /**
     * The plain user fields (userId, userAvatar, username) sit beside the send* comment fields and
     * the name/avatar pair. Each field is stored on its own and none is copied into another.
     */
    private String userId;//用户ID

    private String userAvatar;//用户头像

    private String username;//用户名

    private String sendAvatar;//评论的头像

    //评论是否点赞 0没有  1.赞
    private int isReceive;

    /**
     * A count stored without bounds. Any int, including a negative one, is accepted by
     * setReviewNum.
     */
    private int reviewNum;

    private String signature;//个性标签

    //删除原因
    private String overReason;

    //点赞类型 0 帖子 1 评论
    private int zanType;

    //最新的一条评论
    private LastComment lastComment;

    //文章封面图
    private String cover;

    /**
     * Independent of cover. Setting one image field leaves the other as it was.
     */
    private String logo;
    //文章ID
    private String postId;

    //操作类型 0APP内操作 1外链操作
    private int openType;

    //外链URL
    private String openUrl;

    //操作类型 0APP内操作 1外链操作
    private int linkOuter;

    //外链URL
    private String linkUrl;

    //广告开始时间
    private long startTime;

    //广告结束时间
    private long endTime;

    //成员数量
    private int memberNum;

    /**平台id*/
    private String platformId;

    //处理状态
    private int processStatus;

    /**
     * Kept as a String like the other amount and date fields of the product block, so no number or
     * date parsing happens here.
     */
    private String sincIncomeTime;

    /**
     * Distinct from startInputMoney further down. The two have separate accessors, and a value
     * written through one is not seen through the other.
     */
    private String startPutMoney;//起投金额

    //平台名称
    private String platformName;

    //年化收益率
    private double yearYields;

    //七日年化收益率
    private float sevenDaysYearYields;

    //渠道
    private String cooperativeAgency;


    //收益方式
    private String earningsMode;

    //退出倒计时天数
    private int remainingDays;

    //是否收费 0免费，1收费
    private int isPay;

    //百万收益
    private String millionEarnings;

    //每日提现上限
    private String dayExtractUp;

    //提现速度
    private String extractSpeed;

    //规模
    private String moneyScale;

    //二级标题

    private String subTitle;

    //理财产品 id
    private String transId;

    /**
     * A second nested reference type alongside dynamicRefer. The two are independent fields, and
     * either or both may be null.
     */
    private  PersonalReferEntity referContent;

    //圈子id
    private String groupId;

    //开盘金额
    private String openMoney;

    //投资周期
    private String nvestmentCycle;

    //保障方式
    private String safeguardMode;

    //托管公司
    private String escrowCompany;

    //发行银行
    private  String issueBank;

    //购买金额
    private String purchaseMoney;

    //还款方式
    private String repaymentWay;

    //网络信用平台ID
    private String netCreditPlatformId;

    //网络信用平台logo
    private String netCreditPlatformImg;

    //平台成立年限
    private String platformOnlineYear;

    //平台介绍
    private  String  platformBackdrop;

    //平台是否托管
    private  int platformIsTrusteeship;

    /**
     * The fields from here to status have no explanatory comments of their own. They are typed as
     * they are declared: money-like values such as borrowMoney and residueMoney are text, and the
     * counts are int.
     */
    private String address;

    private String bidPlan;

    private String borrowMoney;

    private int favorNum;

    private int forwardNum;

    private String fundGuarantee;

    /**
     * A separate field from nvestmentCycle. Both exist side by side with their own accessors, so
     * code that fills one and reads the other sees null.
     */
    private String investmentCycle;

    private String investmentUnit;

    private int postType;

    /**
     * A float keeps only about seven significant decimal digits, which is less precision than the
     * double used for yearYields.
     */
    private float predictEarnings;

    private String residueMoney;

    private String startInputMoney;

    /**
     * Independent of processStatus and fromPostDel. The meaning of status values is not encoded
     * anywhere in this class.
     */
    private int status;


    /**
     * Because the getter is named isOpen and the setter setOpen, JavaBeans introspection exposes
     * this boolean as a property called open. Direct field access, by contrast, sees the name
     * isOpen.
     */
    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The parameter name open differs from the field, so the assignment needs no this qualifier.
     * It stores the value as given.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }


    /**
     * Returns the stored list reference, or null if no comments were set. Nothing here makes an
     * empty list stand in for null.
     */
    public List<IndexCommentsEntity> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * up in this entry.
     */
    public void setComments(List<IndexCommentsEntity> comments) {
        this.comments = comments;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }

    /**
     * Declared between methods rather than with the other fields. Java permits fields anywhere in
     * the class body, so this placement has no effect on behaviour.
     */
    private int browseNum;

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Returns the nested entry, or null if none was set. The nested entry has the full set of
     * fields of this class, but only those its producer filled in carry data.
     */
    public PersonalCollectListEntity getCircle() {
        return circle;
    }

    public void setCircle(PersonalCollectListEntity circle) {
        this.circle = circle;
    }

    public String getOverReason() {
        return overReason;
    }

    public void setOverReason(String overReason) {
        this.overReason = overReason;
    }

    /**
     * This getter appears above the pushLogId declaration. Java resolves fields regardless of
     * textual order within a class body, so this compiles and behaves like any other accessor.
     */
    public String getPushLogId() {
        return pushLogId;
    }

    public void setPushLogId(String pushLogId) {
        this.pushLogId = pushLogId;
    }

    //推送的ID
    private String pushLogId;

    public int getZanType() {
        return zanType;
    }

    public void setZanType(int zanType) {
        this.zanType = zanType;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public LastComment getLastComment() {
        return lastComment;
    }

    public void setLastComment(LastComment lastComment) {
        this.lastComment = lastComment;
    }

    public String getOpenMoney() {
        return openMoney;
    }

    public void setOpenMoney(String openMoney) {
        this.openMoney = openMoney;
    }

    public String getNvestmentCycle() {
        return nvestmentCycle;
    }

    public void setNvestmentCycle(String nvestmentCycle) {
        this.nvestmentCycle = nvestmentCycle;
    }

    public String getSafeguardMode() {
        return safeguardMode;
    }

    public void setSafeguardMode(String safeguardMode) {
        this.safeguardMode = safeguardMode;
    }

    public String getPurchaseMoney() {
        return purchaseMoney;
    }

    public void setPurchaseMoney(String purchaseMoney) {
        this.purchaseMoney = purchaseMoney;
    }

    public PersonalReferEntity getReferContent() {
        return referContent;
    }

    public void setReferContent(PersonalReferEntity referContent) {
        this.referContent = referContent;
    }

    /**
     * The long value is returned exactly as stored. Its unit and time base are set by whoever
     * fills it, since this class does no time conversion.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * This flag and linkUrl form a pair that is separate from openType and openUrl, even though
     * their comments describe the same 0/1 choice. Changing one pair leaves the other untouched.
     */
    public int getLinkOuter() {
        return linkOuter;
    }

    public void setLinkOuter(int linkOuter) {
        this.linkOuter = linkOuter;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the float exactly as stored. Rounding for display is left to the caller.
     */
    public float getPredictEarnings() {
        return predictEarnings;
    }

    public void setPredictEarnings(float predictEarnings) {
        this.predictEarnings = predictEarnings;
    }

    public String getStartInputMoney() {
        return startInputMoney;
    }

    public void setStartInputMoney(String startInputMoney) {
        this.startInputMoney = startInputMoney;
    }

    public String getIssueBank() {
        return issueBank;
    }

    public void setIssueBank(String issueBank) {
        this.issueBank = issueBank;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSincIncomeTime() {
        return sincIncomeTime;
    }

    public void setSincIncomeTime(String sincIncomeTime) {
        this.sincIncomeTime = sincIncomeTime;
    }

    public String getEarningsMode() {
        return earningsMode;
    }

    public void setEarningsMode(String earningsMode) {
        this.earningsMode = earningsMode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Like status, this is a bare int. It holds whatever value was set, or 0 if none was.
     */
    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public String getDayExtractUp() {
        return dayExtractUp;
    }

    public void setDayExtractUp(String dayExtractUp) {
        this.dayExtractUp = dayExtractUp;
    }

    public String getMoneyScale() {
        return moneyScale;
    }

    public void setMoneyScale(String moneyScale) {
        this.moneyScale = moneyScale;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    /**
     * A float, while yearYields is a double. A value moved between the two passes through float
     * precision, so for example a double of 0.1 becomes 0.10000000149011612 after a round trip
     * through float.
     */
    public float getSevenDaysYearYields() {
        return sevenDaysYearYields;
    }

    public void setSevenDaysYearYields(float sevenDaysYearYields) {
        this.sevenDaysYearYields = sevenDaysYearYields;
    }

    public String getCooperativeAgency() {
        return cooperativeAgency;
    }

    public void setCooperativeAgency(String cooperativeAgency) {
        this.cooperativeAgency = cooperativeAgency;
    }

    public String getMillionEarnings() {
        return millionEarnings;
    }

    public void setMillionEarnings(String millionEarnings) {
        this.millionEarnings = millionEarnings;
    }

    public String getExtractSpeed() {
        return extractSpeed;
    }

    public void setExtractSpeed(String extractSpeed) {
        this.extractSpeed = extractSpeed;
    }

    public int getIsReceive() {
        return isReceive;
    }

    public void setIsReceive(int isReceive) {
        this.isReceive = isReceive;
    }

    public String getCommentsContent() {
        return commentsContent;
    }

    public void setCommentsContent(String commentsContent) {
        this.commentsContent = commentsContent;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    public String getSendUsername() {
        return sendUsername;
    }

    public void setSendUsername(String sendUsername) {
        this.sendUsername = sendUsername;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsSpecialFocus() {
        return isSpecialFocus;
    }

    public void setIsSpecialFocus(int isSpecialFocus) {
        this.isSpecialFocus = isSpecialFocus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DynamicRefer getDynamicRefer() {
        return dynamicRefer;
    }

    public void setDynamicRefer(DynamicRefer dynamicRefer) {
        this.dynamicRefer = dynamicRefer;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getViewpointNum() {
        return viewpointNum;
    }

    public void setViewpointNum(int viewpointNum) {
        this.viewpointNum = viewpointNum;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    /**
     * Returns 0 unless a value was set, which by the field comment reads as the normal,
     * not-deleted state.
     */
    public int getFromPostDel() {
        return fromPostDel;
    }

    public void setFromPostDel(int fromPostDel) {
        this.fromPostDel = fromPostDel;
    }

    public String getBidPlan() {
        return bidPlan;
    }

    public void setBidPlan(String bidPlan) {
        this.bidPlan = bidPlan;
    }

    public String getBorrowMoney() {
        return borrowMoney;
    }

    public void setBorrowMoney(String borrowMoney) {
        this.borrowMoney = borrowMoney;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEscrowCompany() {
        return escrowCompany;
    }

    public void setEscrowCompany(String escrowCompany) {
        this.escrowCompany = escrowCompany;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public String getInvestmentCycle() {
        return investmentCycle;
    }

    public void setInvestmentCycle(String investmentCycle) {
        this.investmentCycle = investmentCycle;
    }

    public String getFundGuarantee() {
        return fundGuarantee;
    }

    public void setFundGuarantee(String fundGuarantee) {
        this.fundGuarantee = fundGuarantee;
    }

    public String getInvestmentUnit() {
        return investmentUnit;
    }

    public void setInvestmentUnit(String investmentUnit) {
        this.investmentUnit = investmentUnit;
    }

    public String getNetCreditPlatformImg() {
        return netCreditPlatformImg;
    }

    public void setNetCreditPlatformImg(String netCreditPlatformImg) {
        this.netCreditPlatformImg = netCreditPlatformImg;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getIsSort() {
        return isSort;
    }

    public void setIsSort(int isSort) {
        this.isSort = isSort;
    }

    public String getNetCreditPlatformId() {
        return netCreditPlatformId;
    }

    public void setNetCreditPlatformId(String netCreditPlatformId) {
        this.netCreditPlatformId = netCreditPlatformId;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getPlatformBackdrop() {
        return platformBackdrop;
    }

    public void setPlatformBackdrop(String platformBackdrop) {
        this.platformBackdrop = platformBackdrop;
    }

    public int getPlatformIsTrusteeship() {
        return platformIsTrusteeship;
    }

    public void setPlatformIsTrusteeship(int platformIsTrusteeship) {
        this.platformIsTrusteeship = platformIsTrusteeship;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformOnlineYear() {
        return platformOnlineYear;
    }

    public void setPlatformOnlineYear(String platformOnlineYear) {
        this.platformOnlineYear = platformOnlineYear;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getRepaymentWay() {
        return repaymentWay;
    }

    public void setRepaymentWay(String repaymentWay) {
        this.repaymentWay = repaymentWay;
    }

    public String getResidueMoney() {
        return residueMoney;
    }

    public void setResidueMoney(String residueMoney) {
        this.residueMoney = residueMoney;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getStartPutMoney() {
        return startPutMoney;
    }

    public void setStartPutMoney(String startPutMoney) {
        this.startPutMoney = startPutMoney;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Returns the username field, which is separate from name, userNickName and sendUsername.
     */
    public String getUsername() {
        return username;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Placed after the signature accessors rather than next to getUsername. Method order in the
     * class has no effect on behaviour.
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * The only double among the yield fields, so it keeps more precision than sevenDaysYearYields
     * and predictEarnings.
     */
    public double getYearYields() {
        return yearYields;
    }

    public void setYearYields(double yearYields) {
        this.yearYields = yearYields;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    /**
     * Stores any int without a range check, so a negative member count is accepted as given.
     */
    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }
}
