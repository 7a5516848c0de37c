package com.obsatro.navui.taskkit;

/**
 * After release() no other method of this task may be called. With MSC logging, a null protocol
 * logs to file only.
 */
public interface Task {
    /**
     * Release the task. Task must not be used anymore after calling this method.
     */
    void release();

    /**
     * Enable Task specific MSC statistics transmission. This is only used for debugging and
     * developing code. If enabled a MSC sequence or individual MSC statements are logged.
     *
     * There are potentially two types of messages being logged:
     *   - individual MSC statements, well labeled
     *   - full MSC statements as one MSC sequence, often including a destination aka end-state
     *
     * @param enabled Set to {@code true} if Statistics should be collected AND logged; else {@code false}.<br>
     * @param protocol A NULL pointer specifies to log to the file only.
     * <br>                In all other cases a MSC message is logged for
     * <br>                each MSC statement generated.<br>
     * <br>                Currently only the "traffic" protocol is valid.
     *
     */
    void enableMSCLogging(boolean enabled,final String protocol);

    /**
     * Retrieves current MSC tag.
     * @return Returns the current MSC tag.
     */
    String getMSCTag();

}
