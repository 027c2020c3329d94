package com.belbedor.xinl.event;

/**
 * 打招呼
 */
public class SayHelloEvent {
}
