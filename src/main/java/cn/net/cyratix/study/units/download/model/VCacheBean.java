/*
 * Serializable chapter video record. It is stored as a download task's JSON and shown as a list
 * row, and its cache folder and file path are built from productNo, type, no and url.
 */
package cn.net.cyratix.study.units.download.model;

import cn.net.cyratix.study.Config;

import java.io.Serializable;
import java.util.List;

public class VCacheBean implements Serializable {
	public String name;   //章节名
	public String type;   //类型
	public String time;
	public String no = ""; //章节no
	public String productNo;  //产品id

	public String url;  //下载地址
	public String size;
	public String m3u8;
	public int group;
	public List<VCacheBean> child;

	public boolean check;

	//缓存目录
	public String getCacheFolder() {
		return Config.VIDEO_DOWNLOAD_PATH + productNo + "/" + type + "/" + no + "/";
	}
	//缓存路径
	public String getCachePath() {
		// Keeps the url from its last "/" onward, so a url ending in /v/a.mp4 adds "/a.mp4" to the
		// folder.
		return getCacheFolder() + url.substring(url.lastIndexOf("/"));
	}

}
