package com.belbedor.xinl.event;

/**
 * 登录完成
 */
public class LoginFinishEvent {
}
