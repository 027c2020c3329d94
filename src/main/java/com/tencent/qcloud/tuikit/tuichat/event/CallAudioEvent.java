/*
 * Empty type with no fields or methods; an instance conveys only its class.
 */
package com.tencent.qcloud.tuikit.tuichat.event;

public class CallAudioEvent {
}
