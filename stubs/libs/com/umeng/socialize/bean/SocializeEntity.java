// Stand-in for Umeng share's SocializeEntity: passed to share listeners; carries nothing here.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
