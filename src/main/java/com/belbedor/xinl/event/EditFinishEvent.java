package com.belbedor.xinl.event;

/**
 * 完成用户资料编辑
 */
public class EditFinishEvent {
}
