package com.belbedor.xinl.event;

/**
 * 全局通用结束匹配界面
 */
public class CloseMatchEvent {
}
