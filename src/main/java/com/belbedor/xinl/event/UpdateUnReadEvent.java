package com.belbedor.xinl.event;

/**
 * 通知更新未读消息的
 */
public class UpdateUnReadEvent {
}
