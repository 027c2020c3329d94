package com.belbedor.xinl.event;

/**
 * 更新发布信息功能
 */
public class UpdatePubEvent {
}
