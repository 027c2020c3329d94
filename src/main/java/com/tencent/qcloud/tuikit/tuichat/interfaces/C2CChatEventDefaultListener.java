/*
 * Declares no members of its own, so all its behavior comes from C2CChatEventListener.
 */
package com.tencent.qcloud.tuikit.tuichat.interfaces;

public class C2CChatEventDefaultListener extends C2CChatEventListener {
}
