package com.caltavo.standalone.entity;

/**
 * One push message, with type, content and link; the user/msgpush answer carries these as
 * msg_type, msg_content and msg_link. ImageMsgDialog uses the content as an image address and
 * opens the link on tap.
 */
public class PushMsg {
    private String msgType;
    private String msgContent;
    private String msgLink;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgLink() {
        return msgLink;
    }

    public void setMsgLink(String msgLink) {
        this.msgLink = msgLink;
    }
}
