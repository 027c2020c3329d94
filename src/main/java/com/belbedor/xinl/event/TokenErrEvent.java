package com.belbedor.xinl.event;

/**
 * token失效
 */
public class TokenErrEvent {
}
