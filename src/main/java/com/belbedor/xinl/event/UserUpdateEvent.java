package com.belbedor.xinl.event;

/**
 * 个人信息更新
 */
public class UserUpdateEvent {

}
