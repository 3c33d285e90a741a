package com.smart.jdbc.db;

/**
 * 操作dao过程的异常声明
 */
public class DaoException extends Exception {
    private static final long serialVersionUID = 6621471154334580370L;

    /**
     * 构造器,声明错误信息
     */
    public DaoException() {
        // The no-argument form always carries this fixed message.
        super("This exception information is throw by Dao extends BaseDao ");
    }

    /**
     * Description: 构造器,声明错误信息
     *
     * @param cause 错误信息
     */
    public DaoException(String cause) {
        super(cause);
    }

    /**
     * Description: 构造器,声明错误信息
     *
     * @param tb 错误信息
     */
    public DaoException(Throwable tb) {
        super(tb);
    }

    /**
     * Description: 构造器,声明错误信息
     *
     * @param cause 错误信息
     * @param tb    原始异常
     */
    public DaoException(Throwable tb, String cause) {
        // Throwable comes first and message second, the reverse of Exception's own constructor
        // order.
        super(cause, tb);
    }
}
