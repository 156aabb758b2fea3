/*
 * Android test methods that try out string slicing, regular expressions, JSON parsing and helper
 * calls. Each one logs its result instead of asserting it, so the outcome has to be read from the
 * log.
 */
package com.calranor.shibei.test;

import android.test.AndroidTestCase;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Test extends AndroidTestCase {
	private static final String TAG = "Test";
	
	/**测试小图地址：在扩展名前插入_s
	 */
	public void testSmallImagePath(){
		String serverImagePath = "123.jpg";
		String regex = "[.]";
		// Every dot is replaced, so 123.jpg becomes 123_s.jpg, and a name such as a.b.jpg would
		// become a_s.b_s.jpg.
		String smallImagePath = serverImagePath.replaceAll(regex, "_s.");
		LogUtil.i(TAG, smallImagePath);
	}
	
	/**测试身份证的转换
	 */
	public void testxToX(){
		LogUtil.i(TAG, CommonTools.handleIdxToX("11010519800101123X"));
	}
	
	/**测试截取asdfasfda：asdfasdfad中:之前的asdfasfda字段
	 */
	public void testSubString(){
		String str = "@萌萌哒：6月份CPI同比：上涨1.4%。其中，城市上涨1.4%，农村上涨1.2%；食品价格上涨1.9%，非食品价格上涨1.2%；消费品价格上涨1.1%，服务价格上涨2.2%。6月PPI同比下降4.8%。";
		// Keeps everything up to and including the first full-width colon. With no colon, indexOf
		// gives -1, the end becomes 0 and the result is empty, and the next slice then returns the
		// whole string.
		String chartAt = str.substring(0,str.indexOf("：")+1);
		LogUtil.i("TAG",chartAt);
		String strOther = str.substring(str.indexOf("：")+1,str.length());
		LogUtil.i("TAG",strOther);
	}
	
	/**测试两个年份的差值
	 */
	public void testParseInt(){
		int yearRegFormat = Integer.parseInt("2012");
		int yearNow = Integer.parseInt("2015");
		int rest = yearNow-yearRegFormat;
		LogUtil.i("TAG", rest+"");
	}
	/**
	 * <!user_id=55a4cf8c572bccba38de7d0e!>@拾贝<!user_id!>好
	 */
	public void testSubString2(){
		String str = "//<!user_id=55a4cf8c572bccba38de7d0e!>@拾贝<!user_id!>好";
		// Slices from the first @ up to the last <, giving @拾贝. The id lies between the first =
		// and the first !>, and the trailing text follows the last >, here 好.
		String chartAt = str.substring(str.indexOf("@"),str.lastIndexOf("<"));
		LogUtil.i("TAG",chartAt);
		String chartId  = str.substring(str.indexOf("=")+1,str.indexOf("!>"));
		LogUtil.i("TAG", chartId);
		String chartContent = str.substring(str.lastIndexOf(">")+1,str.length());
		LogUtil.i("TAG", chartContent);
	}
	
	/**测试md5加密
	 */
	public void testMd5(){
		MD5FileNameGenerator md5 = new MD5FileNameGenerator();
		String str = md5.generate("000000");
		LogUtil.i("TAG", str);
	}
	
	/**测试处理金额
	 */
	public void testMoney(){
		LogUtil.i("TAG", CommonTools.handleMoney("20000"));
	}
	
	/**测试时间戳
	 */
	public void testTime(){
		LogUtil.i("TAG",System.currentTimeMillis()+"");
		System.currentTimeMillis();
	}
	
	/**测试用户主页拼接@测试
	 */
	public void pingAt(){
		// Its name lacks the test prefix, so the JUnit 3 runner behind AndroidTestCase does not
		// run it by itself; the same holds for h7u.
		LogUtil.i("TAG",AtUserGoto.pingjieAt("55c2cbe46f5dafc68eb6235c", "hello"));
	}
	
	public void testSub(){
		
	}
	
	
	/**测试转换json字符串
	 */
	public void testJson(){
		
		String pushString = "透传消息 message=\"{\"pushMsgType\":2,\"msgId\":\"55c872fc6b2d2cf90ed2e1ef\",\"receiveUser\":\"55c2cbe46f5dafc68eb6235c\",\"sendContent\":\"转发啊转发啊点击<!user_id=55c2cbe46f5dafc68eb6235c!>@大王<!user_id!>跳转\",\"createTime\":1439199996897}\" customContentString=null";
		
		// The offset 9 skips message= (eight characters) and the opening quote. The -2 drops the
		// closing quote and the space before customContentString=, which leaves only the JSON
		// object text for fastjson.
		String subPushString = pushString.substring(pushString.indexOf("message=")+9, pushString.indexOf("customContentString=")-2);
		LogUtil.i("TAG","subPushString:　"+subPushString);
		
	    JSONObject jsonObject = JSONObject.parseObject(subPushString);
		LogUtil.i("TAG",jsonObject.toString());
	}
	
	/**测试删除末尾的@字符
	 */
	public void testSubString3(){
		String atTest = "XXX@";
		// A lone @ yields an empty string. Otherwise the last character is dropped whatever it is,
		// so XXX@ logs XXX.
		if(atTest.length()==1){
			LogUtil.i("TAG", atTest.substring(1));
		}else{
			//删除@字符
			LogUtil.i("TAG",atTest.substring(0,atTest.length()-1));
		}
		
	}
	
	/**测试集合转字符串
	 */
	public void testParseString(){
	 String str = "[/storage/emulated/0/ad02a2aa1aa4c3effd31fbae95029756.jpg, /storage/emulated/0/eefaa0b1d92c528e015805ad342e557f.jpg, /storage/emulated/0/0f3fd957ce81f4cc3d762837fbc34cfb.jpg]";
	 // Strips the brackets and splits on commas only, so each path after the first keeps a leading
	 // space. The loop logs each path and the file name after its last slash.
	 String[] strTemp = str.substring(1,str.length()-1).split(",");
	 
	 for(int i = 0 ;i < strTemp.length ; i++){
		 LogUtil.i("TAG", "pathList: "+strTemp[i]);
		 LogUtil.i("TAG", strTemp[i].substring(strTemp[i].lastIndexOf("/")+1,strTemp[i].length()));
	 }
	}
	
	/**测试表情解析
	 * f_static_001.png
	 * #[face/png/f_static_001.png]#
	 * 正则，匹配#[face
	 */
	public void testParseAtFace(){
		String temp = "<!user_id=55a4cf8c572bccba38de7d0e!>@1111111<!user_id!>#[face/png/f_static_002.png]#2131";
		// Matches #[face/png/f_static_ followed by exactly three digits and the png]# ending, as
		// in the tag inside the sample text.
		String regexFace = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
		if(Pattern.compile(regexFace).matcher(temp).find()){
			LogUtil.i("TAG", "face");
		}
	}
	/**测试匹配所需的正则表达式
	 * "\\d+[.]?\\d*%"  正则，匹配数字、点和百分比的
	 */
	public void h7u(){
		String temp = "3个月12%年收益——资金周转4个月－201506242225";
		
		// Matches one or more digits, an optional dot, more digits, then %. In the sample the
		// leading 3 is followed by a character rather than %, so the first match is 12%, with
		// start 3 and end 6.
		String regex="\\d+[.]?\\d*%";
		/*start(): 返回当前匹配的初始索引。 
		end(): 返回当前匹配的最后字符之后的索引。 */
		Pattern p = Pattern.compile(regex);
		Matcher matcher = p.matcher(temp);
		if(matcher.find()){
			LogUtil.i("TAG", " matcher.start(): "+matcher.start());
			LogUtil.i("TAG", " matcher.end(): "+matcher.end());
			LogUtil.i("TAG", " matcher.group(): "+matcher.group());
		}
	}
	
	
	
	/**测试表情标签的正则匹配
	 */
	public void testImg(){
		//表情格式<img src='face/png/f_static_000.png'/>
		String st="<img src='face/png/f_static_000.png'/>";
		// Needs whitespace after img, a single-quoted src and exactly three digits, so the sample
		// tag with 000 matches and group() logs the whole tag.
		String regex="(<img\\s+src='face/png/f_static_)\\d{3}(.png'\\/>)";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(st);
		if(m.find()){
			LogUtil.i("TAG", " matcher.group(): "+true);
			LogUtil.i("TAG", " matcher.group(): "+m.group());
		}
		
	}
}
