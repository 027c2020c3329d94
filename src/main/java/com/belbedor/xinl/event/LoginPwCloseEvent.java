package com.belbedor.xinl.event;

/**
 * 关闭登录密码界面
 */
public class LoginPwCloseEvent {
}
