package com.elveza.tuya.entity;

/**
 * Tells list loads apart: first fill, load more, or refresh.
 */
public enum OperateTypeEntity {
	
	INIT,//第一次创建该页
	PULL_UP,//上滑
	PULL_DOWN,//下拉
	oType
}
