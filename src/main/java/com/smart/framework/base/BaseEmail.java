package com.smart.framework.base;

import java.io.Serializable;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

/**
 * Builds a mail body line by line and sends it over SMTP. The system properties mail.smtp.host and
 * mail.smtp.port, when set, take the place of the host given to init and of port 25.
 */
public abstract class BaseEmail implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final Logger log = Logger.getLogger(BaseEmail.class);

    private String host;
    private String user;
    private String password;
    private StringBuffer message = new StringBuffer();

    /**
     * Sets the SMTP account and starts a new, empty body.
     */
    public void init(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
        message.setLength(0);
    }

    public void appendMessage(String line) {
        message.append(line).append("\r\n");
    }

    public String getMessage() {
        return message.toString();
    }

    /**
     * Sends one message to every address of the comma-separated to; a failure is logged.
     */
    public void Msgmultisend(String from, String to, String subject, String content) {
        Properties props = new Properties();
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", host));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "25"));
        props.put("mail.smtp.auth", "true");
        Session session = Session.getInstance(props, new Authenticator() {
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
        try {
            MimeMessage mail = new MimeMessage(session);
            mail.setFrom(new InternetAddress(from));
            mail.setRecipients(Message.RecipientType.TO, InternetAddress.parse(to));
            mail.setSubject(subject, "UTF-8");
            mail.setText(content, "UTF-8");
            Transport.send(mail);
        } catch (MessagingException e) {
            log.error("Sending mail \"" + subject + "\" to " + to + " failed", e);
        }
    }

    public abstract void sendEmail();
}
