/*
 * LitePal-persisted record tying a sender uid and a receiver uid to a message id stored in msgIg.
 */
package com.belbedor.xinl.db;

import org.litepal.crud.LitePalSupport;

/**
 * 记录发送的uid、接收的uid以及消息id
 */
public class ChatAndInfo extends LitePalSupport {
    public String sendUid;
    public String msgIg;
    public String receiveUid;
}
