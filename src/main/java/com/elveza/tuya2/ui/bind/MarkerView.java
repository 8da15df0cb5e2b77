package com.elveza.tuya2.ui.bind;

/**
 * 基础标记视图
 */
public interface MarkerView {
}
