package com.belbedor.xinl.event;

/**
 * 通知跳转去购买
 */
public class GotoPayEvent {
}
