/*
 * Plain holder for one folder's name, image list and count.
 */
package com.elveza.tuya.pic.util;

import java.util.List;

/**
 * 获取一個文件夹对象中的图片集合
 * 
 */
public class ImageBucket {
	public int count = 0;
	/** 文件夹名称 */
	public String bucketName;
	/** 图片集合 */
	public List<ImageItem> imageList;
}
