/*
 * Queues messages by key in a static pool that every Email instance shares, and mails them while
 * throttling repeats of a key. sendEmail drains the pool under its lock. Each entry is mailed only
 * if compare finds no earlier send for that key, or more than ignoreTime minutes since the last
 * one, and the send time is then recorded. Every drained entry is removed whether it was sent or
 * not, so a throttled message is dropped rather than kept.
 */
package com.smart.framework.email;

import com.smart.framework.base.BaseEmail;
import com.smart.utils.DateUtils;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class Email extends BaseEmail {
    private static final long serialVersionUID = 1L;
    /**
     * Both maps are static, so every Email instance shares the pending messages and the last send
     * time recorded for each key. Both are used under the lock of msgPools.
     */
    private static Map<String, Date> historyTime = new HashMap<String, Date>();
    private static Map<String, String> msgPools = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * Throttle window for this instance, default 10. compare reads the value from
     * DateUtils.countTime as minutes and resends a key only when that value is larger than this.
     */
    private int ignoreTime = 10;

    public int getIgnoreTime() {
        return ignoreTime;
    }

    public void setIgnoreTime(int ignoreTime) {
        this.ignoreTime = ignoreTime;
    }

    /**
     * A second message under the same key, added before the next sendEmail, replaces the first, so
     * only the latest one is mailed.
     */
    public void addMsg(String key, String msg) {
        msgPools.put(key, msg);
    }

    public void removeMsg(String key) {
        msgPools.remove(key);
    }

    public void singleSendMessage(String subject, String contents, HttpServletRequest request) {
        this.init("smtp.163.com", "mail_sender", "YOUR_MAIL_PASSWORD");
        appendMessage("This is a system mail from the example mail center:");
        appendMessage("send time:" + new Date());
        if (request != null) {
            appendMessage("from IP is:" + request.getRemoteAddr());
        }
        appendMessage("\r\n");
        appendMessage("The contents of the message is----->^_^");
        appendMessage("     " + contents);
        appendMessage("     You can contact this a  e-mail address:[support@mail.example] if you have any questions, then! ");
        appendMessage("\r\n");
        appendMessage("\r\n");
        appendMessage("                                                                The system automatically sends!");
        this.Msgmultisend("mail_sender@mail.example", "alerts1@mail.example,alerts2@mail.example", subject, this.getMessage());
    }

    public static void main(String args[]) {
        Email msgEmail = new Email();
        msgEmail.setIgnoreTime(0);
        msgEmail.addMsg("QUNR_POLICY_API_RETURN_MSG", "QUNR_RETURN:aaa");
        msgEmail.sendEmail("QUNR_POLICY_API_RETURN_MSG", null);
    }

    /**
     * Example with ignoreTime 10: a count of 10 gives 10 > 10, which is false, so the key is
     * skipped; a count of 11 sends it.
     */
    private boolean compare(String key) {
        if (historyTime.isEmpty() || !historyTime.containsKey(key))
            return true;
        Date value = historyTime.get(key);
        int minutes = DateUtils.countTime(value, new Date());
        if (minutes > this.getIgnoreTime()) {
            return true;
        }
        return false;
    }

    /**
     * The whole pass, mail sending included, holds the lock of msgPools, which its synchronized
     * put also uses, so addMsg from other threads waits until the pass ends.
     */
    public void sendEmail(String subject, HttpServletRequest request) {
        synchronized (msgPools) {
            Iterator<Map.Entry<String, String>> it = msgPools.entrySet().iterator();

            while (it.hasNext()) {
                Map.Entry<String, String> entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (compare(key)) {
                    singleSendMessage(subject, value, request);
                    // If singleSendMessage throws, control leaves the loop before this line and
                    // before it.remove(), so that entry stays pooled and is not recorded as sent.
                    historyTime.put(key, new Date());
                }
                it.remove();
            }
        }
    }

    @Override
    public void sendEmail() {
    }
}
